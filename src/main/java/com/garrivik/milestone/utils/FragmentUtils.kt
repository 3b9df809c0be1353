/*
 * Switches the screen shown in an activity's fragment container, using one shared instance. The
 * class-based entry points first find a fragment with getFragment, which reuses the one the
 * manager already holds under the class's simple name or creates one by reflection. They then add
 * the embedded-mode flag to its arguments and hand it to one of three transaction styles: replace
 * after removing the old tagged copy, replace after popping the back stack, or add/show while
 * hiding the current screen. Every transaction uses the class's simple name as both tag and
 * back-stack name, and later lookups and pops rely on this. The container id comes from an
 * ActivityHelper activity, and a value of 0 makes every loader stop with a logged error.
 */
package com.garrivik.milestone.utils

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.alert.AlertFragment
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.chatbot.ChatBotUserFormFragment
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.fragments.ThirdPartyWebFragment
import com.garrivik.milestone.fragments.UserPostsListFragment
import com.garrivik.milestone.fragments.VideoTrimmingFragment
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.search.SearchHomeFragment
import com.garrivik.milestone.spotbots.BotChatFragment
import com.garrivik.milestone.user.profile.UserProfileFragment
import com.evmemex.mobile.common.helper.ActivityHelper

/**
 * The private constructor means the only way to get an instance is getInstance.
 */
class FragmentUtils private constructor() : RetainClass {

    companion object {
        /**
         * Volatile, so the double-checked lock in getInstance hands other threads a fully
         * constructed instance.
         */
        @Volatile
        private var mInstance: FragmentUtils? = null
        /**
         * Bundle key that resetFragmentArguments sets to true for each fragment loaded in embedded
         * mode.
         */
        const val ARG_IS_SECONDARY_PAGE = "isSecondaryPage"

        @JvmStatic
        fun getInstance(): FragmentUtils {
            // The unsynchronized check skips the lock once the instance exists. The second check
            // inside the lock stops two threads that both saw null from building two instances.
            if (mInstance == null) {
                synchronized(FragmentUtils::class.java) {
                    if (mInstance == null) {
                        mInstance = FragmentUtils()
                    }
                }
            }
            return mInstance!!
        }
    }

    // MARK: functions

    fun getCurrentFragment(activity: FragmentActivity?): BaseFragment? {
        // Returns whatever fragment is in the activity's container, or null when the activity is
        // null or the container holds nothing.
        activity ?: return null
        return activity.supportFragmentManager.findFragmentById(
            getFragmentContainerId(activity)
        ) as BaseFragment?
    }

    fun getFragment(
        activity: Activity,
        fragmentClass: Class<out BaseFragment>
    ): Fragment? {
        // A plain Activity has no support fragment manager, so no fragment can be looked up or
        // added.
        if (activity !is FragmentActivity) {
            return null
        }
        // Looks up by the class's simple name, the same tag that every loader here commits with,
        // so a fragment loaded earlier is reused.
        var fragment: Fragment? = activity.supportFragmentManager
            .findFragmentByTag(fragmentClass.simpleName)
        if (fragment == null) {
            try {
                // SpotHomeFragment is never built here. Only an existing tagged instance is
                // returned, and the spot-home loaders construct their own.
                fragment = if (SpotHomeFragment::class.java != fragmentClass) {
                    // Reflection needs a public no-argument constructor. Any failure is logged and
                    // the method returns null.
                    fragmentClass.newInstance()
                } else {
                    null
                }
            } catch (exception: java.lang.Exception) {
                //log the exception
                SCLogsManager.getSCLogger().logWarn(exception)
            }

        }
        return fragment
    }

    fun loadFragment(
        activity: Activity,
        fragmentClass: Class<out BaseFragment>,
        bundle: Bundle?,
        pushToBackstack: Boolean
    ) {
        // A container id of -1 means the activity's own container is used, because the private
        // loader treats any id of 0 or below as unset.
        loadFragment(-1, activity, fragmentClass, bundle, pushToBackstack)
    }

