/*
 * Carries a chosen plan's details in intent extras and shows them as the base activity's plain
 * page, with a pay button added below the extras text. Pressing the button submits an order
 * through PayOrderManager, using the type, pay way, plan index and scene from the extras. On
 * failure it shows the error message as a toast.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.Callback;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import org.json.JSONObject;

/**
 * The order page of a plan: shows the plan and price it was given and submits the order with
 * the given pay way.
 */
public class BuyActivity extends IActivity {

    /**
     * Packs every plan field under its own extra key; only type, pay_way, index and scene are read
     * back in this class.
     */
    public static Intent createIntent(Activity activity, int payType, int index, int month, int money, int gold,
                                      int songhuafei, int scene, int payWay, String zhekou, String answerPhone,
                                      String answerTips, int foreverVip) {
        Intent intent = new Intent(activity, BuyActivity.class);
        intent.putExtra("type", payType);
        intent.putExtra("index", index);
        intent.putExtra("month", month);
        intent.putExtra("money", money);
        intent.putExtra("gold", gold);
        intent.putExtra("songhuafei", songhuafei);
        intent.putExtra("scene", scene);
        intent.putExtra("pay_way", payWay);
        intent.putExtra("zhekou", zhekou);
        intent.putExtra("answer_phone", answerPhone);
        intent.putExtra("answer_tips", answerTips);
        intent.putExtra("forever_vip", foreverVip);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_buy);
        Button pay = new Button(this);
        pay.setId(R.id.btn_pay);
        pay.setText(R.string.btn_pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Missing extras fall back to type 1, pay way 0, plan index 0 and scene 0, and the
                // fifth argument is passed as null.
                new PayOrderManager(BuyActivity.this).submitOrder(intent.getIntExtra("type", 1),
                        intent.getIntExtra("pay_way", 0), intent.getIntExtra("index", 0),
                        intent.getIntExtra("scene", 0), null, new Callback<JSONObject>() {
                            @Override
                            public void onFailure(RequestError error) {
                                ToastUtils.show(error.getMessage());
                            }
                        });
            }
        });
        ((ViewGroup) findViewById(R.id.tv_extras).getParent()).addView(pay);
    }
}
