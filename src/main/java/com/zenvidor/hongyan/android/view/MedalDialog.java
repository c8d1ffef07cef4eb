/*
 * Builds a dialog in code: a centered column with an image above a text. setMedal fills both from
 * a Medal, choosing the lit or dark art and the matching text by whether the medal is held.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

/**
 * A medal's image and name, with whether the user has won it.
 */
public class MedalDialog extends BaseDialog {
    private final ImageView image;
    private final TextView nameText;

    public MedalDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        image = new ImageView(activity);
        // The image is fixed at 200 by 200 pixels.
        content.addView(image, 200, 200);
        nameText = new TextView(activity);
        content.addView(nameText);
        setContentView(content);
    }

    public void setMedal(Medal medal) {
        // A have value of exactly 1 picks the light image and the have text; any other value picks
        // the dark image and the not-have text.
        ImageLoader.getInstance().displayImage(medal.getHave() == 1 ? medal.getLight() : medal.getDark(), image);
        nameText.setText(getContext().getString(medal.getHave() == 1 ? R.string.medal_have : R.string.medal_not_have,
                medal.getName()));
    }
}
