package com.zenvidor.hongyan.android.function.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenvidor.hongyan.android.function.message.ImConversationListFragment;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The message tab's conversation rows: private rows are view type 0, system rows 1. Each row has
 * an entry in the select map (target id to selected) and, in edit mode, a check box showing it;
 * the fixed entries "1000", "1002" and "1003" never show one.
 */
public class ImConversationAdapter extends ConversationListAdapter {
    /**
     * These targets never show a check box, even in edit mode.
     */
    private static final List<String> FIXED_IDS = Arrays.asList("1000", "1002", "1003");
    private final ImConversationListFragment fragment;
    private final HashMap<String, Boolean> selectStates = new HashMap<>();

    public ImConversationAdapter(Context context, ImConversationListFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    public HashMap<String, Boolean> getSelectStates() {
        return selectStates;
    }

    /** New rows enter the select map unselected. */
    @Override
    public void notifyDataSetChanged() {
        // Keys are target ids, so a conversation keeps its selection across reloads; this adapter
        // never removes entries.
        for (int i = 0; i < getCount(); i++) {
            selectStates.putIfAbsent(getItem(i).getConversationTargetId(), false);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getConversationType() == Conversation.ConversationType.SYSTEM ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        // The check box goes in as child 0, where bindView looks for it; the parent's row must be
        // a ViewGroup.
        ViewGroup row = (ViewGroup) super.newView(context, position, group);
        CheckBox checkBox = new CheckBox(context);
        // Neither clickable nor focusable, so taps reach the row and the select map decides the
        // checked state.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        row.addView(checkBox, 0);
        return row;
    }

    @Override
    protected void bindView(View view, int position, UIConversation data) {
        super.bindView(view, position, data);
        CheckBox checkBox = (CheckBox) ((ViewGroup) view).getChildAt(0);
        String targetId = data.getConversationTargetId();
        checkBox.setVisibility(fragment.isEditing() && !FIXED_IDS.contains(targetId) ? View.VISIBLE : View.GONE);
        // A target missing from the map shows unchecked.
        checkBox.setChecked(Boolean.TRUE.equals(selectStates.get(targetId)));
    }
}
