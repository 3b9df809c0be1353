/*
 * Handles the download of an image that a comment composer shows as a placeholder attachment while
 * it loads. On success or failure the work moves to the main context in the fragment's lifecycle
 * scope. It goes on only if the fragment still has a context and the placeholder is still in the
 * composer. Success swaps the placeholder for attachments built from the saved file, and failure
 * removes it and shows a toast.
 */
package com.garrivik.milestone.fragments

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.download.DownloadCallbacks
import com.belvelor.common.R
import kotlinx.coroutines.launch

/**
 * attachment is the placeholder, matched against the composer's attachments to tell whether the
 * user has already removed it.
 */
class ShareImageCallbacks(
    private val fragment: FeedDetailFragment,
    private val attachment: Attachment
) :
    DownloadCallbacks {
    override fun downloadProgress(percentage: Int) {
        // Not in use
    }

    override fun downloadSuccess(
        message: String,
        savedUrl: String
    ) {
        fragment.run {
            var attachments = arrayListOf<Attachment>()

            lifecycleScope.launch(coroutineContextProvider.main) {
                if (context == null) {
                    SCLogsManager.getSCLogger().logInfo("FeedDetailFragment Context is null")
                    return@launch
                }

                SCLogsManager.getSCLogger().logInfo("GIF image download success")
                // If the user removed the placeholder, the downloaded file is not added.
                if (!binding.createCommentView.commentAttachments.contains(attachment)) {
                    SCLogsManager.getSCLogger().logInfo(
                        "Adapter doesn't contain the download progress view it must have been" +
                                " removed by the user"
                    )
                    return@launch
                }

                SCLogsManager.getSCLogger().logInfo(
                    "Download progress view has been removed from the adapter"
                )

                // Remove the download loader
                binding.createCommentView.removeAttachment(attachment)

                val savedUris = arrayListOf<String>()
                savedUris.add(savedUrl)

                // On API 29 and above FileUtils builds the attachments, and below that the view
                // model builds them.
                if (BuildUtils.getInstance().is29AndAbove()) {
                    attachments =
                        ArrayList(FileUtils.instance.getAttachmentListFromUrisPostQ(savedUris))
                } else {
                    attachments =
                        ArrayList(mViewModel.getAttachmentListFromUris(savedUris))
                }

                // Pairs each built attachment with the saved uri at the same index to set its
                // width and height. With the single uri here, that is index 0.
                for (i in attachments.indices) {
                    val attachment = attachments[i]
                    calculateWidthHeightForAttachment(attachment, savedUris[i])
                }

                binding.createCommentView.addAttachments(attachments)
            }
        }
    }

    override fun downloadFailed(message: String) {
        fragment.run {
            lifecycleScope.launch(coroutineContextProvider.main) {
                if (context == null) {
                    SCLogsManager.getSCLogger().logInfo("FeedDetailFragment Context is null")
                    return@launch
                }

                // Same placeholder check as on success: with the placeholder gone, no error is
                // shown.
                if (!binding.createCommentView.commentAttachments.contains(attachment)) {
                    SCLogsManager.getSCLogger().logInfo(
                        "Adapter doesn't contain the download progress view it must have " +
                                "been removed by the user"
                    )
                    return@launch
                }

                SCLogsManager.getSCLogger().logInfo(
                    "Download progress view has been removed from the adapter"
                )

                // Remove the download loader
                binding.createCommentView.removeAttachment(attachment)
                Toast.makeText(
                    activity,
                    getString(R.string.err_download_image),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
