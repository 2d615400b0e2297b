/*
 * Authenticates SMS logins for Spring Security. supports accepts SmsAuthenticationToken or a
 * subclass. authenticate loads the user by the token's principal, read as a mobile number, then
 * returns a new token holding that UserDetails and its authorities plus the original details. The
 * Lombok-generated setter must fill userDetailsService before the first call.
 */
package com.valdanix.nbgwfx.security.sms.provider;

import com.valdanix.nbgwfx.security.sms.authentication.SmsAuthenticationToken;
import com.valdanix.nbgwfx.security.userdetails.UserDetailsServiceExpansion;

import lombok.Data;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 短信登录鉴权提供者，只处理短信登录
 *
 */
@Data
public class SmsAuthenticationProvider  implements AuthenticationProvider{

    private UserDetailsServiceExpansion userDetailsService;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // The cast holds because the provider manager checks supports first; any other token type
        // would throw ClassCastException.
        SmsAuthenticationToken authenticationToken = (SmsAuthenticationToken)authentication;
        // 通过手机号获取用户信息
        UserDetails user = userDetailsService.loadUserByUsernameMobile((String) authenticationToken.getPrincipal());
        SmsAuthenticationToken authenticationResult = new SmsAuthenticationToken(user, user.getAuthorities());
        authenticationResult.setDetails(authenticationToken.getDetails());
        return authenticationResult;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return SmsAuthenticationToken .class.isAssignableFrom(authentication);
    }
}
