package com.synedex.ecarnetwork.http.exception;

import com.synedex.ecarnetwork.bean.ResBase;

/**
 * What the subscribers hand to their error hooks: a refusal (code, msg and reply of the server)
 * or a failed call (message only).
 */
public class CommonException extends BaseException {

    public CommonException(String code, String message, ResBase resBase) {
        super(code, message, resBase);
    }

    public CommonException(String message) {
        super(message);
    }

    /**
     * The message to show the user.
     */
    public String getMsg() {
        // For a refusal this is the server's msg, which may be null.
        return getMessage();
    }
}
