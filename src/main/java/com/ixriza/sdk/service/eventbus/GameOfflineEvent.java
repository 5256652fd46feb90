/*
 * A marker event with no fields; receivers act on its type alone.
 */
package com.ixriza.sdk.service.eventbus;

public class GameOfflineEvent {
}
