/*
 * Describes one row of the user import template. Each index pins a field to a fixed column, so the
 * template's columns can't be reordered without changing these indexes. The class-level width of
 * 25 applies to every column except organization, which overrides it to 40.
 */
package com.valdanix.nbgwfx.api.dto.request.sys;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 用户导入模板的一行（/hsSysUser/export 写出，/hsSysUser/import 读入）
 */
@Data
@ColumnWidth(25)
@ApiModel(value = "SysUserImportDTO", description = "用户导入模板行")
public class SysUserImportDTO {

    @ExcelProperty(value = "登录名", index = 0)
    @ApiModelProperty(value = "登录名")
    private String userName;

    @ExcelProperty(value = "真实姓名", index = 1)
    @ApiModelProperty(value = "真实姓名")
    private String realName;

    @ExcelProperty(value = "手机号", index = 2)
    @ApiModelProperty(value = "手机号")
    private String mobile;

    /**
     * 组织机构路径，如“总部/一部”（模板中为下拉选择）
     */
    @ColumnWidth(40)
    @ExcelProperty(value = "所属组织机构", index = 3)
    @ApiModelProperty(value = "所属组织机构路径")
    private String organization;
}
