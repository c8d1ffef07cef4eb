package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.DensityUtils;

/**
 * The app's 48dp title bar: a back icon on the left, a centred title and menu items on the right.
 * The back icon stays hidden until it gets an image or a click listener.
 */
public class SimpleActionBar extends FrameLayout {

    private ImageView backIcon;
    private TextView titleText;
    private LinearLayout menuContainer;
    /**
     * Remembered so that initView, when called again, does not hide a back icon that was already
     * set.
     */
    private boolean backIconWanted = false;
    private View.OnClickListener menuItemClickListener;

    /** Every menu item clicks through here, so a listener set later still gets the clicks. */
    private final View.OnClickListener menuClickForwarder = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (menuItemClickListener != null) {
                menuItemClickListener.onClick(v);
            }
        }
    };

    public SimpleActionBar(Context context) {
        this(context, null);
    }

    public SimpleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_simple_action_bar, this, true);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        menuContainer = (LinearLayout) findViewById(R.id.action_bar_menus);
        initView();
    }

    /**
     * Applies the bar's look: the default background (unless the layout gave one), the 48dp
     * height and the back icon's visibility. Calling it again changes nothing else.
     */
    public void initView() {
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.action_bar_bg, null));
        }
        // Only a minimum, so content taller than 48dp still grows the bar.
        setMinimumHeight(DensityUtils.dp2px(48));
        backIcon.setVisibility(backIconWanted ? View.VISIBLE : View.GONE);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(CharSequence text) {
        titleText.setText(text);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backIcon.setOnClickListener(listener);
        // Setting a listener alone is enough to reveal the icon.
        showBackIcon();
    }

    public void setBackIcon(int drawableRes) {
        backIcon.setImageResource(drawableRes);
        showBackIcon();
    }

    /** Adds an icon menu item with the given id, or replaces the item that already has it. */
    public void setMenuIcon(int drawableRes, int viewId) {
        ImageView item = new ImageView(getContext());
        item.setImageResource(drawableRes);
        item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = DensityUtils.dp2px(12);
        item.setPadding(padding, padding, padding, padding);
        // A 48dp square with 12dp padding on each side leaves 24dp for the image.
        putMenu(item, viewId, DensityUtils.dp2px(48));
    }

    /** Adds a text menu item with the given id, or replaces the item that already has it. */
    public void addTextMenu(String text, int viewId) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(getResources().getColor(R.color.action_bar_text, null));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setGravity(Gravity.CENTER);
        item.setSingleLine(true);
        item.setPadding(DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12), 0);
        putMenu(item, viewId, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void clearMenus() {
        menuContainer.removeAllViews();
    }

    public void setOnMenuItemClickListener(View.OnClickListener listener) {
        menuItemClickListener = listener;
    }

    private void putMenu(View item, int viewId, int width) {
        item.setId(viewId);
        // Items share the forwarder rather than holding the listener, so
        // setOnMenuItemClickListener also applies to items added earlier.
        item.setOnClickListener(menuClickForwarder);
        // Items fill the bar's height; icons get a fixed width, text items wrap theirs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        // findViewById also matches the container itself and deeper descendants. Only a direct
        // child is replaced; any other match means the new item is appended.
        View old = menuContainer.findViewById(viewId);
        if (old != null && old.getParent() == menuContainer) {
            int index = menuContainer.indexOfChild(old);
            // Re-adding at the same index keeps the replaced item's place in the row.
            menuContainer.removeViewAt(index);
            menuContainer.addView(item, index, lp);
        } else {
            menuContainer.addView(item, lp);
        }
    }

    private void showBackIcon() {
        backIconWanted = true;
        backIcon.setVisibility(View.VISIBLE);
    }
}
