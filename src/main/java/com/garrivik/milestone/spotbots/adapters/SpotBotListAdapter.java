/*
 * Lists the available spot bots with icon, name and description, and lets the user narrow them by
 * name. The adapter keeps the full list and a filtered list; rows are drawn from the filtered one,
 * which starts as a copy of the full list and is reset to it whenever a new list is set. Tapping a
 * row posts a StartChatBotActivity event on the Otto bus with the tapped bot and the number of
 * bots currently shown. Filtering runs on a background thread and hands its result back through
 * the Activity the adapter holds weakly.
 */
package com.garrivik.milestone.spotbots.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartChatBotActivity;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SpotBotListAdapter extends RecyclerView.Adapter<SpotBotListAdapter.SpotBotListViewHolder> {

    /**
     * Held weakly so the adapter does not keep an Activity alive; filter results need it to reach
     * the main thread.
     */
    private WeakReference<Context> context;
    private List<SpotBotInfo> spotBotInfoList = new ArrayList<>();
    private List<SpotBotInfo> filterList = new ArrayList<>();
    /**
     * Counter of filter requests; each request takes the next value and only the newest may apply
     * its result.
     */
    private int searchCount;

    public SpotBotListAdapter(Context context, List<SpotBotInfo> list) {
        this.context = new WeakReference<>(context);
        this.spotBotInfoList.clear();
        filterList.clear();
        this.spotBotInfoList.addAll(list);
        filterList.addAll(this.spotBotInfoList);

    }

    @Override
    public SpotBotListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spotbotslist, parent, false);
        return new SpotBotListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SpotBotListViewHolder holder, int position) {

        // Null entries are skipped, leaving the recycled row with its previous content.
        if (filterList.get(position) != null) {
            holder.setSpotBotListcardView(filterList.get(position));

        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, not the full list.
        return ObjectHelper.getSize(filterList);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies into both lists, so later changes to the caller's list do not reach the adapter, and
     * drops any filter that was in effect.
     */
    public void setSpotBotInfoList(List<SpotBotInfo> spotBotInfos) {
        this.spotBotInfoList.clear();
        filterList.clear();
        this.spotBotInfoList.addAll(spotBotInfos);
        filterList.addAll(spotBotInfos);
        notifyDataSetChanged();
    }


    class SpotBotListViewHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView civBotIcon;
        private SCTextView botName;
        private SCTextView botDescription;

        SpotBotListViewHolder(View itemView) {
            super(itemView);

            civBotIcon = itemView.findViewById(R.id.iv_bot_icon);
            botName = itemView.findViewById(R.id.tv_bot_name);
            botDescription = itemView.findViewById(R.id.tv_bot_desc);

            // The bot is looked up at tap time in the filtered list, so it matches what the row
            // shows; a failed lookup, such as a position of -1 while the row is being removed, is
            // caught and logged.
            itemView.setOnClickListener(v -> {
                try {
                    BusProvider.getInstance().post(new StartChatBotActivity(filterList.get(getAdapterPosition()), filterList.size()));
                } catch (Exception e) {
                    Logger.e(e);
                }
            });

        }

        void setSpotBotListcardView(SpotBotInfo spotBotInfo) {

            // The icon skips the memory cache and only the decoded resource is cached on disk; the
            // placeholder shows while loading and on failure.
            GlideApp.with(civBotIcon.getContext())
                    .load(spotBotInfo.get_bot().getIcon())
                    .placeholder(R.drawable.group_placeholder)
                    .error(R.drawable.group_placeholder)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(civBotIcon);
            DisplayUtils.getInstance().addRoundedCorner(civBotIcon, R.dimen.dimen_25);

            botName.setText(spotBotInfo.get_bot().getName());
            // An empty description hides its view instead of leaving a blank line, and a non-empty
            // one sets it visible again because a recycled row may have hidden it.
            if (ObjectHelper.isEmpty(spotBotInfo.get_bot().getDescription())) {
                botDescription.setVisibility(View.GONE);
            } else {
                botDescription.setText(spotBotInfo.get_bot().getDescription());
                botDescription.setVisibility(View.VISIBLE);
            }
        }
    }

    public void filter(final String text) {
        // Filtering runs off the main thread on a copy of the full list, and only the result is
        // handed back: filterList changes on the main thread alone. A search started later
        // replaces the result of one started earlier. The context must be an Activity, otherwise
        // the cast throws and is logged.
        final List<SpotBotInfo> allBots = new ArrayList<>(spotBotInfoList);
        // Example: calling filter("we") and then filter("wea") gives the two searches the numbers
        // 1 and 2.
        final int search = ++searchCount;
        Thread filterThread = new Thread(() -> {
            try {
                List<SpotBotInfo> found = new ArrayList<>();

                if (ObjectHelper.isEmpty(text)) {

                    // An empty query shows every bot.
                    found.addAll(allBots);
                } else {


                    // Matching ignores case and accepts any substring, so "ath" finds a bot named
                    // "Weather".
                    for (SpotBotInfo post : allBots) {
                        // Search for the matching bot name with the entered text.
                        if (post.get_bot().getName().toLowerCase().contains(text.toLowerCase()))
                            found.add(post);
                    }


                }

                // Once the context has been collected, the result is dropped and the list shown
                // stays as it was.
                if (context != null && context.get() != null) {
                    ((Activity) context.get()).runOnUiThread(() -> {
                        // Continuing the example, if the search for "we" finishes last it sees 1
                        // against a current count of 2 and returns without touching the list.
                        if (search != searchCount) return;
                        filterList.clear();
                        filterList.addAll(found);
                        notifyDataSetChanged();
                    });
                }


            } catch (Exception e) {
                Logger.e(e);
                SCLogsManager.getSCLogger().logError(e);
            }

        });

        filterThread.start();
    }
}
