/*
 * Configuration section type that adds nothing to PayDto.
 */
package com.lanlatro.epark.configure.model;

import com.lanlatro.epark.configure.dto.PayDto;


public class Pay extends PayDto {

}
