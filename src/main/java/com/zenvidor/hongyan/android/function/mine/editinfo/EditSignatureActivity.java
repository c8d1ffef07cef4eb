package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * Edits the signature (extra "signature"). Plain page: its title and extras.
 */
public class EditSignatureActivity extends IActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is all this page sets itself; the rest comes from showPlainPage.
        showPlainPage(R.string.title_edit_signature);
    }
}
