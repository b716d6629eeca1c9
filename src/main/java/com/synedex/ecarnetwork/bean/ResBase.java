package com.synedex.ecarnetwork.bean;

import java.io.Serializable;

/**
 * Envelope of every server reply: {"state":1,"code":"0","msg":"..."}. A reply succeeds only when
 * state is 1; a refusal has state 0, a code other than "0" and a msg. Subclasses add their own
 * "data" field, so this class must not declare one.
 */
public class ResBase implements Serializable {
    public String code;
    public String msg;
    public int status;
    /**
     * ApiSubscriber decides success on state alone; status is not read there.
     */
    public int state;
}
