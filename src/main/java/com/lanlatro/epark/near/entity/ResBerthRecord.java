package com.lanlatro.epark.near.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 泊位记录
 */
public class ResBerthRecord extends ResBase {
}
