package com.dranero.util.exception;

/**
 * A failed request: msg is the text to show, msgCode the server's resultCode (or a negative local
 * code such as -100 for a failed request and -101 for a client-side error).
 */
public class McnException extends RuntimeException {

    public String msg;
    public int msgCode;

    public McnException(String msg, int msgCode) {
        super(msg);
        this.msg = msg;
        this.msgCode = msgCode;
    }
}
