/*
 * Loads login users for Spring Security from sys_user, by username for form login and by mobile
 * for SMS login. It returns the SysUser itself as the UserDetails. A lookup with no match becomes
 * UsernameNotFoundException in both cases, and the role list holds whatever the mapper query fills
 * in.
 */
package com.valdanix.nbgwfx.security.userdetails;

import com.valdanix.nbgwfx.dao.entity.sys.SysUser;
import com.valdanix.nbgwfx.dao.mapper.sys.SysUserMapper;

import javax.annotation.Resource;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * 登录用户查询：按用户名（表单登录）和手机号（短信登录），返回 SysUser
 */
@Service
public class SysUserDetailsService implements UserDetailsServiceExpansion {

    @Resource
    private SysUserMapper sysUserMapper;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        SysUser user = sysUserMapper.findByUserName(username);
        if (user == null) {
            throw new UsernameNotFoundException("用户不存在");
        }
        return user;
    }

    @Override
    public UserDetails loadUserByUsernameMobile(String mobile) throws UsernameNotFoundException {
        SysUser user = sysUserMapper.findByUserMobile(mobile);
        if (user == null) {
            throw new UsernameNotFoundException("手机号未注册");
        }
        return user;
    }
}
