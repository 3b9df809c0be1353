/*
 * Hosts a two-page ViewPager for a post: page 0 lists views or reads, and page 1 lists reactions.
 * onCreate reads the post, its id, the starting page, the interaction types and the title from the
 * arguments. onViewCreated then builds or reuses the pager adapter, links the tabs to it and
 * labels them. The adapter is cached per view and cleared in onDestroyView. The tab strip is
 * hidden when the post has no views and no reads.
 */
package com.garrivik.milestone.viewslikes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.viewslikes.adapter.ViewsLikesPagerAdapter
import com.belvelor.common.R
import java.util.ArrayList
import java.util.Locale

class ViewsLikesFragment : BaseFragment(), BackAndTitleOnly {
    private var pagerAdapter: ViewsLikesPagerAdapter? = null
    private var tabLayout: TabLayout? = null
    lateinit var post: Post
    private var viewLikeCount: String? = null
    private var titleBar: String? = null
    /**
     * Defaults to empty, so without listOfInteractions the first page runs in "viewCount" mode
     * with a viewed_by label.
     */
    private var mPostInteractionTabs: ArrayList<String> = ArrayList()
    private lateinit var postId: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBundledData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_likes_views_info, container, false)
    }

    /**
     * The order matters here. setupWithViewPager builds tabs from the adapter's pages, so
     * setupPager must come first. setTabText comes after because getTabAt needs those tabs to
     * exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        tabLayout = view.findViewById(R.id.tab_layout)
        val viewPager = view.findViewById<ViewPager>(R.id.pager)
        setupPager(viewPager)
        tabLayout!!.setupWithViewPager(viewPager)
        setTabText()
        // For example, viewsCount 0 and readCount 0 hide the tab strip, while viewsCount 3 with
        // readCount 0 keeps it visible.
        if (post.viewsCount <= 0 && post.readCount <= 0)
            tabLayout?.visibility = View.GONE
        else
            tabLayout?.visibility = View.VISIBLE
        GenericSpotThemeImpl.getInstance(activity).viewLikeTabs(view)
    }

    private fun setupPager(viewPager: ViewPager) {

        // A new adapter is built only when none is cached, using childFragmentManager so the pages
        // are nested in this fragment. Because onDestroyView clears the cache, a recreated view
        // gets a fresh adapter.
        if(pagerAdapter == null){
            val mode = if(mPostInteractionTabs.contains("readCount")) "readCount" else "viewCount"
            pagerAdapter = ViewsLikesPagerAdapter(
                    childFragmentManager, postId, post.spotId, mode, post.viewsCount, post.readCount)
        }

        viewPager.adapter = pagerAdapter
        // A vieworlike of "viewCount" or "readCount" opens page 0, and "likeCount" opens page 1.
        // Any other value, including null, leaves the pager on its current item.
        if (ObjectHelper.isSame(viewLikeCount,"viewCount") || ObjectHelper.isSame(
                    viewLikeCount,
                    "readCount"
                )
        ) viewPager.currentItem = 0 else if (ObjectHelper.isSame(
                    viewLikeCount,
                    "likeCount")
        ) viewPager.currentItem = 1
    }

    private fun setTabText() {
        val hasReadTab = mPostInteractionTabs.contains("readCount")
        if (hasReadTab) {
            tabLayout?.getTabAt(0)?.setText(R.string.read_by)
        } else {
            tabLayout?.getTabAt(0)?.setText(R.string.viewed_by)
        }
        // Uppercasing with Locale.ROOT keeps the label independent of the device language's case
        // rules.
        tabLayout?.getTabAt(1)?.setText(getString(R.string.reaction).uppercase(Locale.ROOT))
    }

    /**
     * The arguments, post_id and post are all required, and each !! throws if one is absent.
     * vieworlike, listOfInteractions and title may be missing.
     */
    private fun getBundledData() {
        val bundle = arguments
        postId = bundle!!.getString("post_id")!!
        post = bundle.getParcelable("post")!!
        viewLikeCount = bundle.getString("vieworlike")
        if (bundle.containsKey("listOfInteractions")) {
            mPostInteractionTabs = bundle.getStringArrayList("listOfInteractions")!!
        }
        titleBar = bundle.getString("title")
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(titleBar)
    }

    /**
     * Unlike the single-list fragments, this one resets the title on every resume without checking
     * userVisibleHint.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun onDestroyView() {
        pagerAdapter = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            notLeakyHandler.post { setupActionBar() }
    }

}
