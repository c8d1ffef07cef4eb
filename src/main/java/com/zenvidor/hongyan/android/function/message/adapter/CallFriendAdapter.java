/*
 * Feeds a list view one row per callable friend, each row inflated from item_call_friend or
 * reused, then filled with the portrait through the Universal Image Loader and with the nickname.
 * The list given to the constructor or to setData is held as is, not copied, and drives both the
 * count and the item lookup.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.bean.CallFriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the call-friends page: portrait and nickname.
 */
public class CallFriendAdapter extends BaseAdapter {
    private final Context context;
    private List<CallFriendBean.BeautiesBean> data;

    public CallFriendAdapter(Context context, List<CallFriendBean.BeautiesBean> data) {
        this.context = context;
        // A null list becomes an empty one, so getCount gives 0 before the first setData.
        this.data = data == null ? new ArrayList<CallFriendBean.BeautiesBean>() : data;
    }

    public void setData(List<CallFriendBean.BeautiesBean> data) {
        this.data = data;
        // Redraws the list so it shows the new rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CallFriendBean.BeautiesBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; otherwise inflates without attaching,
        // because the list adds the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_call_friend, parent, false);
        CallFriendBean.BeautiesBean friend = getItem(position);
        ImageLoader.getInstance().displayImage(friend.getHeader(), (ImageView) view.findViewById(R.id.iv_header));
        ((TextView) view.findViewById(R.id.tv_nickname)).setText(friend.getNickname());
        return view;
    }
}
