/*
 * Applies a reloaded spotlight post to the fragment. A non-null post replaces the entry at idx,
 * and null clears the list and flags the spotlight for reloading.
 */
package com.garrivik.milestone.home.feedslist

import com.garrivik.milestone.models.Post


class ReloadSpotlightPostUpdate(
    private val updatedPost: Post?,
    private val fragment: ActivityPostListFragment,
    private val idx: Int
){
    fun update(){
        if(updatedPost!=null)fragment.spotlightPosts!![idx] = updatedPost
        else{
            fragment.shouldLoadSpotlight = true
            fragment.spotlightPosts!!.clear()
        }
    }
}
