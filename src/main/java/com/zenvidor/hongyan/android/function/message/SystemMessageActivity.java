package com.zenvidor.hongyan.android.function.message;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * A system conversation other than the fixed entries, for extras "targetId" and "latestMessageId".
 */
public class SystemMessageActivity extends IActivity {

    /**
     * Shows only a plain page under the system-message title; this method reads no extras itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_system_message);
    }
}
