package com.garrivik.milestone.home.chats

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import com.garrivik.base.videotrimmer.utils.RealPathUtil
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.contact.ShareContactFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.giphy.GiphyDialogFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.LocationClient
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.garrivik.milestone.viewslikes.OnlyViewFragment
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.io.IOException
import java.net.URL
import java.util.Locale

class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks, GenericTextWatcherListner,
    MentionsDelete, View.OnClickListener, ChatReplyPreviewCard.ReplyCardPreviewListener, BackAndTitleOnly,
    HandleBackPress, ShowProfileIcon, IOneAppParameterView {

    var bundledData: GroupChatBundledData? = null
    /**
     * Stays null until the first selectable chat is picked; it is recreated only when
     * isItemSelected is false.
     */
    private var mSelectedChat: MutableList<Chats>? = null
    private var isItemSelected: Boolean = false
    private var fileUtil = FileUtils.getInstance()

    private fun selectChatToDelete(chats: Chats, position: Int): Boolean {
        // Exec deletion on click only if its of user own chat
        var isTaskChat = false
        val taskData = chats.taskData
        run {
            // A chat counts as a task chat when its taskData has a non-empty type. A null taskData
            // means it is not a task chat.
            if (ObjectHelper.isNotEmpty(taskData?.type)) {
                isTaskChat = true
            }
        }
        // newUser must be non-null here, because !! throws otherwise. Only the current user's
        // chats (compared case-insensitively) can be selected, and only they return true.
        if (chats.newUser!!.id.equals(UserRepository.getInstance().currentUserId, true)) {
            // Create the list for storing selected messages.
            // Whenever the user selects any item for the first time then it will
            // execute this piece after that it wont execute cause the item is already selected.
            if (!isItemSelected && !isTaskChat) {
                mSelectedChat = ArrayList()
                isItemSelected = true
                updateMenuItemVisibility()
                // The selection-mode flag is persisted alongside the in-memory isItemSelected
                // flag.
                PreferenceManager.saveChatInSelectionMode(true)
            }
            multiSelectChat(position)
            return true
        }
        return false
    }

    private fun copyTextMessage(chats: Chats): Boolean {
        triggerEvent("copy_chat")
        activity?.let {
            val clipboard: ClipboardManager =
                it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText("Chat Text", StringUtils.getInstance().removeHtmlTags(chats.text.orEmpty()))
            clipboard.setPrimaryClip(clip)
            Toast.makeText(it, "Copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
        return true
    }

    private fun shareChatData(chats: Chats) {
        if (ObjectHelper.getSize(chats.attachments) > 0) {
            // The image is fetched and decoded off the UI thread. Only the first attachment is
            // shared.
            GarriVikBackgroundThread.runHeavyWeightTask {
                try {
                    var url = URL(chats.attachments[0].attachmentUrl)
                    var image =
                        BitmapFactory.decodeStream(url.openConnection().getInputStream())
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Image")
                    sendIntent.putExtra("share_from_app", true)
                    activity?.let {
                        sendIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.parse(MediaStore.Images.Media.insertImage(it.contentResolver, image, "", null))
                        )
                        sendIntent.type = "image/*"
                        startActivity(Intent.createChooser(sendIntent, "Share image via..."))
                    }

                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logInfo("Exception ${e.message}")
                }
            }
        } else {
            SCLogsManager.getSCLogger().logInfo("Sharing char Text")
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                StringUtils.getInstance().removeHtmlTags(chats.text.orEmpty())
            )
            sendIntent.putExtra("share_from_app", true)
            val shareIntent = Intent.createChooser(sendIntent, "Share Chat")
            startActivity(shareIntent)
        }

    }

    private fun loadOnlyViewFragment(chatId: String?, viewCount: String?) {
        val bundle = Bundle()
        bundle.putString("chat_id", chatId)
        bundle.putString("viewCount", viewCount)
        bundle.putString("channel_id", spotId)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity?, OnlyViewFragment::class.java, bundle, true, true
        )
    }

    private val spotId: String
        get() {
            val CHANNEL_ID = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
            // Falls back to an empty string when no current spot is cached, so the bundle never
            // gets a null channel_id.
            return if (CHANNEL_ID != null) CHANNEL_ID else ""
        }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored entirely. Only REQUEST_VIDEO_TRIM_CODE is handled here;
        // the bottom-sheet results come through onActivityResultFromBottomSheet.
        if (data != null) {
            when (requestCode) {
                REQUEST_VIDEO_TRIM_CODE -> {
                    try {
                        SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_TRIM_CODE")
                        val startTime = data.getIntExtra("extra_video_start", -1)
                        val endTime = data.getIntExtra("extra_video_end", -1)
                        val isSkipVideoTrim =
                            data.getBooleanExtra("extra_video_skip_trim", false)
                        val videoPath = data.getStringExtra("extra_video_path")
                        val assetId = data.getStringExtra("extra_asset_id")
                        // Both extras default to -1, so a result missing both times lands here and
                        // no attachment is built. Any other pair, even one with only a single time
                        // present, goes on to the thumbnail step.
                        if (startTime == endTime) {
                            SCLogsManager.getSCLogger().logWarn("Video Trim start and end time are same.")
                        } else {
                            GarriVikBackgroundThread.runHeavyWeightTask {
                                // On API 29 and above the thumbnail comes from a MediaStore video
                                // content URI built from assetId, not from the path. Below that, a
                                // null path leaves the thumbnail null.
                                val thumbnailPath: String? = if (BuildUtils.getInstance().is29AndAbove()) {
                                    var uri = Uri.withAppendedPath(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        assetId
                                    ).toString()
                                    fileUtil.getThumbnailForVideo(uri);

                                } else if (videoPath != null) {
                                    fileUtil.getThumbnailForVideo(videoPath);
                                } else {
                                    null
                                }
                                // The thumbnail helper reports failure with the string "error",
                                // matched case-insensitively. A null thumbnail still counts as
                                // success and yields an empty snapshotUrl.
                                if (thumbnailPath != null && thumbnailPath.equals("error", true)) {
                                    // The thumbnail is made on a background thread, so the view
                                    // model is only called back on the UI thread.
                                    runOnUIThread {
                                        mViewModel.onThumbnailError(thumbnailPath);
                                    }

                                } else {
                                    // Create thumbnail with video attachment
                                    var attachment = Attachment()
                                    attachment.attachmentType = "video"
                                    attachment.attachmentUrl = videoPath ?: ""
                                    attachment.assetId = assetId
                                    attachment.snapshotUrl = thumbnailPath ?: ""
                                    attachment.videoTrimStartTime = startTime
                                    attachment.videoTrimEndTime = endTime
                                    attachment.isSkipVideoTrim = isSkipVideoTrim
                                    // Integer division truncates. For example, a start of 5000 and
                                    // an end of 12500 gives 7, not 7.5.
                                    attachment.duration = (endTime - startTime) / 1000;
                                    SCLogsManager.getSCLogger().logDebug("video attachment created $attachment")
                                    runOnUIThread {
                                        mViewModel.onThumbnailSuccess(attachment);
                                    }

                                }

                            }
                        }
                    } catch (e: Exception) {
                        Logger.e(e)
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
            }
        }
    }

    override fun onActivityResultFromBottomSheet(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        imageFilePath: String?,
    ) {
        SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: requestCode = [$requestCode], resultCode = [$resultCode]");
        try {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    1234 -> {
                        SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_CAPTURE")
                        val recordedVideoUri = data?.data
                        SCLogsManager.getSCLogger().logInfo("recordedVideoUri: $recordedVideoUri")
                        activity?.let {
                            if (recordedVideoUri != null) {
                                val realPath = RealPathUtil.getRealPathFromUriAPI19(it, recordedVideoUri)
                                SCLogsManager.getSCLogger().logInfo("real path from uri: $realPath")
                                mViewModel.onRequestVideoCode(realPath);
                            }
                        }
                    }
                    201 -> {
                        SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                        data?.let {
                            mViewModel.onRequestGalleryCode(it);
                        }
                    }
                    388 -> {
                        // Without a fragment manager the dialog cannot be shown, so the request is
                        // dropped silently.
                        if (fragmentManager == null) {
                            return
                        }
                        // The GIF picker is not opened offline; a toast is shown instead.
                        if (!NetworkUtils.getInstance().isNetworkConnected) {
                            Toast.makeText(
                                context, getString(com.belvelor.common.R.string.no_internet_conn),
                                Toast.LENGTH_SHORT
                            ).show()
                            return;
                        }
                        val giphyDialogFragment: GiphyDialogFragment = GiphyDialogFragment()
                        fragmentManager?.let { giphyDialogFragment.show(it, "giphy_dialog") }
                    }
                    405 -> {
                        openMaps()
                    }
                    400 -> {
                        if (fragmentManager == null) {
                            return
                        }
                        openContact()
                    }
                    1176 -> {
                        SCLogsManager.getSCLogger().logInfo("REQUEST_DOCUMENT_ATTACHMENT")
                        val dataString = data?.dataString.orEmpty()
                        val uri = Uri.parse(dataString)
                        var attachment = Attachment()
                        // Path resolution order: a file scheme uses the URI path directly,
                        // otherwise FileUtils is tried, then RealPathUtil. If all of them give
                        // null, the user sees an invalid-file toast and nothing is posted.
                        var path: String? = if (uri.scheme == "file") {
                            uri.path
                        } else {
                            fileUtil.getFilePathFromURI(uri);
                        }
                        if (path == null) {
                            activity?.let {
                                // fall back to resolving the real path from the uri
                                path = RealPathUtil.getRealPathFromUriAPI19(it, uri)
                            }
                        }
                        if (path == null) {
                            Toast.makeText(
                                activity,
                                getString(com.belvelor.common.R.string.err_invalid_file_type),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        attachment.mimeType = fileUtil.getMimeType(uri)
                        attachment.documentUri = data!!.dataString
                        attachment.attachmentUrl = path
                        attachment.size = fileUtil.getFileSizeString(path)
                        attachment.attachmentType = "file"
                        // In search mode the chat list is reloaded first. The document post then
                        // goes out after a fixed 2000 ms delay, which is not tied to that request
                        // finishing.
                        if (isSearchViewMode) {
                            // In search Mode, we need to first exit from search mode and then wait for other API to come before create post
                            mViewModel.sendInitialChatListRequest()
                            notLeakyHandler.postDelayed({
                                mViewModel.createPostWithDocument(
                                    attachment = attachment,
                                    isCreatePostWithImages = false
                                )
                                notLeakyHandler.removeCallbacksAndMessages(this@ChatFragment)
                            }, 2000)

                        } else {
                            mViewModel.createPostWithDocument(
                                attachment = attachment,
                                isCreatePostWithImages = false
                            )
                        }
                    }
                    else -> {
                        SCLogsManager.getSCLogger().logError(" Request code is not of camera/gallery type: $requestCode")
                    }

                }
            } else {
                SCLogsManager.getSCLogger().logError(" Request for system_resource(camera/gallery) failed: $resultCode")
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    private fun openContact() {
        // Both the already-granted path and the grant callback open the same contact screen with
        // the same bundle.
        if (isPermissionGranted(activity, android.Manifest.permission.READ_CONTACTS)) {
            Logger.d("Contact Permission granted, move to next")
            val bundle = Bundle()
            bundle.putString("groupId", bundledData?.groupId)
            activity?.let {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    it as Activity,
                    ShareContactFragment::class.java,
                    getFragmentStackBundle(), true, false
                )
            }
        } else {
            askCompactPermission(
                android.Manifest.permission.READ_CONTACTS,
                object : PermissionResult {
                    override fun permissionGranted() {
                        activity?.let {

                            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                                it as Activity,
                                ShareContactFragment::class.java,
                                getFragmentStackBundle(), true, false
                            )
                        }
                        SCLogsManager.getSCLogger().logDebug("READ CONTACT Permission Granted")
                    }

                    override fun permissionDenied() {
                        SCLogsManager.getSCLogger().logDebug("READ CONTACT Permission Not Granted")
                    }

                    override fun permissionForeverDenied() {

                    }
                })
        }
    }

    /**
     * Every contact screen opened from here is flagged with IS_NEW_USER set to true.
     */
    private fun getFragmentStackBundle(): Bundle? {
        val b = Bundle()
        b.putBoolean("IS_NEW_USER", true)
        return b
    }

    var showBottomSheet = false

    fun openMaps() {
        // Reset first; it becomes true again either after the permission is granted or once a
        // location has been resolved.
        setBottomSheetValue(false)
        // The client is created before the permission check so that the same instance serves both
        // the granted path and the permission callback. It is null when the fragment is detached,
        // and then no lookup happens.
        val locationClient = showLocationOnMap()

        // Both fine and coarse location must already be granted; otherwise both are requested
        // together.
        val hasStoragePerm = isPermissionsGranted(
            activity,
            arrayOf(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
        SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm $hasStoragePerm")
        if (!hasStoragePerm) {
            SCLogsManager.getSCLogger().logDebug(
                "Requesting for " + android.Manifest.permission.ACCESS_FINE_LOCATION +
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
            askCompactPermissions(
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ), OpenMapsPermissionResult(locationClient, this)
            )

        } else {
            locationClient?.findLocation
        }

    }

    /**
     * Kept as a nested class rather than an inner one, so the fragment it acts on is passed in
     * explicitly.
     */
    internal class OpenMapsPermissionResult(
        private val locationClient: LocationClient?,
        private val chatFragment: ChatFragment,
    ) : PermissionResult {

        override fun permissionGranted() {
            locationClient?.findLocation
            chatFragment.setBottomSheetValue(true)
        }

        override fun permissionDenied() {
            // no-op
        }

        override fun permissionForeverDenied() {
            // no-op
        }
    }

    fun setBottomSheetValue(value: Boolean) {
        this.showBottomSheet = value;
    }

    private fun showLocationOnMap(): LocationClient? {
        return activity?.let {
            LocationClient(
                it
            ) { location ->
                var locationTitle: String? = null
                var locationAddress: String? = null
                val coder = context?.let { Geocoder(it, Locale.getDefault()) }
                // Only one result is requested. A Geocoder IOException leaves the address null,
                // and the map still opens with the raw coordinates and a null title and address.
                var address: List<Address>? = try {
                    coder?.getFromLocation(
                        location.latitude,
                        location.longitude, 1
                    )
                } catch (e: IOException) {
                    SCLogsManager.getSCLogger().logInfo("Location Address Loader Unable connect to Geocoder: " + e.message)
                    null
                }

                if (address != null && address.isNotEmpty()) {
                    // Inside this block, location is the Address. The coordinates put in the
                    // bundle below come from the callback's location parameter.
                    val location = address[0]
                    val sb = StringBuilder()
                    // The first address line is preferred. Only when it is missing is the text
                    // built from the separate parts.
                    if (location.getAddressLine(0) != null) {
                        sb.append(location.getAddressLine(0))
                    } else {
                        sb.append(location.featureName)
                        sb.append(location.locality).append("\n")
                        sb.append(location.postalCode).append("\n")
                        sb.append(location.countryName)
                    }
                    locationTitle = location.featureName
                    locationAddress = sb.toString()
                    SCLogsManager.getSCLogger().logInfo("Location Address $locationTitle $locationAddress")
                }
                // Set before the map screen is opened, whether or not an address was found.
                setBottomSheetValue(true)
                // open the map screen with the resolved location
                val bundle = Bundle()
                bundle.putDouble("BUNDLE_LATITUDE", location.latitude)
                bundle.putDouble("BUNDLE_LONGITUDE", location.longitude)
                bundle.putString("BUNDLE_TITLE", locationTitle)
                bundle.putString("BUNDLE_ADDRESS", locationAddress)
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    activity as Activity?,
                    MapFragment::class.java,
                    bundle,
                    true,
                    false
                )
            }
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches for the video trim result.
         */
        private const val REQUEST_VIDEO_TRIM_CODE = 301

    }
}
