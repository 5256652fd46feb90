/*
 * The terms dialog's answer: one method runs per button press.
 */
package com.ixriza.sdk.terms;

public interface ResultCallback {

    void onAccept();

    void onRefuse();
}
