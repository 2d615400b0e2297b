/*
 * Runtime annotation for types that names which field holds an enum's actual value and which holds
 * its description. Tooling can read it by reflection.
 */
package com.valdanix.nbgwfx.enums;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SwaggerDisplayEnum {
	
	/**
	 * 实际值名字，默认为 type
	 */
	String valueName() default "type";
	
	/**
	 * 枚举描述名字，默认为 desc
	 */
	String descName() default "desc";
}
