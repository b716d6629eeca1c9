package com.lanlatro.epark.http.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * Answer to the phone-number check; the result is the response state and message.
 */
public class CheckPhoneEntity extends ResBase {
}
