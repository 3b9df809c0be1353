/*
 * Shows a remote document inside a WebView by handing its URL to the embedded Google Docs viewer,
 * with a progress dialog shown around each page load. Arguments read in onCreate decide whether
 * the options menu is shown. The download and share menu items check the media or storage
 * permissions for the SDK level, ask for them if missing, and then call startDownloading or
 * startSharing. Downloading passes the URL to a download task chosen by SDK level and opens the
 * result with an ACTION_VIEW intent. Sharing reuses a stored local copy of the attachment when
 * there is one; otherwise it fetches the file with Glide, copies it into the public Downloads
 * folder, records the new path in the attachments table and opens a share chooser.
 */
package com.garrivik.milestone.fragments

import android.Manifest
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi
import com.belvelor.common.R
import com.belvelor.common.databinding.PdfViewFragmentBinding
import com.evmemex.mobile.common.helper.ActivityHelper

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DocumentViewerFragment : BaseFragment(), BackAndTitleOnly {

    /**
     * Comes from the "title" argument and is set as the screen title on every onResume.
     */
    private var titleText: String? = null
    /**
     * Comes from the "url" argument and is used as the viewer target, the download source and the
     * share source.
     */
    private var url: String? = null
    /**
     * Supplies the MIME type for saving and sharing, and its localPath caches a shared copy;
     * shareFile and saveFilePostQ dereference it with !!, so sharing needs the "attachment"
     * argument.
     */
    private var mAttachment: Attachment? = null
    private lateinit var mBinding: PdfViewFragmentBinding
    /**
     * Defaults to "" when the key is absent, but stays null when the fragment has no arguments at
     * all.
     */
    private var fromKey: String? = null
    /**
     * Only consulted when fromKey matches FROM_FOLDER_APP.
     */
    private var folderAppDownloadDisabled: Boolean = false
    /**
     * Set in onPageStarted and cleared in onPageFinished, so onPageFinished can tell whether a
     * start came before it.
     */
    private var webViewLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Runs in onCreate so the fields and the menu visibility are settled before the view is
        // built.
        setData()
    }

    /**
     * Reads the fragment arguments into the fields and then picks the menu visibility from
     * fromKey; any key other than the two cases below leaves visibility as it was.
     */
    private fun setData() {
        if (arguments != null) {
            titleText = requireArguments().getString("title")
            url = requireArguments().getString("url")
            mAttachment = requireArguments().getParcelable("attachment")
            fromKey = requireArguments().getString(BUNDLE_FROM_KEY, "")
            folderAppDownloadDisabled =
                requireArguments().getBoolean(BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED, false)
        }

        when {
            // The match ignores case, so "from_folder_app" with the disabled flag set to true
            // gives setMenuVisibility(false).
            FROM_FOLDER_APP.equals(fromKey, true) -> setMenuVisibility(!folderAppDownloadDisabled)
            // An empty key, including the "" default, makes the menu follow the cached
            // download-enabled flag.
            ObjectHelper.isEmpty(fromKey) -> setMenuVisibility(
                SpotHomeUtilsMemoryCache.getInstance()
                    .isDownloadEnabled
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mBinding is lateinit, so it must be set here before onViewCreated and the menu handlers
        // use it.
        mBinding = PdfViewFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is shown on whichever fragment is current, before the WebView reports its
        // first start; the null check on url keeps the !! from throwing.
        if (url != null) FragmentUtils.getInstance()
            .getCurrentFragment(activity)
            ?.showProgressDialog(url!!)
        // The document is rendered through the embedded Google Docs viewer
        mBinding.webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url))
        mBinding.webView.webViewClient = object : WebViewClient() {
            // Marks a load as running and shows the progress dialog for the started URL, but only
            // while the fragment is attached to an activity.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webViewLoading = true
                if (activity != null) {
                    if (url != null) {
                        FragmentUtils.getInstance()
                            .getCurrentFragment(activity)
                            ?.showProgressDialog(url)
                    }
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                // A finish without a preceding start means the viewer came back empty, so load it again
                if (!webViewLoading) mBinding.webView.reload()
                else FragmentUtils.getInstance().getCurrentFragment(activity)?.dismissProgressDialog()
                // Cleared in both branches, so a later finish counts as unpaired unless another
                // start comes first; an unpaired finish triggers a reload whose own start sets the
                // flag again, and its finish then dismisses the dialog.
                webViewLoading = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setTitle(titleText)
        // Set up on each resume as well as when the fragment is shown again, since showing a
        // hidden fragment does not run onResume.
        setupActionBar()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The inflated menu supplies the item_download and item_share ids handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_full_screen_doc, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // API 33 and above checks READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, while earlier levels
        // check WRITE_EXTERNAL_STORAGE; the log lines name WRITE_EXTERNAL_STORAGE in both cases.
        val permissions = if (BuildUtils.getInstance()
                .is33AndAbove()
        ) arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO) else arrayOf(WRITE_EXTERNAL_STORAGE)
        // With the permissions already held the download starts at once; otherwise it starts only
        // from the grant callback, a denial is only logged, and a permanent denial shows the
        // permission-denied message.
        if (item.itemId == R.id.item_download) {
            val hasStoragePerm = isPermissionsGranted(
                activity,
                permissions
            )
            SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm $hasStoragePerm")
            if (!hasStoragePerm) {
                SCLogsManager.getSCLogger().logDebug("Requesting for " + Manifest.permission.WRITE_EXTERNAL_STORAGE)
                askCompactPermissions(
                    permissions,
                    object : PermissionResult {
                        override fun permissionGranted() {
                            SCLogsManager.getSCLogger()
                                .logInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE + " permission is granted")
                            startDownloading()
                        }

                        override fun permissionDenied() {
                            SCLogsManager.getSCLogger().logDebug(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE + " Permission Not Granted"
                            )
                        }

                        override fun permissionForeverDenied() {
                            showPermissionDeniedForever()
                        }
                    })
            } else {
                startDownloading()
            }
        } else if (item.itemId == R.id.item_share) {
            val hasStoragePerm = isPermissionsGranted(
                activity,
                permissions
            )
            SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm $hasStoragePerm")
            if (!hasStoragePerm) {
                SCLogsManager.getSCLogger().logDebug("Requesting for " + Manifest.permission.WRITE_EXTERNAL_STORAGE)
                askCompactPermissions(
                    permissions,
                    object : PermissionResult {
                        override fun permissionGranted() {
                            SCLogsManager.getSCLogger()
                                .logInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE + " permission is granted")
                            startSharing()
                        }

                        override fun permissionDenied() {
                            SCLogsManager.getSCLogger().logDebug(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE + " Permission Not Granted"
                            )
                        }

                        override fun permissionForeverDenied() {}
                    })
            } else {
                startSharing()
            }
        }
        // The result comes from the superclass for every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun startDownloading(): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != null && (uri.scheme.equals(
                "http",
                ignoreCase = true
            ) || uri.scheme.equals("https", ignoreCase = true))
        ) {
            if (NetworkUtils.getInstance().isNetworkConnected) {
                var fileName: String? = null
                // If the file name comes back null, nothing is downloaded and no message is shown.
                url?.apply {
                    fileName = FileUtils.instance.getFileName(this)
                }
                if (null != fileName) {
                    Snackbar.make(
                        requireActivity().window.decorView.findViewById(android.R.id.content),
                        getString(R.string.downloading_file_name, fileName),
                        BaseTransientBottomBar.LENGTH_SHORT
                    ).show()
                    // On API 29 and above the task's callback receives a Uri; the older task's
                    // callback receives a path string, which is wrapped in a File before it is
                    // opened.
                    if (BuildUtils.getInstance().is29AndAbove()) {
                        // Gives the callback a read-only copy of the name for its "application not
                        // found" message.
                        val fileName2 = fileName
                        val downloadFileTaskNewAPi =
                            DownloadFileTaskNewAPi(activity, url) { uri ->
                                if (context != null) {
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_VIEW
                                    FileUtils.instance
                                        .openFile(uri, intent)
                                    // resolveActivity checks that some installed app can handle
                                    // the view intent before starting it; without one, a snackbar
                                    // names the file instead.
                                    if (intent.resolveActivity(requireContext().packageManager) != null) {
                                        requireContext().startActivity(intent)
                                    } else {
                                        Snackbar.make(
                                            requireActivity().window.decorView.findViewById(
                                                android.R.id.content
                                            ),
                                            requireContext()
                                                .getString(R.string.application_not_found, fileName2),
                                            BaseTransientBottomBar.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        downloadFileTaskNewAPi.execute()
                    } else {
                        val fileName1 = fileName
                        val downloadFileTask = DownloadFileTask(activity, url) { path ->
                            if (context != null) {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                FileUtils.instance
                                    .openFile(File(path), intent)
                                if (intent.resolveActivity(requireContext().packageManager) != null) {
                                    requireContext().startActivity(intent)
                                } else {
                                    context?.apply {
                                        val snackbar =
                                            Snackbar.make(
                                                requireActivity().window.decorView.findViewById(
                                                    android.R.id.content
                                                ),
                                                requireContext().getString(
                                                    R.string.application_not_found,
                                                    fileName1
                                                ),
                                                BaseTransientBottomBar.LENGTH_SHORT
                                            )
                                        // Anchors the snackbar to the host's bottom navigation,
                                        // which requires the context to be an ActivityHelper.
                                        snackbar.setAnchorView((context as ActivityHelper).bottomNavId)
                                        snackbar.show()
                                    }
                                }
                            }
                        }
                        downloadFileTask.execute()
                    }
                }
            } else {
                Snackbar.make(
                    requireActivity().window.decorView.findViewById(android.R.id.content),
                    "Please check your internet connection",
                    BaseTransientBottomBar.LENGTH_SHORT
                ).show()
            }
        } else return true
        return false
    }

    private fun startSharing() {
        // The progress bar is tinted with the theme's primary colour and shown; shareFile or a
        // failed Glide load hides it again.
        ColoriseUtil.coloriseProgressDrawable(
            mBinding.progressBar,
            AppTheme.getInstance(context).primaryColor
        )
        mBinding.progressBar.visibility = View.VISIBLE
        val uri = Uri.parse(url)
        if (uri.scheme != null && (uri.scheme.equals(
                "http",
                ignoreCase = true
            ) || uri.scheme.equals("https", ignoreCase = true))
        ) {
            // A non-empty localPath from an earlier share is reused directly, with no network
            // check or download.
            if (null != mAttachment) if (ObjectHelper.isNotEmpty(mAttachment!!.localPath)) {
                shareFile(Uri.parse(mAttachment!!.localPath))
                return
            }
            if (NetworkUtils.getInstance().isNetworkConnected) {
                // Loads the URL as a File using the application context; submit() starts the
                // request without binding it to this fragment's lifecycle.
                GlideApp.with(AppHolder.getContext())
                    .asFile()
                    .load(url)
                    .listener(object : RequestListener<File> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<File>,
                            isFirstResource: Boolean
                        ): Boolean {
                            e?.let { SCLogsManager.getSCLogger().logWarn(it) }
                            runOnUIThread { mBinding.progressBar.visibility = View.GONE }
                            // Returning false lets Glide go on to tell the target about the
                            // failure.
                            return false
                        }

                        override fun onResourceReady(
                            resource: File,
                            model: Any,
                            target: Target<File>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            var uri: Uri? = null
                            // API 29 and above writes through MediaStore Downloads; earlier levels
                            // write a file in the public Downloads folder through the
                            // FileProvider.
                            uri = if (BuildUtils.getInstance().is29AndAbove()) {
                                saveFilePostQ(activity, resource)
                            } else {
                                saveFilePreQ(activity, resource)
                            }
                            if (ObjectHelper.isNotEmpty(uri)) {
                                // The saved URI becomes the attachment's localPath and is inserted
                                // on the IO dispatcher, so a later share takes the reuse branch;
                                // the insert is launched without waiting, and sharing goes ahead
                                // at once.
                                mAttachment?.apply {
                                    localPath = uri.toString()
                                    CoroutineScope(coroutineContextProvider.io).launch {
                                        TalkDatabase.getInstance()
                                            .attachmentsDao()
                                            .insertAttachment(this@apply)
                                    }
                                }
                                shareFile(uri)
                            }
                            // Returning true marks the resource as handled here, so the target
                            // itself is not notified.
                            return true
                        }
                    }).submit()
            } else {
                Snackbar.make(
                    requireActivity().window.decorView.findViewById(android.R.id.content),
                    "Please check your internet connection",
                    BaseTransientBottomBar.LENGTH_SHORT
                ).show()
            }

        } else {
            // URLs with other schemes, such as content or file URIs, are passed straight to the
            // share chooser.
            shareFile(uri)
        }
    }

    /**
     * Builds a chooser with the attachment's MIME type and the URI as its stream, and adds
     * FLAG_GRANT_READ_URI_PERMISSION so the chosen app can read the URI.
     */
    private fun shareFile(uri: Uri?) {
        runOnUIThread {
            mBinding.progressBar.visibility = View.GONE
        }
        val intent: Intent = ShareCompat.IntentBuilder(requireActivity())
            .setType(mAttachment!!.mimeType)
            .setStream(uri)
            .setChooserTitle("Share File using")
            .createChooserIntent()
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    /**
     * Inserts a Downloads entry named "file_" plus the current milliseconds, copies the file into
     * it and then clears the pending flag; returns null below API 29, when the insert returns
     * null, or when copying throws an IOException.
     */
    private fun saveFilePostQ(context: Context?, file: File): Uri? {
        val downLoadDirPostQ = Environment.DIRECTORY_DOWNLOADS
        if (BuildUtils.getInstance().is29AndAbove()) {
            val contentValues = ContentValues()
            contentValues.put(MediaStore.Downloads.MIME_TYPE, mAttachment!!.mimeType)
            // DATE_ADDED is stored in seconds, hence the division by 1000, while DATE_TAKEN keeps
            // milliseconds.
            contentValues.put(MediaStore.Downloads.DATE_ADDED, System.currentTimeMillis() / 1000)
            contentValues.put(MediaStore.Downloads.DATE_TAKEN, System.currentTimeMillis())
            contentValues.put(MediaStore.Downloads.RELATIVE_PATH, downLoadDirPostQ)
            // While IS_PENDING is set, MediaStore keeps the new entry from other apps until the
            // copy finishes.
            contentValues.put(MediaStore.Downloads.IS_PENDING, true)
            contentValues.put(
                MediaStore.Downloads.DISPLAY_NAME,
                "file_" + System.currentTimeMillis()
            )
            val uris = requireContext().contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                contentValues
            )
            if (uris != null) {
                try {
                    // Reads the Glide cache file through a file URI and writes through the
                    // MediaStore URI returned by the insert.
                    val inputStream = context!!.contentResolver.openInputStream(Uri.fromFile(file))
                    val outputStream = context.contentResolver.openOutputStream(uris)
                    saveFileToStream(inputStream, outputStream)
                    // Entry is published once its content has been written
                    contentValues.put(MediaStore.Downloads.IS_PENDING, false)
                    context.contentResolver.update(uris, contentValues, null, null)
                    return uris
                } catch (exception: IOException) {
                    SCLogsManager.getSCLogger().logWarn(exception)
                }
            }
        }
        return null
    }

    /**
     * Copies input to output and closes both streams. An IOException while copying or closing the
     * output is logged and rethrown to the caller, as is a failure when closing the input.
     */
    @Throws(IOException::class)
    private fun saveFileToStream(inputStream: InputStream?, outputStream: OutputStream?) {
        // use closes each stream only if it is non-null, and the !! calls below require both
        // streams to have opened.
        inputStream.use { input ->
            try {
                outputStream.use { output ->
                    val buf = ByteArray(4096)
                    var len: Int
                    while (input!!.read(buf).also { len = it } != -1) output!!.write(buf, 0, len)
                    output!!.flush()
                }
            } catch (exception: IOException) {
                SCLogsManager.getSCLogger().logWarn(exception)
                throw exception
            }
        }
    }

    /**
     * Builds a path in the public Downloads folder, creating the folder if needed, and gets a
     * content URI for it from the FileProvider whose authority is the application id plus
     * ".provider"; the copy is written through that URI.
     */
    private fun saveFilePreQ(context: Context?, file: File): Uri? {
        val fileName = "file_" + System.currentTimeMillis()
        var uri: Uri? = null
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // mkdirs does nothing if the folder already exists, and its result is not checked.
        downloadDir.mkdirs()
        val fileUrl: String = downloadDir.absolutePath + "/" + fileName
        uri = FileProvider.getUriForFile(
            requireContext().applicationContext,
            BaseApplication.configDetails.applicationId + ".provider",
            File(fileUrl)
        )
        try {
            val inputStream = context!!.contentResolver.openInputStream(Uri.fromFile(file))
            val outputStream = context.contentResolver.openOutputStream(uri)
            saveFileToStream(inputStream, outputStream)
            SCLogsManager.getSCLogger().logDebug("uri $uri")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            uri = null
        } catch (e: IOException) {
            e.printStackTrace()
            uri = null
        }
        return uri
    }

    /**
     * Argument keys and the folder-app marker that callers put in the bundle read by setData.
     */
    companion object {
        const val BUNDLE_FROM_KEY = "BUNDLE_FROM_KEY"
        const val FROM_FOLDER_APP = "FROM_FOLDER_APP"
        const val BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED = "BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED"
    }
}
