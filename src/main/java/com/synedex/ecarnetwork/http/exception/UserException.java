/*
 * Exception subtype that forwards either a code, message and ResBase response, or only a message,
 * to BaseException.
 */
package com.synedex.ecarnetwork.http.exception;

import com.synedex.ecarnetwork.bean.ResBase;

public class UserException extends BaseException {
    public UserException(String code, String message, ResBase resBase) {
        super(code, message, resBase);
    }


    public UserException(String message) {
        super(message);
    }


}
