/*
 * Shows a PDF in a WebView by loading the app's bundled pdf.js viewer page with the document
 * address as its file parameter, and offers download and share actions from the options menu.
 * onCreate reads the arguments into the fields and sets menu visibility. onViewCreated configures
 * the WebView, picks the address, optionally sets a CDN cookie and then loads the viewer. Download
 * hands http(s) addresses to a version-specific download task. Share reuses a stored local copy,
 * or fetches the file with Glide, copies it into the public Downloads folder, saves the new path
 * on the attachment and opens a share chooser.
 */
package com.garrivik.milestone.fragments

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi
import com.belvelor.common.R
import com.belvelor.common.databinding.PdfViewFragmentBinding
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Full-screen PDF viewer; the url field is read by the viewer load, download and share, so its
 * replacement in onViewCreated changes all three.
 */
class PDFViewFragment : BaseFragment(), BackAndTitleOnly {
    //region Member Variable
    private var url: String? = null
    /**
     * Used both as the screen title and as the file name passed to the download tasks.
     */
    private var titleText: String? = null
    /**
     * Its localPath lets share skip the network; it is updated and stored after a successful save.
     */
    var mAttachment: Attachment? = null
    /**
     * Defaults to an empty string when the argument is absent, which selects the cache-driven menu
     * visibility in setData.
     */
    private var fromKey: String? = null
    /**
     * Only consulted when fromKey matches FROM_FOLDER_APP.
     */
    private var folderAppDownloadDisabled = false
    /**
     * Content uri that replaces url on Android 10 and above when url is not a network address.
     */
    private var documentUri: String? = null
    /**
     * Assigned in onCreateView; any access before that throws because it is lateinit.
     */
    private lateinit var mBinding: PdfViewFragmentBinding

    companion object {
        /**
         * Compared with fromKey ignoring case, so "from_folder_app" also matches.
         */
        const val FROM_FOLDER_APP = "FROM_FOLDER_APP"
        const val MIME_PDF = "application/pdf"
    }
    //endregion

