/*
 * Configuration section type that adds nothing to MineDto.
 */
package com.lanlatro.epark.configure.model;

import com.lanlatro.epark.configure.dto.MineDto;


public class Mine extends MineDto {

}
