/*
 * Robolectric tests of the purchase calls against a stub BillingClient whose static heldPurchases
 * list stands for the purchases the store still holds unconsumed. The list is emptied before the
 * activity starts and again after each test, and hold adds a purchase to it; results are read from
 * the game's messages, and a refused purchase must still be held at the end. With no purchase
 * held, a new payment or subscription ends cancelled.
 */
package com.ixriza.and.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.EngineStart;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {

    private GameMainActivity activity;

    @Before
    public void start() throws Exception {
        // Emptied before the activity starts, so the start sees a store holding nothing.
        BillingClient.heldPurchases.clear();
        activity = EngineStart.start();
        UnityPlayer.messages.clear();
    }

    @After
    public void empty() {
        // Emptied again after the test, so no held purchase carries over into tests run later in
        // the same process.
        BillingClient.heldPurchases.clear();
    }

    private void call(String line) throws Exception {
        EngineStart.call(activity, line);
    }

    /** Puts a paid purchase in the store: only this test code does that. */
    private Purchase hold(String orderId) throws Exception {
        // The purchase JSON uses the given order id, product gem_1 and a token made from it:
        // "GPA.1" gives the token "t-GPA.1".
        Purchase purchase = new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"gem_1\",\"purchaseToken\":\"t-" + orderId + "\"}", "sig");
        BillingClient.heldPurchases.add(purchase);
        return purchase;
    }

    private String only(String prefix) {
        return EngineStart.message(prefix);
    }

    @Test
    public void requestProducts_listsEveryProductAsked() throws Exception {
        call("U3dRequestProducts gem_1,gem_2");
        String line = only("ProductListNotification: ");
        assertTrue(line, line.contains("\"productId\":\"gem_1\"") && line.contains("\"productId\":\"gem_2\""));
    }

    @Test
    public void requestSubscriptionList_listsTheSubscriptions() throws Exception {
        call("U3dRequestSubscriptionList vip_month");
        assertTrue(only("SubscriptionListNotification: ").contains("\"productId\":\"vip_month\""));
    }

    @Test
    public void pay_endsCancelledInTheUnpaidStore() throws Exception {
        call("U3dPay {\"productId\":\"gem_1\",\"gameOrderSn\":\"g1\"}");
        // The lookup by "Pay" takes the payment result line; it must be the cancel notification
        // with an empty payload.
        assertEquals("PayCancelNotification: ", only("Pay"));
    }

    @Test
    public void pay_withEmptyProductId_failsAsProductNotFound() throws Exception {
        call("U3dPay {\"productId\":\"\"}");
        // An empty product id is refused with the reason "Product not found".
        assertEquals("PayFailNotification: Product not found", only("PayFail"));
    }

    @Test
    public void subscribe_endsCancelledInTheUnpaidStore() throws Exception {
        call("U3dSubscribe {\"productId\":\"vip_month\"}");
        only("PayCancelNotification");
    }

    @Test
    public void pay_withAnUnfinishedPurchaseTheServerRefuses_fails() throws Exception {
        hold("GPA.1");
        // The business info is set before paying; the pay fails over the held purchase the server
        // refuses, which stays in the list unconsumed.
        call("U3dSetBizInfo {\"role\":\"r1\"}");
        call("U3dPay {\"productId\":\"gem_1\"}");
        only("PayFailNotification: ");
        assertEquals(1, BillingClient.heldPurchases.size());
    }

    @Test
    public void restoreTransaction_keepsARefusedPurchaseUnconsumed() throws Exception {
        hold("GPA.2");
        call("U3dRestoreTransaction");
        assertEquals(1, BillingClient.heldPurchases.size());
        // Restoring a refused purchase sends the game no Pay line and leaves the purchase held.
        assertTrue(UnityPlayer.messages.toString(), !UnityPlayer.messages.toString().contains("Pay"));
    }

    @Test
    public void processReward_keepsARefusedRewardUnconsumed() throws Exception {
        // A purchase with an empty order id, which reward processing refuses; it stays held and no
        // Pay line is sent.
        hold("");
        call("U3dProcessReward");
        assertEquals(1, BillingClient.heldPurchases.size());
        assertTrue(UnityPlayer.messages.toString(), !UnityPlayer.messages.toString().contains("Pay"));
    }
}
