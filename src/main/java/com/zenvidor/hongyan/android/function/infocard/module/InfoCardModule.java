package com.zenvidor.hongyan.android.function.infocard.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.function.infocard.InfoCardDialog;

/**
 * One section of the info card: its view, holder and binding, under a view type of its own.
 */
public abstract class InfoCardModule {
    /**
     * The card the module belongs to; modules read its arguments through getArgument.
     */
    protected final InfoCardDialog dialog;

    public InfoCardModule(InfoCardDialog dialog) {
        this.dialog = dialog;
    }

    public abstract View createView(LayoutInflater inflater);

    /**
     * The view comes from createView; the dialog calls these two in that order for each new
     * holder.
     */
    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View view);

    public abstract void bindChatView(RecyclerView.ViewHolder viewHolder, Context context, int position);

    /**
     * Must differ from every other module's type in the same dialog.
     */
    public abstract int getViewType();
}
