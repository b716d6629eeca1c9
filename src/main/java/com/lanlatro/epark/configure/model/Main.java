/*
 * Configuration section type that adds nothing to MainDto.
 */
package com.lanlatro.epark.configure.model;

import com.lanlatro.epark.configure.dto.MainDto;


public class Main extends MainDto {

}
