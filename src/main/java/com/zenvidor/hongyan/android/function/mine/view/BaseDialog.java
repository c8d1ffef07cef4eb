package com.zenvidor.hongyan.android.function.mine.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialogs: no title, content over a dimmed screen.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        // The NoActionBar dialog theme is what removes the title bar.
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
    }
}
