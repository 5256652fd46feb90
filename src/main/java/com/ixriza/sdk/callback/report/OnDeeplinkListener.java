/*
 * A listener type that declares no methods.
 */
package com.ixriza.sdk.callback.report;

public interface OnDeeplinkListener {
}
