/*
 * Stand-in for the IM SDK's MessageListAdapter (not served by any registry): the messages of a
 * conversation, a text or an image each, mine on the right; a first row says when older messages
 * stay unloaded.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final String myUserId;
    private final List<Message> messages = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private boolean hasMoreLocalMessage;

    public MessageListAdapter(Context context, String myUserId) {
        this.context = context;
        this.myUserId = myUserId;
    }

    public void add(Message message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    public void setHasMoreLocalMessage(boolean hasMoreLocalMessage) {
        this.hasMoreLocalMessage = hasMoreLocalMessage;
        notifyDataSetChanged();
    }

    /** Stops the image loads of the rows. */
    public void release() {
        for (ImageView imageView : imageViews) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
        }
    }

    @Override
    public int getCount() {
        return messages.size() + (hasMoreLocalMessage ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return hasMoreLocalMessage && position == 0 ? null : messages.get(position - (hasMoreLocalMessage ? 1 : 0));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = (Message) getItem(position);
        if (message == null) {
            TextView more = new TextView(context);
            more.setText("更早的消息");
            more.setGravity(Gravity.CENTER);
            return more;
        }
        FrameLayout row = new FrameLayout(context);
        int gravity = myUserId.equals(message.getSenderUserId()) ? Gravity.END : Gravity.START;
        // Only images get their own view in this stub, and every other content shows as its
        // summary text. The SDK's adapter draws each message type through the item provider
        // registered for that type.
        if (message.getContent() instanceof ImageMessage) {
            ImageView image = new ImageView(context);
            imageViews.add(image);
            ImageLoader.getInstance().displayImage(((ImageMessage) message.getContent()).getThumUri().toString(), image);
            int size = Math.round(80 * context.getResources().getDisplayMetrics().density);
            row.addView(image, new FrameLayout.LayoutParams(size, size, gravity));
        } else {
            TextView text = new TextView(context);
            text.setText(message.getContent().getSummary());
            row.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        return row;
    }
}
