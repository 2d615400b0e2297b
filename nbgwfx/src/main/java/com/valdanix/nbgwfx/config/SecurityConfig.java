/*
 * Builds the single security filter chain. Password login at /login and SMS-code login through a
 * custom filter share one authentication manager, one success handler and one failure handler.
 * Every outcome is answered as a Result JSON body instead of a redirect. Passwords are checked
 * with BCrypt. Only /sms/code is open, and every other request needs a signed-in session.
 */
package com.valdanix.nbgwfx.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.nbgwfx.api.Result;
import com.valdanix.nbgwfx.handler.security.LoginSuccessHandler;
import com.valdanix.nbgwfx.handler.security.LogoutSuccessWithLogHandler;
import com.valdanix.nbgwfx.security.sms.authentication.SmsAuthenticationFilter;
import com.valdanix.nbgwfx.security.sms.provider.SmsAuthenticationProvider;
import com.valdanix.nbgwfx.security.sms.service.CodeSender;
import com.valdanix.nbgwfx.security.sms.service.impl.DefaultCodeSender;
import com.valdanix.nbgwfx.security.sms.service.impl.RedisCodeGenerator;
import com.valdanix.nbgwfx.security.userdetails.UserDetailsServiceExpansion;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * 安全配置：session 登录（表单 /login、短信 /sms/login），JSON 应答
 */
@Configuration
public class SecurityConfig {

    @Bean
    public PasswordEncoder passwordEncoder() {
        // BCrypt stores its salt inside each hash, so stored hashes need no separate salt.
        return new BCryptPasswordEncoder();
    }

    @Bean
    public CodeSender codeSender() {
        return new DefaultCodeSender();
    }

    /**
     * loginSuccessHandler 是 LogAspect 代理后的 bean，登录日志由切面写入
     */
    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, UserDetailsServiceExpansion userDetailsService,
                                                   LoginSuccessHandler loginSuccessHandler,
                                                   LogoutSuccessWithLogHandler logoutSuccessHandler,
                                                   RedisCodeGenerator codeGenerator,
                                                   ObjectMapper objectMapper) throws Exception {
        // The manager tries the providers in order and skips any provider that does not support
        // the incoming token type. Both providers load users through the same UserDetailsService.
        DaoAuthenticationProvider daoProvider = new DaoAuthenticationProvider();
        daoProvider.setUserDetailsService(userDetailsService);
        // Calling passwordEncoder() here returns the container's singleton, because @Configuration
        // classes are proxied, so login and any injected PasswordEncoder share one encoder.
        daoProvider.setPasswordEncoder(passwordEncoder());
        SmsAuthenticationProvider smsProvider = new SmsAuthenticationProvider();
        smsProvider.setUserDetailsService(userDetailsService);
        ProviderManager authenticationManager = new ProviderManager(daoProvider, smsProvider);

        // Example: a wrong password raises BadCredentialsException and yields code 1 with the
        // fixed wrong-credentials message and null data. A disabled account gets the disabled
        // message, and any other error passes its own message through. No status is set here, so
        // failures return the default status, unlike the 401 sent by the entry point.
        AuthenticationFailureHandler failureHandler = (request, response, e) -> writeJson(response, objectMapper,
                Result.fail(e instanceof DisabledException ? "账号已停用"
                        : e instanceof BadCredentialsException ? "用户名或密码错误" : e.getMessage()));
        // The SMS filter reuses the same manager and both handlers, so its logins succeed and fail
        // with the same JSON answers as form logins.
        SmsAuthenticationFilter smsFilter = new SmsAuthenticationFilter(codeGenerator);
        smsFilter.setAuthenticationManager(authenticationManager);
        smsFilter.setAuthenticationSuccessHandler(loginSuccessHandler);
        smsFilter.setAuthenticationFailureHandler(failureHandler);

        // authenticationManager makes form login use the same ProviderManager. addFilterAfter
        // places the SMS filter directly after the username-password filter.
        http.csrf().disable()
                .authenticationManager(authenticationManager)
                .authorizeHttpRequests(auth -> auth.antMatchers("/sms/code").permitAll().anyRequest().authenticated())
                .formLogin().loginProcessingUrl("/login").usernameParameter("username").passwordParameter("password")
                .successHandler(loginSuccessHandler).failureHandler(failureHandler)
                .and().logout().logoutUrl("/logout").logoutSuccessHandler(logoutSuccessHandler)
                // 未登录直接回 401 JSON，不跳转，也不生成登录页
                .and().exceptionHandling().authenticationEntryPoint((request, response, e) -> {
                    response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                    writeJson(response, objectMapper, Result.fail("未登录"));
                })
                .and().addFilterAfter(smsFilter, UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }

    /**
     * The content type and its UTF-8 charset must be set before getWriter(), because the writer's
     * encoding is fixed once it is first obtained; otherwise the Chinese messages could be
     * garbled.
     */
    private static void writeJson(HttpServletResponse response, ObjectMapper objectMapper, Result<?> result)
            throws IOException {
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(objectMapper.writeValueAsString(result));
    }
}