    fun loadFragment(
        fragmentContainer: Int,
        activity: Activity,
        fragmentClass: Class<out BaseFragment>,
        bundle: Bundle?,
        pushToBackstack: Boolean
    ) {
        val fragment = getFragment(activity, fragmentClass)
        // Arguments are replaced even on a reused fragment, so its earlier arguments are
        // discarded.
        fragment?.arguments = resetFragmentArguments(bundle)
        fragment?.let {
            loadFragment(fragmentContainer, activity as FragmentActivity, it, pushToBackstack)
        } ?: run {
            // When no fragment could be found or built, the load is only logged and nothing
            // changes on screen.
            SCLogsManager.getSCLogger().logError(
                "loadFragment() : Unable to create instance of $fragmentClass"
            )
        }
    }

    // In embedded mode every loaded fragment is flagged as a secondary page
    private fun resetFragmentArguments(args: Bundle?): Bundle? {
        // In embedded mode, a null args becomes a new Bundle holding isSecondaryPage=true. A given
        // bundle is changed in place and returned. Outside embedded mode, args is returned as is,
        // even when null.
        return if (BaseApplication.configDetails.isEmbeddedMode) {
            var bundle: Bundle? = args ?: getBundleObj()
            bundle!!.putBoolean(ARG_IS_SECONDARY_PAGE, true)
            bundle
        } else {
            args
        }
    }

    /**
     * Replace-style loader. It first removes any fragment already tagged with this class's name in
     * its own transaction, then replaces the container's contents.
     */
    private fun loadFragment(
        fragmentContainerId: Int,
        activity: FragmentActivity,
        fragment: Fragment,
        pushToBackstack: Boolean
    ) {
        // The simple class name is both tag and back-stack name, so a later findFragmentByTag or
        // popBackStack with that name finds this entry.
        val backStackName = fragment.javaClass.simpleName
        SCLogsManager.getSCLogger().logInfo(
            ("Loading fragment with tag: Fragment: $fragment pushToBackStack: $pushToBackstack " +
                    "backStackName & tag: $backStackName")
        )
        val fragmentByTag = activity.supportFragmentManager
            .findFragmentByTag(backStackName)
        var fragmentId = fragmentContainerId
        try {
            // Removing the old tagged copy first means the replace below leaves only one fragment
            // under this tag.
            if (null != fragmentByTag)
                activity.supportFragmentManager
                    .beginTransaction()
                    .remove(fragmentByTag)
                    .commitAllowingStateLoss()
            // Example: the caller passes -1 and the activity reports 42, so fragmentId becomes 42.
            // If the activity reports 0, the id stays -1 and the error path below runs.
            if (fragmentId <= 0 && getFragmentContainerId(activity) != 0)
                fragmentId = getFragmentContainerId(activity)
            if (fragmentId <= 0) {
                SCLogsManager.getSCLogger().logError(
                    "must call setFragmentContainerId() with id for container"
                )
                // The outer catch below catches this exception, so callers never see it. The load
                // is just logged and skipped.
                throw RuntimeException(
                    "must call setFragmentContainerId() with id for container"
                )
            }
            val ft = activity.supportFragmentManager.beginTransaction()
            if (pushToBackstack) {
                // The entry is recorded under the class name, so an inclusive pop by that name
                // later removes it together with everything above it.
                ft.addToBackStack(backStackName)
            } else {
                try {
                    // "NULL_FRAGMENT" marks that no earlier instance existed. Only when one did is
                    // its back-stack entry popped inclusively, along with every entry pushed after
                    // it.
                    var tag = "NULL_FRAGMENT"
                    if (fragmentByTag != null) {
                        tag = fragmentByTag.javaClass.simpleName
                    }
                    Logger.d("loadFragmentWithTag", tag)
                    if (!tag.equals("NULL_FRAGMENT", ignoreCase = true))
                        activity.supportFragmentManager
                            .popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } catch (e1: Exception) {
                    try {
                        //log the exception
                        SCLogsManager.getSCLogger().logWarn(e1)
                    } catch (e2: Exception) {
                        //log the exception
                        SCLogsManager.getSCLogger().logWarn(e2)
                    }

                }

            }
            // Replace removes every fragment added to this container and then adds the new one
            // under the class-name tag.
            ft.replace(fragmentId, fragment, backStackName)
            // Allowing state loss lets the commit go through after the activity has saved its
            // state without throwing. The change may then be missing if that saved state is
            // restored.
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            //log the exception
            SCLogsManager.getSCLogger().logWarn(e)
        }

    }

