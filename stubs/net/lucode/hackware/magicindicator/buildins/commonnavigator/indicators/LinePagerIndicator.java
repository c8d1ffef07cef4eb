/*
 * Stand-in for MagicIndicator's LinePagerIndicator: a line under the selected title, as wide as
 * the title's slot (mode 0) or half of it (other modes).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint();
    private int mode;
    private int position;
    private int totalCount;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setColor(0xFFC2185B);
        setMinimumHeight(Math.round(3 * context.getResources().getDisplayMetrics().density));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPageSelected(int position, int totalCount) {
        this.position = position;
        this.totalCount = totalCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getSuggestedMinimumHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (totalCount == 0) {
            return;
        }
        float slot = getWidth() / (float) totalCount;
        // Mode 0 spans the slot like the library's match-edge mode; other modes here inset a
        // quarter on each side, unlike the library's content or fixed widths.
        float inset = mode == 0 ? 0 : slot / 4;
        canvas.drawRect(position * slot + inset, 0, (position + 1) * slot - inset, getHeight(), paint);
    }
}
