/*
 * Configuration section type that adds nothing to AboutDto.
 */
package com.lanlatro.epark.configure.model;

import com.lanlatro.epark.configure.dto.AboutDto;


public class About extends AboutDto {

}
