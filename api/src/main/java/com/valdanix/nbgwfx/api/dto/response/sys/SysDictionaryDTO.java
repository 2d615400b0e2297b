/*
 * Dictionary tree node used both as input and output. name and orderIndex are validated, children
 * nest the same type, and count is filled only on top-level entries.
 */
package com.valdanix.nbgwfx.api.dto.response.sys;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 字典DTO（树节点）；相等只看 id，便于去重且不受 children 变化影响
 */
@Data
@EqualsAndHashCode(of = "id")
@ApiModel(value = "SysDictionaryDTO", description = "字典DTO")
public class SysDictionaryDTO {

    /**
     * Because equality rests on id alone, nodes whose id is still null all compare equal, so a set
     * holds just one of them.
     */
    @ApiModelProperty(value = "主键")
    private Long id;

    @ApiModelProperty(value = "父级id，新增时必填")
    private Long parentId;

    @NotBlank
    @ApiModelProperty(value = "名称")
    private String name;

    @ApiModelProperty(value = "字典组编码，新增时取父级编码")
    private String code;

    @NotNull
    @ApiModelProperty(value = "同级排序")
    private Long orderIndex;

    @ApiModelProperty(value = "直接子项个数（仅顶级）")
    private Integer count;

    @ApiModelProperty(value = "子项")
    private List<SysDictionaryDTO> children;
}
