package com.synedex.ecarnetwork.http.exception;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * A failed request: the server's code and reply, when there is one, along with the message.
 */
public class BaseException extends RuntimeException {
    private String code;
    private ResBase resBase;

    public BaseException(String code, String message, ResBase resBase) {
        super(message);
        this.code = code;
        this.resBase = resBase;
    }

    /**
     * Without a server reply, code and resBase stay null.
     */
    public BaseException(String message) {
        super(message);
    }
}
