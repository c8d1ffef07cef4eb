/*
 * Checks that an order paid in BuyActivity reaches the right payment SDK for each pay way and
 * merchant name, and how the result codes the GameCenterSDK answers are handled. Each SDK class
 * exposes a static field holding its last request, which setUp clears so a value from an earlier
 * test cannot satisfy a wait. pay() opens a fresh BuyActivity for plan 2 and taps pay; route()
 * sets the merchant name the server returns, pays, waits for the provider's field and compares it.
 */
package com.zenvidor.hongyan.android.function.buy;

import static com.zenvidor.hongyan.android.TestSupport.logIn;
import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.nearme.game.sdk.GameCenterSDK;
import com.sixpay.sdk.SixPay;
import com.swiftfintech.pay.activity.PayPlugin;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiUrl;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PayRoutesTest {
    private ApiServer server;
    private ActivityController<BuyActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        logIn("{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0}");
        // Every provider field is cleared, as route() waits only for a non-null value.
        PayTask.lastOrderInfo = null;
        IWXAPI.lastReq = null;
        PayPlugin.lastRequest = null;
        SixPay.lastOrder = null;
        GameCenterSDK.lastPayInfo = null;
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // GameCenterSDK.answer and the pay flag are static, so they go back to fixed values for
        // the next test.
        GameCenterSDK.answer = GameCenterSDK.CANCELLED;
        PayOrderManager.setPayFlag(false);
    }

    /** Opens the order page of plan 2 with the pay way and pays. */
    private BuyActivity pay(int payType, int payWay) {
        // Only one BuyActivity is kept alive; an earlier order page is closed before the next
        // opens.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // createIntent needs a Context, so a throwaway Activity is built without being set up.
        Intent intent = BuyActivity.createIntent(Robolectric.buildActivity(android.app.Activity.class).get(),
                payType, 2, 12, 298, 300, 50, 33, payWay, "", "", "", 0);
        controller = Robolectric.buildActivity(BuyActivity.class, intent).setup();
        controller.get().findViewById(R.id.btn_pay).performClick();
        return controller.get();
    }

    private void route(int payWay, String mchName, Supplier<Object> provider, Object expected) throws Exception {
        server.data().getAsJsonObject("pay_mch").addProperty("1", mchName);
        pay(1, payWay);
        // The provider fields answer on another thread, so the main looper must run until one is
        // filled.
        waitFor(() -> provider.get() != null);
        assertEquals(expected, provider.get());
        // Once the order is handed to the provider the submitting flag must be clear again, or the
        // next pay() in this test would be refused.
        assertFalse(PayOrderManager.getSubmitting());
    }

    @Test
    public void eachPayMethodAndMchNameReachesItsProvider() throws Exception {
        // Order numbers rise with each order in the test, so the first route gets HY100001, the
        // second HY100002 and so on.
        route(0, "weixin", () -> PayTask.lastOrderInfo, "out_trade_no=HY100001&total_amount=298");
        route(1, "weixin", () -> IWXAPI.lastReq == null ? null : IWXAPI.lastReq.prepayId, "wxHY100002");
        // Both weixin routes fill IWXAPI.lastReq; without this reset the wait in the next route
        // would pass at once on the old request.
        IWXAPI.lastReq = null;
        route(1, "wxwappay", () -> IWXAPI.lastReq == null ? null : IWXAPI.lastReq.extData,
                ApiUrl.getUrl("h5/pay?order=HY100003"));
        route(1, "jiaxinyun", () -> PayPlugin.lastRequest == null ? null : PayPlugin.lastRequest.getTokenId(), "tkHY100004");
        route(1, "sixpay", () -> SixPay.lastOrder == null ? null : SixPay.lastOrder.contains("HY100005"), true);
        // 29800 is 100 times the 298 that pay() passes and that the Alipay order string carries as
        // total_amount.
        route(6, "sixpay", () -> GameCenterSDK.lastPayInfo == null ? null : GameCenterSDK.lastPayInfo.amount, 29800);
        // The last route's GameCenterSDK answer must end in the cancel toast.
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oppoResultCodesRouteToRefreshCancelOrRollBack() throws Exception {
        // First phase: a paid answer must refresh the user's data from the server and show no
        // toast.
        GameCenterSDK.answer = GameCenterSDK.PAID;
        pay(1, 6);
        waitFor(() -> server.calls().contains("usercenterbaseV3?{uid=10001}"));
        assertNull(ShadowToast.getTextOfLatestToast());

        GameCenterSDK.answer = GameCenterSDK.CANCELLED;
        // Second phase: with the pay flag set, a cancel must toast, reopen PurchaseActivity with
        // scene 32 and clear the flag.
        PayOrderManager.setPayFlag(true);
        BuyActivity page = pay(1, 6);
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        Intent reopened = shadowOf(page).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(32, reopened.getIntExtra("scene", 0));
        assertFalse(PayOrderManager.getPayFlag());

        // Third phase: an answer of 1010 must show no toast and add exactly one server call.
        GameCenterSDK.answer = 1010;
        // The cancel toast of the second phase would otherwise make the assertNull below fail.
        ShadowToast.reset();
        int calls = server.calls().size();
        pay(0, 6);
        waitFor(() -> !PayOrderManager.getSubmitting() && server.calls().size() > calls);
        // Runs anything posted after the answer so a late toast or extra request is counted before
        // the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(calls + 1, server.calls().size());
    }
}
