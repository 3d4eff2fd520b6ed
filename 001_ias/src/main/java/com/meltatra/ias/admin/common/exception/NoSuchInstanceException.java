package com.meltatra.ias.admin.common.exception;

/**
 * No server instance has that name.
 */
public class NoSuchInstanceException extends AFException {

    public NoSuchInstanceException() {
    }

    public NoSuchInstanceException(String msg) {
        super(msg);
    }
}
