/*
 * The integrated sign-in list is fixed in code. The email and mobile checks are constant false, so
 * the passport check is false as well.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.LoginTypeInfo;

import java.util.Arrays;
import java.util.List;

/**
 * The sign-in types this game integrates: Google and Facebook; no email or mobile passport.
 */
public class LoginTypeMananger {

    /**
     * A new two-entry list is built on each call, so hasThirdPartyIntegrated is always true.
     */
    public static List<LoginTypeInfo> getIntegratedThirdParties() {
        return Arrays.asList(new LoginTypeInfo("google", 10), new LoginTypeInfo("facebook", 2));
    }

    public static boolean hasThirdPartyIntegrated() {
        return !getIntegratedThirdParties().isEmpty();
    }

    public static boolean hasPassportIntegrated() {
        return hasEmailIntegrated() || hasMobileIntegrated();
    }

    public static boolean hasEmailIntegrated() {
        return false;
    }

    public static boolean hasMobileIntegrated() {
        return false;
    }
}
