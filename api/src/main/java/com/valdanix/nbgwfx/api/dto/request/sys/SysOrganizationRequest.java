/*
 * One request shape serves create, update and enable or disable of an organization. Only name and
 * orderIndex carry constraints, so checks on id, type and status are left to the caller.
 */
package com.valdanix.nbgwfx.api.dto.request.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 组织机构新增、修改、启停请求
 */
@Data
@ApiModel(value = "SysOrganizationRequest", description = "组织机构请求")
public class SysOrganizationRequest {

    @ApiModelProperty(value = "主键，修改时必填")
    private Long id;

    @ApiModelProperty(value = "父级id，顶级为空")
    private Long parentId;

    @ApiModelProperty(value = "所属单位id（非顶级）")
    private Long unitId;

    @NotBlank
    @ApiModelProperty(value = "名称")
    private String name;

    @ApiModelProperty(value = "机构类型：0-指挥中心，1-巡养单位，2-主管单位")
    private Integer type;

    @ApiModelProperty(value = "状态：0-停用，1-启用")
    private Integer status;

    /**
     * Must be present but may be any Long value, negative included.
     */
    @NotNull
    @ApiModelProperty(value = "同级排序")
    private Long orderIndex;
}
