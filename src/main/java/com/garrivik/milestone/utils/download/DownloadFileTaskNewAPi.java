/*
 * Downloads a remote file and publishes it to shared storage through MediaStore, showing a
 * progress notification and then a completion notification that opens the file. onPreExecute posts
 * an ongoing notification, doInBackground only settles the MIME type, and onPostExecute has Glide
 * fetch the URL as a file, which saveFile copies into a MediaStore entry chosen by MIME prefix.
 * saveFileToStream copies the bytes, swaps the progress notification for the completion one and
 * passes the content URI to the listener. The mimeType field is written in the background step and
 * read on completion, so that order of calls is needed.
 */
package com.garrivik.milestone.utils.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.AppIconHelper;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.thread.CoroutinesTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

public class DownloadFileTaskNewAPi extends CoroutinesTask<Void, Integer, Boolean> {
    /**
     * Drawn once per class load in the range 0 to 999, so every task in the process posts its
     * progress under the same id, and the completed id falls in 1 to 1000.
     */
    private static final int DOWNLOADING_NOTIFICATION_ID = new SecureRandom().nextInt(
            1000);
    private static final int DOWNLOADED_NOTIFICATION_ID = DOWNLOADING_NOTIFICATION_ID +
            1;
    /**
     * Set in onPreExecute and used by every later cancel call, so it is only valid once
     * onPreExecute has run.
     */
    private int notificationId;
    private final NotificationManager notificationManager;
    private final WeakReference<Context> weakContext;
    private final String resourceUrl;
    private final String fileName;
    private NotificationCompat.Builder notificationBuilder;
    private final ResponseListener downloadFileNewInterface;
    /**
     * Null unless the five-argument constructor supplied it; doInBackground fills it in before
     * onPostExecute reads it.
     */
    private String mimeType;

    /**
     * Derives the display name from the URL through FileUtils; the context is held strongly only
     * long enough to fetch the NotificationManager.
     */
    public DownloadFileTaskNewAPi(Context context,
                                  String resourceUrl,
                                  ResponseListener downloadFileNewInterface) {
        this.weakContext = new WeakReference<>(context);
        this.resourceUrl = resourceUrl;
        FileUtils fileUtils = FileUtils.getInstance();
        this.fileName = fileUtils.getFileName(resourceUrl);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.downloadFileNewInterface = downloadFileNewInterface;
    }

    public DownloadFileTaskNewAPi(Context context, String resourceUrl, String fileName,
                                  ResponseListener downloadFileNewInterface) {
        this.weakContext = new WeakReference<>(context);
        this.resourceUrl = resourceUrl;
        this.fileName = fileName;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.downloadFileNewInterface = downloadFileNewInterface;
    }

    /**
     * The only constructor that takes a caller-supplied MIME type, which then skips both lookups
     * in doInBackground.
     */
    public DownloadFileTaskNewAPi(Context context, String resourceUrl, String mimeType,
                                  String fileName, ResponseListener downloadFileNewInterface) {
        this.weakContext = new WeakReference<>(context);
        this.resourceUrl = resourceUrl;
        this.mimeType = mimeType;
        this.fileName = fileName;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.downloadFileNewInterface = downloadFileNewInterface;
    }

