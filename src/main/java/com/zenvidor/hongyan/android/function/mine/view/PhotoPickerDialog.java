package com.zenvidor.hongyan.android.function.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.FileUtils;

import java.io.File;

/**
 * Chooses where a photo comes from: the camera (request 10000, into getPhotoFile()) or the
 * gallery (request 10001); for an existing photo also offers to delete it.
 */
public class PhotoPickerDialog extends BaseDialog {
    private final Activity activity;
    /**
     * Null until the camera is chosen, and kept from the last choice after that.
     */
    private File photoFile;

    public interface Callback {
        void onDelete();
    }

    public PhotoPickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Read this after request 10000: the camera writes into this file, so the result intent may
     * carry no data.
     */
    public File getPhotoFile() {
        return photoFile;
    }

    /**
     * Shows the choices over the anchor's window, under the title when one is given; does nothing
     * once that window is gone.
     */
    public void show(View anchor, String title, boolean needDelete, final Callback callback) {
        // A window that is gone has no token, and showing a dialog over it would throw.
        if (anchor.getWindowToken() == null) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            // Having no action, the title row only closes the picker when tapped.
            addItem(content, title, null);
        }
        addItem(content, activity.getString(R.string.pick_camera), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created before the intent, because the camera needs its output file up front.
                photoFile = FileUtils.createCameraFile(activity);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                activity.startActivityForResult(intent, 10000);
            }
        });
        addItem(content, activity.getString(R.string.pick_gallery), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 10001);
            }
        });
        if (needDelete) {
            addItem(content, activity.getString(R.string.pick_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is used only here, so it may be null when needDelete is false.
                    callback.onDelete();
                }
            });
        }
        addItem(content, activity.getString(R.string.cancel), null);
        setContentView(content);
        show();
    }

    /** Adds a choice that closes the picker and then runs its action, if it has one. */
    private void addItem(LinearLayout content, String text, final View.OnClickListener action) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp, so rows look shorter on denser screens.
        item.setPadding(0, 36, 0, 36);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the action runs, so the picker is already closed when another
                // activity starts.
                dismiss();
                if (action != null) {
                    action.onClick(v);
                }
            }
        });
        content.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
