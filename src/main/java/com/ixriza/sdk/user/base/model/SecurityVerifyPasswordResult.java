/*
 * Immutable result of a password check, holding a source string and whether the check passed;
 * screens receive it through BaseUCFragment.onVerifySecurityPwdSuccess.
 */
package com.ixriza.sdk.user.base.model;

public class SecurityVerifyPasswordResult {

    private final String fragmentSource;
    private final boolean verifySuccess;

    public SecurityVerifyPasswordResult(String fragmentSource, boolean verifySuccess) {
        this.fragmentSource = fragmentSource;
        this.verifySuccess = verifySuccess;
    }

    public String getFragmentSource() {
        return fragmentSource;
    }

    public boolean getVerifySuccess() {
        return verifySuccess;
    }
}
