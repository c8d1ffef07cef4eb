/*
 * Stand-in for the IM SDK's ConversationListAdapter (not served by any registry): the rows of the
 * conversation list, each with portrait, title, content and unread badge.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends BaseAdapter {
    protected final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void add(UIConversation conversation, int position) {
        items.add(position, conversation);
    }

    public void remove(int position) {
        items.remove(position);
    }

    public void clear() {
        items.clear();
    }

    /** The position of the row of the target, or -1. */
    public int findPosition(String targetId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getConversationTargetId().equals(targetId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The row's conversation, or null past the end of the list. */
    @Override
    public UIConversation getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    /**
     * This stub builds the row in code from plain views. The SDK's adapter inflates its own row
     * layout and hands the binding to the provider registered for the conversation type.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        int padding = dp(10);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        ImageView portrait = new ImageView(context);
        portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(portrait, new LinearLayout.LayoutParams(dp(44), dp(44)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        texts.addView(title);
        texts.addView(new TextView(context));
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView unread = new TextView(context);
        unread.setTextColor(Color.WHITE);
        unread.setBackgroundColor(Color.RED);
        unread.setPadding(dp(5), 0, dp(5), 0);
        row.addView(unread);
        row.setTag(new View[] {portrait, title, texts.getChildAt(1), unread});
        return row;
    }

    protected void bindView(View view, int position, UIConversation data) {
        View[] views = (View[]) view.getTag();
        ImageLoader.getInstance().displayImage(data.getIconUrl(), (ImageView) views[0]);
        ((TextView) views[1]).setText(data.getUIConversationTitle());
        ((TextView) views[2]).setText(data.getConversationContent());
        ((TextView) views[3]).setText(String.valueOf(data.getUnReadMessageCount()));
        views[3].setVisibility(data.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
