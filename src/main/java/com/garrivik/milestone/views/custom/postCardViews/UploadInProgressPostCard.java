/*
 * Shows a post whose media is still uploading: the constructor stores the post, inflates the
 * progress layout into this view, binds its children, then fills them from the stored post.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garrivik.milestone.models.Post;
import com.belvelor.common.R;

/**
 * Custom view for Upload in progress.
 */

public class UploadInProgressPostCard extends BasePostCardUploadInProgress {

    public UploadInProgressPostCard(Context context, Post mPost) {
        super(context);
        setPost(mPost);
        View rootView = initialiseView();
        initView(rootView);
        initialiseCard(getPost());
    }

    private View initialiseView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.video_progess_card, this);
    }
}
