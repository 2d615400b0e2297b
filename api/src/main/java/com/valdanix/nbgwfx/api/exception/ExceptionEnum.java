/*
 * Business messages paired with a code: 0 marks success entries and 1 failures, the same values as
 * Result.SUCCESS and Result.FAIL.
 */
package com.valdanix.nbgwfx.api.exception;

import com.valdanix.nbgwfx.api.enums.IEnum;

/**
 * 业务提示信息枚举
 */
public enum ExceptionEnum implements IEnum {

    /**
     * Many entries share code 1 but carry different messages, so the code alone does not identify
     * an entry.
     */
    SAVE_OR_UPDATE_SUCCESS(0, "保存成功"),
    SAVE_OR_UPDATE_FAIL(1, "保存失败"),
    SAVE_DUPLICATE(1, "名称已存在"),
    DELETE_SUCCESS(0, "删除成功"),
    DELETE_FAIL(1, "删除失败"),
    LOGOUT_SUCCESS(0, "退出成功"),
    CHANGE_PASSWORD_SUCCESS(0, "修改密码成功"),
    CHANGE_PASSWORD_FAIL(1, "修改密码失败"),
    RESET_PASSWORD_SUCCESS(0, "重置密码成功"),
    RESET_PASSWORD_FAIL(1, "重置密码失败"),
    EXCEL_IMPORT_SUCCESS(0, "导入成功"),
    EXCEL_IMPORT_FAIL(1, "导入失败"),
    EXCEL_EXPORT_FAIL(1, "导出失败"),
    ERROR_PARAMETER(1, "参数错误"),
    /**
     * These three guard tree edits: a delete is refused while children or members remain, and an
     * enable is refused under a disabled parent.
     */
    HAVE_CHILD(1, "存在下级，不能删除"),
    ORG_EXIST_MEMBER(1, "机构下存在人员，不能删除"),
    ORG_PARENT_UNABLE(1, "上级机构已停用，不能启用");

    private final Integer code;

    private final String message;

    ExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
