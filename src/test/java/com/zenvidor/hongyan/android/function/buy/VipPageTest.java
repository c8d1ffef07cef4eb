/*
 * Walks through buying VIP on PurchaseActivity: picking a plan, the order page it opens, and the
 * SDK call that follows. Activities are opened through open(), which keeps each controller in a
 * list so tearDown can close them all. buyPlan() taps a grid plan and purchase, takes the intent
 * started for result, opens BuyActivity with it and taps pay; the Alipay order string left in
 * PayTask.lastOrderInfo shows the amount sent. Large orders first need a confirmation dialog, and
 * a lifetime VIP gets a toast instead of an order page.
 */
package com.zenvidor.hongyan.android.function.buy;

import static com.zenvidor.hongyan.android.TestSupport.logIn;
import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VipPageTest {
    private ApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Cleared so a later check sees only the order string of this test.
        PayTask.lastOrderInfo = null;
        logIn("{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0}");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private PurchaseActivity openVipPage() throws Exception {
        // The page is opened with its own intent rather than the one MainActivity started, so its
        // type and scene are fixed here.
        PurchaseActivity page = open(PurchaseActivity.class, new Intent().putExtra("type", 0).putExtra("scene", 33));
        // Content and message areas show only after the page's data arrives, so both must be
        // visible before taps.
        waitFor(() -> page.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.msg_layout).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Taps the plan at the position and purchase, and pays on the order page it opens. */
    private void buyPlan(PurchaseActivity page, int position) throws Exception {
        GridView plans = page.findViewById(R.id.vip_monthly_container);
        // Position is passed as both the item position and its id.
        plans.performItemClick(plans.getChildAt(position), position, position);
        page.findViewById(R.id.btn_purchase).performClick();
        ShadowActivity.IntentForResult buy = shadowOf(page).getNextStartedActivityForResult();
        // The order page must be started for result with request code 200.
        assertEquals(200, buy.requestCode);
        open(BuyActivity.class, buy.intent).findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void theVipIconOpensThePlansAndAPurchaseEndsUnpaid() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        main.get().findViewById(R.id.recomend_actionbar).findViewById(R.id.back_icon).performClick();
        // The VIP icon sits in the back_icon slot of the action bar.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
        PurchaseActivity page = openVipPage();
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("小王 开通VIP获得50元话费", "开通VIP送话费",
                "身份标识", "开通VIP，每天免费和美女聊天", "1个月", "¥30", "12个月", "¥298", "送300金币",
                "VIP私聊每条消息仅需1金币")));
        GridView plans = page.findViewById(R.id.vip_monthly_container);
        // Plan 1 starts selected; buying plan 0 must move the selection.
        assertTrue(plans.getChildAt(1).isActivated());

        buyPlan(page, 0);
        // The order ends in the cancel toast, so nothing is paid.
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(plans.getChildAt(0).isActivated() && !plans.getChildAt(1).isActivated());
        assertTrue(server.calls().contains("pay/order?{pay_method=0, pay_type=1, scene=33, uid=10001, vip_id=1}"));
        // total_amount 30 matches the ¥30 shown for plan 0.
        assertEquals("out_trade_no=HY100001&total_amount=30", PayTask.lastOrderInfo);
    }

    @Test
    public void anOrderOf2000OrMoreAsksForConfirmationFirst() throws Exception {
        // Plan 2 leads to a 2588 order, which triggers the confirmation.
        buyPlan(openVipPage(), 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(List.of(page().getString(R.string.tips_charge_more_than_2500), "再想想", "继续购买"),
                texts(dialog.getWindow().getDecorView()));
        // No order goes to Alipay until the dialog is confirmed.
        assertNull(PayTask.lastOrderInfo);
        dialog.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> PayTask.lastOrderInfo != null);
        assertEquals("out_trade_no=HY100001&total_amount=2588", PayTask.lastOrderInfo);
        assertFalse(dialog.isShowing());
    }

    private Activity page() {
        // Only valid where the first opened activity is the one wanted; in this test that is the
        // PurchaseActivity from openVipPage().
        return controllers.get(0).get();
    }

    @Test
    public void aForeverVipIsToldSoAndBuysNothing() throws Exception {
        // Overrides the login from setUp with a user whose vip is 1.
        logIn("{\"uid\":\"30003\",\"nickname\":\"老周\",\"role\":0,\"vip\":1}");
        PurchaseActivity page = openVipPage();
        waitFor(() -> server.calls().contains("usercenterbaseV3?{uid=30003}"));
        // Tapping repeats until a toast shows, since the page may learn the VIP state after the
        // user request answers.
        waitFor(() -> {
            page.findViewById(R.id.btn_purchase).performClick();
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals("您已是永久VIP，无需再开通", ShadowToast.getTextOfLatestToast());
        // No order page may open for a lifetime VIP.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(View.GONE, page.findViewById(R.id.layout_countdown).getVisibility());
    }
}
