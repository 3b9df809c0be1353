package com.garrivik.milestone.home.feedslist

import com.garrivik.milestone.models.Post

import kotlin.jvm.internal.Ref

class ReloadSpotlightPostUpdate(
    private val updatedPost: Post?,
    private val fragment: ActivityPostListFragment,
    private val idx: Ref.IntRef
){
    fun update(){
        // A non-null post replaces the cached entry at idx, which must already be a valid index.
        if(updatedPost!=null)fragment.spotlightPosts!![idx.element] = updatedPost
        else{
            // With no updated post, the cached list is cleared and flagged for a full reload.
            fragment.shouldLoadSpotlight = true
            fragment.spotlightPosts!!.clear()
        }
    }
}
