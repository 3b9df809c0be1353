/*
 * Builds post attachments by opening an image or video picker, a camera, the system document
 * picker and a video trimmer, then turning each result into an Attachment kept in a shared list.
 * One shared instance is bound to a Fragment or an Activity, and handleOnActivityResult must be
 * fed the host's activity results: code 201 carries picker assets, 1234 a recorded video, 301 the
 * trimmer's output and 1176 a picked document. Video results go from the trimmer to a background
 * thumbnail task and then to onThumbnailSuccess on the UI thread. Each accepted attachment adjusts
 * the toolbar buttons, posts a TogglePostEvent that tells whether the list is empty, and is passed
 * to the listener.
 */
package com.garrivik.milestone.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nguyenhoanglam.imagepicker.model.Asset;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.AssetPicker;
import com.garrivik.base.videotrimmer.utils.RealPathUtil;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.TogglePostEvent;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.listener.OnThumbnailCreateListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.request.IAttachmentState;
import com.garrivik.milestone.permision.ActivityManagePermission;
import com.garrivik.milestone.permision.PermissionResult;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the attachment list for one compose screen and converts picker, camera, trimmer and
 * document results into Attachment objects; as the OnThumbnailCreateListener, it receives the
 * outcome of video thumbnail creation.
 */
public class BaseGallery implements OnThumbnailCreateListener {
  /**
   * Single shared instance; it is volatile so the check-then-create in createInstance sees writes
   * made by other threads, and clearInstance is the only way to drop it and bind a new host.
   */
  private static volatile BaseGallery mInstance;

  /**
   * Declared here but not read by any method below; the request codes used below are literals.
   */
  protected static final int CONTENT_CREATION_REQUEST_CODE = 6666;
  protected static final String FILE_PATH = "FILE_PATH";
  public static final String IMAGES = "IMAGES";
  public static final String VIDEO = "VIDEO";
  private final String CAMERA = "CAMERA";
  private final String FILE = "FILE";
  public static final String DOCUMENTS = "DOCUMENTS";
  public static final String CUE_TYPE_IMAGE_PREVIEW = "image_preview";
  public static final String ATTACHMENT_IMAGE_TYPE = "image";
  public static final String ATTACHMENT_VIDEO_TYPE = "video";
  public static final String ATTACHMENT_FILE_TYPE = "file";

  /**
   * attachmentList is public and mutable, so callers and every result branch below share the same
   * list; its contents decide the TogglePostEvent value.
   */
  public String groupId, imageFilePath;
  public List<Attachment> attachmentList = new ArrayList<>();
  private Fragment mFragment;
  private Activity mActivity;
  /**
   * When false, setItemsEnabled and setItemsAlpha leave the host's buttons untouched, so a caller
   * can still collect attachments without changing the UI.
   */
  private boolean handleUi = true;
  private OnAttachmentProcessListener mListener;

  private BaseGallery(Activity context) {
    mActivity = context;
  }

  private BaseGallery(Fragment context) {
    mFragment = context;
  }

  private static BaseGallery createInstance(Fragment context) {
    // The outer test also passes when an Activity-bound instance exists, but the inner test only
    // creates when nothing exists, so an existing instance is returned unchanged, bound to its
    // first host, until clearInstance is called.
    if (mInstance == null || mInstance.mFragment == null) {
      synchronized (BaseGallery.class) {
        if (mInstance == null) {
          mInstance = new BaseGallery(context);
        }
      }
    }
    return mInstance;
  }

  private static BaseGallery createInstance(Activity context) {
    // Mirror of the Fragment overload: an existing Fragment-bound instance is returned as is, and
    // mActivity stays null on it.
    if (mInstance == null || mInstance.mActivity == null) {
      synchronized (BaseGallery.class) {
        if (mInstance == null) {
          mInstance = new BaseGallery(context);
        }
      }
    }
    return mInstance;
  }

  public static void clearInstance() {
    mInstance = null;
  }

