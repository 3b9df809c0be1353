/*
 * Hosts a video trimmer that lets the user pick a segment of a video and reports the chosen range
 * to the target fragment through its onActivityResult. onCreateView reads the path, asset id, an
 * optional preset range and a feed flag from the arguments, then configures the trimmer and
 * registers this fragment as its OnTrimVideoListener. A selection, or a timeline error, ends in
 * onVideoLengthSelect, which sends RESULT_OK and finishes the fragment. Cancel and back press send
 * RESULT_CANCELED only when fromFeedFragment is false.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrivik.base.videotrimmer.K4LVideoTrimmer
import com.garrivik.base.videotrimmer.interfaces.OnTrimVideoListener
import com.garrivik.base.videotrimmer.utils.UiThreadExecutor
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.belvelor.common.R

class VideoTrimmingFragment : BaseFragment(), OnTrimVideoListener {

    private var path: String? = null
    private var assetId: String? = null
    private var videoTrimmer: K4LVideoTrimmer? = null
    /**
     * When true, cancel and back press do not send RESULT_CANCELED to the target fragment.
     */
    private var fromFeedFragment = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.activity_video_capture, container, false)

        videoTrimmer = view.findViewById(R.id.timeLine)
        path = arguments?.getString(EXTRA_VIDEO_PATH)
        assetId = arguments?.getString(EXTRA_ASSET_ID)
        // requireArguments throws if the fragment has no arguments bundle. The flag uses a literal
        // key rather than a companion constant.
        fromFeedFragment = requireArguments().getBoolean("fromFeedFragment", false)
        // A default of -1 for both start and end means no preset range was passed.
        val startDuration = requireArguments().getInt(EXTRA_VIDEO_START, -1)
        val endDuration = requireArguments().getInt(EXTRA_VIDEO_END, -1)
        // The path is logged as it is, and may be null if no path argument was supplied; the
        // path?.let guard below handles that case.
        SCLogsManager.getSCLogger().logInfo("Original video path before trim: $path")
        path?.let {
            videoTrimmer?.run {
                // The preset range is applied only for a real range. For example, start 0 and end
                // 5000 is set, while -1 and -1, or 3000 and 2000, leave the trimmer's defaults.
                if (startDuration < endDuration && endDuration > 0) {
                    setStartTime(startDuration)
                    setEndTime(endDuration)
                }
                setButtonTextColor(AppTheme.getInstance(activity).primaryColor)
                setOnTrimVideoListener(this@VideoTrimmingFragment)
                // On API 29 and above, the video is addressed by appending the asset id to the
                // MediaStore external video URI. Below that, the path string is parsed as a URI.
                if (BuildUtils.getInstance().is29AndAbove()) {
                    setVideoURI(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId))
                } else {
                    setVideoURI(Uri.parse(path))
                }
                setDestinationPath(getString(R.string.app_name))
                setMaxDuration(60000)
                setVideoInformationVisibility(true)
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The action bar is set up after a 100 delay on notLeakyHandler, and again in onResume.
        notLeakyHandler.postDelayed({ setupActionBar() }, 100)
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun cancelAction() {
        if (fromFeedFragment.not()) {
            sendCancelledResult()
        }
        FragmentUtils.getInstance().getCurrentFragment(activity)?.dismissProgressDialog()
        delayedFragmentClose()
        SCLogsManager.getSCLogger().logInfo("Cancelled video trim operation")
    }

    override fun onError(s: String?) {
        FragmentUtils.getInstance().getCurrentFragment(activity)?.dismissProgressDialog()
        SCLogsManager.getSCLogger().logDebug("Error: $s")
    }

    /**
     * The result intent returns the path and asset id unchanged, plus the selected start, end and
     * skipTrim flag, under the companion keys.
     */
    override fun onVideoLengthSelect(start: Int, end: Int, skipTrim: Boolean) {
        FragmentUtils.getInstance().getCurrentFragment(activity)?.dismissProgressDialog()
        val intent = Intent()
        SCLogsManager.getSCLogger().logInfo("selected start $start : end $end")
        intent.putExtra(EXTRA_VIDEO_PATH, path)
        intent.putExtra(EXTRA_ASSET_ID, assetId)
        intent.putExtra(EXTRA_VIDEO_START, start)
        intent.putExtra(EXTRA_VIDEO_END, end)
        intent.putExtra(EXTRA_VIDEO_SKIP_TRIM, skipTrim)
        sendResult(Activity.RESULT_OK, intent)
        finishCurrentFragment()
    }

    override fun onTimeLineError(message: String?) {
        // Runs on the UI thread with no delay. It falls back to a result with the trimmer's
        // current positions, or 0 if the trimmer is null, and skipTrim set to true, so the caller
        // still receives a result.
        UiThreadExecutor.runTask("", {
            FragmentUtils.getInstance().getCurrentFragment(activity)?.dismissProgressDialog()
            SCLogsManager.getSCLogger().logDebug("Error: $message")
            onVideoLengthSelect(videoTrimmer?.startPosition ?: 0, videoTrimmer?.endPosition ?: 0,
                true)
        }, 0L)
    }

    private fun sendResult(resultOk: Int, returnIntent: Intent?) {
        // Without a target fragment, nothing is sent.
        targetFragment ?: return
        targetFragment?.onActivityResult(targetRequestCode, resultOk, returnIntent)
    }

    private fun sendCancelledResult() {
        targetFragment ?: return
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
    }

    /**
     * In the non-feed case, this only sends the cancel result. In the feed case, it dismisses the
     * dialog and closes the fragment instead. Both cases then return the base class's answer.
     */
    override fun onFragmentBackPressed(): Boolean {
        if (!fromFeedFragment) {
            sendCancelledResult()
        }else{
            FragmentUtils.getInstance().getCurrentFragment(activity)?.dismissProgressDialog()
            delayedFragmentClose()
            SCLogsManager.getSCLogger().logInfo("Cancelled video trim operation")
        }
        return super.onFragmentBackPressed()
    }


    /**
     * Shared keys for the argument bundle and the result intent.
     */
    companion object {
        const val EXTRA_VIDEO_PATH: String = "extra_video_path"
        const val EXTRA_ASSET_ID: String = "extra_asset_id"
        const val EXTRA_VIDEO_START: String = "extra_video_start"
        const val EXTRA_VIDEO_END: String = "extra_video_end"
        const val EXTRA_VIDEO_SKIP_TRIM: String = "extra_video_skip_trim"
    }
}
