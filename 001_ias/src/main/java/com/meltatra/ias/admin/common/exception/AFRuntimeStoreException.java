package com.meltatra.ias.admin.common.exception;

/**
 * The server's configuration store could not be read, where the caller declares no checked
 * exception.
 */
public class AFRuntimeStoreException extends RuntimeException {

    public AFRuntimeStoreException() {
    }

    public AFRuntimeStoreException(String msg) {
        super(msg);
    }
}
