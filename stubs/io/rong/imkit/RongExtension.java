/*
 * Stand-in for the IM SDK's RongExtension (not served by any registry): the input bar under a
 * conversation, with a text box and its send button and an image button that picks images from
 * the device and hands them to the listener.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;

public class RongExtension extends LinearLayout {
    public static final int REQUEST_IMAGE = 23;
    private final EditText input;
    private Fragment fragment;
    private IExtensionClickListener listener;

    /** What the input bar reports to its conversation. */
    public interface IExtensionClickListener {
        void onSendToggleClick(View view, String text);

        /** The picked images (uri string to media type) in picking order. */
        void onImageResult(LinkedHashMap<String, Integer> images, boolean isOriginalPhoto);
    }

    public RongExtension(Context context) {
        super(context);
        input = new EditText(context);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button image = new Button(context);
        image.setText("图片");
        image.setOnClickListener(v -> fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_IMAGE));
        addView(image);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (input.length() > 0) {
                listener.onSendToggleClick(v, input.getText().toString());
                input.setText("");
            }
        });
        addView(send);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.listener = listener;
    }

    /** Takes the picker's answer: one image as its data, several as its clip data. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        LinkedHashMap<String, Integer> images = new LinkedHashMap<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                images.put(data.getClipData().getItemAt(i).getUri().toString(), 1);
            }
        } else if (data.getData() != null) {
            images.put(data.getData().toString(), 1);
        }
        // The original-photo flag is always false in this stub, while the kit's own picker reports
        // the user's original-photo choice.
        listener.onImageResult(images, false);
    }
}
