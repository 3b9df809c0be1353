/*
 * Shows the cannot-join-channel layout. When preferences hold a colour for the channelId given in
 * the arguments, it paints the root layout with that colour.
 */
package com.garrivik.milestone.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class CannotJoinChannelFragment  extends BaseFragment {

    SCTextView sorryTextView;
    RelativeLayout rootLayout;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.cannotjoinchannelfragment, container, false);
        sorryTextView = (SCTextView) rootView.findViewById(R.id.sorryTextView);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_view);

        setupActionBar();

        // getArguments() is dereferenced directly here and again below, so the fragment must be
        // created with an arguments bundle.
        final Bundle channelInfo = this.getArguments();
        channelInfo.getString("channelname");

        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
        // an unparsable string.
        final String channelColor = PreferenceManager.getCurrentChannelColor(getArguments().getString("channelId"));
        // A null colour leaves the layout's own background in place.
        if (channelColor != null) {
            rootLayout.setBackgroundColor(Color.parseColor(channelColor));
        }

        return rootView;
    }

    /**
     * Only delegates to BaseFragment's implementation.
     */
    @Override
    public void setupActionBar() {
        super.setupActionBar();
    }
}
