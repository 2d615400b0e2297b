/*
 * Carries an SMS login through Spring Security. Before authentication the principal is the mobile
 * number; after it, the token holds the user and the user's authorities. No credentials are ever
 * held, because the filter checks the code before the token is built.
 */
package com.valdanix.nbgwfx.security.sms.authentication;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * 短信登录令牌：认证前 principal 为手机号，认证后为 UserDetails
 */
public class SmsAuthenticationToken extends AbstractAuthenticationToken {

    private final Object principal;

    /**
     * 未认证的令牌
     */
    public SmsAuthenticationToken(String mobile) {
        // No authorities before login; the parent class treats a null collection as empty.
        super(null);
        this.principal = mobile;
        setAuthenticated(false);
    }

    /**
     * 已认证的令牌
     */
    public SmsAuthenticationToken(Object principal, Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.principal = principal;
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        // The code is checked and consumed in SmsAuthenticationFilter, so the token never keeps a
        // credential.
        return null;
    }

    @Override
    public Object getPrincipal() {
        return principal;
    }
}
