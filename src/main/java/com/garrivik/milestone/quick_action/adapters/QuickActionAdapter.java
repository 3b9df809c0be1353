/*
 * Shows quick actions as a vertical list of name rows and reports each tap with the row's position
 * and item. The constructor keeps the list it is given. setQuickActions clears that same list and
 * copies new items into it, so the adapter never holds the caller's later lists.
 */
package com.garrivik.milestone.quick_action.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.List;

public class QuickActionAdapter extends RecyclerView.Adapter {

    List<QuickActions> quickActionsList = new ArrayList<>();
    private final OnItemClickListener listener;

    public QuickActionAdapter(final List<QuickActions> quickActionsList, final OnItemClickListener listener) {
        this.quickActionsList = quickActionsList;
        this.listener = listener;
        notifyDataSetChanged();
    }

    /**
     * Clearing in place also empties the list passed to the constructor. QuickActionFragment
     * passes a copy, so its own list is untouched.
     */
    public void setQuickActions(final List<QuickActions> quickActions) {
        if (quickActionsList != null) {
            quickActionsList.clear();
        } else {
            quickActionsList = new ArrayList<>();
        }
        quickActionsList.addAll(quickActions);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_action_list, parent, false);
        return new VHItem(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final VHItem holderItem = (VHItem) holder;
        // The position is read from the holder and captured in the click handler, so a tap reports
        // the position at bind time.
        final int holderPosition = holderItem.getAdapterPosition();
        final QuickActions quickActions = quickActionsList.get(holderPosition);
        holderItem.actionName.setText(quickActions.getName());
        holderItem.actionName.setOnClickListener(itemView -> listener.onItemClick(itemView, holderPosition, quickActions));
    }

    @Override
    public int getItemCount() {
        return quickActionsList.size();
    }

    public class VHItem extends RecyclerView.ViewHolder {
        SCTextView actionName;

        VHItem(View itemView) {
            super(itemView);
            actionName = itemView.findViewById(R.id.tv_action);
            // Colour is set once when the holder is created, not on each bind.
            ColoriseUtil.coloriseText(actionName, AppTheme.getInstance(actionName.getContext()).getDarkTextColor());
        }
    }

    public interface OnItemClickListener {
        /**
         * pos is the adapter position captured when the row was bound.
         */
        void onItemClick(View itemView, int pos, QuickActions quickActions);
    }
}
