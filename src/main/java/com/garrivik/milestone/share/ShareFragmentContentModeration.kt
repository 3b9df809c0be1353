/*
 * Decides whether a post goes straight through or first needs the user's confirmation, based on a
 * content moderation result. The Continue button and the no-warning path both pass the result's
 * signature to checkPostTypeAndPost.
 */
package com.garrivik.milestone.share

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.utils.DialogUtils
import com.belvelor.common.R

internal fun ShareFragment.showModerationDialog(model: ContentModerationModel) {
    if (model.warning) {
        SCLogsManager.getSCLogger()
                .logDebug("Showing content moderation dialog | ${model.warningMessage}")
        DialogUtils.getInstance()
                .showDialog(getString(R.string.attention),
                        model.warningMessage ?: getString(R.string.cm_warning_msg),
                        Pair(R.string.continue_posting) {
                            checkPostTypeAndPost(model.signature)
                        },
                        Pair(R.string.edit) {
                            SCLogsManager.getSCLogger()
                                    .logDebug("User choose to edit post before posting " +
                                            "based on content moderation api response")
                            // Edit posts nothing; it only rebuilds the activity's options menu.
                            activity?.invalidateOptionsMenu()
                        },
                        context = requireContext())
    } else {
        checkPostTypeAndPost(model.signature)
    }
}
