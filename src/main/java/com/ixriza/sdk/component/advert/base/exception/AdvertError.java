package com.ixriza.sdk.component.advert.base.exception;

/** Why an ad could not be loaded or shown. */
public class AdvertError {
    /** A failure that the ad network gave no error of its own for. */
    public static final AdvertError otherError = new AdvertError(-1, "other error");

    private final int code;
    private final String message;

    public AdvertError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdvertError getOtherError() {
        return otherError;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
