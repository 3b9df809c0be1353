/*
 * Reuses LikesFragment to show the reactions on a single comment. The comment and channel ids are
 * taken from the fragment arguments before the parent's onCreate runs. The view shows the tab
 * strip and a reactions-specific empty text. The title is set to the reaction string when the view
 * is created, on resume while visible, and again whenever the fragment is unhidden.
 */
package com.garrivik.milestone.viewslikes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.viewslikes.likes.LikesFragment
import com.belvelor.common.R

class CommentLikesViewFragment : LikesFragment(), BackAndTitleOnly, View.OnClickListener {

    /**
     * The ids are set before super.onCreate so they are already in place when LikesFragment's
     * onCreate runs. A missing channel_id turns into the text "null" through toString().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            setCommentId(it.getString("comment_id"))
            channelId = it.getString("channel_id").toString()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setupActionBar()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout.visibility = View.VISIBLE
        noLikesYetTextView.text = resources.getString(R.string.no_reactions_yet)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.reaction))
    }

    override fun onResume() {
        super.onResume()
        // Only the visible fragment resets the title, so a page that is resumed while off screen
        // leaves the action bar alone.
        if (userVisibleHint) setupActionBar()
    }

    override fun onClick(view: View) {
        super.onClick(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            // The title update is posted to run later on notLeakyHandler instead of running inside
            // the hide/show callback.
            notLeakyHandler.post { setupActionBar() }
    }
}