    @Override
    protected void onPreExecute() {
        notificationId = DOWNLOADING_NOTIFICATION_ID;
        final Context context = weakContext.get();
        String channelId = "channel-01";
        Bitmap appIcon = AppIconHelper.getAppIcon(context.getPackageManager(),
                                                  context.getPackageName());
        // A determinate bar at 0 of 100; setOngoing keeps the user from swiping it away while the
        // copy runs.
        notificationBuilder =
                new NotificationCompat.Builder(context,
                                               channelId)
                        .setOngoing(true)
                        .setSmallIcon(BaseApplication.configDetails.getNotificationIcon
                                              ())
                        .setContentTitle(getApplicationName(context))
                        .setContentText(fileName + " Downloading")
                        .setLargeIcon(appIcon)
                        .setGroupSummary(true)
                        .setCategory(Notification.CATEGORY_PROGRESS)
                        .setProgress(100, 0, false)
                        .setAutoCancel(true);


        // On API 26 and above a notification is dropped unless its channel exists, so the channel
        // is created before the first notify; the sound is cleared so progress updates stay
        // silent.
        if (BuildUtils.getInstance().is26AndAbove()) {
            CharSequence name = "Talk";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, name,
                                                                  importance);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Caller value first, then the URL extension, e.g. a URL ending in pic.png gives
        // image/png; a URL with no recognisable extension gives no type and falls through.
        mimeType = ObjectHelper.isNotEmpty(mimeType) ? mimeType :
                getMimeType(resourceUrl);
        // Last resort: getContentType() opens the connection and reads the server's Content-Type
        // header. On failure a generic binary type is used.
        if (ObjectHelper.isEmpty(mimeType)) {
            URLConnection connection = null;
            try {
                URL url = new URL(resourceUrl);
                connection = url.openConnection();
                mimeType = connection.getContentType();
            } catch (IOException e) {
                SCLogsManager.getSCLogger().logError(e);
            } finally {
                // Only HTTP connections have disconnect, so other schemes are simply left open.
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
        }
        // Covers a server that sends no Content-Type as well as a failed connection.
        if (ObjectHelper.isEmpty(mimeType)) {
            mimeType = "application/octet-stream";
        }
        // The result carries nothing; onPostExecute ignores the value it receives.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is read as a percentage, since the maximum is fixed at 100.
        notificationBuilder.setProgress(100, values[0], false);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The actual download happens here through Glide's file loader, not in doInBackground, and
        // uses the application context from AppHolder rather than the weak reference.
        GlideApp.with(AppHolder.getContext()).asFile()
                .load(resourceUrl).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<File> target, boolean isFirstResource) {
                SCLogsManager.getSCLogger().logWarn(e);
                notificationManager.cancel(notificationId);
                // Returning false lets Glide carry on with its normal failure handling after the
                // notification is removed.
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model,
                                           Target<File> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // resource is Glide's local copy of the download; saving reads it from there.
                saveFile(AppHolder.getContext(), resource,
                         mimeType);
                return false;
            }
        }).submit();
    }


    /**
     * Returns null when the extension is unknown to MimeTypeMap.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    public void saveFile(Context context, File file, final String mimeType) {
        // The extension follows the MIME prefix, e.g. video/webm gives .mp4 and audio/ogg gives
        // .mp3, while a type such as application/pdf keeps whatever extension FileUtils finds on
        // the cached file.
        final boolean isGif = mimeType.endsWith("gif");
        String extension = isGif ? ".gif" : mimeType.startsWith("image/") ? ".jpg" :
                mimeType.startsWith("video/") ? ".mp4" : mimeType.startsWith("audio/") ? ".mp3" :
                        FileUtils.getInstance().getFileExtension(file);
        // Picks the shared folder by the same prefixes: images and GIFs to Pictures, video to
        // Movies, audio to Music, anything else to Download.
        String path = isGif ? Environment.DIRECTORY_PICTURES : mimeType.startsWith("image/") ?
                Environment.DIRECTORY_PICTURES : mimeType.startsWith("video/") ?
                Environment.DIRECTORY_MOVIES : mimeType.startsWith("audio/") ?
                Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_DOWNLOADS;
        // All writing is inside this branch, so below API 29 saveFile stores nothing.
        if (BuildUtils.getInstance().is29AndAbove()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
            // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, hence the division
            // only on the first.
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED,
                       System.currentTimeMillis() / 1000L);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
                       System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, path);
            // While IS_PENDING is set the entry is hidden from other apps; it is cleared only
            // after a complete copy.
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, true);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME,
                       "file_" + System.currentTimeMillis() + extension);

            // A non-empty fileName is used as the display name exactly as given, with no extension
            // appended; otherwise the name becomes file_ plus the current millis plus the derived
            // extension, e.g. file_123.jpg.
            if (ObjectHelper.isNotEmpty(fileName)) {
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME,
                           fileName);
            }
            else {
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME,
                           "file_" + System.currentTimeMillis() + extension);
            }

            Uri uri;
            // The collection must match the MIME prefix, so image/gif lands in Images and
            // unmatched types go to Downloads.
            if (mimeType.startsWith("image/")) {

                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else if (mimeType.startsWith("video/")) {
                uri = context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
            else if (mimeType.startsWith("audio/")) {
                uri = context.getContentResolver().insert(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }
            else {
                uri = context.getContentResolver().insert(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            }

            // insert can return null, in which case nothing is written and the listener is not
            // called.
            if (uri != null) {
                // Reads the cached file through a file-scheme URI; the try-with-resources closes
                // this stream even if the copy fails.
                try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(file))) {
                    // The output stream is opened inline and handed over, so saveFileToStream is
                    // responsible for closing it.
                    saveFileToStream(inputStream, context.getContentResolver().openOutputStream(uri), uri);
                    // The same values are written back, so update rewrites every column, now with
                    // IS_PENDING false to publish the entry.
                    values.put(MediaStore.Images.ImageColumns.IS_PENDING, false);
                    context.getContentResolver().update(uri, values, null,
                                                        null);
                }
                catch (IOException e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                    notificationManager.cancel(notificationId);
                }
            }
        }
    }

    /**
     * Closes both streams. Read and write errors are logged here and rethrown to saveFile's
     * catch, so IS_PENDING is not cleared.
     */
    private void saveFileToStream(InputStream inputStream, OutputStream outputStream,
                                  Uri uri) throws IOException {
        // The nested blocks close the output before the input, so the data is flushed and the
        // stream closed before the resolver entry is updated.
        try (InputStream input = inputStream) {
            try (OutputStream output = outputStream) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
                // The progress notification is removed before the completion one is posted under a
                // separate id.
                notificationManager.cancel(notificationId);
                //Creating completed notification
                createFileDownloadedNotification(weakContext.get(), uri, fileName);
            }
            catch (IOException e) {
                SCLogsManager.getSCLogger().logWarn(e);
                notificationManager.cancel(notificationId);
                throw e;
            }
        }
    }

    /**
     * Builds a tap-to-open notification for the stored URI and then reports the URI to the
     * listener.
     */
    private void createFileDownloadedNotification(Context context, Uri fileUri, String fileName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // FileUtils.openFile receives the intent together with the content URI before the flags
        // are added.
        FileUtils.getInstance().openFile(fileUri, intent);
        // Needed to start the activity from a non-activity context
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Create Pending Intents.
        PendingIntent pIntent =
                PendingIntent.getActivity(context,
                                          DOWNLOADED_NOTIFICATION_ID,
                                          intent,
                                          PendingIntent.FLAG_IMMUTABLE |
                                                  PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap appIcon = AppIconHelper.getAppIcon(context.getPackageManager(),
                                                  context.getPackageName());

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context,
                                               "channel-01")
                        .setSmallIcon(BaseApplication.configDetails.getNotificationIcon
                                              ())
                        .setContentTitle(getApplicationName(context))
                        .setContentText(fileName + " Downloaded")
                        .setLargeIcon(appIcon)
                        .setContentIntent(pIntent)
                        .setGroupSummary(true)
                        .setAutoCancel(true);


        // Same channel id and settings as onPreExecute; creating an existing channel again does
        // not reset its importance.
        if (BuildUtils.getInstance().is26AndAbove()) {
            String channelId = "channel-01";
            CharSequence name = "Talk";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, name,
                                                                  importance);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        // Each later completion notification replaces this one, because the id is shared by all
        // tasks.
        notificationManager.notify(DOWNLOADED_NOTIFICATION_ID, builder.build());
        // Reached only after a full copy with a live context, so the listener never sees a failed
        // download.
        if (downloadFileNewInterface != null) {
            downloadFileNewInterface.getResponse(fileUri);
        }
    }

    /**
     * labelRes is 0 when the label was given as a literal string, in which case nonLocalizedLabel
     * holds it instead of a resource.
     */
    private String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() :
                context.getString(stringId);
    }

    /**
     * Receives the MediaStore content URI of the saved file, called from
     * createFileDownloadedNotification after the completion notification is posted.
     */
    public interface ResponseListener {
        void getResponse(Uri uri);
    }
}
