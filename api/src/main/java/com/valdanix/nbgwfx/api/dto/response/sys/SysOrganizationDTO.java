/*
 * Organization tree node that also lists its members. users holds this organization's people and
 * totalPeople their count, while children holds sub-organizations of the same shape, so the whole
 * tree nests.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 组织机构DTO（树节点，带人员）；相等只看 id，便于去重且不受 children 变化影响
 */
@Data
@EqualsAndHashCode(of = "id")
@ApiModel(value = "SysOrganizationDTO", description = "组织机构DTO")
public class SysOrganizationDTO {

    /**
     * Nodes with equal ids are equal even when their users or children differ.
     */
    @ApiModelProperty(value = "主键")
    private Long id;

    @ApiModelProperty(value = "父级id")
    private Long parentId;

    @ApiModelProperty(value = "父级名称")
    private String parentName;

    @ApiModelProperty(value = "所属单位id")
    private Long unitId;

    @ApiModelProperty(value = "名称")
    private String name;

    @ApiModelProperty(value = "机构类型：0-指挥中心，1-巡养单位，2-主管单位")
    private Integer type;

    @ApiModelProperty(value = "状态：0-停用，1-启用")
    private Integer status;

    @ApiModelProperty(value = "同级排序")
    private Long orderIndex;

    @ApiModelProperty(value = "本机构人数")
    private Integer totalPeople;

    @ApiModelProperty(value = "本机构人员")
    private List<SysUserDTO> users;

    @ApiModelProperty(value = "下级机构")
    private List<SysOrganizationDTO> children;
}