    //region Override Method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called and the download and share items
        // never appear.
        setHasOptionsMenu(true)
        // Runs in onCreate so url and titleText are filled before onViewCreated and onResume read
        // them.
        setData()
    }

    //endregion

    //region Set Data
    private fun setData() {
        arguments?.let {
            titleText = it.getString("title")
            url = it.getString("url")
            mAttachment = it.getParcelable("attachment")
            documentUri = it.getString("uri")
            fromKey = it.getString("BUNDLE_FROM_KEY", "")
            folderAppDownloadDisabled = it.getBoolean("BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED", false)
        }
        // Folder-app callers hide the menu when downloads are disabled; callers with no key follow
        // the cached download flag; any other key leaves visibility as it is.
        if (FROM_FOLDER_APP.equals(fromKey, ignoreCase = true)) {
            setMenuVisibility(!folderAppDownloadDisabled)
        } else if (ObjectHelper.isEmpty(fromKey)) {
            setMenuVisibility(SpotHomeUtilsMemoryCache.getInstance().isDownloadEnabled)
        }
    }
    //endregion

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PdfViewFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog opened here is dismissed by onPageFinished below, so both calls go through
        // the current fragment of the same activity.
        FragmentUtils.getInstance().getCurrentFragment(activity)?.showProgressDialog(url)

        val webSettings = mBinding.webView.settings
        // The pdf.js viewer page is script-driven, so JavaScript must be on for it to render
        // anything.
        webSettings.javaScriptEnabled = true
        // whether file can be accessed by file scheme URL's
        webSettings.allowFileAccess = true
        // whether JavaScript running in the context of a file scheme URL can access content from other file scheme URL's
        webSettings.allowFileAccessFromFileURLs = true
        // whether JavaScript running in the context of a file scheme URL can access content from any origin.
        webSettings.allowUniversalAccessFromFileURLs = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        val cookieManager = CookieManager.getInstance()
        // The viewer page comes from a file URL while the document is usually on http(s), so
        // cookies for that other origin must be accepted on this WebView.
        cookieManager.setAcceptThirdPartyCookies(mBinding.webView, true)
        mBinding.webView.webChromeClient = WebChromeClient()
        mBinding.webView.setWebViewClient(object : WebViewClient() {

            // The activity null check skips dismissal if the fragment is already detached when the
            // page finishes.
            override fun onPageFinished(view: WebView, url: String) {
                activity?.let { activity ->
                    FragmentUtils.getInstance().getCurrentFragment(activity)
                        ?.dismissProgressDialog()
                }
            }
        })
        // On Android 10+ a non-network document is opened through its content uri
        if (BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(url))) {
            // This overwrites the field, so download then sees a non-http scheme and does nothing,
            // and share passes this uri straight to shareFile.
            url = documentUri
        }
        val finalURl = try {
            "file:///android_asset/pdfjs/web/viewer.html?file=" + URLEncoder.encode(url, "UTF-8")
        } catch (eunsup: UnsupportedEncodingException) {
            // The fallback appends the raw address, so an address containing & or # would be split
            // by the viewer's own query parsing.
            val errMsg = eunsup.message!!
            Logger.e("Error encoding PDF file URL, will display without encoding.", errMsg)
            "file:///android_asset/pdfjs/web/viewer.html?file=$url"
        }
        val cdnCookie = PreferenceManager.getCdnCookie();
        setCookieAndLaunch(cdnCookie, finalURl)
    }

    /**
     * Set cookie and load the viewer once it is set
     *
     * @param cdnCookie PreferenceManager.getCdnCookie()
     * @param finalURl url to load after the cookie is set
     */
    private fun setCookieAndLaunch(cdnCookie: String, finalURl: String) {
        Logger.d("cdnCookie present: ${ObjectHelper.isNotEmpty(cdnCookie)}")
        // With no cookie the viewer loads at once; otherwise loading waits for the setCookie
        // callback, and each of its three branches loads the same URL so the viewer opens whether
        // or not the cookie was stored.
        if (ObjectHelper.isNotEmpty(cdnCookie)) {
            val cookieSyncManager = CookieSyncManager.createInstance(context)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            SCLogsManager.getSCLogger()
                .logInfo("Android Version", Build.VERSION.SDK_INT)
            cookieSyncManager.sync()
            // The cookie is stored against url, the document address, not the file-scheme viewer
            // page, under the name Cloud-CDN-Cookie.
            cookieManager.setCookie(url, "Cloud-CDN-Cookie=" + cdnCookie) { aBoolean ->
                if (aBoolean != null) {
                    if (aBoolean) {
                        // Reading the cookie back only feeds the log line; the load happens either
                        // way.
                        val cookies = cookieManager.getCookie(url)
                        val cookie = ObjectHelper.isNotEmpty(cookies)
                        SCLogsManager.getSCLogger().logInfo("is cookie set: $cookie")
                        //Load your URL here
                        mBinding.webView.loadUrl(finalURl)
                    } else {
                        SCLogsManager.getSCLogger().logInfo("Cookie is not set")
                        mBinding.webView.loadUrl(finalURl)
                    }
                } else {
                    SCLogsManager.getSCLogger().logInfo("Cookie is not set and is null")
                    mBinding.webView.loadUrl(finalURl)
                }
            }
        } else {
            mBinding.webView.loadUrl(finalURl)
        }
    }

    override fun onResume() {
        super.onResume()
        // Title and action bar are applied on every resume, not only on first display.
        setTitle(titleText)
        setupActionBar()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Re-applies the action bar when the fragment is shown again after a hide.
            setupActionBar()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The inflated menu supplies item_download and item_share, which onOptionsItemSelected
        // handles.
        inflater.inflate(R.menu.menu_full_screen_doc, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // On Android 13 and above the media permissions are never requested, because
        // hasStoragePerm is already true there; the request path only runs with
        // WRITE_EXTERNAL_STORAGE on older versions.
        val PERMISSIONS: Array<String> = if (BuildUtils.getInstance().is33AndAbove()) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        // Handle presses on the action bar items
        if (item.itemId == R.id.item_download) {
            // Android 13 and above skip the runtime check entirely and go straight to the handler.
            val hasStoragePerm = BuildUtils.getInstance().is33AndAbove() ||
                isPermissionsGranted(requireActivity(), PERMISSIONS)
            SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm $hasStoragePerm")
            if (!hasStoragePerm) {
                SCLogsManager.getSCLogger().logDebug("Requesting for ${Manifest.permission.WRITE_EXTERNAL_STORAGE}")
                // On grant the same handler runs as if the permission had been present; a plain
                // denial is only logged.
                askCompactPermissions(
                    PERMISSIONS,
                    object : PermissionResult {
                        override fun permissionGranted() {
                            SCLogsManager.getSCLogger().logInfo("${Manifest.permission.WRITE_EXTERNAL_STORAGE} permission is granted")
                            downloadClickHandler()
                        }

                        override fun permissionDenied() {
                            SCLogsManager.getSCLogger().logDebug("${Manifest.permission.WRITE_EXTERNAL_STORAGE} Permission Not Granted")
                        }

                        override fun permissionForeverDenied() {
                            // A permanent denial shows the app's explanation, since the system
                            // dialog will no longer appear.
                            showPermissionDeniedForever()
                        }
                    })
            } else {
                downloadClickHandler()
            }
        } else if (item.itemId == R.id.item_share) {
            val hasStoragePerm = BuildUtils.getInstance().is33AndAbove() ||
                isPermissionsGranted(requireActivity(), PERMISSIONS)
            SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm $hasStoragePerm")
            if (!hasStoragePerm) {
                SCLogsManager.getSCLogger().logDebug("Requesting for ${Manifest.permission.WRITE_EXTERNAL_STORAGE}")
                askCompactPermissions(
                    PERMISSIONS,
                    object : PermissionResult {
                        override fun permissionGranted() {
                            SCLogsManager.getSCLogger().logInfo("${Manifest.permission.WRITE_EXTERNAL_STORAGE} permission is granted")
                            shareClickHandler()
                        }

                        override fun permissionDenied() {
                            SCLogsManager.getSCLogger().logDebug("${Manifest.permission.WRITE_EXTERNAL_STORAGE} Permission Not Granted")
                        }

                        override fun permissionForeverDenied() {

                        }
                    })
            } else {
                shareClickHandler()
            }
        }
        // The super result is returned even after one of the items was handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun downloadClickHandler(): Boolean {
        val pdfUri = Uri.parse(url)
        if (pdfUri.scheme.equals("http", true) || pdfUri.scheme.equals(
                "https",
                true
            )
        ) {
            // The snackbar announces the download before the task starts; without a connection
            // only the warning is shown.
            if (NetworkUtils.getInstance().isNetworkConnected) {
                Snackbar.make(
                    requireActivity().window.decorView.findViewById(android.R.id.content),
                    getString(R.string.downloading_file_name, titleText),
                    Snackbar.LENGTH_SHORT
                ).show()
                // Android 10 and above use the task that also takes the MIME type; older versions
                // use the other task.
                if (BuildUtils.getInstance().is29AndAbove()) {
                    DownloadFileTaskNewAPi(
                        requireActivity(),
                        url, MIME_PDF,
                        titleText, null
                    ).execute()
                } else {
                    DownloadFileTask(
                        requireActivity(),
                        url,
                        titleText,
                        null
                    ).execute()
                }
            } else {
                Snackbar.make(
                    requireActivity().window.decorView.findViewById(android.R.id.content),
                    "Please check your internet connection",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            return false
        }
        return true
    }

    fun shareClickHandler() {
        // The progress bar takes the theme's primary colour and stays visible until shareFile or a
        // failure branch hides it.
        mBinding.progressBar.let { ColoriseUtil.coloriseProgressDrawable(it,
            AppTheme.getInstance(context).primaryColor) }
        mBinding.progressBar.visibility = View.VISIBLE

        val pdfUri = Uri.parse(url)
        if (pdfUri.scheme.equals("http", true) || pdfUri.scheme.equals(
                "https",
                true
            )
        ) {
            // A stored local copy is shared directly, so re-sharing a saved attachment needs no
            // network.
            if (mAttachment != null && ObjectHelper.isNotEmpty(mAttachment!!.localPath)) {
                shareFile(Uri.parse(mAttachment!!.localPath))
            } else {
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    // asFile makes Glide deliver the downloaded resource as a File, which the
                    // listener then copies into Downloads.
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
                                // Returning false lets Glide go on with its normal failure
                                // handling after the progress bar is hidden.
                                e?.let { SCLogsManager.getSCLogger().logWarn(it) }
                                runOnUIThread { mBinding.progressBar.visibility = View.GONE }
                                return false;
                            }

                            override fun onResourceReady(
                                resource: File?,
                                model: Any,
                                target: Target<File>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The copy goes through MediaStore on Android 10 and above and
                                // through a file in the public Downloads folder below that.
                                val uri = if (BuildUtils.getInstance().is29AndAbove()) {
                                    saveFilePostQ(resource)
                                } else {
                                    saveFilePreQ(requireActivity(), resource)
                                }
                                if (ObjectHelper.isNotEmpty(uri)) {
                                    // The new path is written on an IO coroutine, so the next
                                    // share of this attachment takes the local-copy branch; the
                                    // chooser opens without waiting for the insert.
                                    mAttachment?.let {
                                        it.localPath = uri.toString()
                                        val scope = CoroutineScope(coroutineContextProvider.io)
                                        scope.launch {
                                            TalkDatabase.getInstance().attachmentsDao()
                                                .insertAttachment(mAttachment!!)
                                        }
                                    }
                                    shareFile(uri)
                                } else {
                                    // A failed copy hides the progress bar and opens no chooser.
                                    runOnUIThread { mBinding.progressBar.visibility = View.GONE }
                                }
                                // Returning true tells Glide the resource was handled here, so it
                                // is not passed on to the target.
                                return true;
                            }
                        })
                        .submit()
                } else {
                    Snackbar.make(
                        requireActivity().window.decorView.findViewById(android.R.id.content),
                        "Please check your internet connection",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // Non-network addresses, such as the content uri set on Android 10 and above, are
            // shared as they are, without copying.
            shareFile(pdfUri)
        }
    }

    fun shareFile(uri: Uri?) {
        // Hidden through runOnUIThread because this is also reached from Glide's listener.
        runOnUIThread { mBinding.progressBar.visibility = View.GONE }
        // The chooser is typed as a PDF with the uri as its stream; the read-grant flag lets the
        // chosen app open a content uri it has no permission of its own for.
        val intent = ShareCompat.IntentBuilder(requireActivity())
            .setType(MIME_PDF)
            .setStream(uri)
            .setChooserTitle("Share File using")
            .createChooserIntent()
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    /**
     * Function to save the file to a downloads directory
     * @param file the File to be saved
     */
    fun saveFilePostQ(file: File?): Uri? {
        // Inserts a pending Downloads row named "file_" plus the current time in milliseconds with
        // ".pdf", copies the bytes into it, then clears IS_PENDING; returns the row uri only when
        // the copy and the update both succeed.
        val targetDir = Environment.DIRECTORY_DOWNLOADS
        var requestExternalStorageResult: Uri? = null
        if (BuildUtils.getInstance().is29AndAbove()) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.MIME_TYPE, MIME_PDF)
                // DATE_ADDED is in seconds, hence the division by 1000, while DATE_TAKEN is given
                // milliseconds.
                put(
                    MediaStore.MediaColumns.DATE_ADDED,
                    System.currentTimeMillis() / 1000
                )
                put(MediaStore.Files.FileColumns.DATE_TAKEN, System.currentTimeMillis())
                put(MediaStore.MediaColumns.RELATIVE_PATH, targetDir)
                // A pending row is hidden from other apps while its bytes are being written.
                put(MediaStore.MediaColumns.IS_PENDING, true)
                put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    "file_" + System.currentTimeMillis() + ".pdf"
                )
            }
            val uri = requireContext().contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                values
            )
            // A null insert result skips the copy and the method returns null.
            if (uri != null) {
                try {
                    requireContext().contentResolver.openInputStream(Uri.fromFile(file))
                        .use { inputStream ->
                            saveFileToStream(inputStream!!, requireContext().contentResolver.openOutputStream(uri))
                            values.put(MediaStore.MediaColumns.IS_PENDING, false)
                            requireContext().contentResolver.update(uri, values, null, null)
                        }
                    // Reached only if the copy and the update threw no IOException, which is
                    // caught, logged and leaves the result null.
                    requestExternalStorageResult = uri
                } catch (ioe: IOException) {
                    SCLogsManager.getSCLogger().logWarn(ioe);
                }
            }
        }
        return requestExternalStorageResult
    }

    /**
     * Copies input to output in 4 KB chunks and closes both streams; a 10,000-byte input reads
     * 4096, 4096 and 1808 bytes, then -1 ends the loop.
     */
    @Throws(IOException::class)
    private fun saveFileToStream(
        inputStream: InputStream,
        outputStream: OutputStream?
    ) {
        inputStream.use { input ->
            try {
                outputStream.use { out ->
                    //Copy the bits from input stream to output stream
                    val buffer = ByteArray(4 * 1024)
                    var read: Int
                    while (input.read(buffer).also { read = it } != -1) {
                        // The !! requires the resolver to have returned an output stream for the
                        // target uri.
                        out!!.write(buffer, 0, read)
                    }
                    out!!.flush()
                }
            } catch (ioe: IOException) {
                // Logged here and rethrown so the calling save method returns null instead of a
                // uri to an incomplete file.
                SCLogsManager.getSCLogger().logWarn(ioe)
                throw ioe
            }
        }
    }

    /**
     * Function to save the file to a downloads directory
     * @param file the File to be saved
     */
    fun saveFilePreQ(context: Context?, file: File?): Uri? {
        // Names the file "file_" plus the current time in milliseconds with ".pdf" in the public
        // Downloads folder; mkdirs creates that folder if missing and does nothing if it exists.
        val newFileName = "file_" + System.currentTimeMillis() + ".pdf"
        val dir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )
        dir.mkdirs()
        val fileName = dir.absolutePath + "/" + newFileName
        // The FileProvider authority is the application id plus ".provider"; the resulting content
        // uri is what shareFile grants read access to.
        val uri = FileProvider.getUriForFile(
            requireContext().applicationContext,
            BaseApplication.configDetails.applicationId + ".provider", File(fileName)
        )
        try {
            // Streams are opened through the passed context, while the provider uri above uses
            // requireContext.
            context?.contentResolver?.openInputStream(Uri.fromFile(file)).use { inputStream ->
                saveFileToStream(
                    inputStream!!,
                    context?.contentResolver?.openOutputStream(uri)
                )
                SCLogsManager.getSCLogger().logDebug("uri $uri")
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // A missing source or target file and any other IO error both return null, which makes
            // shareClickHandler hide the progress bar without sharing.
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return uri
    }
}
