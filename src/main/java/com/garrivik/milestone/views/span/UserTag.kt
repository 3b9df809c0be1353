/*
 * Makes a user mention a bold, theme-colored clickable span. A click does nothing when the span
 * was built as non-clickable or chat text is being selected. Otherwise it either opens the user's
 * profile with a SpotUser parcel, or shows that user's posts. For posts, it refreshes an already
 * shown posts list through a bus event, adds a posts fragment on four listed screens, or uses
 * replace anywhere else. The keyboard is hidden after any click that gets past the two early
 * returns.
 */
package com.garrivik.milestone.views.span

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.UserFeedRefreshEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.UserPostsListFragment
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FragmentUtils

class UserTag @JvmOverloads constructor(
    ctx: Context,
    private val userId: String,
    private val userName: String,
    private val isClickable: Boolean = true,
    private val openUserProfile: Boolean = false
) : ClickableSpan() {

    private val context: Context = ctx

    override fun updateDrawState(ds: TextPaint) {
        ds.color = AppTheme.getInstance(context).primaryColor
        ds.isFakeBoldText = true
    }

    override fun onClick(widget: View) {
        if (!isClickable) {
            return
        }
        // do not open the link if we are selecting the text in chat
        if (PreferenceManager.isChatinselectionMode()) {
            return
        }
        // Quote characters are stripped from the id, so an id stored as "\"42\"" becomes 42 before
        // it goes into the user object or bundle.
        val dataUserId = userId.replace("\"", "")
        if (openUserProfile) {
            val user = SpotUser()
            user.id = dataUserId
            user.username = userName
            with(Bundle()) {
                putParcelable("extra_user_info", user)
                // The view's context must be an Activity here, or the cast throws a
                // ClassCastException.
                getFragmentUtils().loadUserProfile(widget.context as Activity, this)
            }
        } else {
            val bundle = Bundle()
            bundle.putString("user_id", dataUserId)
            bundle.putString("user_name", userName)
            // When the user posts list is already showing, it is told to switch users through the
            // bus instead of loading another fragment.
            if (getFragmentUtils().getCurrentFragment(widget.context as FragmentActivity) is UserPostsListFragment) {
                BusProvider.getInstance().post(UserFeedRefreshEvent(dataUserId, userName))
            } else {
                val currentFragment =
                    getFragmentUtils().getCurrentFragment(widget.context as FragmentActivity) as Fragment?
                if (currentFragment is SpotHomeFragment
                    || currentFragment is GroupPostListFragment
                    || currentFragment is ChatFragment
                    || currentFragment is FeedDetailFragment
                ) {
                    // These four screens get the posts fragment through the add path with both
                    // flags true; every other screen goes through replace.
                    getFragmentUtils().loadFragmentWithTagForAdd(
                        widget.context as Activity,
                        UserPostsListFragment::class.java,
                        bundle,
                        true,
                        true
                    )
                } else {
                    getFragmentUtils().loadFragmentWithTagForReplace(
                        widget.context as Activity,
                        UserPostsListFragment::class.java,
                        bundle,
                        true
                    )
                }
            }
        }
        DisplayUtils.getInstance().hideKeyboard(widget)
    }

    /**
     * Returns the shared FragmentUtils instance, fetched anew on each call.
     */
    @ExcludeGenerated
    fun getFragmentUtils(): FragmentUtils {
        return FragmentUtils.getInstance()
    }
}
