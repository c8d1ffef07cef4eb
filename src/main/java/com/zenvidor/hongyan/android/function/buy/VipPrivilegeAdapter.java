/*
 * Feeds one row per privilege from a list fixed at construction, loading each icon into the row's
 * image through the shared ImageLoader and setting the title text.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;

import java.util.List;

/**
 * The VIP privileges: an icon over a title each.
 */
public class VipPrivilegeAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<VIPConfigKlBean.Instruction> privileges;

    public VipPrivilegeAdapter(Activity activity, List<VIPConfigKlBean.Instruction> privileges) {
        this.activity = activity;
        this.privileges = privileges;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter.
        return privileges == null ? 0 : privileges.size();
    }

    @Override
    public VIPConfigKlBean.Instruction getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they come, so every bound field is reset on each call.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_vip_privilege, parent, false);
        // The loader fetches in the background and binds to the given view, so a recycled row is
        // pointed at its new icon.
        ImageLoader.getInstance().displayImage(getItem(position).getIcon(), (ImageView) view.findViewById(R.id.iv_privilege));
        ((TextView) view.findViewById(R.id.tv_privilege)).setText(getItem(position).getTitle());
        return view;
    }
}
