/*
 * Configuration section type that adds nothing to HomeDto.
 */
package com.lanlatro.epark.configure.model;

import com.lanlatro.epark.configure.dto.HomeDto;


public class Home extends HomeDto {

}
