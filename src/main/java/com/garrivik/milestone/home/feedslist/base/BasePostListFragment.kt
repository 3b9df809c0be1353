/*
 * Abstract base for fragments that show a list of posts. It sets up a swipe-to-refresh layout, a
 * progress bar and an update badge, then routes list changes from any thread to the feed adapter
 * by hopping onto the UI thread and posting onto the recycler view. Subclasses supply the view
 * model, the normal and sticky post lists and the adapter position of the sticky container.
 * Adapter methods read those lists at the moment they run, so a subclass must change its list
 * before it notifies. A 60-second timer ends a stuck load by showing the view model's no-internet
 * view. Report choices arrive as an event that builds a report dialog, and submitting removes the
 * reported post from whichever list holds it.
 */
package com.garrivik.milestone.home.feedslist.base

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.LoaderTimeOutEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.annotations.PostViewTypes
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.models.request.SpamTypeResponse
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.squareup.otto.Subscribe
import com.belvelor.common.R

abstract class BasePostListFragment : BaseFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag used when nudge actions are logged.
     */
    private val TAG: String = "BasePostListFragment"

    /* loader related */
    private var mProgressBarLayout: RelativeLayout? = null
    /**
     * Both loader views stay null until initializeCommonViews runs, and every swipe helper
     * null-checks except the bring-to-front getter and onDestroyView.
     */
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Every adapter update is skipped while this is null, and it is checked again inside each
     * posted block because that block runs later.
     */
    protected var baseFeedRecyclerAdapter: BaseFeedRecyclerAdapter? = null


    /**
     * Brings the swipe refresh layout to front.
     */
    protected val swipeRefreshLayoutTbringToFront: Unit
        get() {
            // Reading this property has a side effect, and it throws if initializeCommonViews has
            // not run yet.
            mSwipeRefreshLayout!!.bringToFront()
        }

    /**
     * Must run before any loader or swipe helper, because it fills in the layout references they
     * use.
     */
    fun initializeCommonViews(rootView: View) {
        initializeProgressBarLayout(rootView)
        initializeSwipeRefreshLayout(rootView)
        initializeUpdateMessage(rootView)
    }

    private fun initializeSwipeRefreshLayout(rootView: View) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container)
        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        // The spinner takes the theme's primary color so it matches the rest of the screen.
        mSwipeRefreshLayout!!.setColorSchemeColors(AppTheme.getInstance(requireContext()).getPrimaryColor())
    }

    private fun initializeProgressBarLayout(rootView: View) {
        mProgressBarLayout = rootView.findViewById(R.id.progress_bar_layout)
    }

    private fun initializeUpdateMessage(rootView: View) {
        val updateMessageView: SCTextView = rootView.findViewById(R.id.update_message)
        updateMessageView.setOnClickListener(this)
        // The badge starts invisible rather than gone, so it keeps its layout space until
        // something shows it; hideUpdateBadge later sets it to gone.
        updateMessageView.setVisibility(View.INVISIBLE)
        updateMessageView.bringToFront()
        // The badge background gets the light theme color for both of the first two arguments and
        // the value 2 as the last, and its text gets the primary color.
        ColoriseUtil.coloriseShapeDrawable(
            updateMessageView,
            AppTheme.getInstance(updateMessageView.getContext()).getLightColor(),
            AppTheme.getInstance(updateMessageView.getContext()).getLightColor(),
            2
        )
        ColoriseUtil.coloriseText(
            updateMessageView,
            AppTheme.getInstance(updateMessageView.getContext()).getPrimaryColor()
        )
    }

    /**
     * A single Runnable is created lazily and reused, so stopTimer can cancel it by identity.
     */
    private var timerRunnable: Runnable? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * which is where the timeout runs.
     */
    private var timerHandler = Handler()

    /**
     * method to start timer
     */
    fun startTimer() {
        // The check keeps the same instance across restarts, so removeCallbacks still matches
        // every pending post of it.
        if (timerRunnable == null) {
            timerRunnable = Runnable {
                loaderTimeout(null)
            }
        }
        // Each call queues another post, so two calls without a stop give two pending timeouts,
        // and stopTimer clears both.
        timerHandler.postDelayed(
            timerRunnable!!,
            60000L
        )
    }

    /**
     * method to stop timer
     */
    fun stopTimer() {
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable!!)
        }
    }

    /**
     * As an Otto subscriber this also runs when a LoaderTimeOutEvent is posted to a bus the
     * fragment is registered on. The timer calls it directly with null.
     */
    @Subscribe
    fun loaderTimeout(loaderTimeOutEvent: LoaderTimeOutEvent?) {
        stopTimer()
        showHideProgressBar(false)
        // Throws if the subclass has no view model at this point.
        getViewModel()!!.showNoInternetView()
    }

    /**
     * Contract for subclasses: every hook below is read lazily, each time an adapter update or a
     * report runs.
     */
    abstract fun getViewModel(): BasePostListViewModelContract?
    abstract fun getPostRecyclerViewAdapter(): BaseFeedRecyclerAdapter?
    abstract fun getStickyFeedList(): MutableList<Post>
    /**
     * The list must already reflect an insert, removal or refresh before the matching notify call,
     * because the adapter is handed this list at the time the call runs.
     */
    abstract fun getFeedList(): MutableList<Post>
    abstract fun setupRecyclerView(postRecyclerView: RecyclerView)
    /**
     * Adapter position of the row that holds sticky posts; sticky changes go there as a payload.
     */
    abstract fun getStickyPostsContainerPosition(): Int

    /**
     * Asks UploadAttachmentService to check the scan status of a post's attachments, passing the
     * post id as an extra.
     */
    open fun callAttachmnetServiceForScan(postId: String) {
        val intent = Intent(activity, UploadAttachmentService::class.java)
        intent.setAction("action_check_scan_upload")
        intent.putExtra("com.evmemex.talk.extra_post_id", postId)
        // The service is started only while the fragment has an activity; otherwise the failure is
        // just logged.
        if (activity != null) {
            SCLogsManager.getSCLogger().logDebug("Starting Service to check for scan status of Post attachments")
            requireActivity().startService(intent)
        } else {
            SCLogsManager.getSCLogger()
                .logError("Unable to start Service to check for scan status of Post attachments, getActivity() is null")
        }
    }

    fun showRecyclerView() {
        // The visibility change is put on the UI thread, and the view is checked again because it
        // may be gone by the time the block runs.
        this.runOnUIThread(Runnable {
            if (getView() != null) {
                val shareRecyclerView: RecyclerView =
                    requireView().findViewById(R.id.post_list_recyler_view)
                shareRecyclerView.setVisibility(View.VISIBLE)
            }
        })
    }

    fun hideRecyclerView() {
        this.runOnUIThread(Runnable {
            if (getView() != null) {
                val shareRecyclerView: RecyclerView =
                    requireView().findViewById(R.id.post_list_recyler_view)
                shareRecyclerView.setVisibility(View.GONE)
            }
        })
    }

    fun dismissprogressDialog() {
        this.runOnUIThread(Runnable {
            // Dismisses the dialog of whichever fragment FragmentUtils reports as current, which
            // need not be this one.
            val currentFragment: BaseFragment? =
                FragmentUtils.getInstance()!!.getCurrentFragment(activity)
            if (currentFragment != null) {
                currentFragment.dismissProgressDialog()
            }
        })
    }

    fun hideUpdateBadge() {
        this.runOnUIThread(Runnable {
            if (getView() != null) {
                requireView().findViewById<View>(R.id.update_message).setVisibility(View.GONE)
            }
        })
    }

    /**
     * The FromBgThread methods can be called from any thread; each only moves its work to the UI
     * thread.
     */
    fun notifyDataOnAdapterFromBgThread(mPostList: List<Post>) {
        this.runOnUIThread(Runnable {
            notifyDataOnAdapter(mPostList)
        })
    }

    fun notifyItemChangedOnAdapterFromBgThread(index: Int, pString: String) {
        this.runOnUIThread(Runnable {
            notifyItemChangedOnAdapter(index, pString)
        })
    }

    fun notifyItemInsertedOnAdapterFromBgThread(index: Int, needToScrollToTop: Boolean) {
        this.runOnUIThread(Runnable {
            // Scrolling waits 200 ms so the insert below can reach the adapter first; the delayed
            // block checks the view again before it scrolls.
            if (needToScrollToTop) {
                getNotLeakyHandler()?.postDelayed(object : Runnable {
                    override fun run() {
                        if (getView() != null && requireView().findViewById<View>(R.id.post_list_recyler_view) != null) {
                            val shareRecyclerView: RecyclerView =
                                requireView().findViewById(R.id.post_list_recyler_view)
                            shareRecyclerView.scrollToPosition(0)
                        }
                        getNotLeakyHandler()?.removeCallbacksAndMessages(this)
                    }
                }, 200)
            }
            // The insert is queued at once; only the scroll waits.
            notifyItemInsertedOnAdapter(index)
        })
    }

    fun notifyItemRemovedAndInsertedOnAdapterFromBgThread(
        removeIndex: Int,
        insertIndex: Int,
        needToScrollToTop: Boolean
    ) {
        this.runOnUIThread(Runnable {
            if (needToScrollToTop) {
                getNotLeakyHandler()?.postDelayed(object : Runnable {
                    override fun run() {
                        if (getView() != null && requireView().findViewById<View>(R.id.post_list_recyler_view) != null) {
                            val shareRecyclerView: RecyclerView =
                                requireView().findViewById(R.id.post_list_recyler_view)
                            shareRecyclerView.scrollToPosition(0)
                        }
                        getNotLeakyHandler()?.removeCallbacksAndMessages(this)
                    }
                }, 200)
            }
            // Removal and insertion go to the adapter as one call, so both changes are applied
            // together.
            notifyItemRemovedAndInsertedOnAdapter(removeIndex, insertIndex)
        })
    }

    fun notifyItemRefreshedOnAdapterFromBgThread(index: Int) {
        this.runOnUIThread(Runnable {
            notifyItemRefreshedOnAdapter(index)
        })
    }

    /*
    * notifying the adapter
    */
    fun notifyDataOnAdapter(mPostList: List<Post>) {
        // Any data arriving means loading is over, so the full-screen progress bar is hidden even
        // if the view is gone.
        showHideProgressBar(false)
        if (getView() != null && baseFeedRecyclerAdapter != null) {
            // The no-feeds view is kept only when the list is exactly one SPOT_FEEDS_EMPTY_VIEW
            // placeholder. For example, a list of one real post or of two entries removes it.
            if (!(mPostList.size == 1 && PostViewTypes.SPOT_FEEDS_EMPTY_VIEW == mPostList.get(0).postViewType)) {
                if (getViewModel() != null) {
                    getViewModel()!!.removeNoFeedsView()
                }
            }
            // Posting onto the recycler view delays setPostsList until that view's queue runs it,
            // so it lands after work already waiting there.
            requireView().findViewById<View>(R.id.post_list_recyler_view).post {
                if (baseFeedRecyclerAdapter != null) {
                    baseFeedRecyclerAdapter!!.setPostsList(mPostList as MutableList<Post>)
                }
            }
        }
    }

    /**
     * Edits the row at index with a string payload such as "REMOVE".
     */
    fun notifyItemChangedOnAdapter(index: Int, pString: String) {
        showHideProgressBar(false)
        if (getView() != null && baseFeedRecyclerAdapter != null) {
            if (getViewModel() != null) {
                getViewModel()!!.removeNoFeedsView()
            }
            requireView().findViewById<View>(R.id.post_list_recyler_view).post {
                if (baseFeedRecyclerAdapter != null) {
                    baseFeedRecyclerAdapter!!.editPost(index,pString)
                }
            }
        }
    }

    /**
     * Overload for any payload object, used for sticky-post updates sent to the container row.
     */
    private fun notifyItemChangedOnAdapter(index: Int, payload: Any) {
        showHideProgressBar(false)
        if (getView() != null && baseFeedRecyclerAdapter != null) {
            if (getViewModel() != null) {
                getViewModel()!!.removeNoFeedsView()
            }
            requireView().findViewById<View>(R.id.post_list_recyler_view).post {
                if (baseFeedRecyclerAdapter != null) {
                    baseFeedRecyclerAdapter!!.editPost(index,payload)
                }
            }
        }
    }

    private fun notifyItemInsertedOnAdapter(index: Int) {
        if (getView() != null && baseFeedRecyclerAdapter != null) {
            if (getViewModel() != null) {
                getViewModel()!!.removeNoFeedsView()
            }
            requireView().findViewById<View>(R.id.post_list_recyler_view).post {
                if (baseFeedRecyclerAdapter != null) {
                    // The adapter gets the whole current feed list plus the index, so the new post
                    // must already be in getFeedList().
                    baseFeedRecyclerAdapter!!.insertPostList(getFeedList(),index)
                }
            }
        }
    }

    private fun notifyItemRemovedAndInsertedOnAdapter(removeIndex: Int, insertIndex: Int) {
        if (getView() != null && baseFeedRecyclerAdapter != null) {
            if (getViewModel() != null) {
                getViewModel()!!.removeNoFeedsView()
            }
            requireView().findViewById<View>(R.id.post_list_recyler_view).post {
                if (baseFeedRecyclerAdapter != null) {
                    baseFeedRecyclerAdapter!!.removeAndInsertPost(getFeedList(),removeIndex,insertIndex)
                }
            }
        }
    }

    private fun notifyItemRefreshedOnAdapter(index: Int) {
        if (getView() != null && baseFeedRecyclerAdapter != null) {
            if (getViewModel() != null) {
                getViewModel()!!.removeNoFeedsView()
            }
            requireView().findViewById<View>(R.id.post_list_recyler_view).post {
                if (baseFeedRecyclerAdapter != null) {
                    baseFeedRecyclerAdapter!!.refreshPost(getFeedList(),index)
                }
            }
        }
    }

    /**
     * The host activity must be an AppCompatActivity, because of the cast.
     */
    fun loadWebActivity(url: String, appName: String, app_id: String) {
        this.runOnUIThread(Runnable {
            val ut: FragmentUtils? = FragmentUtils.getInstance()
            ut!!.loadWebActivity(activity as AppCompatActivity, url, appName, app_id)
        })
    }

    fun loadThirdPartWebActivity(url: String, appId: String, appName: String) {
        this.runOnUIThread(Runnable {
            val ut: FragmentUtils? = FragmentUtils.getInstance()
            ut!!.loadThirdPartWebActivity(activity as AppCompatActivity, url, appId, appName)
        })
    }

    fun loadChromeCustomTab(url: String) {
        this.runOnUIThread(Runnable {
            loadChromeCustomTabs(url)
        })
    }

    /**
     * Acts on the sponsored action at position: known in-app action strings open screens directly,
     * and any other string is treated as a web address.
     */
    fun loadUiBasedOnNudges(sponsoredData: SponsoredData, position: Int) {
        this.runOnUIThread(Runnable {
            val uriString = sponsoredData.actions.get(position).url

            val bundle: Bundle = Bundle()
            SCLogsManager.getSCLogger().logDebug(TAG, uriString)

            when (uriString) {
                "inappaction://post/create" -> {
                    // Opens the post editor in create mode: is_edit is false and STATE is 0.
                    bundle.putBoolean("is_edit", false)
                    bundle.putInt("STATE", 0)
                    loadFeedFragment(bundle)
                }
                "inappaction://group/create" -> openGroupCreateFragment()
                "inappaction://profile/pic/upload" -> {
                    // Opens the profile completion screen for the current spot, marked as coming
                    // from edit profile.
                    bundle.putParcelable(
                        "current_channel",
                        SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
                    )
                    bundle.putString("extra_from", "from_edit_profile")
                    FragmentUtils.getInstance()?.loadFragmentWithTagForAdd(
                        activity,
                        CompleteProfileFragment::class.java,
                        bundle,
                        true,
                        false
                    )
                }
                else -> {
                    val urlBuilder = StringBuilder()
                    if (!uriString.contains("http://") && !uriString.contains("https://")) {
                        urlBuilder.append("https://")
                    }
                    urlBuilder.append(uriString)
                    var hashMap: Map<String, String>? = null
                    try {
                        // A parse failure is only logged; hashMap stays null and no screen opens.
                        hashMap = StringUtils.getInstance()?.splitQuery(urlBuilder.toString())
                    } catch (e: Exception) {
                        Logger.e(e)
                    }
                    var url = ""
                    // Only the appId query value is used. If it is missing or empty the action
                    // does nothing.
                    if (hashMap != null && hashMap.isNotEmpty()) {
                        url = hashMap.get("appId") ?: ""
                    }

                    if (!ObjectHelper.isEmpty(url)) {
                        // The web app URL is built before the external check, so it is built even
                        // for external actions, which do not use it.
                        val webAppUrl = WebAppRepository.getInstance()!!.buildWebAppUrl(
                            requireActivity(), urlBuilder.toString(), url, "", ""
                        ) ?: ""

                        val action = sponsoredData.actions.get(position)

                        // External actions open the action's raw url in a custom tab, without the
                        // added scheme; internal ones open the built web app URL in the in-app web
                        // screen.
                        if (action.isExternal) {
                            loadChromeCustomTab(action.url)
                        } else {
                            loadWebActivity(webAppUrl, sponsoredData.appName, url)
                        }
                    }
                }
            }
        })
    }


    override fun onClick(view: View) {
    }

    /**
     * Pull-to-refresh is passed to the view model; with no view model the gesture does nothing.
     */
    override fun onRefresh() {
        if (getViewModel()!=null) {
            getViewModel()!!.onSwipeToRefresh()
        }
    }

    fun showRefreshProgressBar() {
        this.runOnUIThread(Runnable {
            if (mSwipeRefreshLayout != null) {
                // Only a layout that is not already spinning is changed, and swiping is disabled
                // while the spinner shows so a second pull cannot start another refresh.
                if (!mSwipeRefreshLayout!!.isRefreshing) {
                    mSwipeRefreshLayout!!.isEnabled = false
                    mSwipeRefreshLayout!!.isRefreshing = true
                }
            }
        })
    }

    fun hideRefreshProgressBar() {
        this.runOnUIThread(Runnable {
            if (mSwipeRefreshLayout != null) {
                // Swiping is turned back on only if the spinner was on; otherwise the enabled
                // state is left alone.
                if (mSwipeRefreshLayout!!.isRefreshing) {
                    mSwipeRefreshLayout!!.isEnabled = true
                    mSwipeRefreshLayout!!.isRefreshing = false
                }
            }
        })
    }

    /**
     * This touches views directly instead of going through runOnUIThread, so callers must already
     * be on the main thread.
     */
    fun showHideProgressBar(`val`: Boolean) {
        if (mProgressBarLayout != null) {
            if (`val`) {
                mProgressBarLayout!!.setVisibility(View.VISIBLE)
            } else {
                // Visibility is set only when it differs, so repeated hides are no-ops.
                if (mProgressBarLayout!!.getVisibility() != View.GONE) {
                    mProgressBarLayout!!.setVisibility(View.GONE)
                }
            }
        }
    }


    /**
     * Builds the report dialog from the spam types in the event, after closing the current
     * fragment's progress dialog.
     */
    fun onSpamTypes(spamTypes: GetSpamTypesEvent) {
        if (activity != null) {
            val currentFragment: BaseFragment? =
                FragmentUtils.getInstance()!!.getCurrentFragment(activity)
            if (currentFragment != null) {
                currentFragment.dismissProgressDialog()
            }
            SCLogsManager.getSCLogger().logInfo("opening report window")
            val dialogView: View = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
            val tvTitle: SCTextView = dialogView.findViewById(R.id.tv_alert_title)
            val tvMessage: SCTextView =  dialogView.findViewById(R.id.tv_alert_message)
            tvMessage.setVisibility(View.GONE)
            val rgOptions: RadioGroup =  dialogView.findViewById(R.id.rg_options)
            var button: RadioButton? = null
            // Comment reports also record a screen view; any other report type gets the post
            // title.
            if (spamTypes.reportType == IFeedService.REPORT_TYPE_COMMENT) {
                triggerScreenView("comment_report_screen")
                tvTitle.setText(R.string.question_reporting_comment)
            } else {
                tvTitle.setText(R.string.question_reporting_post)
            }

            ColoriseUtil.coloriseText(
                tvTitle,
                AppTheme.getInstance(tvTitle.context).getDarkTextColor()
            )
            val response: List<SpamTypeResponse?> = spamTypes.spamTypes
            // One radio button per spam type, added in response order, so a child index in the
            // group equals the response index as long as rg_options holds only these buttons.
            for (id in response) {
                button = RadioButton(activity)
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                button.setPaddingRelative(
                    DisplayUtils.getInstance()!!.convertDpToPixel(25f).toInt(),
                    DisplayUtils.getInstance()!!.convertDpToPixel(10f).toInt(),
                    DisplayUtils.getInstance()!!.convertDpToPixel(0f).toInt(),
                    DisplayUtils.getInstance()!!.convertDpToPixel(8f).toInt()
                )
                button.setTypeface(Typeface.SANS_SERIF)
                button.setButtonDrawable(
                    ColoriseUtil.getTintedDrawable(
                        resources,
                        R.drawable.report_radio_button,
                        AppTheme.getInstance(button.context).getPrimaryColor()
                    )
                )
                ColoriseUtil.coloriseRBText(
                    button,
                    AppTheme.getInstance(button.context).getGreyTextColor()
                )
                button.setText(id!!.name)
                rgOptions.addView(button)
            }
            // button still points to the last one created, so the last spam type starts selected.
            button?.setChecked(true)
            val dialog: AlertDialog.Builder = AlertDialog.Builder(
                requireActivity()
            )
            dialog.setView(dialogView)
            dialog.setPositiveButton(
                R.string.submit_init_cap
            ) { dialogInterface, id ->
                SCLogsManager.getSCLogger().logInfo("closing report window")
                val selectedRadioBtn: RadioButton? = rgOptions.findViewById(rgOptions.getCheckedRadioButtonId())
                val selectedSpam: Int = rgOptions.indexOfChild(selectedRadioBtn)
                // indexOfChild gives -1 when no button is found, and then the first spam type's id
                // is used. For example, choosing the third button reports response[2]._id.
                val selectedSpamId = if (selectedSpam == -1) response.get(0)!!._id else
                    response.get(rgOptions.indexOfChild(selectedRadioBtn))!!._id
                getViewModel()!!.reportSpam(selectedSpamId)
                if (getViewModel()!!.getSpamReporter() != null && getViewModel()!!.getSpamReporter()!!.getPost() != null) {
                    /* for normal posts */
                    if (getFeedList().contains(getViewModel()!!.getSpamReporter()!!.getPost())) {
                        val postIndex: Int =
                            getFeedList().indexOf(getViewModel()!!.getSpamReporter()!!.getPost())
                        getFeedList().removeAt(postIndex)
                        notifyItemChangedOnAdapterFromBgThread(postIndex, "REMOVE")
                    } else  /* else for sticky posts */ if (getStickyFeedList().contains(
                            getViewModel()!!.getSpamReporter()!!.getPost()
                        )
                    )
                    {
                        // Otherwise the post is removed from the sticky list, and the container
                        // row gets a payload holding the updated sticky list, the old index and
                        // REMOVE, without scrolling.
                        val postIndex: Int =
                            getStickyFeedList().indexOf(getViewModel()!!.getSpamReporter()!!.getPost())
                        getStickyFeedList().removeAt(postIndex)
                        val stickyPayloadModel: StickyPayLoad = StickyPayLoad()
                        stickyPayloadModel.name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
                        stickyPayloadModel.stickyPostsList = getStickyFeedList()
                        stickyPayloadModel.index = postIndex
                        stickyPayloadModel.payLoad = "REMOVE"
                        stickyPayloadModel.needToScrollToStart = false
                        notifyStickyPostsDataOnAdapterFromBgThread(stickyPayloadModel)
                    }
                }
                dialogInterface.dismiss()
            }
            dialog.setNegativeButton(
                R.string.cancel
            ) { dialogInterface, which ->
                SCLogsManager.getSCLogger().logInfo("closing report window")
                dialogInterface.dismiss()
            }
            // Not cancelable, so the dialog closes only through Submit or Cancel, and each of
            // those logs the close.
            dialog.setCancelable(false)
            val alert: AlertDialog = dialog.create()
            alert.show()
            // Button colors are set after show(), once the dialog's buttons exist.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                AppTheme.getInstance(
                    alert.getContext()
                ).getPrimaryColor()
            )
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                AppTheme.getInstance(
                    alert.getContext()
                ).getGreyTextColor()
            )
        }
    }

    fun notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad: StickyPayLoad) {
        this.runOnUIThread(Runnable {
            notifyStickyPostsDataOnAdapter(stickyPayLoad)
        })
    }

    /**
     * All sticky-post changes go as a payload edit to the sticky container row, not as list-wide
     * changes.
     */
    private fun notifyStickyPostsDataOnAdapter(stickyPayLoad: StickyPayLoad) {
            this.runOnUIThread(Runnable {
                notifyItemChangedOnAdapter(getStickyPostsContainerPosition(), stickyPayLoad)
            })
    }

    override fun onDestroyView() {
        // The refresh listener is cleared and the reference dropped so the destroyed view
        // hierarchy is not kept. This throws if initializeCommonViews never ran.
        mSwipeRefreshLayout!!.setOnRefreshListener(null)
        mSwipeRefreshLayout = null
        super.onDestroyView()
    }
}
