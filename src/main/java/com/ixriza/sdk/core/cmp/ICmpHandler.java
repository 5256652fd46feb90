package com.ixriza.sdk.core.cmp;

/** A service that follows the user's consent. */
public interface ICmpHandler {

    void applyConsent(boolean agree);
}
