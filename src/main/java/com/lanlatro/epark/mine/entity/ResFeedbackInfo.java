package com.lanlatro.epark.mine.entity;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * 意见反馈: one feedback of the user with the reply it got, a row of the feedback list or the
 * answer of the detail request. A push message about the reply carries its id.
 */
public class ResFeedbackInfo extends ResBase {
    /**
     * The id queryFeedback sends to load this feedback with its reply.
     */
    public String id;
    /** The text the user sent. */
    public String content;
    public String createtime;
    /** Empty while unanswered. */
    public String reply;
    public String replytime;
}
