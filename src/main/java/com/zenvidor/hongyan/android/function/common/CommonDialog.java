package com.zenvidor.hongyan.android.function.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * A message with a negative and a positive button; each button shows only once it is set.
 */
public class CommonDialog extends Dialog {
    private final TextView messageText;

    public CommonDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_common);
        messageText = (TextView) findViewById(R.id.tv_message);
    }

    public void setMessage(int resId) {
        messageText.setText(resId);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        setButton(R.id.btn_negative, resId, listener);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        setButton(R.id.btn_positive, resId, listener);
    }

    private void setButton(int id, int resId, View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(resId);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
