/*
 * Shows a short toast for a failed image insertion, formatting the message with an empty string as
 * its argument.
 */
package com.garrivik.milestone.fragments

import android.widget.Toast
import com.belvelor.common.R

fun showImageInsertionError(fragment: FeedDetailFragment) {
    fragment.run {
        Toast.makeText(
            activity, String.format(
                getString(R.string.err_image_insertion), ""
            ),
            Toast.LENGTH_SHORT
        ).show()
    }
}
