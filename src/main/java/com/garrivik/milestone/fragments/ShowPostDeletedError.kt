/*
 * Shows a failed post deletion to the user in a long snackbar.
 */
package com.garrivik.milestone.fragments

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.garrivik.milestone.events.DeletePostEvent

// shows the delete error, if any, in a snackbar
internal fun FeedDetailFragment.showPostDeletedError(deletePostEvent: DeletePostEvent?) {
  if (deletePostEvent?.error != null) {
    // The snackbar is anchored to the activity's content view; requireActivity throws if the
    // fragment is detached.
    val rootView: View = requireActivity().getWindow().getDecorView().findViewById(android.R.id.content)
    Snackbar.make(rootView, deletePostEvent.error!!, Snackbar.LENGTH_LONG).show()
  }
}