    fun loadFragmentWithTagForReplace(
        activity: Activity?,
        fragmentClass: Class<out BaseFragment>,
        bundle: Bundle?,
        pushToBackstack: Boolean
    ) {
        // A null activity is ignored silently. A fragment that can't be built is only logged.
        activity ?: return
        val fragment = getFragment(activity, fragmentClass)
        fragment?.arguments = resetFragmentArguments(bundle)
        fragment?.let {
            loadFragmentWithTagForReplace(activity as FragmentActivity, it, pushToBackstack)
        } ?: run {
            SCLogsManager.getSCLogger().logError(
                "loadFragmentWithTagForReplace() : Unable to create instance of $fragmentClass"
            )
        }
    }

    fun loadFragmentWithTagForReplace(
        activity: FragmentActivity,
        fragment: Fragment?,
        pushToBackstack: Boolean
    ) {
        // The fragment must not be null. The !! runs before the try block, so its
        // NullPointerException reaches the caller.
        val backStackName = fragment!!.javaClass.simpleName
        try {
            if (getFragmentContainerId(activity) == 0) {
                SCLogsManager.getSCLogger().logError(
                    "must call setFragmentContainerId() with id for container"
                )
                throw RuntimeException(
                    "must call setFragmentContainerId() with id for container"
                )
            }
            val ft = activity.supportFragmentManager.beginTransaction()
            try {
                val fm = activity.supportFragmentManager
                // Queues a pop of any earlier entry for this class and all entries above it. Pops
                // are asynchronous and run before this transaction's later commit, in queue order.
                fm.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } catch (e: java.lang.Exception) {
                //log the exception
                SCLogsManager.getSCLogger().logError(e)
            }
            if (pushToBackstack) {
                ft.addToBackStack(backStackName)
            } else {
                try {
                    val fm = activity.supportFragmentManager
                    // When not pushing, a null name with the inclusive flag empties the whole back
                    // stack, so this screen becomes the root.
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } catch (e1: Exception) {
                    //log the exception
                    SCLogsManager.getSCLogger().logWarn(e1)
                }

            }
            ft.replace(getFragmentContainerId(activity), fragment, backStackName)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            // log exception
            SCLogsManager.getSCLogger().logWarn(e)
        }

    }

    /**
     * Add-style entry point. When removal is requested in embedded mode, a fresh instance is added
     * with removal switched off, so existing back-stack entries stay in place.
     */
    fun loadFragmentWithTagForAdd(
        activity: Activity?,
        fragmentClass: Class<out BaseFragment>,
        bundle: Bundle?,
        pushToBackstack: Boolean,
        shouldRemoveFragmentInStack: Boolean
    ) {
        activity ?: return
        if (shouldRemoveFragmentInStack && BaseApplication.configDetails.isEmbeddedMode) {
            loadNewFragmentInstanceWithTagForAdd(
                activity, fragmentClass, bundle, pushToBackstack, false
            )
            return
        }
        val fragment = getFragment(activity, fragmentClass)

        fragment?.arguments = resetFragmentArguments(bundle)
        fragment?.let {
            loadFragmentWithTagForAdd(
                activity as FragmentActivity, it, pushToBackstack, shouldRemoveFragmentInStack
            )
        } ?: run {
            SCLogsManager.getSCLogger().logError(
                "loadFragmentWithTagForAdd() : Unable to create instance of $fragmentClass"
            )
        }
    }

