package com.zenvidor.hongyan.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * Base of the app's activities: keeps each one on the ActivityStack while it lives.
 */
public class IActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate, or ActivityStack's finishAll and finishOthers never
        // reach them.
        ActivityStack.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        // Keeps ActivityStack from holding a destroyed activity.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * Shows the plain page of a screen: its title and the extras it was started with.
     */
    protected void showPlainPage(int titleResId) {
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tv_title)).setText(titleResId);
        StringBuilder extras = new StringBuilder();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Writes one "key: value" line per extra. trim drops the last newline, and no
                // extras leaves the text empty.
                extras.append(key).append(": ").append(bundle.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_extras)).setText(extras.toString().trim());
    }
}
