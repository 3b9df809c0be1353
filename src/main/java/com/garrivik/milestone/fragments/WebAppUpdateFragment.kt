/*
 * Decides whether a web app bundle must be downloaded before launch and shows one of three panels:
 * an update prompt, a progress view or a failure view. The bundle arguments are read in onCreate,
 * and initViews, run after the view exists, picks the progress text and either starts a download
 * or waits for a button press. A download runs as a one-time WorkManager job with a 30-second
 * timeout. Its LiveData state either finishes the screen with a load-from-bundle result or
 * switches to the failure panel. Every exit goes through setAppDownloadResultAndFinish, which
 * posts a LaunchWebAppUpdateEvent with the result code and then navigates back.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.webapps.constants.WebAppBundlingConstants
import com.garrivik.milestone.core.webapps.model.WebAppResponse
import com.garrivik.milestone.core.webapps.workers.WebAppsDownloadWorker
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.LaunchWebAppUpdateEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.WebAppUtils
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentWebUpdateBinding

class WebAppUpdateFragment : BaseFragment(), View.OnClickListener {
    private lateinit var mBinding: FragmentWebUpdateBinding
    /**
     * Assigned only in initBundle when arguments exist, and read by initViews, the download and
     * the skip handlers, so the fragment must be created with arguments.
     */
    lateinit var launchUrl: String
    /**
     * Looked up from the launch URL; when null, initViews only styles the views and chooses no
     * panel.
     */
    private var webAppResponse: WebAppResponse? = null
    /**
     * "INSTALL_APP" or "UPDATE_APP", matched ignoring case, makes initViews start the download at
     * once instead of offering the update prompt.
     */
    private var appLaunchType = "NORMAL_LAUNCH"
    private var appName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Web App Update Fragment Loaded")
        // Runs before any view exists, so the fields are filled by the time onViewCreated calls
        // initViews.
        initBundle()
        updateStatusBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentWebUpdateBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBar()
        initViews()
    }

    private fun initBundle() {
        val arguments = arguments
        if (arguments != null) {
            // An empty default makes startWebAppBundleDownload skip the download and finish with
            // RESULT_LOAD_FROM_SERVER.
            launchUrl = arguments.getString("BUNDLE_WEB_APP_URL", "")
            // The stored web app is found through an identifier derived from the URL, not by the
            // URL itself.
            val uniqueIdentifier = WebAppUtils.getInstance().getUniqueIdentifier(launchUrl)
            webAppResponse = WebAppUtils.getInstance().getWebAppFromUrl(uniqueIdentifier)
            appLaunchType = arguments.getString("APP_LAUNCH_TYPE", "NORMAL_LAUNCH")
            appName = arguments.getString("BUNDLE_WEB_APP_NAME", "")
            SCLogsManager.getSCLogger().logInfo("Launch Url  $launchUrl")
            SCLogsManager.getSCLogger().logInfo("Web App Response Url ${webAppResponse?.appUrl}")
            SCLogsManager.getSCLogger().logInfo("App Launch Type  $appLaunchType")
        }
    }

    private fun setActionBar() {
        val isEmbeddedMode = BaseApplication.configDetails.isEmbeddedMode
        // In embedded mode the toolbar is hidden and a navigation-complete event carrying the app
        // name is sent, so the title and back button below are never set up.
        if (isEmbeddedMode) {
            sentNavCompleteEvent(appName)
            mBinding.appUpdateToolbar.visibility = View.GONE
            return
        }
        mBinding.toolbarTitle.text = appName
        ColoriseUtil.coloriseText(mBinding.toolbarTitle, AppTheme.getInstance(activity).whiteTextColor)
        ColoriseUtil.coloriseBackgroundView(mBinding.appUpdateToolbar, AppTheme.getInstance(activity).primaryDarkColor)
        mBinding.toolbarBackPress.setOnClickListener { doBack(activity) }
    }

    private fun initViews() {
        ColoriseUtil.coloriseText(mBinding.appUpdateText, AppTheme.getInstance(activity).darkTextColor)
        ColoriseUtil.coloriseText(mBinding.appUpdateFailureText, AppTheme.getInstance(activity).darkTextColor)
        ColoriseUtil.coloriseText(mBinding.appUpdateSkipText, AppTheme.getInstance(activity).primaryColor)
        ColoriseUtil.coloriseText(mBinding.appUpdateFailureSkipText, AppTheme.getInstance(activity).primaryColor)
        mBinding.appUpdateDownloadText.backgroundTintList = ContextCompat.getColorStateList(requireActivity(), R.color.th_primary)
        mBinding.appUpdateFailureDownloadText.backgroundTintList = ContextCompat.getColorStateList(requireActivity(), R.color.th_primary)
        mBinding.appUpdateDownloadText.setOnClickListener(this)
        mBinding.appUpdateFailureDownloadText.setOnClickListener(this)
        mBinding.appUpdateSkipText.setOnClickListener(this)
        mBinding.appUpdateFailureSkipText.setOnClickListener(this)
        // Sets the progress text first and then picks the panel. For example, a web app that is
        // not a first update, with NORMAL_LAUNCH and forceUpdate false, shows the update prompt
        // with Download and Skip buttons. A first update instead shows the installing text and
        // starts downloading immediately.
        webAppResponse?.let { webAppResponse ->
            if (WebAppUtils.getInstance().isFirstUpdate(webAppResponse)) {
                mBinding.progressText.text = getString(R.string.app_installing_text)
            } else {
                // A non-null list of URLs still to download means a real app update; null leaves
                // only dependencies to fetch.
                if (WebAppUtils.getInstance().getNeedToDownloadWebAppUrls(launchUrl) != null) {
                    mBinding.progressText.text = getString(R.string.app_updating_text)
                } else {
                    mBinding.progressText.text = getString(R.string.downloading_dependencies)
                }
            }
            if (WebAppUtils.getInstance().isFirstUpdate(webAppResponse) || "INSTALL_APP".equals(appLaunchType, true) || "UPDATE_APP".equals(appLaunchType, true)) {
                showProgressContainer()
                startWebAppBundleDownload()
                return
            }
            // A forced update bypasses the prompt, so the user cannot skip it from this path.
            if (webAppResponse.forceUpdate) {
                showProgressContainer()
                startWebAppBundleDownload()
                return
            }
            showUpdateContainer()
        }
    }

    /**
     * The three show methods each make exactly one of the button, failure and progress containers
     * visible.
     */
    private fun showUpdateContainer() {
        mBinding.appUpdateButtonContainer.visibility = View.VISIBLE
        mBinding.appUpdateFailureButtonContainer.visibility = View.GONE
        mBinding.appUpdateProgressBarContainer.visibility = View.GONE
    }

    private fun showProgressContainer() {
        mBinding.appUpdateButtonContainer.visibility = View.GONE
        mBinding.appUpdateFailureButtonContainer.visibility = View.GONE
        mBinding.appUpdateProgressBarContainer.visibility = View.VISIBLE
    }

    fun showFailureContainer() {
        mBinding.appUpdateButtonContainer.visibility = View.GONE
        mBinding.appUpdateFailureButtonContainer.visibility = View.VISIBLE
        mBinding.appUpdateProgressBarContainer.visibility = View.GONE
    }

    private fun startWebAppBundleDownload() {
        SCLogsManager.getSCLogger().logInfo("Web App Download Started")
        // Without a URL there is nothing to enqueue, so the result falls back to loading from the
        // server.
        if (TextUtils.isEmpty(launchUrl)) {
            setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER)
            return
        }
        // The main-looper handler runs the timeout on the UI thread, where showFailureContainer
        // may touch views.
        val handler = Handler(Looper.getMainLooper())
        val workManager = WorkManager.getInstance(requireActivity().applicationContext)
        val data = Data.Builder().putString("BUNDLE_WEB_APP_URL", launchUrl).build()
        // The worker receives the launch URL under the same "BUNDLE_WEB_APP_URL" key used for the
        // fragment arguments.
        val workRequest = OneTimeWorkRequest.Builder(WebAppsDownloadWorker::class.java).setInputData(data).build()
        // Cancels the download and shows the failure view if it has not succeeded in time
        val downloadTimeOutRunnable = Runnable {
            SCLogsManager.getSCLogger().logInfo("Download Timeout Handler Called")
            workManager.cancelWorkById(workRequest.id)
            showFailureContainer()
        }
        workManager.enqueue(workRequest)
        val workInfoByIdLiveData: LiveData<WorkInfo> = workManager.getWorkInfoByIdLiveData(workRequest.id)
        // Tied to the view lifecycle, so updates stop once the view is destroyed. ENQUEUED,
        // RUNNING and BLOCKED states fall through to the FAILED check and are ignored. CANCELLED
        // is ignored too, since the timeout that cancels the job has already shown the failure
        // panel.
        workInfoByIdLiveData.observe(viewLifecycleOwner) { workInfo ->
            SCLogsManager.getSCLogger().logInfo("Web Apps Download Callback Work State  ", workInfo.state.name)
            if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                // The timer is removed on every terminal state handled here, so a late timeout
                // cannot overwrite the result.
                handler.removeCallbacks(downloadTimeOutRunnable)
                // A succeeded job is not enough on its own: if any download for this URL is still
                // incomplete, the failure panel is shown instead of finishing.
                if (WebAppUtils.getInstance().allDownloadsCompleted(launchUrl)) {
                    SCLogsManager.getSCLogger().logInfo("Downloading All Web Apps Completed")
                    setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_BUNDLE)
                    return@observe
                }
                SCLogsManager.getSCLogger().logInfo("Downloading All Web Apps Failed")
                showFailureContainer()
                return@observe
            }
            if (workInfo.state != WorkInfo.State.FAILED) {
                return@observe
            }
            handler.removeCallbacks(downloadTimeOutRunnable)
            showFailureContainer()
        }
        SCLogsManager.getSCLogger().logInfo("Download Timeout Handler Started")
        // Posted after enqueue and observe, so a job finishing within 30000 ms removes it.
        // Otherwise the job is cancelled and the failure panel appears.
        handler.postDelayed(downloadTimeOutRunnable, 30000)
    }

    fun setAppDownloadResultAndFinish(result: Int) {
        SCLogsManager.getSCLogger().logInfo("Finish Result", result)
        // The event is posted and the screen closed 3000 ms later, not immediately.
        notLeakyHandler.postDelayed({
            BusProvider.getInstance().post(LaunchWebAppUpdateEvent(result))
            doBack(activity)
        }, 3000)
    }

    override fun onFragmentBackPressed(): Boolean {
        SCLogsManager.getSCLogger().logInfo("Activity Back Press")
        // The back-press result is delivered after the same delay, while the base class's return
        // value still decides how the press itself is handled.
        setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_DEVICE_BACK_PRESS)
        return super.onFragmentBackPressed()
    }

    /**
     * Buttons are told apart by reference identity against the binding's views.
     */
    override fun onClick(view: View) {
        if (view === mBinding.appUpdateDownloadText) {
            SCLogsManager.getSCLogger().logInfo("App Update Button Clicked")
            // Offline, only a toast is shown and the current panel stays as it is.
            if (!NetworkUtils.getInstance().isNetworkConnected) {
                SCLogsManager.getSCLogger().logInfo("No Network Available")
                Toast.makeText(activity, getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show()
                return
            }
            showProgressContainer()
            startWebAppBundleDownload()
            return
        }
        // Retry behaves like Download but is reached from the failure panel.
        if (view === mBinding.appUpdateFailureDownloadText) {
            SCLogsManager.getSCLogger().logInfo("App Try Again Button Clicked")
            if (!NetworkUtils.getInstance().isNetworkConnected) {
                SCLogsManager.getSCLogger().logInfo("No Network Available")
                Toast.makeText(activity, getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show()
                return
            }
            showProgressContainer()
            startWebAppBundleDownload()
            return
        }
        if (view === mBinding.appUpdateSkipText) {
            SCLogsManager.getSCLogger().logInfo("App Skip Button Clicked")
            // Skipping still needs the dependent folders: with a network they are downloaded, and
            // without one the app loads from the server instead of from the bundle.
            if (WebAppUtils.getInstance().isDependentFoldersMissing(launchUrl)) {
                SCLogsManager.getSCLogger().logInfo("Downloading Dependencies")
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    mBinding.progressText.text = getString(R.string.downloading_dependencies)
                    showProgressContainer()
                    startWebAppBundleDownload()
                    return
                }
                setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER)
                return
            }
            setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_BUNDLE)
            return
        }
        // Unlike the first Skip, this never retries the download: missing dependencies go straight
        // to loading from the server.
        if (view === mBinding.appUpdateFailureSkipText) {
            SCLogsManager.getSCLogger().logInfo("App Skip and Continue Button Clicked")
            if (WebAppUtils.getInstance().isDependentFoldersMissing(launchUrl)) {
                setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER)
            } else {
                setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_BUNDLE)
            }
        }
    }
}
