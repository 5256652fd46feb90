/*
 * Hands back the outcome of a preload as a list of AdPreloadResult entries, one list per call.
 */
package com.ixriza.sdk.component.advert.base.listener;

import com.ixriza.sdk.component.advert.base.model.AdPreloadResult;

import java.util.List;

public interface OnAdPreloadResultCallback {
    void onPreloadComplete(List<AdPreloadResult> list);
}
