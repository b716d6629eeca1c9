/*
 * Configuration DTO for the about list; it adds no fields to ItemListDto.
 */
package com.lanlatro.epark.configure.dto;

public class AboutDto extends ItemListDto {
    // 使用父类中字段
}
