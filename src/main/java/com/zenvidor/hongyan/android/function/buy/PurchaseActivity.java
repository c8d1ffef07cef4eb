/*
 * Starts with a purchase type and a scene in its extras. For type 0 it hosts a VipFragment built
 * from them inside a frame layout; any other type shows only the plain purchase page.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The purchase page: type 0 VIP, type 1 coins; scene is where the purchase began.
 */
public class PurchaseActivity extends IActivity {

    public static void start(Context context, int type, int scene) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 0);
        // A missing type extra counts as 0, so the VIP fragment is shown.
        if (type != 0) {
            showPlainPage(R.string.title_purchase);
            return;
        }
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.purchase_content);
        setContentView(content);
        // The frame gets its id before the add, because the fragment is placed into its container
        // by that id.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.purchase_content, VipFragment.newInstance(type, getIntent().getIntExtra("scene", 0))).commit();
    }
}
