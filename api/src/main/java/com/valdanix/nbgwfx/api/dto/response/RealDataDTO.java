/*
 * Holds one timestamped reading with its id and three liquid-level values, kept as strings; Lombok
 * @Data supplies accessors.
 */
package com.valdanix.nbgwfx.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class RealDataDTO {

    private Long id;
    private LocalDateTime dataTime;

    //实时液位
    private String level;
    // 绝对液位
    private String absLevel;
    // 黄海高程液位
    private String huangLevel;

}
