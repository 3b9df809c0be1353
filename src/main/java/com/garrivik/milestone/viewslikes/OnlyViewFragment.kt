/*
 * Shows the single interactions list for a post or chat as its own screen. The viewCount argument
 * chooses the mode, and the mode in turn picks the action-bar title. All arguments are read before
 * the parent's onCreate, and the title is refreshed on view creation, on unhide and on resume
 * while visible.
 */
package com.garrivik.milestone.viewslikes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.viewslikes.views.PostInteractionsFragment
import com.belvelor.common.R

class OnlyViewFragment : PostInteractionsFragment(), BackAndTitleOnly {

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            setPostId(it.getString("post_id"))
            setChatId(it.getString("chat_id"))
            // The viewCount argument is required, and !! throws if it is absent. A missing
            // channel_id becomes the text "null".
            mScreenMode = it.getString("viewCount")!!
            channelId = it.getString("channel_id").toString()
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * The title is set before the parent inflates the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setupActionBar()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The match ignores case. For example, "ReadCount" gives read_by, and any other value such as
     * "likeCount" falls through to likes.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        if (mScreenMode.equals("viewCount", ignoreCase = true)) setTitle(getString(R.string.viewed_by))
        else if (mScreenMode.equals("readCount", ignoreCase = true)) setTitle(getString(R.string.read_by))
        else setTitle(getString(R.string.likes))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            setupActionBar()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) setupActionBar()
    }
}
