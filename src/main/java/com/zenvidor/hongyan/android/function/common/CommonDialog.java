package com.zenvidor.hongyan.android.function.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * The app's message dialog with a negative and a positive button, each shown once it is set (by
 * a text or a string resource); a button runs its listener and then closes the dialog.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Activity activity) {
        super(activity);
        // The layout is set here, so the setters can find their views right after construction.
        setContentView(R.layout.dialog_common);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_message)).setText(message);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        setPositiveButton(getContext().getString(resId), listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(R.id.btn_positive, text, listener);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        setNegativeButton(getContext().getString(resId), listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(R.id.btn_negative, text, listener);
    }

    /**
     * Setting a button again replaces its text and listener.
     */
    private void setButton(int id, String text, final View.OnClickListener listener) {
        TextView button = (TextView) findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes, so it still sees the dialog's views.
                listener.onClick(v);
                dismiss();
            }
        });
    }
}
