package com.valdanix.nbgwfx.controller.sys;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 用户、角色对应关系表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/hsSysUserRole")
public class HsSysUserRoleController{

}
