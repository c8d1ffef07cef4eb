/*
 * Chat screen. onCreate shows the uri's title query parameter in the title bar, makes the back
 * button finish the activity, and adds an ImConversationFragment to the content container.
 * updateGold writes the gold balance into its view and makes the view visible.
 */
package com.zenvidor.hongyan.android.function.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

/**
 * The chat screen, opened by the IM kit for rong://package/conversation/type?targetId=&title=:
 * the title, the gold balance once a paid send told it, and the conversation.
 */
public class ImConversationActivity extends IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        // The title comes from the intent uri, so the activity has to be started with a uri
        // carrying a title parameter.
        titleBar.setTitle(getIntent().getData().getQueryParameter("title"));
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment reads its target and conversation type from this activity's intent uri, so
        // that uri must name both.
        getSupportFragmentManager().beginTransaction().add(R.id.conversation_content, new ImConversationFragment()).commit();
    }

    public void updateGold(int gold) {
        TextView goldView = (TextView) findViewById(R.id.tv_gold);
        // The balance fills the placeholder of the str_gold_balance string, and each call
        // overwrites the previous value.
        goldView.setText(getString(R.string.str_gold_balance, gold));
        goldView.setVisibility(View.VISIBLE);
    }
}