    /**
     * Add/show loader. The previous screen is hidden rather than destroyed, so going back shows it
     * with its view still in place.
     */
    fun loadFragmentWithTagForAdd(
        activity: FragmentActivity,
        fragmentA: Fragment?,
        pushToBackstack: Boolean,
        shouldRemoveFragmentInStack: Boolean
    ) {
        val backStackName = fragmentA!!.javaClass.simpleName
        try {
            if (getFragmentContainerId(activity) == 0) {
                SCLogsManager.getSCLogger().logError(
                    "must call setFragmentContainerId() with id for container"
                )
                throw RuntimeException(
                    "must call setFragmentContainerId() with id for container"
                )
            }
            val containerViewId = getFragmentContainerId(activity)
            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            if (shouldRemoveFragmentInStack)
                // popBackStackImmediate runs synchronously, so the earlier entry for this class
                // and everything above it are gone before this transaction is built.
                fragmentManager.popBackStackImmediate(backStackName,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE)
            if (pushToBackstack) {
                transaction.addToBackStack(backStackName)
            } else {
                // When not pushing, the whole back stack is cleared by a queued, asynchronous pop.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            val fragment = fragmentA
            // A reused fragment that is already added is shown, because adding it a second time
            // would throw "Fragment already added".
            if (fragment.isAdded)
                transaction.show(fragment)
            else
                transaction.add(containerViewId, fragmentA, backStackName)
            // This is looked up before the commit, so it is still the screen that was visible
            // before this load.
            val currentFragment = getCurrentFragment(activity)
            if (null != currentFragment && currentFragment.isAdded)
                transaction.hide(currentFragment)
            else {
                // Fallback when no current fragment is found. With an empty back stack, the first
                // fragment the manager holds is hidden. Otherwise the last one is hidden. Example:
                // fragments [A, B, C] with 2 back-stack entries hides C at index 2.
                if (fragmentManager.backStackEntryCount == 0) {
                    if (fragmentManager.fragments.isNotEmpty())
                        transaction.hide(fragmentManager.fragments[0])
                } else {
                    val indexOfFrag = fragmentManager.fragments.size
                    if (indexOfFrag > 0)
                        transaction.hide(fragmentManager.fragments[indexOfFrag - 1])
                }
            }
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            //  log exception
            SCLogsManager.getSCLogger().logWarn(e)
        }

    }

    @ExcludeGenerated
    open fun getFragmentContainerId(activity: FragmentActivity): Int {
        return if (activity is ActivityHelper) {
            activity.fragmentContainerId
        } else {
            0
        }
    }

    /**
     * Always builds a new instance and passes the bundle unchanged, without the embedded-mode
     * flag, to the replace style that pops the back stack.
     */
    fun loadNewFragmentWithTagForReplace(
        activity: Activity,
        fragmentClass: Class<out BaseFragment>,
        bundle: Bundle?,
        pushToBackstack: Boolean
    ) {
        try {
            val fragment = fragmentClass.newInstance()
            fragment.arguments = bundle
            loadFragmentWithTagForReplace(activity as FragmentActivity, fragment, pushToBackstack)
        } catch (e: java.lang.Exception) {
            SCLogsManager.getSCLogger().logError(e.message.toString())
        }
    }

    /**
     * Always builds a new instance, with the embedded-mode flag applied, and adds it through the
     * add/show style.
     */
    fun loadNewFragmentInstanceWithTagForAdd(
        activity: Activity,
        fragmentClass: Class<out BaseFragment>,
        bundle: Bundle?,
        pushToBackstack: Boolean,
        shouldRemoveFragmentInStack: Boolean
    ) {
        try {
            val fragment = fragmentClass.newInstance()
            fragment.arguments = resetFragmentArguments(bundle)
            loadFragmentWithTagForAdd(
                activity as FragmentActivity, fragment,
                pushToBackstack, shouldRemoveFragmentInStack
            )
        } catch (e: java.lang.Exception) {
            SCLogsManager.getSCLogger().logError(e.message.toString())
        }
    }

    /**
     * getFragment's result is replaced by a new instance. Only if reflection fails does the
     * existing tagged instance, or null, remain and get loaded.
     */
    fun loadSpotHome(
        activity: Activity,
        bundle: Bundle,
        pushToBackstack: Boolean
    ): SpotHomeFragment {
        var fragment: Fragment? = getFragment(
            activity, SpotHomeFragment::class.java
        )
        try {
            fragment = SpotHomeFragment::class.java.newInstance()
        } catch (e: java.lang.Exception) {
            SCLogsManager.getSCLogger().logError(e.message.toString())
        }

        fragment!!.arguments = bundle
        loadFragmentWithTagForReplace(activity as FragmentActivity, fragment, pushToBackstack)
        return fragment as SpotHomeFragment
    }

    /**
     * Same as loadSpotHome except that arguments are set with a safe call, so a null fragment
     * reaches the replace loader.
     */
    fun loadSpotHomeNew(
        activity: Activity,
        bundle: Bundle,
        pushToBackstack: Boolean
    ): SpotHomeFragment {
        var fragment: Fragment? = getFragment(
            activity, SpotHomeFragment::class.java
        )
        try {
            fragment = SpotHomeFragment::class.java.newInstance()
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e.message.toString())
        }

        fragment?.arguments = bundle
        loadFragmentWithTagForReplace(activity as FragmentActivity, fragment, pushToBackstack)
        return fragment as SpotHomeFragment
    }

