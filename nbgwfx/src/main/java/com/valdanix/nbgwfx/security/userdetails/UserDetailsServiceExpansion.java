package com.valdanix.nbgwfx.security.userdetails;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * <h1>用户拓展</h1>
 *
 */
public interface UserDetailsServiceExpansion extends UserDetailsService {

    /**
     * <h2>通过手机号获取用户</h2>
     * @param mobile 手机号
     * @return UserDetails
     * @throws UsernameNotFoundException MobileNotFoundException
     */
    UserDetails loadUserByUsernameMobile(String mobile) throws UsernameNotFoundException;


}
