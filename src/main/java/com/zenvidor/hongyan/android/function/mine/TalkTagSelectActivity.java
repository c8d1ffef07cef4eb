/*
 * Shows the tag-choice screen through the base activity's plain-page helper; start() hands it the
 * current like and topic tags as string-list extras.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Chooses the like and topic tags, starting from the current ones. Plain page: its title and
 * extras.
 */
public class TalkTagSelectActivity extends IActivity {

    public static void start(Context context, String[] likeLabels, String[] talkLabels) {
        Intent intent = new Intent(context, TalkTagSelectActivity.class);
        // Both arrays must be non-null, because Arrays.asList throws on null; they become
        // ArrayLists since intents carry string lists of that type.
        intent.putStringArrayListExtra("like_label", new ArrayList<>(Arrays.asList(likeLabels)));
        intent.putStringArrayListExtra("talk_label", new ArrayList<>(Arrays.asList(talkLabels)));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_talk_tag_select);
    }
}