    fun loadBotChat(
        activity: Activity,
        bundle: Bundle,
        pushToBackstack: Boolean,
        target: Fragment?,
        reqCode: Int
    ) {
        val fragment: Fragment? = getFragment(
            activity, BotChatFragment::class.java
        )
        // A target is set only when there is a target, reqCode is non-zero and the bundle's "size"
        // is not 1. Example: size=1 means no target is set. The fragment is then added with any
        // earlier bot-chat entry popped first.
        if (null != target && reqCode != 0 && bundle.getInt("size", 0) != 1)
            fragment!!.setTargetFragment(target, reqCode)
        fragment!!.arguments = bundle
        loadFragmentWithTagForAdd(activity as FragmentActivity, fragment, pushToBackstack, true)
    }

    fun loadChatBotUserForm(
        activity: Activity,
        bundle: Bundle,
        pushToBackstack: Boolean,
        target: Fragment?,
        reqCode: Int
    ) {
        val fragment = getFragment(
            activity, ChatBotUserFormFragment::class.java
        )
        // Uses the replace style that pops the back stack. A null fragment is passed on as is.
        if (null != target && reqCode != 0 && fragment != null)
            fragment.setTargetFragment(target, reqCode)
        fragment?.arguments = bundle
        loadFragmentWithTagForReplace(activity as FragmentActivity, fragment, pushToBackstack)
    }

    fun loadUserProfile(activity: Activity, bundle: Bundle?) {
        val fragment: Fragment? = getFragment(
            activity, UserProfileFragment::class.java
        )
        // Arguments are set on the looked-up instance, then the class-based add finds the fragment
        // again and sets the bundle once more. In embedded mode, that path builds a fresh
        // instance.
        fragment!!.arguments = bundle
        loadFragmentWithTagForAdd(activity, UserProfileFragment::class.java, bundle, true, true)
    }

    fun loadVideoTrimFragment(
        activity: Activity,
        bundle: Bundle,
        pushToBackstack: Boolean,
        target: Fragment?,
        reqCode: Int
    ) {
        val fragment: Fragment? = getFragment(
            activity, VideoTrimmingFragment::class.java
        )
        if (null != target && reqCode != 0)
            fragment!!.setTargetFragment(target, reqCode)
        // Adds on top without popping an earlier trimming entry, because
        // shouldRemoveFragmentInStack is false.
        fragment!!.arguments = bundle
        loadFragmentWithTagForAdd(activity as FragmentActivity, fragment, pushToBackstack, false)
    }