  /**
   * Delegates to createInstance, so a host gets the existing instance whenever one exists; call
   * clearInstance first when switching to a different Fragment.
   */
  public static BaseGallery getInstance(Fragment context) {
    if (mInstance == null || mInstance.mFragment == null) {
      mInstance = createInstance(context);
    }
    return mInstance;
  }

  public static BaseGallery getInstance(Activity context) {
    if (mInstance == null || mInstance.mActivity == null) {
      mInstance = createInstance(context);
    }
    return mInstance;
  }


  public void setAttachmentProcessListener(OnAttachmentProcessListener listener) {
    mListener = listener;
  }

  public void setHandleUi(boolean handleUi) {
    this.handleUi = handleUi;
  }

  /**
   * This method will get you to the gallery for selection of images
   *
   * @param imageCount This will determine how many images you can select in the gallery
   */
  public void startPhotoGallery(int imageCount) {
    // Both hosts null cannot happen with the private constructors unless a null was passed in; the
    // guard then returns before any builder is used.
    if (mFragment == null && mActivity == null) {
      SCLogsManager.getSCLogger().logDebug("Fragment context null, returning from start photo gallery");
      return;
    }
    int color = 0;
    String message = "";
    String albumTitle = "";
    AssetPicker.Builder builder = null;
    if (mFragment != null) {
      builder = AssetPicker.with(mFragment);
      color = AppTheme.getInstance(mFragment.getContext())
              .getPrimaryDarkColor();
      message = mFragment.getResources().getString(R.string.imagepicker_msg_limit_images);
      albumTitle = mFragment.getResources().getString(R.string.album);
    } else if (mActivity != null) {
      builder = AssetPicker.with(mActivity);
      color = AppTheme.getInstance(mActivity)
              .getPrimaryDarkColor();
      message = mActivity.getResources().getString(R.string.imagepicker_msg_limit_images);
      albumTitle = mActivity.getResources().getString(R.string.album);
    }
    // The mask drops the alpha byte so the picker gets a six-digit colour, e.g. a primary dark
    // colour of 0xFF3F51B5 becomes "#3F51B5"; a selection list that starts empty means earlier
    // picks are never preselected.
    builder.setFolderMode(true)
            .setToolbarColor(String.format("#%06X", (0xFFFFFF & color)))
            .setCameraOnly(false)
            .setShowCamera(false)
            .setFolderTitle(albumTitle)
            .setSelectedAssets(new ArrayList<>())
            .setMaxSize(imageCount)
            .setDirectoryName(StringExtKt.upperCaseFirstLetter(BaseApplication.configDetails.getFlavorApp()))
            .setLimitMessage(message);
    // Multiple mode is on for any count other than 1, so imageCount 1 gives a single-tap picker
    // and, for example, 10 lets up to ten images be chosen.
    builder.setMultipleMode(imageCount != 1);
    builder.start();
  }

  /**
   * This method will open the camera for capturing images, and videos if enabled
   *
   * @param isVideoIncluded This will determine whether videos can also be captured.
   */
  public void startDualCamera(boolean isVideoIncluded) {
    if (mFragment == null && mActivity == null) {
      SCLogsManager.getSCLogger().logDebug("Fragment context null, returning from start dual camera");
      return;
    }
    // Routes through open so the camera and document entry points share one dispatcher; open
    // itself does no permission check.
    open(isVideoIncluded, CAMERA);
  }

