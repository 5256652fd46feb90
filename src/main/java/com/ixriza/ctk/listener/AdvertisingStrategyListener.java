/*
 * Receives the ad-strategy result, a success or ERROR, on EventDispatcher's worker thread.
 */
package com.ixriza.ctk.listener;

import com.ixriza.ctk.model.AdvertisingStrategyModel;

public interface AdvertisingStrategyListener {
    void advertisingStrategy(AdvertisingStrategyModel model);
}
