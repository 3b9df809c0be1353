/*
 * Applies one ActivityPostListUISealedModel event to the fragment when invoke is called, and a
 * null model or any other type is ignored. Most cases forward to a single fragment method, but
 * RefreshRecyclerView drains the fragment's pending sticky payloads.
 */
package com.garrivik.milestone.home.feedslist

import com.garrivik.milestone.home.feedslist.models.ActivityPostListUISealedModel
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.utils.FragmentUtils

internal class ActivityPostListUiEventHandler(private val model: Any?, private val fragment: ActivityPostListFragment) {
    fun invoke(){
        when(model){
            is ActivityPostListUISealedModel.CurrentFragmentInstance-> fragment.mViewModel.currentFragment = FragmentUtils.getInstance().getCurrentFragment(fragment.activity)
            is ActivityPostListUISealedModel.OnUnAuthorizedAccess -> fragment.onUnAuthorizedAccess(model.message)
            is ActivityPostListUISealedModel.SetUserActivityCountOnMenu-> fragment.setUserActivityCountOnMenu()
            is ActivityPostListUISealedModel.LoadCompleteProfile-> fragment.loadCompleteProfile()
            is ActivityPostListUISealedModel.LoadGroupFragment -> fragment.loadGroupFragment(model.msg)
            is ActivityPostListUISealedModel.RefreshRecyclerView->{
                // Each queued StickyPayLoad is passed to the fragment once and then removed
                // through the iterator. After the loop the list is empty, so a later refresh does
                // not resend the same payloads.
                if (!fragment.stickyPayLoadList.isEmpty()) {
                    val mStickS: MutableIterator<StickyPayLoad> = fragment.stickyPayLoadList.iterator()
                    while (mStickS.hasNext()) {
                        val model: StickyPayLoad = mStickS.next()
                        fragment.notifyStickyPostsDataOnAdapterFromBgThread(model)
                        mStickS.remove() // To avoid ConcurrentModificationException
                    }
                }
            }
            else->{}
        }
    }
}
