package com.ixriza.sdk.billing.internal;

interface BaseRestoreFlow<T> {
    /** Validates what the store still holds: the reward orders, or the unfinished paid ones. */
    void restore(boolean reward);
}
