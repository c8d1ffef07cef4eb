package com.zenvidor.hongyan.android.function.message;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The chat screen, opened by the IM kit for rong://package/conversation/type?targetId=&title=.
 */
public class ImConversationActivity extends IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_chat);
        ((TextView) findViewById(R.id.tv_extras)).setText(getIntent().getDataString());
    }
}
