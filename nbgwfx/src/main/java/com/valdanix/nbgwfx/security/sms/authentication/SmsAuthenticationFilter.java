/*
 * Handles POST /sms/login by checking the mobile and code with RedisCodeGenerator. It then hands
 * an unauthenticated SmsAuthenticationToken to the authentication manager and checks the account
 * status of the user that comes back. Any failed step throws, so the parent filter's failure
 * handling takes over. On success the authenticated token is returned for the parent to store.
 */
package com.valdanix.nbgwfx.security.sms.authentication;

import com.valdanix.nbgwfx.security.sms.service.impl.RedisCodeGenerator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AccountStatusUserDetailsChecker;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * 短信登录：POST /sms/login（mobile, code），校验验证码后交给 SmsAuthenticationProvider
 */
public class SmsAuthenticationFilter extends AbstractAuthenticationProcessingFilter {

    private final RedisCodeGenerator codeGenerator;

    private final AccountStatusUserDetailsChecker userDetailsChecker = new AccountStatusUserDetailsChecker();

    public SmsAuthenticationFilter(RedisCodeGenerator codeGenerator) {
        // Only POST requests to /sms/login reach attemptAuthentication; all other requests pass
        // through this filter untouched.
        super(new AntPathRequestMatcher("/sms/login", "POST"));
        this.codeGenerator = codeGenerator;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException {
        String mobile = request.getParameter("mobile");
        // A missing mobile fails here without touching Redis. A correct code is deleted by check,
        // so it is spent even if the user lookup below then fails.
        if (mobile == null || !codeGenerator.check(mobile, request.getParameter("code"))) {
            throw new AuthenticationServiceException("验证码错误或已过期");
        }
        SmsAuthenticationToken token = new SmsAuthenticationToken(mobile);
        // Copies request details such as the remote address into the token, using the details
        // source inherited from the parent filter.
        token.setDetails(authenticationDetailsSource.buildDetails(request));
        Authentication result = getAuthenticationManager().authenticate(token);
        // 提供者不检查账号状态，停用的账号在这里拒绝
        userDetailsChecker.check((UserDetails) result.getPrincipal());
        return result;
    }
}
