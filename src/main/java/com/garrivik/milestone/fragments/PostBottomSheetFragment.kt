/*
 * Shows a bottom sheet listing content-creation web apps for the current spot; when one is tapped,
 * it posts a launch event carrying that app's details and dismisses itself. onCreateView inflates
 * the layout and starts a coroutine. The coroutine reads web apps on the IO context, keeps those
 * whose CMS URL is recognised as a web app, and binds them to a vertical RecyclerView on the main
 * context. onStart hooks a state callback so that dragging the sheet hidden dismisses the dialog,
 * and onDestroy unhooks it. Whether a group or an activity-feed launch event is posted depends on
 * whether the target fragment is a GroupPostListFragment.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.adapters.ContentItemsAdapter
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.LaunchActivityFeedContentCreation
import com.garrivik.milestone.events.LaunchGroupFeedContentCreation
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.models.ContentApp
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.belvelor.common.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PostBottomSheetFragment: BottomSheetDialogFragment() {

    /**
     * Set only in onStart once the dialog's sheet view is found; it may stay uninitialised, which
     * is why onDestroy checks isInitialized.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private var bottomSheetCustomCallbacks: BottomSheetCustomCallbacks? = null
    /**
     *  coroutine context provider - will provide suitable coroutine context like - Dispatchers.IO to run coroutine
     */
    private var coroutineContextProvider: ICoroutineContextProvider = DefaultCoroutineContextProvider()

    fun setCallback(bottomSheetCustomCallbacks: BottomSheetCustomCallbacks?) {
        this.bottomSheetCustomCallbacks = bottomSheetCustomCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the XML root's layout params are not applied; the list
        // contents are filled in later by the coroutine in initialiseViews.
        val mainView: View = View.inflate(context, R.layout.fragment_post_bottom_sheet, null)
        initialiseViews(contentView = mainView)
        return mainView
    }

    override fun onStart() {
        super.onStart()
        if (dialog is BottomSheetDialog) {
            val dialog: BottomSheetDialog = (dialog as BottomSheetDialog?)!!
            val bottomSheet: FrameLayout? = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            // Returning early skips both the callback registration and the soft input mode below.
            if (null == bottomSheet || null == context) {
                return
            }
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
        }
        // Resize mode makes the window shrink when the keyboard opens instead of panning the
        // sheet.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onDestroy() {
        if (::bottomSheetBehavior.isInitialized) bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        super.onDestroy()
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(view: View, newState: Int) {
            // Swiping the sheet fully down reaches STATE_HIDDEN; dismissing then removes the
            // dialog instead of leaving an invisible one behind.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
            }
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    private fun initialiseViews(contentView: View){
        // The database read runs on the IO context and the view work switches to main; running in
        // lifecycleScope means the work is cancelled when the fragment's lifecycle is destroyed.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val contentApps: List<ContentApp> = getContentAppList()
            withContext(context = coroutineContextProvider.main) {
                val contentAppsList: RecyclerView = contentView.findViewById(R.id.content_apps_list)
                val layoutManager = LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                    reverseLayout = false
                }
                contentAppsList.layoutManager = layoutManager
                // Each tap builds a bundle from the tapped ContentApp and hands it to the event
                // bus rather than opening a screen directly.
                contentAppsList.adapter = ContentItemsAdapter(mContentApps = contentApps) {

                    // When the fragment is detached, the tap is ignored and the sheet stays open.
                    if(activity == null) return@ContentItemsAdapter

                    val bundle = Bundle()
                    bundle.putString("app_id", it.id)
                    bundle.putString("app_name", it.name)
                    bundle.putString("app_url", it.contentCreationUrl)
                    bundle.putBoolean("IS_FROM_CONTENT_CREATION", true)

                    // Only a GroupPostListFragment target adds the stored group id and name and
                    // posts the group event; a null or any other target posts the activity-feed
                    // event.
                    if(targetFragment != null
                        && targetFragment is GroupPostListFragment) {
                        bundle.putString("BUNDLE_GROUP_ID", PreferenceManager.getGroupId())
                        bundle.putString("BUNDLE_GROUP_NAME", PreferenceManager.getGroupName())
                        BusProvider.getInstance().post(LaunchGroupFeedContentCreation(bundle = bundle))
                    }else{
                        BusProvider.getInstance().post(LaunchActivityFeedContentCreation(bundle = bundle))
                    }

                    dismiss()
                }
                // The list is shown only when spot post content is enabled and at least one app
                // was found; otherwise it is removed from the layout, so an empty result leaves
                // the sheet without a list.
                if (SpotHomeUtilsMemoryCache.getInstance().isSpotPostContentEnabled()
                    && contentApps.isNotEmpty()) {
                    contentAppsList.visibility = View.VISIBLE
                } else {
                    contentAppsList.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns an empty list when the spot has no stored web apps or none of them qualify.
     */
    private suspend fun getContentAppList(): List<ContentApp>{
        val webAppList: List<WebAppInfo> = WebAppRepository.getInstance()
            .getAllWebAppLisFromDB(spotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
        val contentAppsList: MutableList<ContentApp> = mutableListOf()
        if(ObjectHelper.isNotEmpty(`object` = webAppList)){
            for(webApp in webAppList){
                // Apps with a null or empty CMS URL are skipped, which is what makes the !! on the
                // following lines hold.
                if(!TextUtils.isEmpty(webApp.cmsURL)){
                    // The URL is lowercased only for this check; the stored contentCreationUrl
                    // keeps its original case.
                    if(StringUtils.getInstance().containsWebApp(url = webApp.cmsURL!!.lowercase())){
                        contentAppsList.add(ContentApp().apply {
                            id = webApp._id
                            name = webApp.name
                            icon = webApp.icon
                            themeIcon = webApp.theme_icon
                            contentCreationUrl = webApp.cmsURL!!
                        })
                    }
                }
            }
        }
        return contentAppsList
    }
}
