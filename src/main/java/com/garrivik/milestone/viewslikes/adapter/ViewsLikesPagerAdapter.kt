/*
 * Supplies the two pages of a view pager for one post's interactions. Each page gets a newly built
 * fragment that receives the post and channel ids after creation. The first page shows
 * interactions when the post has any views or reads, and likes otherwise; the second page always
 * shows likes.
 */
package com.garrivik.milestone.viewslikes.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.garrivik.milestone.viewslikes.likes.LikesFragment
import com.garrivik.milestone.viewslikes.views.PostInteractionsFragment

class ViewsLikesPagerAdapter(fragmentManager: FragmentManager, private val postId: String, private val channelId: String,
                             private val interactionType: String, private val viewCount: Int, private val readCount: Int
) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        if (position == 0) {
            // For example, viewCount 0 and readCount 3 gives the interactions page. When both
            // counts are 0, both pages are a LikesFragment.
            if (viewCount > 0 || readCount > 0) {
                return PostInteractionsFragment.getInstance(interactionType).apply {
                    this.postId = this@ViewsLikesPagerAdapter.postId
                    this.channelId = this@ViewsLikesPagerAdapter.channelId
                }
            } else {
                return LikesFragment.newInstance().apply {
                    this.postId = this@ViewsLikesPagerAdapter.postId
                    this.channelId = this@ViewsLikesPagerAdapter.channelId
                }
            }
        } else {
            return LikesFragment.newInstance().apply {
                this.postId = this@ViewsLikesPagerAdapter.postId
                this.channelId = this@ViewsLikesPagerAdapter.channelId
            }
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