  /**
   * This method will get you to the gallery for selection of videos
   *
   * @param videoCount This will determine how many videos can be selected concurrently in the gallery
   */
  public void startVideoGallery(int videoCount) {
    if (mFragment == null && mActivity == null) {
      SCLogsManager.getSCLogger().logDebug("Fragment context null, returning from start video gallery");
      return;
    }
    int color = 0;
    String message = "";
    AssetPicker.Builder builder = null;
    if (mFragment != null) {
      builder = AssetPicker.with(mFragment);
      color = AppTheme.getInstance(mFragment.getContext())
              .getPrimaryDarkColor();
      message = mFragment.getResources().getString(R.string.imagepicker_msg_limit_videos);
    } else if (mActivity != null) {
      builder = AssetPicker.with(mActivity);
      color = AppTheme.getInstance(mActivity)
              .getPrimaryDarkColor();
      message = mActivity.getResources().getString(R.string.imagepicker_msg_limit_videos);
    }
    // Same builder setup as startPhotoGallery but restricted to videos, with a fixed "Albums"
    // title instead of the string resource.
    builder.setFolderMode(true)
            .setToolbarColor(String.format("#%06X", (0xFFFFFF & color)))
            .setIncludeOnlyVideos(true)
            .setCameraOnly(false)
            .setShowCamera(false)
            .setFolderTitle("Albums")
            .setSelectedAssets(new ArrayList<>())
            .setMaxSize(videoCount)
            .setDirectoryName(StringExtKt.upperCaseFirstLetter(BaseApplication.configDetails.getFlavorApp()))
            .setLimitMessage(message);
    // videoCount 1 gives single selection; the result branch for code 201 still uses only the
    // first video asset when videos are returned.
    builder.setMultipleMode(videoCount != 1);
    builder.start();
  }

  /*
   * startDocumentGallery: This method will get you to the File Manager for Selection of Documents
   */
  public void startDocumentGallery() {
    SCLogsManager.getSCLogger().logInfo("Clicked on gallery icon, to get image from gallery: ");
    // The false flag is ignored for FILE; open goes straight to openFileManager, which needs a
    // Fragment host.
    open(false, FILE);
  }

  /**
   * Returns true when any attachment already in the list has the same URL as path, compared with
   * ObjectHelper.isExactlySame; a null path always counts as not present.
   */
  private boolean isInAttachmentList(String path) {
    if (path == null) {
      return false;
    }
    boolean isInList = false;
    Iterator<Attachment> itr = attachmentList.iterator();
    while (itr.hasNext()) {
      Attachment at = itr.next();
      if (ObjectHelper.isExactlySame(at.getAttachmentUrl(), path)) {
        isInList = true;
        break;
      }
    }
    return isInList;
  }

  public void openFileManager() {
    // Only a Fragment with an attached Activity can launch the picker, since the result must come
    // back to that Fragment with code 1176; an Activity-bound instance just logs and returns.
    if (mFragment != null && mFragment.getActivity() != null) {
      // Open the system document picker
      mFragment.getActivity()
              .getIntent()
              .putExtra("skipBackgroundCheck", true);
      Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("*/*");
      mFragment.startActivityForResult(i, 1176);
    } else {
      SCLogsManager.getSCLogger().logDebug("Fragment or Activity context null, returning from open file manager");
      return;
    }
  }

