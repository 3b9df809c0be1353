/*
 * Shows a bottom sheet of spotlight posts taken from the fragment arguments and keeps that list in
 * step with events from SpotlightViewModel. onViewCreated builds the view model, starts collecting
 * its channel, then either dismisses because no posts arrived or locks the sheet expanded, asks
 * for action state and gives the posts to cvSpotlight. Channel items are read on the io context
 * and switched to main before updateUi routes them to a hide, remove or replace handler.
 * addToList, removePost and updateSponsoredFeedOnActionGet each copy the card's current list, edit
 * the copy and send it in a StickyPayLoad with an index and a name.
 */
package com.garrivik.milestone.home.spotlight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.databinding.FragmentSpotlightBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

class SpotlightFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * Key for the ArrayList of Post read in onViewCreated; if it is missing or empty, the
         * sheet dismisses itself.
         */
        const val EXTRA_SPOTLIGHT_POSTS = "extra_spotlight_posts"

        @JvmStatic
        fun getInstance(): SpotlightFragment {
            return SpotlightFragment()
        }
    }

    private lateinit var spotlightBinding: FragmentSpotlightBinding
    private lateinit var spotlightViewModel: SpotlightViewModel
    /**
     * Supplies the io and main contexts used by consumeData and also passed to the view model
     * factory.
     */
    private val contextProvider: ICoroutineContextProvider = DefaultCoroutineContextProvider()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        spotlightBinding = FragmentSpotlightBinding.inflate(inflater, container, false)
        return spotlightBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        spotlightViewModel = ViewModelProvider(
                this,
                SpotlightViewModelProvider(FeedApiService.getInstance(), contextProvider))
                .get(SpotlightViewModel::class.java)
        // Collection is launched before the empty check, so it also starts on the path where the
        // sheet dismisses at once.
        consumeData()
        val posts = this.arguments?.getParcelableArrayList<Post>(EXTRA_SPOTLIGHT_POSTS)
        if (posts == null || ObjectHelper.isEmpty(posts)) {
            dismiss()
            return
        }

        if (dialog is BottomSheetDialog) {
            Logger.d("setting state expanded")

            val bottomSheetBehavior = (dialog as BottomSheetDialog).behavior
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

            // Keep the sheet expanded when the user tries to drag it
            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // Only STATE_DRAGGING triggers a reset; other states reported here are left as the
                // behavior sets them.
                override fun onStateChanged(view: View, i: Int) {
                    if (i == BottomSheetBehavior.STATE_DRAGGING)
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }

                override fun onSlide(view: View, v: Float) {

                }
            })
        }

        // Action state is requested before setUpPosts fills the card, so any result is applied
        // through updateUi to whatever list the card holds when it arrives.
        spotlightViewModel.getActionState(posts)
        setUpPosts(posts)
    }

    private fun consumeData() {
        // consumeEach keeps reading until the channel closes or lifecycleScope is cancelled; each
        // item is cast to SpotlightDataModel, so any other type would throw.
        lifecycleScope.launch(contextProvider.io) {
            spotlightViewModel.subscribeChannel.consumeEach {
                withContext(contextProvider.main) {
                    updateUi(it as SpotlightDataModel)
                }
            }
        }
    }

    /**
     * A null item does nothing; the hide, remove and replace handlers post work through activity,
     * so an event that arrives while activity is null is dropped.
     */
    internal fun updateUi(content: SpotlightDataModel?) {
        when (content) {
            SpotlightDataModel.HideSpotlightDialog -> hideSpotlightDialog()
            is SpotlightDataModel.RemoveSpotlightPost -> removeSpotlightPost(content.postId)
            is SpotlightDataModel.UpdateSponsoredFeedOnActionGet -> updateSponsoredFeedOnActionGet(content.post, content.position, content.payload)
            null -> {}
        }
    }

    private fun setUpPosts(posts: MutableList<Post>?) {
        spotlightBinding.cvSpotlight.setMerchantCard(false)
        val stickyPayLoad = StickyPayLoad()
        stickyPayLoad.index = 0
        // posts cannot be null here because onViewCreated returns early in that case; the card
        // receives its own ArrayList copy.
        stickyPayLoad.stickyPostsList =  ArrayList(posts!!)
        stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_INSERT"
        spotlightBinding.cvSpotlight.prepareForSpotlightPosts()
        spotlightBinding.cvSpotlight.updatePostByPayload(stickyPayLoad)
    }

    fun addToList(post: Post) {
        val stickyPayLoad = StickyPayLoad()


        val posts = spotlightBinding.cvSpotlight.getPostList()
        val list = ArrayList(posts)
        // The new post goes in front, so a card holding [A, B] is sent [P, A, B] with index 0.
        list.add(0, post)
        stickyPayLoad.index = 0
        stickyPayLoad.stickyPostsList = list
        stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX"
        spotlightBinding.cvSpotlight.updatePostByPayload(stickyPayLoad)
    }

    fun removePost(postId: String) {
        val posts = spotlightBinding.cvSpotlight.getPostList()
        var deletedIndex = -1
        var i = 0
        val list = ArrayList(posts)
        // The loop does not stop at the first match, so the last matching index wins: with ids [x,
        // y, x], removing x deletes index 2.
        for(post in list) {
            if (ObjectHelper.isSame(postId, post?.id)) {
                deletedIndex = i
            }
            i++
        }
        if (deletedIndex > -1)
            list.removeAt(deletedIndex)

        if (deletedIndex > -1) {
            val stickyPayLoad = StickyPayLoad()
            stickyPayLoad.index = deletedIndex
            stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
            stickyPayLoad.payLoad = "REMOVE"
            val updatedPosts = ArrayList<Post>(list)
            stickyPayLoad.stickyPostsList = updatedPosts
            spotlightBinding.cvSpotlight.updatePostByPayload(stickyPayLoad)
        }
        // This reads the card's list after the payload, so the sheet closes once the last post is
        // removed, and also when no post matched and the card was already empty.
        if (ObjectHelper.isEmpty(spotlightBinding.cvSpotlight.getPostList())) {
            dismiss()
        }
    }

    private fun updateSponsoredFeedOnActionGet(post: Post, position: Int, payload: String) {

        activity?.runOnUiThread {
            val mutableListOfPosts = ArrayList(spotlightBinding.cvSpotlight.getPostList())
            // A position outside the list is ignored: with 3 posts, position 3 does nothing, while
            // position 1 swaps the second post for the new one in place.
            if (ObjectHelper.getSize(mutableListOfPosts) <= position)
                return@runOnUiThread
            mutableListOfPosts.removeAt(position)
            mutableListOfPosts.add(position, post)
            val stickyPayLoad = StickyPayLoad()
            stickyPayLoad.index = position
            stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
            stickyPayLoad.payLoad = payload
            stickyPayLoad.stickyPostsList = mutableListOfPosts
            spotlightBinding.cvSpotlight.updatePostByPayload(stickyPayLoad)
        }
    }

    private fun hideSpotlightDialog() {
        // Dismissal runs on the UI thread through the activity; if the activity is null, nothing
        // happens.
        activity?.runOnUiThread {
            dismiss()
        }
    }

    private fun removeSpotlightPost(postId: String) {
        activity?.runOnUiThread {
            // removePost reads and updates the card's list and may dismiss the sheet, so it runs
            // on the UI thread here.
            removePost(postId)
        }
    }
}
