/*
 * Holds the settings ProfileView reads to show a picture, drawable icon or initial; colour fields
 * are indices resolved through AppTheme.
 */
package com.garrivik.milestone.views

import android.view.View

import com.belvelor.common.R

class ProfileDetails {

    var imageUrl: String? = null
    /**
     * A value of 0 means no icon, so ProfileView falls back to the initial.
     */
    var defIcon: Int = 0
    var initial: String = ""
    var listener: View.OnClickListener? = null
    var radius: Int = R.dimen.dimen_25
    var textColor: Int = 1
    var textBackground: Int = 3
    var defIconColorFilter: Int = 1
    var defIconBackground: Int = 3
    var useDefaultTheme:Boolean = false
}
