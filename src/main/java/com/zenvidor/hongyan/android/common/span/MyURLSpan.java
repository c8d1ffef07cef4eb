/*
 * A link span for TextViews that draws in the link color without an underline, and switches to a
 * lighter color while pressed. onTouchSpan sets the pressed state on down, clears it on up or
 * cancel, redraws the widget, and fires the click on up. onClick sends the URL to in-app screens
 * by its scheme prefix. The colors and flags go into the Parcel after the URLSpan data, and the
 * Parcel constructor reads them back in the same order.
 */
package com.zenvidor.hongyan.android.common.span;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.mine.editinfo.EditinfoActivity;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.AccountSafeActivity;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.utils.ActivityUtils;

public class MyURLSpan extends URLSpan implements View.OnLongClickListener, SpanTouchListener {
    private int normalColor;
    private int pressedColor;
    private boolean pressed;
    private boolean clickable;


    private String url;

    /**
     * Lets Android rebuild the span from a Parcel using the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MyURLSpan> CREATOR = new Parcelable.Creator<MyURLSpan>() {
        public MyURLSpan createFromParcel(Parcel in) {
            return new MyURLSpan(in);
        }

        public MyURLSpan[] newArray(int size) {
            return new MyURLSpan[size];
        }
    };

    public MyURLSpan(Context context, String url) {
        super(url);
        pressed = false;
        clickable = true;

        this.url = url;
        // Both colors are read once from resources, so later theme changes do not affect an
        // existing span.
        normalColor = ContextCompat.getColor(context, R.color.link_color);
        pressedColor = ContextCompat.getColor(context, R.color.link_color_light);
    }

    public int getSpanTypeId() {
        return super.getSpanTypeId();
    }

    public void onClick(View view) {
        // Reads the URL through URLSpan, which is the string the constructor was given.
        String url = getURL();
        Context context = view.getContext();
        // Prefixes are tested in order and the first match wins. A URL that matches none does
        // nothing, because super.onClick is never called.
        if (url.startsWith("com.cdrl.dsrl.opa://"))
            ActivityUtils.openLinkPage(context);
        else if (url.startsWith("com.cdrl.dsrl.opb://"))
            EditinfoActivity.start(context, null, false, true);
        else if (url.startsWith("com.cdrl.dsrl.opc://"))
                EditinfoActivity.start(context, null);
        else if (url.startsWith("com.cdrl.dsrl.opd://"))
            AccountSafeActivity.start(context);
        else if (url.startsWith("com.cdrl.dsrl.pba://"))
            WebviewActivity.start(context, WebviewActivity.buildUrl(ApiUrl.getUrl("bangzhushuoming")) + "#1");
        else if (url.startsWith("com.cdrl.dsrl.pbb://"))
            WebviewActivity.start(context, WebviewActivity.buildUrl(ApiUrl.getUrl("bangzhushuoming")) + "#2");
        else if (url.startsWith("com.cdrl.dsrl.pbc://"))
            WebviewActivity.start(context, WebviewActivity.buildUrl(ApiUrl.getUrl("bangzhushuoming")) + "#3");
        else if (url.startsWith("com.cdrl.dsrl.pbd://"))
            WebviewActivity.start(context, WebviewActivity.buildUrl(ApiUrl.getUrl("bangzhushuoming")) + "#5");
        else if (url.startsWith("com.cdrl.dsrl.url://")) {
            // replace removes every occurrence of the prefix, not just the leading one, and the
            // rest of the string opens in the web view.
            String newUrl = url.replace("com.cdrl.dsrl.url://", "");
            Log.i("urlspan", "new URl is:" + newUrl);
            WebviewActivity.start(context, newUrl);
        }
    }

    /**
     * Returning false leaves long presses unconsumed.
     */
    public boolean onLongClick(View view) {
        return false;
    }

    /**
     * Runs on each redraw, so the invalidate in onTouchSpan is what makes the pressed color
     * appear.
     */
    public void updateDrawState(TextPaint ds) {
        if (pressed)
            ds.setColor(pressedColor);
        else
            ds.setColor(normalColor);
        ds.setUnderlineText(false);
    }

    /**
     * The defaults set first are overwritten by the Parcel values, which are read in the order
     * writeToParcel wrote them.
     */
    protected MyURLSpan(Parcel in) {
        super(in);
        pressed = false;
        clickable = true;
        normalColor = in.readInt();
        pressedColor = in.readInt();
        pressed = in.readByte() != 0;
        clickable = in.readByte() != 0;
    }

    @Override
    public boolean onTouchSpan(MotionEvent event, TextView widget) {
        // A span that is not clickable returns false and leaves the event to the widget.
        if (!clickable)
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN)
            pressed = true;
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            // The click fires on any ACTION_UP delivered here, with no check that the finger
            // stayed on the span.
            dispatchClick(widget);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL)
            pressed = false;

        // Returns true for every action, including moves, so the span consumes the whole gesture.
        widget.invalidate();
        return true;
    }

    public void dispatchClick(TextView host) {
        onClick(host);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // 与 MyURLSpan(Parcel) 中 super(in) 的读取顺序对应
        super.writeToParcel(out, flags);
        out.writeInt(normalColor);
        out.writeInt(pressedColor);
        out.writeByte((byte) (pressed ? 1 : 0));
        out.writeByte((byte) (clickable ? 1 : 0));
    }
}