  /**
   * Returns the result of system_resource. Image selected from gallery or captured from camera
   * is available
   * as {@link Attachment}
   *
   * @param requestCode int - Unique Integer value passed to system_resource
   * @param resultCode  int - Result of system_resource = [RESULT_OK - System resource succeeded,
   *                    anything else - System resource failed]
   * @param data        Intent - Contains the data as URI which is used to access the file Path
   */
  public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK results are processed; any exception in any branch is logged and swallowed,
    // so a failed result leaves the list and UI as they were.
    SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
    try {
      if (resultCode == Activity.RESULT_OK) {
        // A recorded video is not attached directly; its real path is resolved and handed to the
        // trimmer, whose result returns under code 301, and the early return skips the
        // TogglePostEvent at the end.
        if (requestCode == 1234) {
          SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_CAPTURE");
          Uri recordedVideoUri = data.getData();
          SCLogsManager.getSCLogger().logInfo("recordedVideoUri: " + recordedVideoUri);
          String realPath = RealPathUtil.getRealPathFromUriAPI19(mFragment.getContext(), recordedVideoUri);
          SCLogsManager.getSCLogger().logInfo("real path from uri: " + realPath);
          startVideoTrimmerActivity(realPath, null);
          return;
        } else if (requestCode == 301) {
          SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_TRIM_CODE");
          // Missing extras default to -1 for both times, which makes them equal and lands in the
          // warning branch, so no attachment is created.
          int startTime = data.getIntExtra("extra_video_start", -1);
          int endTime = data.getIntExtra("extra_video_end", -1);
          boolean videoTrimSkipped = data.getBooleanExtra("extra_video_skip_trim", false);
          String videoPath = data.getStringExtra("extra_video_path");
          String assetId = data.getStringExtra("extra_asset_id");
          if (startTime == endTime) {
            SCLogsManager.getSCLogger().logWarn("Video Trim start and end time are same.");
          } else {
            // Thumbnail creation runs off the UI thread; any result is handed back through the
            // Fragment's Activity, so if the Fragment has no Activity by then the result is
            // dropped.
            GarriVikBackgroundThread.runHeavyWeightTask(() -> {
              String realTimeSnapshot;
              // On API 29 and above the thumbnail is read through a MediaStore content URI built
              // from the asset id, e.g. id 42 gives the external video URI with "/42" appended;
              // older versions use the file path.
              if (BuildUtils.getInstance().is29AndAbove()) {
                realTimeSnapshot = FileUtils.getInstance().getThumbnailForVideo(String.valueOf(android.net.Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId)));
              } else {
                realTimeSnapshot = FileUtils.getInstance().getThumbnailForVideo(videoPath);
              }
              // The thumbnail helper signals failure with the string "error" instead of throwing;
              // any other value, including null, is taken as a thumbnail path.
              if (realTimeSnapshot != null && realTimeSnapshot.equalsIgnoreCase("error")) { //Failed to create thumbnail
                String error = realTimeSnapshot;
                Activity activity = mFragment.getActivity();
                if (activity != null) {
                  activity.runOnUiThread(() -> onThumbnailError(error));
                }
              } else {
                Attachment attachment = new Attachment();
                attachment.setAttachmentType(ATTACHMENT_VIDEO_TYPE);
                attachment.setAttachmentUrl(videoPath);
                if (mFragment != null)
                  attachment.setSize(FileUtils.getInstance().getFileSizeString(videoPath));
                else if (mActivity != null)
                  attachment.setSize(FileUtils.getInstance().getFileSizeString(videoPath));
                attachment.setAssetId(assetId);
                attachment.setMimeType("video/mp4");
                attachment.setSnapshotUrl(realTimeSnapshot);
                attachment.setVideoTrimStartTime(startTime);
                attachment.setVideoTrimEndTime(endTime);
                attachment.setSkipVideoTrim(videoTrimSkipped);
                // Trim times are in milliseconds and integer division truncates, e.g. start 2000
                // and end 9500 give 7500 / 1000 = 7 seconds.
                attachment.setDuration((endTime - startTime) / 1000); //To Get the duration in seconds
                SCLogsManager.getSCLogger().logDebug("video attachment created " + attachment);
                // The attachment reaches the list only through onThumbnailSuccess on the UI
                // thread, which also posts the TogglePostEvent and notifies the listener.
                Activity activity = mFragment.getActivity();
                if (activity != null) {
                  activity.runOnUiThread(() -> onThumbnailSuccess(attachment));
                }
              }
            });
          }
        } else if (requestCode == 1176) {
          SCLogsManager.getSCLogger().logInfo("REQUEST_DOCUMENT_ATTACHMENT");
          Uri uri = Uri.parse(data.getDataString());
          // Only read and write grant bits from the result flags are kept, because
          // takePersistableUriPermission accepts only those.
          int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          // Keep access to the document across restarts.
          AppHolder.getContext()
                  .getContentResolver()
                  .takePersistableUriPermission(uri, takeFlags);
          String realPath;
          Attachment attachment = new Attachment();
          if ("file".equals(uri.getScheme())) {
            realPath = uri.getPath();
          } else {
            realPath = RealPathUtil.getRealPathFromUriAPI19(mFragment.getContext(), uri);
          }
          //Sometime real path is null even after getting real path from api 19 utility.
          //So used fail safe mechanism here to get the real path from file utility.
          if (realPath == null) {
            realPath = FileUtils.getInstance().getFilePathFromURI(uri);
          }
          // Both path lookups failed, so the file cannot be attached; the user is told and the
          // method returns before the TogglePostEvent.
          if (realPath == null) {
            Toast.makeText(mFragment.getContext(), mFragment.getString(R.string.err_invalid_file_type), Toast.LENGTH_SHORT).show();
            return;
          }
          // The same document picked twice is ignored silently, keeping one entry per path in the
          // list.
          if (isInAttachmentList(realPath)) {
            SCLogsManager.getSCLogger().logDebug("Not adding duplicate file");
            return;
          }
          // The MIME type comes from the content resolver for the original URI, not from the
          // resolved path, and may be null if the provider reports none.
          String type = mFragment.getActivity().getContentResolver().getType(uri);
          attachment.setMimeType(type);
          attachment.setDocumentUri(data.getDataString());
          attachment.setAttachmentUrl(realPath);
          attachment.setAttachmentType(ATTACHMENT_FILE_TYPE);
          if (mFragment != null)
            attachment.setSize(FileUtils.getInstance().getFileSizeString(realPath));
          else if (mActivity != null)
            attachment.setSize(FileUtils.getInstance().getFileSizeString(realPath));
          // The document is added before handleFeedCreationType, so the file type disables the
          // camera, video, photo and GIF buttons.
          attachmentList.add(attachment);
          handleFeedCreationType(attachment);
          // Scaled copies are made only for image-type attachments in the list; a document alone
          // leaves that filtered list without images.
          FileUtils.getInstance().createScaledImagesForCamera(FeedUtils.getInstance().getAttachmentList(attachmentList, ATTACHMENT_IMAGE_TYPE));
          if (mListener != null) {
            mListener.onComplete(attachment);
          }
        } else if (requestCode == 201) {
          // The picker returns its selection as parcelable assets under this key; they are
          // converted to GalleryAsset objects for path and scaling work.
          ArrayList<Asset> assets = data.getParcelableArrayListExtra("ImagePickerAssets");
          SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
          ArrayList<GalleryAsset> galleryAssets = FileUtils.getInstance().getGalleryAssetsFromAssets(assets);
          // A video selection is trimmed first and only its first asset is used; on API 29 and
          // above a missing asset id aborts with a retry toast, because the thumbnail lookup needs
          // that id.
          if (FileUtils.getInstance().isVideoAsset(assets) && galleryAssets != null && galleryAssets.size() > 0) {
            if (ObjectHelper.isEmpty(assets.get(0).getId()) && BuildUtils.getInstance().is29AndAbove()) {
              Toast.makeText(mFragment.getContext(), mFragment.getString(R.string.err_try_again), Toast.LENGTH_SHORT).show();
              SCLogsManager.getSCLogger().logDebug("AssetId " + assets.get(0).getId());
              return;
            }
            startVideoTrimmerActivity(galleryAssets.get(0).getUrl(), String.valueOf(assets.get(0).getId()));
          } else {
            // This local list shadows the field; it holds only the new picks, which are appended
            // to the field and passed to the listener.
            List<Attachment> attachmentList = FileUtils.getInstance().getAttachmentListFromAssets(assets);
            this.attachmentList.addAll(attachmentList);
            // The toolbar state follows the first attachment in the whole list, not the first new
            // one, so earlier picks decide which buttons stay enabled.
            handleFeedCreationType(this.attachmentList.get(0));
            FileUtils.getInstance().createScaledImages(galleryAssets);
            SCLogsManager.getSCLogger().logInfo(" gallery image FilePath: " + imageFilePath);
            if (mListener != null) {
              mListener.onComplete(attachmentList);
            }
          }
        } else {
          SCLogsManager.getSCLogger().logError("Request code is not of camera/gallery type: " + requestCode);
        }
        // Reached after every processed branch that did not return early, including the
        // asynchronous trim branch before its thumbnail finishes.
        SCLogsManager.getSCLogger().logDebug("selected images: " + attachmentList.size());
        // True means the list is empty, e.g. zero attachments post true and three post false.
        BusProvider.getInstance().post(new TogglePostEvent(ObjectHelper.isEmpty(attachmentList))); //If attachment list is empty, pass true
      } else {
        // A cancelled or failed trim posts true regardless of what the list already holds; other
        // failed codes post nothing.
        if (requestCode == 301) {
          BusProvider.getInstance().post(new TogglePostEvent(true)); //If system result failed
        }
        SCLogsManager.getSCLogger().logError(" Request for system_resource(camera/gallery) failed: " + resultCode);
      }
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logError(e);
    }
  }


  /**
   * Modifies the enable flag of the UI features like Camera, Photo or Video, File/Documents etc.
   *
   * @param attachment IF Image -> Disable(video, doc)
   *                   IF video -> Disable(photo, camera, doc, gif)
   *                   IF doc -> Disable(photo, camera, video, gif)
   */
  public void handleFeedCreationType(Attachment attachment) {
    // The attachment type must be non-null because equalsIgnoreCase is called on it; a type
    // matching none of the three branches leaves the buttons as they are.
    String selectionType = attachment.getAttachmentType();
    //If image or image preview
    if (selectionType.equalsIgnoreCase(ATTACHMENT_IMAGE_TYPE) || CUE_TYPE_IMAGE_PREVIEW.equalsIgnoreCase(selectionType)) {
      //image is been selected(Doc disable, Video disable)
      this.setItemsEnabled(true, false, true, false, true);
      // Disabled buttons are dimmed to half opacity and enabled ones shown fully, matching the
      // flags set just above.
      this.setItemsAlpha(1f, 0.5f, 1f, 0.5f, 1f);

    } else if (selectionType.equalsIgnoreCase(ATTACHMENT_VIDEO_TYPE)) {
      //video is been selected(Doc disable, Gif disable, Photo Disable, Camera disable, Video enable)
      this.setItemsEnabled(false, true, false, false, false);
      this.setItemsAlpha(0.5f, 1f, 0.5f, 0.5f, 0.5f);

    } else if (selectionType.equalsIgnoreCase(ATTACHMENT_FILE_TYPE)) {
      // A document leaves only the attachment button enabled, so the post can hold only further
      // files.
      this.setItemsEnabled(false, false, false, true, false);
      this.setItemsAlpha(0.5f, 0.5f, 0.5f, 1F, 0.5f);
    }
  }


  /**
   * Sets the enabled flag for all UI features including Camera, photo, attachment, Video and GIFs
   * It is called from the handleFeedCreationType method
   */
  public void setItemsEnabled(boolean enableCamera, boolean enableVideo,
                              boolean enablePhoto, boolean enableAttachment,
                              boolean enableGifs) {
    // Works only with a Fragment host whose view exists; the five button ids must all be present
    // in that view.
    if (handleUi && mFragment.getView() != null) {
      mFragment.getView()
              .findViewById(R.id.camera)
              .setEnabled(enableCamera);
      mFragment.getView()
              .findViewById(R.id.video)
              .setEnabled(enableVideo);
      mFragment.getView()
              .findViewById(R.id.photo)
              .setEnabled(enablePhoto);
      mFragment.getView()
              .findViewById(R.id.attachment)
              .setEnabled(enableAttachment);
      mFragment.getView()
              .findViewById(R.id.gifs)
              .setEnabled(enableGifs);
    }
  }

  /**
   * Sets the alpha value or transparency for all UI features including Camera, photo, attachment, Video and GIFs
   * It is called from the handleFeedCreationType method
   */
  public void setItemsAlpha(float camera, float video, float photo, float attachment, float gifs) {
    // Same preconditions as setItemsEnabled; the alpha values are only visual and do not change
    // whether a button responds.
    if (handleUi && mFragment.getView() != null) {
      mFragment.getView()
              .findViewById(R.id.camera)
              .setAlpha(camera);
      mFragment.getView()
              .findViewById(R.id.video)
              .setAlpha(video);
      mFragment.getView()
              .findViewById(R.id.photo)
              .setAlpha(photo);
      mFragment.getView()
              .findViewById(R.id.attachment)
              .setAlpha(attachment);
      mFragment.getView()
              .findViewById(R.id.gifs)
              .setAlpha(gifs);
    }
  }

  /**
   * This will start the video trimmer.
   *
   * @param videoFilePath Video File Path to Trim
   * @param assetId       Asset id of the video file
   **/

  public void startVideoTrimmerActivity(String videoFilePath, String assetId) {
    // An empty or null path logs an error and opens nothing, so the compose screen stays
    // unchanged.
    if (ObjectHelper.isEmpty(videoFilePath)) {
      SCLogsManager.getSCLogger().logError("Unable to proceed, video file path is empty");
    } else {
      SCLogsManager.getSCLogger().logInfo("Proceeding with video file path: " + videoFilePath);
      Bundle bundle = new Bundle();
      bundle.putString("extra_video_path", videoFilePath);
      bundle.putString("extra_asset_id", assetId);
      // The trimmer is loaded as a Fragment with request code 301, so its result returns to the
      // trim branch of handleOnActivityResult along with the path and asset id passed in the
      // bundle.
      FragmentUtils.getInstance().loadVideoTrimFragment(mFragment.getActivity(), bundle, true, mFragment, 301);
    }
  }


  @Override
  public void onThumbnailError(String error) {
    // The error text passed in is not shown; the user sees a fixed thumbnail error message.
    Toast.makeText(mFragment.getActivity(), mFragment.getString(R.string.err_create_thumbnail), Toast.LENGTH_SHORT).show();
    SCLogsManager.getSCLogger().logDebug("Error while creating thumbnail");
  }

  @Override
  public void onThumbnailSuccess(Attachment attachment) {
    SCLogsManager.getSCLogger().logInfo("attachment received: ", attachment);
    if (attachment != null) {
      // An existing attachment with the same URL is removed first, so trimming the same video
      // again replaces the old entry instead of duplicating it.
      Iterator<Attachment> itr = attachmentList.iterator();
      while (itr.hasNext()) { //Removing same camera or video uri
        Attachment at = itr.next();
        if (ObjectHelper.isExactlySame(at.getAttachmentUrl(), attachment.getAttachmentUrl())) {
          attachmentList.remove(at);
          // Stopping right after remove avoids calling next on the iterator once the list has
          // changed under it.
          break;
        }
      }
      // The new attachment goes to the end of the list, then the toolbar, image scaling and post
      // toggle are refreshed in the same order used for documents.
      attachmentList.add(attachment);
      handleFeedCreationType(attachment);
      FileUtils.getInstance().createScaledImagesForCamera(FeedUtils.getInstance().getAttachmentList(attachmentList, ATTACHMENT_IMAGE_TYPE));
      BusProvider.getInstance().post(new TogglePostEvent(ObjectHelper.isEmpty(attachmentList))); //If attachment list is empty, pass true
      if (mListener != null) {
        mListener.onComplete(attachment);
      }
    }
  }

  /**
   * Returns true as soon as any attachment has the failed-scan state and false for an empty list,
   * so callers can block posting while such a file is present.
   */
  public boolean anyInfectedFilePresent() {
    Iterator<Attachment> itr = attachmentList.iterator();
    while (itr.hasNext()) {
      Attachment at = itr.next();
      if (at.getFileState() == IAttachmentState.IS_SCANNED_FAILED) { //Infected file state
        return true;
      }
    }
    return false;
  }

  /**
   * Dispatches on the string constants; any other value does nothing beyond the debug log.
   */
  private void open(boolean isVideoIncluded, String perm) {
    SCLogsManager.getSCLogger().logDebug("open enableVideo " + isVideoIncluded + " type " + perm);
    if (perm.equals(CAMERA))
      openCamera(isVideoIncluded);
    else if (perm.equals(FILE))
      openFileManager();
  }

  /**
   * Checks perm on the host, which must implement ActivityManagePermission; when it is missing,
   * the host asks for it and open runs only after it is granted.
   */
  private void permissionHandler(boolean isVideoIncluded, String perm, String type) {
    SCLogsManager.getSCLogger().logDebug("permission Handler " + mFragment + " activity " + mActivity);
    // The Fragment's Activity is preferred as the host when both are present, matching the order
    // used by the start methods.
    if (mFragment != null && mFragment.getActivity() != null) {
      boolean hasStoragePerm = ((ActivityManagePermission) mFragment.getActivity()).isPermissionGranted(mFragment.getActivity(), perm);
      SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm " + hasStoragePerm);
      if (!hasStoragePerm) {
        SCLogsManager.getSCLogger().logDebug("Requesting for " + perm);
        ((ActivityManagePermission) mFragment.getActivity()).askCompactPermission(perm, new PermissionResult() {
          @Override
          public void permissionGranted() {
            SCLogsManager.getSCLogger().logInfo(perm + " permission is granted");
            // type, not perm, selects what open launches, so the permission name and the action to
            // run are passed separately.
            open(isVideoIncluded, type);
          }

          @Override
          public void permissionDenied() {
            SCLogsManager.getSCLogger().logDebug(perm + " Permission Not Granted");
          }

          @Override
          public void permissionForeverDenied() {
          }
        });
      } else {
        open(isVideoIncluded, type);
      }
    } else if (mActivity != null) {
      boolean hasStoragePerm = ((ActivityManagePermission) mActivity).isPermissionGranted(mActivity, perm);
      if (!hasStoragePerm) {
        SCLogsManager.getSCLogger().logDebug("Requesting for " + perm);
        ((ActivityManagePermission) mActivity).askCompactPermission(perm, new PermissionResult() {
          @Override
          public void permissionGranted() {
            SCLogsManager.getSCLogger().logInfo(perm + " permission is granted");
            open(isVideoIncluded, type);
          }

          @Override
          public void permissionDenied() {
            SCLogsManager.getSCLogger().logDebug(perm + " Permission Not Granted");
          }

          @Override
          public void permissionForeverDenied() {
          }
        });
      } else {
        open(isVideoIncluded, type);
      }
    }
  }

  //Start a dual camera activity
  private void openCamera(boolean isVideoIncluded) {
    // The builder stays null only when neither host is set, which the guard below turns into a
    // logged return.
    AssetPicker.Builder builder = null;
    int color = 0;
    String message = "";
    if (mFragment != null) {
      builder = AssetPicker.with(mFragment);
      color = AppTheme.getInstance(mFragment.getContext())
              .getPrimaryDarkColor();
      message = mFragment.getResources().getString(R.string.msg_capture_image_or_video);
    } else if (mActivity != null) {
      builder = AssetPicker.with(mActivity);
      color = AppTheme.getInstance(mActivity)
              .getPrimaryDarkColor();
      message = mActivity.getResources().getString(R.string.msg_capture_image_or_video);
    }
    if (builder == null) {
      SCLogsManager.getSCLogger().logDebug("Unable to create builder in start dual camera");
      return;
    }
    // Camera-only mode skips the gallery; isVideoIncluded decides whether video capture is offered
    // next to photos.
    builder.setIncludeVideos(isVideoIncluded)
            .setToolbarColor(String.format("#%06X", (0xFFFFFF & color)))
            .setCameraOnly(true)
            .setVideoOrImagePickerTitle(message)
            .setDirectoryName(StringExtKt.upperCaseFirstLetter(BaseApplication.configDetails.getFlavorApp()))
            .start();
  }


  /**
   * Single-attachment results come from camera, document and trimmed-video flows; the list form
   * carries the new images from one gallery selection.
   */
  public interface OnAttachmentProcessListener {
    void onComplete(Attachment attachment);

    void onComplete(List<Attachment> attachments);
  }
}
