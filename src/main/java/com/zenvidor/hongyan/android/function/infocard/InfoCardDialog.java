/*
 * Dialog that stacks info card modules in a one-column RecyclerView and lets them read the
 * arguments bundle by key through getArgument. The adapter maps each list position to a module:
 * the module's view type chooses which module builds the view and holder, and the module at that
 * position binds it. The single chat module is created with this dialog during field
 * initialisation, before the constructor body stores the arguments, so the arguments can be read
 * only after construction finishes.
 */
package com.zenvidor.hongyan.android.function.infocard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.infocard.module.InfoCardChatModule;
import com.zenvidor.hongyan.android.function.infocard.module.InfoCardModule;

import java.util.Collections;
import java.util.List;

/**
 * A user's info card: its modules in a list, each reading the card's arguments by key (such as
 * "user_id" and "user_name").
 */
public class InfoCardDialog extends Dialog {
    private final Bundle arguments;
    /**
     * singletonList cannot be added to, so a new module means changing this initialiser. Each
     * module needs its own view type because onCreateViewHolder matches modules by type.
     */
    private final List<InfoCardModule> modules = Collections.<InfoCardModule>singletonList(new InfoCardChatModule(this));

    public InfoCardDialog(Context context, Bundle arguments) {
        super(context);
        this.arguments = arguments;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 1));
        // The adapter reads modules, which field initialisation has already filled before this
        // constructor body runs.
        list.setAdapter(new ModuleAdapter());
        setContentView(list);
    }

    /**
     * The value comes back untyped, so callers must cast it to what was stored under the key; a
     * missing key gives null.
     */
    public Object getArgument(String key) {
        return arguments.get(key);
    }

    private class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return modules.get(position).getViewType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The first module whose type matches builds the holder, so if two modules shared a
            // type the later one would never create views.
            for (InfoCardModule module : modules) {
                if (module.getViewType() == viewType) {
                    return module.createViewHolder(parent, module.createView(LayoutInflater.from(getContext())));
                }
            }
            // Reached only if the RecyclerView asks for a type that no module reports, which
            // getItemViewType rules out while the list stays fixed.
            throw new IllegalArgumentException("no module of view type " + viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding goes by position, not type, so the module that binds is the one that
            // reported the holder's type for this same position.
            modules.get(position).bindChatView(holder, getContext(), position);
        }

        @Override
        public int getItemCount() {
            return modules.size();
        }
    }
}
