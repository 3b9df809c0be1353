package com.evmemex.mobile.common.helper

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Interface to abstract helper methods that are used from inside this library, but need to be implemented outside of this Library
 */
interface ActivityHelper {
    /** Set if the toolbar image should show, with an optional image */
    fun setToolbarImage(show: Boolean, image: View?)

    //region Header Interface
    /** Set the page title in the Toolbar */
    fun setToolbarPageTitle(title: String?)

    /** Show or hide the subtitle text, and optionally set the icon of the logo */
    fun setToolbarSubtitle(
        show: Boolean,
        subtitle: String?,
        drawable: Drawable?
    )
    //endregion

    /** Return the resource ID of the bottom nav */
    val bottomNavId: Int

    /** Return the resource ID of the fragment container */
    val fragmentContainerId: Int
}
