package com.mitavio.io.httprpc;

/**
 * Stand-in for the maker's HttpRPC exception: a message and an error code, sent back by the
 * server or raised when the server can't be reached.
 */
public class HttpRPCException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public HttpRPCException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
