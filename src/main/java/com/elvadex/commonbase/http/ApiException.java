package com.elvadex.commonbase.http;

/**
 * A server answer whose resultCode is not success, carried as an exception through the Rx chain.
 */
public class ApiException extends RuntimeException {

    private final int errcode;
    private final String errmsg;

    public ApiException(int errcode, String errmsg) {
        super(errmsg);
        this.errcode = errcode;
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
