/*
 * Immutable outcome of a password reset, carried as the value of SecurityViewModel's reset
 * LiveData.
 */
package com.ixriza.sdk.user.base.model;

public class SecurityResetPasswordResult {

    private final boolean success;

    public SecurityResetPasswordResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
