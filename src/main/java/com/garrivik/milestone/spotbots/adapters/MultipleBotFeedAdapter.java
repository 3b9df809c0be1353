/*
 * Shows one bot card per BotPostData entry in a RecyclerView, every card bound with the same
 * shared BotPost and Post. When openBotList is set, each card also gets a click handler built from
 * a Post that wraps the shared BotPost. Creating a holder registers the adapter on the Otto bus
 * while the callout card width is unknown, and the first NotifyDataChanged event redraws the list
 * and unregisters it.
 */
package com.garrivik.milestone.spotbots.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NotifyDataChanged;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.spotbots.adapters.viewholder.MultipleBotFeedScrollViewHolder;
import com.garrivik.milestone.spotbots.models.BotPost;
import com.garrivik.milestone.spotbots.models.BotPostData;
import com.garrivik.milestone.spotbots.views.BotPostSingle;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MultipleBotFeedAdapter extends RecyclerView.Adapter {

    Context mContext;
    List<BotPostData> botPostdata;
    BotPost botPost;
    Post post;

    public boolean isOpenBotList() {
        return openBotList;
    }

    public void setOpenBotList(boolean openBotList) {
        this.openBotList = openBotList;
    }

    public boolean openBotList=false;

    public MultipleBotFeedAdapter(Context context,List<BotPostData> list,BotPost botPosts,Post posts) {
        this.mContext = context;
        this.botPost = botPosts;
        this.botPostdata = list;
        this.post=posts;
    }

    /**
     * Copies the new entries into the list held since construction instead of replacing it, so the
     * list passed to the constructor changes too; if that list was null, the new entries are
     * dropped while botPost and post are still replaced.
     */
    public synchronized void setmBotPostList(List<BotPostData> list,BotPost botPosts,Post posts) {
        if(botPostdata!=null) {
            if(botPostdata.size()>0){
                botPostdata.clear();
            }
            botPostdata.addAll(list);
        }
        this.botPost = botPosts;
        this.post=posts;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        registerForBusEvents();
        BotPostSingle botPostSingle = new BotPostSingle(mContext, null,false,false);
        return new MultipleBotFeedScrollViewHolder(botPostSingle);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultipleBotFeedScrollViewHolder viewHolder = (MultipleBotFeedScrollViewHolder) holder;
        // Every row shares botPost and post; only the data entry differs by position.
        viewHolder.postCardView.setMerchantCard(botPost, botPostdata.get(position), this.post);
        if(openBotList) {
            // A fresh wrapper Post is built on each bind, carrying the shared BotPost as its
            // generic feed data.
            Post bposts = new Post();
            bposts.setGenericFeedData(this.botPost);
            viewHolder.postCardView.setClickHandler(bposts);
        }
    }

    @Override
    public int getItemCount() {
        // The data list must be non-null here.
        return botPostdata.size();
    }


    /**
     * get otto event to receiver to receive view width and height
     * and then notify the data of recycler view
     *
     * @param notifyDataChanged Event for updating view
     */
    @Subscribe
    public void notifiyDataChange(final NotifyDataChanged notifyDataChanged) {
        notifyDataSetChanged();
        //don't forgot to deregister the bus
        BusProvider.getInstance().unregister(this);
    }

    /**
     * register for the otto event that reports the view width, if it isn't known yet
     */
    public void registerForBusEvents() {
        if (PreferenceManager.getViewWidthForCallOutsCard() <= 0) {
            BusProvider.getInstance().register(this);
        }
    }

}
