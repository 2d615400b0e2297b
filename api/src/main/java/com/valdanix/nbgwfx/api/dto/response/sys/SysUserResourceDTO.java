/*
 * Holds a user's permitted resources as two SysResourceDTO lists, one for the web client and one
 * for the app. Lombok generates the accessors.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @ClassName: SysUserResourceDTO
 * @Description: 用户资源DTO
 **/
@Data
@ApiModel(value = "SysUserResourceDTO", description = "用户资源DTO")
public class SysUserResourceDTO {

    @ApiModelProperty(value = "web权限资源")
    private List<SysResourceDTO> webResource;

    @ApiModelProperty(value = "app权限资源")
    private List<SysResourceDTO> appResource;
}
