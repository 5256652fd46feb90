/*
 * Receives a permission request's outcome: onGranted, or onDenied with a list of permissions.
 */
package com.ixriza.sdk.component.permission;

import java.util.List;

public interface OnPermissionResultListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
