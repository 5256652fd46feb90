/*
 * Coarse connection kinds NetworkStatusReceiver reports; anything neither Wi-Fi nor mobile is
 * OTHER.
 */
package com.ixriza.ctk.network;

public enum NetworkType {
    WIFI, MOBILE, OTHER
}
