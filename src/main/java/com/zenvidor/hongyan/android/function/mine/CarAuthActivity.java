/*
 * Shows the car-verification screen through the base activity's plain-page helper, passing only
 * its title.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * Car verification. Plain page: its title and extras.
 */
public class CarAuthActivity extends IActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_car_auth);
    }
}
