/*
 * Adds nothing to ItemListDto, so it has only that class's span count, item list and flag lookup.
 */
package com.lanlatro.epark.configure.dto;

public class MineDto extends ItemListDto {
    // 使用父类中字段
}
