/*
 * Reports whether an init succeeded, with a map of string keys to integer values.
 */
package com.ixriza.sdk.component.advert.base.listener;

import java.util.Map;

public interface OnInitCompleteCallback {
    void onInitComplete(boolean status, Map<String, Integer> map);
}
