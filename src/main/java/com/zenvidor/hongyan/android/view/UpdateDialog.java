/*
 * Shows the update prompt from R.layout.dialog_update. The constructor sets that layout, and each
 * setter then looks its view up by id to set text, a click listener or visibility. Nothing in this
 * class dismisses the dialog on a button click, so a listener that should close it must call
 * dismiss() itself.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * The version update dialog: a title, what changed, and cancel and confirm buttons.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_update);
        // Only touches outside are ignored; the back key still cancels, since a Dialog stays
        // cancelable by default.
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_update_title)).setText(title);
    }

    public void setContentText(String content) {
        ((TextView) findViewById(R.id.tv_update_content)).setText(content);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.btn_update_cancel).setOnClickListener(listener);
    }

    public void hideCancelButton() {
        findViewById(R.id.btn_update_cancel).setVisibility(View.GONE);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.btn_update_confirm).setOnClickListener(listener);
    }
}
