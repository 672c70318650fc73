/*
 * Plain holder that Gson fills from the server's JSON envelope; T is the type each service
 * declares for the data field.
 */
package com.elvadex.commonbase.base;

/**
 * Envelope of every server answer: {"resultCode":20000,"message":"...","data":...}.
 * resultCode 20000 means success (see BaseObserver).
 */
public class BaseResponse<T> {

    /**
     * Stays 0 when the answer has no resultCode field.
     */
    private int resultCode;
    private String message;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
