package com.mireto.app.Vo;

/**
 * The reply shape of the server: resultCode 0 on success, msg, and the payload obj.
 */
public class HttpResult<T> {

    public int resultCode;
    public String msg;
    public T obj;

    public T getObj() {
        return obj;
    }
}
