package com.ixriza.sdk.component.advert.base.exception;

/** Why an ad could not be loaded or shown. */
public class AdvertError {
    private final int code;
    private final String message;

    public AdvertError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
