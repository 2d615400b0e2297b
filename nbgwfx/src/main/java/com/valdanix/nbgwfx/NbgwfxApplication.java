/*
 * Boots the Spring application and registers MyBatis mapper interfaces from the two listed
 * packages. A mapper placed in any other package would not be found.
 */
package com.valdanix.nbgwfx;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 排水管网分析服务启动类
 */
@SpringBootApplication
@MapperScan({"com.valdanix.nbgwfx.dao.mapper", "com.valdanix.nbgwfx.dao.mapper.sys"})
public class NbgwfxApplication {

    public static void main(String[] args) {
        SpringApplication.run(NbgwfxApplication.class, args);
    }
}
