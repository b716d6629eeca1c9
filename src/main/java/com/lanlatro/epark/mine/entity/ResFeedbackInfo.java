package com.lanlatro.epark.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 意见反馈
 */
public class ResFeedbackInfo extends ResBase {
}
