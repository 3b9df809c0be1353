/*
 * Shows the given message in a short Toast tied to the supplied activity.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.widget.Toast

internal suspend fun FeedDetailFragment.showLikeCommentDisabledToast(activity: Activity, message: String) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
}
