/*
 * Shows who reacted to a post or comment, split into five reaction tabs that map to the codes 0
 * like, 1 clap, 2 happy, 3 sad and 4 angry. onCreateView inflates the layout, starts the looping
 * Lottie icons, wires the tabs and retry views to onClick and highlights the tab for the current
 * code. onViewCreated then creates the LikesViewModel, starts reading its channel, and, when
 * online, asks for the reaction counts and the first page of reactors. Answers come back only
 * through that channel as ReactionViewUIModel items, which are routed to the count, list or
 * empty-state updates. A tab tap changes reaction, copies it into the view model and fetches
 * again.
 */
package com.garrivik.milestone.viewslikes.likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.viewslikes.BaseViewsLikesFragment
import com.garrivik.milestone.viewslikes.adapter.ViewsLikesAdapter
import com.garrivik.milestone.viewslikes.likes.viewmodels.LikeViewModelFactory
import com.garrivik.milestone.viewslikes.likes.viewmodels.LikesViewModel
import com.garrivik.milestone.viewslikes.models.response.Reaction
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesData
import com.belvelor.common.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class LikesFragment : BaseViewsLikesFragment(), View.OnClickListener {


    /**
     * Code of the selected tab, 0 to 4 as set in onClick; any other value highlights the like tab
     * in onCreateView but is still sent unchanged to the view model.
     */
    var reaction = 0

    private lateinit var noLikesYetRootLayout: RelativeLayout
    /**
     * Protected, so subclasses can reach it; onCreateView fills it with the no-reactions string.
     */
    protected lateinit var noLikesYetTextView: SCTextView
    private lateinit var mViewModel: LikesViewModel
    private lateinit var layoutLike: ConstraintLayout
    private lateinit var layoutClap: ConstraintLayout
    private lateinit var layoutAngry: ConstraintLayout
    private lateinit var layoutHappy: ConstraintLayout
    private lateinit var layoutSad: ConstraintLayout
    private lateinit var textLike: TextView
    private lateinit var textClap: TextView
    private lateinit var textAngry: TextView
    private lateinit var textLaugh: TextView
    private lateinit var textSad: TextView
    /**
     * Public and lateinit, so reading it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabLayout: LinearLayout
    private lateinit var mNoInternetLayout: RelativeLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model must exist first: consumeData reads its channel and likesList reads its
        // list, and both would throw on the uninitialized lateinit otherwise.
        initializeViewModel()
        consumeData()

        // Offline, nothing is requested and only the no-internet layout is shown; the retry views
        // in onClick repeat the online branch later.
        if (NetworkUtils.getInstance().isNetworkConnected) {
            // Both calls use the list the view model already holds, which outlives the view, so
            // items loaded before a view recreation reach the UI before the new requests answer.
            checkForEmptyAndAddLoader(likesList)
            updateLikes(likesList)
            // Neither request returns its answer here; results arrive on the view model's channel
            // and are dispatched in consumeData.
            mViewModel.sendReactionCountRequest(channelId)
            mViewModel.sendInitialRequestToFetchLikesData(reaction, channelId)
        } else {
            showNoInternetLayout()
        }
        applyThemeStatusBarColor(AppTheme.getInstance(activity).primaryDarkColor)
    }

    /**
     * Subscribe data from view model
     */
    private fun consumeData() {
        // The channel is read off the main thread, and each item is handled on main because it
        // touches views. The loop stops when the view's lifecycleScope ends, leaving the channel
        // open for the next view.
        viewLifecycleOwner.lifecycleScope.launch(coroutineContextProvider.io) {
            val receiverChannel = mViewModel.subscribeChannel
            for (data in receiverChannel) {
                withContext(coroutineContextProvider.main) {
                    // Channel items of any other type are dropped without effect.
                    if (data is ReactionViewUIModel.ReactionCountModel) {
                        updateReactionCount(data.onReactionCountReceived.reactionCount.reactionsCount)
                    } else if (data is ReactionViewUIModel.UpdateLikes) {
                        updateLikes(data.viewsLikesDataList)
                    } else if (data is ReactionViewUIModel.HideShowView) {
                        hideShowViews(data.isShowLikesData)
                    }

                }
            }
        }
    }

    /**
     * Initialize LikeViewModel
     */
    private fun initializeViewModel() {
        val authenticator = FeedApiService.getInstance()
        // postId and commentId are not declared in this class; the factory hands them and the API
        // service to the view model.
        val factory = LikeViewModelFactory(
            authenticator,
            postId,
            commentId
        )
        // Keyed to this fragment, so the same LikesViewModel, with its list and channel, comes
        // back on view recreation while the fragment lives.
        mViewModel = ViewModelProvider(this, factory)[LikesViewModel::class.java]
    }

    /**
     * A new ViewsLikesAdapter is created on every call and stored in adapter even when
     * recyclerView is null.
     */
    public override fun setAdapterForRecyclerView(recyclerView: RecyclerView?) {
        adapter=ViewsLikesAdapter()
        recyclerView?.adapter = adapter
    }

    /**
     * Only forwards the position and channel; this class keeps no paging state of its own.
     */
    override fun checkForLoadMore(lastFirstVisibleItem: Int, channelId: String) {
        mViewModel.checkForLoadMore(lastFirstVisibleItem, channelId)
    }

    /**
     * A getter, not a copy: each read goes through mViewModel and so fails before
     * initializeViewModel has run.
     */
    private val likesList: MutableList<ViewsLikesData>
        get() = mViewModel.likeList

    /**
     * Updates the ui with empty views or with actual data
     * @param hideShowLikesData true for empty likes UI
     */
    internal fun hideShowViews(hideShowLikesData: Boolean) {
        // launchWhenStarted holds the block until the fragment is at least STARTED, so a call made
        // while stopped changes the views only after restart.
        lifecycleScope.launchWhenStarted {
            if (hideShowLikesData) {
                //show no likes yet UI
                noLikesYetRootLayout.visibility = View.VISIBLE
                // Both branches hide the no-internet layout, so any list state from the channel
                // replaces an earlier offline screen.
                recyclerView?.visibility = View.GONE
                mNoInternetLayout.visibility = View.GONE
            } else {
                //show the recyclerview
                noLikesYetRootLayout.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
                mNoInternetLayout.visibility = View.GONE
            }
        }
    }

    internal fun updateReactionCount(reactionCount: Reaction) {
        lifecycleScope.launchWhenStarted {
            // Zero counts are skipped and leave that title as it was; e.g. reaction1 = 3 and
            // reaction2 = 0 sets the clap title to "3" and leaves the happy title unchanged.
            if (reactionCount.reaction0 > 0) {
                // reaction0 to reaction4 follow the tab codes used in onClick: like, clap, happy,
                // sad, angry.
                textLike.text = "" + reactionCount.reaction0
            }
            if (reactionCount.reaction1 > 0) {
                textClap.text = "" + reactionCount.reaction1
            }
            if (reactionCount.reaction2 > 0) {
                textLaugh.text = "" + reactionCount.reaction2
            }
            if (reactionCount.reaction3 > 0) {
                textSad.text = "" + reactionCount.reaction3
            }
            if (reactionCount.reaction4 > 0) {
                textAngry.text = "" + reactionCount.reaction4
            }
        }
    }

    internal fun updateLikes(viewsLikesDataList: List<ViewsLikesData>) {
        lifecycleScope.launchWhenStarted {
            // updateContent is not declared in this class; it gets the list once the fragment is
            // started.
            updateContent(viewsLikesDataList)
        }
    }

    /**
     * Called from onViewCreated when there is no connection; it leaves only the no-internet layout
     * visible.
     */
    private fun showNoInternetLayout() {
        lifecycleScope.launchWhenStarted {
            //show the no internet view
            noLikesYetRootLayout.visibility = View.GONE
            recyclerView?.visibility = View.GONE
            mNoInternetLayout.visibility = View.VISIBLE
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, as onCreateView must; the container attaches the returned
        // view.
        val rootView = inflater.inflate(R.layout.fragment_likes, container, false)
        noLikesYetRootLayout = rootView.findViewById(R.id.rl_no_likes_yet_root)
        noLikesYetTextView = rootView.findViewById(R.id.textview_no_likes_yet)
        mNoInternetLayout = rootView.findViewById(R.id.rl_no_internet)
        tabLayout = rootView.findViewById(R.id.tabs)
        layoutLike = rootView.findViewById(R.id.button_like)
        // Every tab uses the same child ids (icon, title, divider), so they are looked up inside
        // the tab layout rather than the root.
        val likeIcon: LottieAnimationView = layoutLike.findViewById(R.id.icon)
        // The animation is read from the assets path, looped forever and drawn in software; the
        // same four calls repeat for each of the other tabs.
        likeIcon.setAnimation("reactions/like.json")
        likeIcon.playAnimation()
        likeIcon.repeatCount = LottieDrawable.INFINITE
        likeIcon.setRenderMode(RenderMode.SOFTWARE)
        textLike = layoutLike.findViewById(R.id.title)

        layoutClap = rootView.findViewById(R.id.button_clap)
        val clapIcon: LottieAnimationView = layoutClap.findViewById(R.id.icon)
        clapIcon.setAnimation("reactions/clap.json")
        clapIcon.playAnimation()
        clapIcon.repeatCount = LottieDrawable.INFINITE
        clapIcon.setRenderMode(RenderMode.SOFTWARE)

        textClap = layoutClap.findViewById(R.id.title)

        layoutHappy = rootView.findViewById(R.id.button_happy)
        val happyIcon: LottieAnimationView = layoutHappy.findViewById(R.id.icon)
        happyIcon.setAnimation("reactions/happy.json")
        happyIcon.playAnimation()
        happyIcon.repeatCount = LottieDrawable.INFINITE
        happyIcon.setRenderMode(RenderMode.SOFTWARE)

        // The happy tab's title is held as textLaugh and receives reaction2.
        textLaugh = layoutHappy.findViewById(R.id.title)

        layoutSad = rootView.findViewById(R.id.button_sad)
        val sadIcon: LottieAnimationView = layoutSad.findViewById(R.id.icon)
        sadIcon.setAnimation("reactions/sad.json")
        sadIcon.playAnimation()
        sadIcon.repeatCount = LottieDrawable.INFINITE
        sadIcon.setRenderMode(RenderMode.SOFTWARE)

        textSad = layoutSad.findViewById(R.id.title)

        layoutAngry = rootView.findViewById(R.id.button_angry)
        val angryIcon: LottieAnimationView = layoutAngry.findViewById(R.id.icon)
        angryIcon.setAnimation("reactions/angry.json")
        angryIcon.playAnimation()
        angryIcon.repeatCount = LottieDrawable.INFINITE
        angryIcon.setRenderMode(RenderMode.SOFTWARE)

        textAngry = layoutAngry.findViewById(R.id.title)

        noLikesYetTextView.text = resources.getString(R.string.no_reactions_yet)
        layoutClap.setOnClickListener(this)
        layoutLike.setOnClickListener(this)
        layoutHappy.setOnClickListener(this)
        layoutSad.setOnClickListener(this)
        layoutAngry.setOnClickListener(this)

        // Matches the current reaction so the highlighted tab and the fetched list agree, also
        // when the view is recreated.
        setAsSelected(
            when (reaction) {
                1 -> layoutClap
                2 -> layoutHappy
                3 -> layoutSad
                4 -> layoutAngry
                else -> layoutLike
            }
        )
        // The scroll listener is attached with channelId here, before onViewCreated creates the
        // view model.
        setUpRecyclerView(rootView)
        setOnScrollListnerOnRecyclerView(channelId)

        setUITheme(rootView)

        // Both retry views route to onClick, which tells them apart from the tabs by id.
        rootView.findViewById<View>(R.id.iv_retry_fetch).setOnClickListener(this)
        rootView.findViewById<View>(R.id.tv_retry).setOnClickListener(this)

        return rootView
    }

    private fun setUITheme(rootView: View) {
        // Tints the retry icon grey, taking the color from that view's own context.
        ColoriseUtil.coloriseImageView(
            rootView.findViewById<View>(R.id.iv_retry_fetch) as ImageView
            , ContextCompat.getColor(
                rootView.findViewById<View>(R.id.iv_retry_fetch).context,
                R.color.grey
            )
        )
        // All five tab backgrounds get the theme primary color, the same color
        // setAsUnselectedSelected gives the dividers, so only the selected tab's white divider
        // differs from its background.
        layoutLike.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).primaryColor)
        layoutClap.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).primaryColor)
        layoutAngry.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).primaryColor)
        layoutHappy.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).primaryColor)
        layoutSad.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).primaryColor)
    }

    override fun onClick(v: View) {
        // Either retry view counts as a retry; every other id is treated as a tab.
        val retryNetwork = (v.id == R.id.iv_retry_fetch
                || v.id == R.id.tv_retry)
        if (retryNetwork) {
            // A retry while still offline does nothing, leaving the no-internet layout in place.
            if (NetworkUtils.getInstance().isNetworkConnected) {
                //check the empty status before adding the loader
                checkForEmptyAndAddLoader(likesList)
                //check for empty or not and load ui
                updateLikes(likesList)
                mViewModel.sendInitialRequestToFetchLikesData(
                    reaction,
                    channelId
                )
            }
        } else {
            if (v.id == R.id.button_like) {
                // Each tab branch takes the same steps in this order: store the code, copy it into
                // the view model, move the highlight, request the first page for that code.
                // Tapping the tab that is already selected fetches again too.
                reaction = 0
                mViewModel.reactionFromFragment = reaction
                setAsSelected(layoutLike)
                mViewModel.sendInitialRequestToFetchLikesData(
                    reaction,
                    channelId
                )
            } else if (v.id == R.id.button_clap) {
                reaction = 1
                mViewModel.reactionFromFragment = reaction
                setAsSelected(layoutClap)
                mViewModel.sendInitialRequestToFetchLikesData(
                    reaction,
                    channelId
                )
            } else if (v.id == R.id.button_happy) {
                reaction = 2
                mViewModel.reactionFromFragment = reaction

                setAsSelected(layoutHappy)
                mViewModel.sendInitialRequestToFetchLikesData(
                    reaction,
                    channelId
                )
            } else if (v.id == R.id.button_sad) {
                reaction = 3
                mViewModel.reactionFromFragment = reaction
                setAsSelected(layoutSad)
                mViewModel.sendInitialRequestToFetchLikesData(
                    reaction,
                    channelId
                )
            } else if (v.id == R.id.button_angry) {
                reaction = 4
                mViewModel.reactionFromFragment = reaction
                setAsSelected(layoutAngry)
                mViewModel.sendInitialRequestToFetchLikesData(
                    reaction,
                    channelId
                )
            }
        }
    }

    /**
     * Clears all highlights first so exactly one divider is white; e.g. after a clap tap, clap's
     * divider is white and the other four are primary.
     */
    private fun setAsSelected(layout: ConstraintLayout) {
        setAsUnselectedSelected()
        layout.findViewById<View>(R.id.divider)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    /**
     * Resets all five dividers to the theme primary color, regardless of which was selected.
     */
    private fun setAsUnselectedSelected() {
        layoutLike.findViewById<View>(R.id.divider)
            .setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).primaryColor)
        layoutClap.findViewById<View>(R.id.divider)
            .setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).primaryColor)
        layoutHappy.findViewById<View>(R.id.divider)
            .setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).primaryColor)
        layoutSad.findViewById<View>(R.id.divider)
            .setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).primaryColor)
        layoutAngry.findViewById<View>(R.id.divider)
            .setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).primaryColor)
    }

    companion object {

        /**
         * Arguments are an empty Bundle, so reaction starts at 0 and the like tab is selected.
         */
        fun newInstance() = LikesFragment().apply { arguments = Bundle() }

    }
}
