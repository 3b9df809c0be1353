/*
 * Shows a post's generic feed data as a horizontal, paged RecyclerView of bot cards backed by one
 * MultipleBotFeedAdapter. The adapter is created empty in the constructor and gets the real list
 * through getPostCardView. It is unhooked when the view leaves the window and put back when it
 * returns, so the same adapter and its data outlive the detach.
 */
package com.garrivik.milestone.spotbots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.spotbots.adapters.MultipleBotFeedAdapter;
import com.garrivik.milestone.spotbots.models.BotPost;
import com.garrivik.milestone.spotbots.models.BotPostData;
import com.garrivik.milestone.views.layoutmanager.LinearLayoutPagerManager;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.List;

public class BotFeedPostCardView extends LinearLayout {
    LinearLayout mRootLayout;
    Post post;
    LinearLayoutManager linearLayoutManager;
    RecyclerView mRecyclerView;

    List<BotPostData> botPostdata = new ArrayList<>();
    BotPost botPost = new BotPost();
    MultipleBotFeedAdapter multipleBotFeedAdapter;

    public BotFeedPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With a root given and attach on, inflate returns that root, so mRootLayout is this view
        // itself once the children are added.
        mRootLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_multiple_bot_feed, this);
        mRecyclerView = mRootLayout.findViewById(R.id.multiple_bot_feed);

        linearLayoutManager = new LinearLayoutPagerManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Built before any post is known, so it starts with the empty list, the empty BotPost and
        // a null post.
        multipleBotFeedAdapter = new MultipleBotFeedAdapter(getContext(), botPostdata, botPost, post);
        mRecyclerView.setAdapter(multipleBotFeedAdapter);

    }

    /**
     * Replaces the adapter's data with the post's feed data. Only a true isOpenBot calls
     * setOpenBotList; false leaves the adapter's earlier setting as it was.
     */
    public void getPostCardView(Post post, boolean isOpenBot) {
        this.post = post;
        botPost = post.getGenericFeedData();
        botPostdata = botPost.getData();

        multipleBotFeedAdapter.setmBotPostList(botPostdata, botPost, post);
        if (isOpenBot)
            multipleBotFeedAdapter.setOpenBotList(true);
    }

    public void getPostCardView(Post post) {
        getPostCardView(post, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaches only when detach has cleared it, so a view that was never detached keeps its
        // adapter without a second setAdapter call.
        if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(multipleBotFeedAdapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
    }

}
