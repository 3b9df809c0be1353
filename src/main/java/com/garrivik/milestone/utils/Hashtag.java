/*
 * Clickable span for hashtag text that opens or refreshes the search screen with the tapped word.
 * It draws in the theme's primary color and a medium sans-serif face. On a tap it reads its own
 * range from the host TextView to get the word.
 */
package com.garrivik.milestone.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.HashtagRefreshEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.UserPostsListFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.search.SearchHomeFragment;
import com.garrivik.milestone.theme.AppTheme;

@ExcludeGenerated
public class Hashtag extends ClickableSpan {

    private final Context context;
    private boolean isClicked;
    /**
     * When false, onClick does nothing; only the two-argument constructor sets it.
     */
    private boolean isClickable = true;

    public Hashtag(Context context) {
        this.context = context;
    }

    public Hashtag(Context context, boolean isClickable) {
        this.context = context;
        this.isClickable = isClickable;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the default link color and underline are not applied; only these
        // two settings take effect.
        ds.setColor(AppTheme.getInstance(context).getPrimaryColor());
        ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    @Override
    public void onClick(View widget) {
        if (!isClickable)
            return;

        // Taps are ignored while chat selection mode is on.
        if (PreferenceManager.isChatinselectionMode())
            return;

        if (isClicked) {
            // do nothing
        } else {
            // The widget must be a TextView with Spanned text. The span's own bounds give the
            // word, e.g. a span over "#sunset" in "Loving #sunset view" gives start 7, end 14 and
            // the text "#sunset".
            Spanned s = (Spanned) ((TextView) widget).getText();
            int start = s.getSpanStart(this);
            int end = s.getSpanEnd(this);
            String theWord = s.subSequence(start, end).toString();
            Bundle bundle = new Bundle();
            bundle.putString("search_string", theWord);
            bundle.putInt("tab_selection", 2);
            // The widget's context must be a FragmentActivity. If search is already showing it is
            // refreshed through the bus rather than opening another one. From the listed feed,
            // chat and detail screens search is added on top; anywhere else it replaces the
            // current fragment.
            BaseFragment baseFragment = FragmentUtils.getInstance().getCurrentFragment((FragmentActivity) widget.getContext());
            if (baseFragment instanceof SearchHomeFragment) {
                BusProvider.getInstance().post(new HashtagRefreshEvent(theWord));
            } else if (baseFragment instanceof SpotHomeFragment ||
                    baseFragment instanceof GroupPostListFragment ||
                    baseFragment instanceof ChatFragment || baseFragment instanceof FeedDetailFragment
                    || baseFragment instanceof UserPostsListFragment) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) widget.getContext(), SearchHomeFragment.class, bundle, true, true);
            } else {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) widget.getContext(), SearchHomeFragment.class, bundle, true);
            }
        }
        isClicked = false;
    }
}
