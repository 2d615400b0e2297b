/*
 * Carries one statistic per organization type: the type, its total headcount and its number of
 * organizations. Lombok generates the accessors, and its setters return this so they can be
 * chained.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @ClassName: SysOrganizationCountDTO
 * @Description: 机构统计DTO
 **/
@Data
@Accessors(chain = true)
@ApiModel(value = "SysOrganizationCountDTO", description = "机构统计DTO")
public class SysOrganizationCountDTO {

    /**
     * The codes 0 to 2 match the type values in OrganizationEnum, but nothing here enforces that
     * range.
     */
    @ApiModelProperty(value = "机构类型：0-指挥中心，1-巡养单位，2-主管单位")
    private Integer type;

    @ApiModelProperty(value = "总人数")
    private Integer peopleNum;

    @ApiModelProperty(value = "机构总数量")
    private Integer organizationNum;
}
