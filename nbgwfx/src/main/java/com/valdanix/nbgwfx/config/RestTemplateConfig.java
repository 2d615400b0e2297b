/*
 * Supplies a RestTemplate bean built from Spring Boot's RestTemplateBuilder, with 30-second
 * timeouts and an extra Jackson converter.
 */
package com.valdanix.nbgwfx.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * <p> Description : 请求模版配置</p>
 */
@Configuration
public class RestTemplateConfig {

    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        // A fresh ObjectMapper with Jackson defaults, not one configured by Spring.
        converter.setObjectMapper(new ObjectMapper());

        List<MediaType> supportedMediaTypes = new ArrayList<>();
        // MediaType.ALL lets this converter read JSON whatever Content-Type the server sends, such
        // as text/plain.
        supportedMediaTypes.add(MediaType.ALL);
        converter.setSupportedMediaTypes(supportedMediaTypes);

        // 30000 ms is 30 s, applied to connect and read separately; the converter is added to
        // those the builder already has.
        return restTemplateBuilder.setConnectTimeout(Duration.ofMillis(30000L))
                .setReadTimeout(Duration.ofMillis(30000L))
                .additionalMessageConverters(converter).build();
    }
}
