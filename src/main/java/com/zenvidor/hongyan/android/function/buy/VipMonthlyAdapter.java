/*
 * Feeds one row per plan from the configuration set by setData, filling in title, price and bonus
 * coins, and marks one row activated as the selected plan.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.storage.LocalStore;

/**
 * The VIP plans in config order; the plan at LocalStore's selected index is drawn selected, or the
 * config's default plan while none is chosen.
 */
public class VipMonthlyAdapter extends BaseAdapter {
    private final Activity activity;
    private VIPConfigKlBean config;

    public VipMonthlyAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(VIPConfigKlBean config) {
        this.config = config;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData the adapter is empty, so getView and getItem are never reached without a
        // config.
        return config == null ? 0 : config.getSvip_config().size();
    }

    @Override
    public VIPConfigKlBean.SvipConfigBean getItem(int position) {
        return config.getSvip_config().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_vip_monthly, parent, false);
        VIPConfigKlBean.SvipConfigBean plan = getItem(position);
        ((TextView) view.findViewById(R.id.tv_plan_title)).setText(plan.getTitle());
        ((TextView) view.findViewById(R.id.tv_plan_price)).setText(activity.getString(R.string.str_price_yuan, plan.getMoney()));
        TextView goldText = (TextView) view.findViewById(R.id.tv_plan_gold);
        goldText.setText(activity.getString(R.string.str_plan_gold, plan.getGold()));
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the plan gives
        // coins.
        goldText.setVisibility(plan.getGold() > 0 ? View.VISIBLE : View.INVISIBLE);
        // The stored index is read on every bind, so a change to it shows only after the list
        // redraws, for example after notifyDataSetChanged.
        int selected = LocalStore.getInstance(activity).getSelectedIndex();
        if (selected < 0) {
            // A negative stored index means none is chosen, and with a single plan row 0 is used,
            // ignoring the default; e.g. stored -1, three plans and default 2 activate the third
            // row.
            selected = getCount() > 1 ? config.getDefault_selected_index() : 0;
        }
        view.setActivated(position == selected);
        return view;
    }
}
