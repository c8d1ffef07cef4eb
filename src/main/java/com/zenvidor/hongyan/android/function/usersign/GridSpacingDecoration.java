/*
 * Gives each RecyclerView item a fixed pixel gap on its left and bottom edges, set once at
 * construction; the sign-in dialog adds one to each of its two grids.
 */
package com.zenvidor.hongyan.android.function.usersign;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap size in pixels, as passed in; the dialog converts 5 dp before passing it.
     */
    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        // items starting a row of four get no left spacing
        if(parent.getChildAdapterPosition(view)%4==0){
            outRect.left = 0;
        }

    }
}