    fun loadFeedDetail(activity: Activity, bundle: Bundle?, currentFragment: Fragment?) {
        // Embedded mode always adds a fresh detail instance. Otherwise the choice depends on the
        // screen the caller is on.
        if (BaseApplication.configDetails.isEmbeddedMode) {
            loadNewFragmentInstanceWithTagForAdd(
                activity, FeedDetailFragment::class.java,
                bundle, true, false
            )
        } else {
            loadFeedDetailFragment(activity, bundle, true, currentFragment)
        }
    }

    private fun loadFeedDetailFragment(
        activity: Activity,
        bundle: Bundle?,
        toBackStack: Boolean,
        currentFragment: Fragment?
    ) {
        // From the feed-list screens, a tagged detail fragment is reused and shown. From
        // UserPostsListFragment, a new instance is forced. Any other screen uses the replace
        // style, pushed to the back stack.
        when(currentFragment) {
            is SpotHomeFragment,
            is GroupPostListFragment,
            is SearchHomeFragment,
            is PinPostsFeedListFragment -> {
                loadFragmentWithTagForAdd(
                    activity, FeedDetailFragment::class.java, bundle, true, false
                )
            }
            is UserPostsListFragment -> {
                loadNewFragmentInstanceWithTagForAdd(
                    activity, FeedDetailFragment::class.java,
                    bundle, true, false
                )
            }
            else -> {
                loadFragment(activity, FeedDetailFragment::class.java, bundle, toBackStack)
            }
        }
    }

    fun loadFullScreenImageActivity(
        activity: Activity, fullScreenImageDetails: FullScreenImageDetails,
        fromKey: String?
    ) {
        // "position" duplicates a field of the parcelable so the fragment can read it directly
        // from the bundle.
        val bundle: Bundle = getBundleObj()
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        bundle.putInt("position", fullScreenImageDetails.position)
        bundle.putString("BUNDLE_FROM_KEY", fromKey)
        loadFragmentWithTagForAdd(
            activity, FullScreenImageFragment::class.java, bundle,
            true, false
        )
        // Asks the activity for no enter or exit transition animation.
        activity.overridePendingTransition(0, 0)
    }

    fun launchAlertScreen(activity: Activity?) {
        activity?.let {
            // Nothing is loaded while the activity is finishing. The load is posted to the UI
            // thread because fragment transactions must run there.
            if(!it.isFinishing) {
                it.runOnUiThread {
                    loadFragmentWithTagForAdd(activity, AlertFragment::class.java, null, true, true)
                }
            }
        }
    }

    fun loadWebActivity(activity: Activity, url: String?, appName: String?, appId: String?) {
        // The bundle keys match loadThirdPartWebActivity, but the parameter order differs: this
        // one takes appName before appId.
        val bundle = getBundleObj()
        bundle.putString("app_id", appId)
        bundle.putString("app_name", appName)
        bundle.putString("app_url", url)
        // Removal is requested, so any earlier MicroAppsFragment entry is popped before the new
        // one is added.
        loadFragmentWithTagForAdd(activity, MicroAppsFragment::class.java, bundle, true, true)
    }

    fun loadThirdPartWebActivity(activity: Activity, url: String?, appId: String?, appName: String?) {
        val bundle = getBundleObj()
        bundle.putString("app_id", appId)
        bundle.putString("app_name", appName)
        bundle.putString("app_url", url)
        loadFragmentWithTagForAdd(activity, ThirdPartyWebFragment::class.java, bundle, true, true)
    }

    @ExcludeGenerated
    open fun getBundleObj(): Bundle {
        return Bundle()
    }
}
