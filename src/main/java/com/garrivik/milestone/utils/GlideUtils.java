package com.garrivik.milestone.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;

import java.io.File;

/**
 * Utility class containing the methods for Glide image loading in the application.
 */
@ExcludeGenerated
public final class GlideUtils {

    /**
     * All members are static, so instances are never needed.
     */
    private GlideUtils() {
    }

    /**
     * Method used to load network image.
     *
     * @param imageUrl  Image url
     * @param imageView [ImageView] instance.
     */
    public static void loadImage(final String imageUrl, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // Every load in this class follows the same pattern. The request is bound to the lifecycle
        // of the view's context. The ObjectKey signature is mixed into every cache key. The memory
        // cache is skipped, so each call decodes again from the disk cache or the source. A
        // thumbnail request runs alongside the main request and is shown only until the main
        // result arrives.
        GlideApp.with(imageView.getContext())
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).load(imageUrl).signature(objectKey)
                        .fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Method used to load network gif image.
     *
     * @param imageUrl  Image url
     * @param imageView [ImageView] instance.
     */
    public static void loadGifImage(final String imageUrl, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // GIFs use DATA, which caches the original bytes; the animation is decoded from those
        // bytes on each load instead of from a re-encoded result.
        GlideApp.with(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).asGif().load(imageUrl).signature(objectKey)
                        .fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    /**
     * Method used to load image from a drawable.
     *
     * @param imageDrawable Drawable image.
     * @param imageView     [ImageView] instance.
     */
    public static void loadImage(final Drawable imageDrawable, final ImageView imageView) {
        // Drawable does not override equals, so this key matches only the same Drawable instance.
        // A new Drawable with identical pixels gets a different key.
        final ObjectKey objectKey = new ObjectKey(imageDrawable);
        GlideApp.with(imageView.getContext())
                .load(imageDrawable)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).load(imageDrawable).signature(objectKey)
                        .fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Method used to load local image.
     *
     * @param imageUrl               Image url
     * @param placeHolderResourceId: Image placeholder drawable image
     * @param imageView              [ImageView] instance.
     */
    public static void loadImage(final String imageUrl, final int placeHolderResourceId,
                                 final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // The placeholder is reused as the error image, so a failed load keeps showing the
        // placeholder.
        GlideApp.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(placeHolderResourceId)
                .error(placeHolderResourceId)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).load(imageUrl).signature(objectKey)
                        .fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Method for loading image with center-crop.
     *
     * @param imageUrl  Image url
     * @param resId     Resource id
     * @param imageView [ImageView] instance.
     */
    public static void loadImageWithCenterCrop(final String imageUrl, final int resId,
                                               final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // The thumbnail is the local drawable resId, not a smaller copy of imageUrl. That drawable
        // is shown centre-cropped until the bitmap from imageUrl arrives. asBitmap means an
        // animated GIF URL shows only its first frame.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .centerCrop()
                .load(imageUrl)
                .thumbnail(GlideApp.with(imageView.getContext()).asBitmap()
                        .load(resId)
                        .signature(objectKey)
                        .centerCrop())
                .signature(objectKey)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Method used to load local image with center-crop image loaded.
     *
     * @param imageUrl  Image url
     * @param width     Width
     * @param height    Height
     * @param imageView [ImageView] instance.
     */
    public static void loadImage(final String imageUrl, final int width, final int height,
                                 final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // override fixes the decode size regardless of the view's own size. The thumbnail is
        // centre-cropped while the main request is not, so the preview and the final image can be
        // framed differently.
        GlideApp.with(imageView.getContext())
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).load(imageUrl).signature(objectKey)
                        .centerCrop())
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Load image from attachment URI
     *
     * @param imageUrl
     * @param attachment
     * @param width
     * @param height
     * @param imageView
     */
    public static void loadImage(final Attachment attachment, final String imageUrl, final int width, final int height,
                                 final ImageView imageView) {
        // The signature comes from the attachment URL, not from imageUrl or the resolved URI, so
        // both routes below carry the same signature for one attachment.
        final ObjectKey objectKey = new ObjectKey(attachment.getAttachmentUrl());

        // On API 29 and above, only non-video attachments are resolved to a content or file URI.
        // Videos, and every attachment below API 29, fall through to loading imageUrl as a plain
        // string. getAttachmentType() must be non-null here because equals is called on it, but it
        // is only read on API 29 and above.
        if (BuildUtils.getInstance().is29AndAbove() && !attachment.getAttachmentType().equals("video")) {
            Uri imageuri = null;
            // imageUrl only chooses the route. When it is not a network URI, the image comes from
            // the attachment fields, and imageUrl itself is never loaded.
            if (!NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))) {
                // Resolution order: a non-empty document URI wins. Next comes a file URI built
                // from the attachment URL when there is no asset id. Last is a MediaStore item
                // addressed by the asset id. Videos never get this far, so the asset id is always
                // looked up in the images collection.
                if (ObjectHelper.isNotEmpty(attachment.getDocumentUri())) {
                    imageuri = Uri.parse(attachment.getDocumentUri());
                } else {
                    if (attachment.getAssetId() == null) {
                        imageuri = FileUtils.getInstance().getFileUri(new File(attachment.getAttachmentUrl().replace("file://", "")), attachment);
                    } else {
                        imageuri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                    }
                }
                GlideApp.with(imageView.getContext())
                        .load(imageuri)
                        .signature(objectKey)
                        .thumbnail(GlideApp.with(imageView.getContext()).load(imageuri).signature(objectKey)
                                .centerCrop())
                        .override(width, height)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
                // Without this return, the string load below would also start on the same view and
                // replace this request.
                return;
            }
        }
        GlideApp.with(imageView.getContext())
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).load(imageUrl).signature(objectKey)
                        .centerCrop())
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Load GIF image from attachment URI
     *
     * @param imageUrl
     * @param attachment
     * @param width
     * @param height
     * @param imageView
     */
    public static void loadGifImage(final Attachment attachment, final String imageUrl, final int width, final int height,
                                    final ImageView imageView) {
        // Unlike the attachment overload of loadImage, the signature here is taken from imageUrl
        // rather than from the attachment URL.
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // On API 29 and above a local GIF is always resolved as a file URI built from imageUrl.
        // The attachment's document URI and asset id are never consulted; the attachment is only
        // handed on to FileUtils.
        if (BuildUtils.getInstance().is29AndAbove()) {
            if (!NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))) {
                Uri imageuri;
                imageuri = FileUtils.getInstance().getFileUri(new File(imageUrl.replace("file://", "")), attachment);
                GlideApp.with(imageView.getContext())
                        .asGif()
                        .load(imageuri)
                        .signature(objectKey)
                        .thumbnail(GlideApp.with(imageView.getContext()).asGif().load(imageuri).signature(objectKey)
                                .centerCrop())
                        .override(width, height)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(imageView);
                // Returning keeps the string-based GIF load below from replacing this request on
                // the same view.
                return;
            }
        }
        GlideApp.with(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).asGif().load(imageUrl).signature(objectKey)
                        .centerCrop())
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    /**
     * Method used to load local image.
     *
     * @param imageUrl  Image url
     * @param width     Width
     * @param height    Height
     * @param listener  Glide further event callbacks listener
     * @param imageView [ImageView] instance.
     */
    public static void loadImage(final String imageUrl, final int width, final int height,
                                 final GlideListener<Bitmap> listener, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // The listener is attached to the main request only. The thumbnail request reports nothing
        // to it.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).asBitmap().load(imageUrl).signature(objectKey)
                        .centerCrop())
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load network image.
     *
     * @param imageUrl  Image url
     * @param listener  Glide further event callbacks listener
     * @param imageView [ImageView] instance.
     */
    public static void loadImage(final String imageUrl, final GlideListener<Bitmap> listener,
                                 final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).asBitmap().load(imageUrl).signature(objectKey)
                        .fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load network image.
     *
     * @param imageUrl     Image url
     * @param cornerRadius Corner radius of the rounded corners
     * @param listener     Glide further event callbacks listener
     * @param imageView    [ImageView] instance.
     */
    public static void loadImageRoundedCorner(final String imageUrl, final int cornerRadius,
                                              final GlideListener<Bitmap> listener,
                                              final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // CenterCrop runs before RoundedCorners so the corners are cut on the final cropped
        // bounds. In the reverse order, a rounded full image would be cropped and lose its rounded
        // corners. The radius is in pixels of the output bitmap and must be positive.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).asBitmap()
                        .fitCenter()
                        .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                        .load(imageUrl)
                        .signature(objectKey))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load network image.
     *
     * @param imageUrl     Image url
     * @param cornerRadius Corner radius of the rounded corners
     * @param listener     Glide further event callbacks listener
     * @param imageView    [ImageView] instance.
     */
    public static void loadGifImageRoundedCorner(final String imageUrl, final int cornerRadius,
                                                 final GlideListener<GifDrawable> listener,
                                                 final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // For GIFs the same crop and rounding are applied to every frame, so the whole animation
        // keeps the rounded shape.
        GlideApp.with(imageView.getContext())
                .asGif()
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).asGif()
                        .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                        .load(imageUrl)
                        .signature(objectKey)
                        .fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load network image.
     *
     * @param imageUrl  Image url
     * @param listener  Glide further event callbacks listener
     * @param imageView [ImageView] instance.
     */
    public static void loadGifImage(final String imageUrl, final GlideListener<GifDrawable> listener,
                                    final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        GlideApp.with(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).asGif().load(imageUrl).signature(objectKey).fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load local image.
     *
     * @param imageUrl               Image url
     * @param placeHolderResourceId: Placeholder image
     * @param listener               Glide further event callbacks listener
     * @param imageView              [ImageView] instance.
     */
    public static void loadImage(final String imageUrl, final int placeHolderResourceId,
                                 final GlideListener<Bitmap> listener, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // Only a placeholder is set, with no separate error image.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(objectKey)
                .placeholder(placeHolderResourceId)
                .thumbnail(GlideApp.with(imageView.getContext()).asBitmap().load(imageUrl).signature(objectKey)
                        .fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load local image.
     *
     * @param imageUrl               Image url
     * @param width                  Width
     * @param height                 Height
     * @param placeHolderResourceId: Placeholder image
     * @param errorResourceId        Error resource id
     * @param listener               Glide further event callbacks listener
     * @param imageView              [ImageView] instance.
     */
    public static void loadImage(final String imageUrl, final int width, final int height,
                                 final int placeHolderResourceId, final int errorResourceId,
                                 final GlideListener<Bitmap> listener, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // The error image doubles as the fallback, so a failed load and a null model show the same
        // drawable.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(objectKey)
                .placeholder(placeHolderResourceId)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load image using new API (i.e. API level 29 or above)
     *
     * @param imageUrl               Image url
     * @param width                  Width
     * @param height                 Height
     * @param placeHolderResourceId: Placeholder image
     * @param errorResourceId        Error resource id
     * @param listener               Glide further event callbacks listener
     * @param imageView              [ImageView] instance.
     */
    public static void loadImageNewApi(final String imageUrl, final int width, final int height,
                                       final int placeHolderResourceId, final int errorResourceId,
                                       final GlideListener<Bitmap> listener, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        Uri imageuri;
        imageuri = FileUtils.getInstance().getFileUri(new File(imageUrl.replace("file://", "")), null);
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(imageuri)
                .signature(objectKey)
                .placeholder(placeHolderResourceId)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load image from Attachment URI, using new API (i.e. API level 29 or above)
     *
     * @param imageUrl               Image url
     * @param width                  Width
     * @param height                 Height
     * @param placeHolderResourceId: Placeholder image
     * @param errorResourceId        Error resource id
     * @param listener               Glide further event callbacks listener
     * @param imageView              [ImageView] instance.
     */
    public static void loadImageNewApi(final Attachment attachment, final String imageUrl, final int width, final int height,
                                       final int placeHolderResourceId, final int errorResourceId,
                                       final GlideListener<Bitmap> listener, final ImageView imageView) {
        // The signature comes from the attachment URL even when the document URI or asset id
        // decides what is actually loaded.
        final ObjectKey objectKey = new ObjectKey(attachment.getAttachmentUrl());
        Uri imageuri = null;
        // This runs on every API level, with no network check. The asset id is looked up in the
        // video collection when the type is "video", and in the images collection otherwise.
        // getAttachmentType() is only read when an asset id is present.
        if (ObjectHelper.isNotEmpty(attachment.getDocumentUri())) {
            imageuri = Uri.parse(attachment.getDocumentUri());
        } else {
            if (attachment.getAssetId() == null) {
                imageuri = FileUtils.getInstance().getFileUri(new File(attachment.getAttachmentUrl().replace("file://", "")), attachment);
            } else {
                // equals is case-sensitive. Only the exact value "video" selects the video
                // collection; any other type is treated as an image.
                if (attachment.getAttachmentType().equals("video")) {
                    imageuri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                } else {
                    imageuri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                }
            }
        }
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(imageuri)
                .signature(objectKey)
                .placeholder(placeHolderResourceId)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load network image.
     *
     * @param imageUrl               Image url
     * @param width                  Width
     * @param height                 Height
     * @param cornerRadius           Corner radius of the rounded corners
     * @param placeHolderResourceId: Placeholder image
     * @param errorResourceId        Error resource id
     * @param listener               Glide further event callbacks listener
     * @param imageView              [ImageView] instance.
     */
    public static void loadImageRoundedCorner(final String imageUrl, final int width,
                                              final int height, final int cornerRadius,
                                              final int placeHolderResourceId,
                                              final int errorResourceId,
                                              final GlideListener<Bitmap> listener,
                                              final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // Cropping and rounding run before the override size is applied to the output, so the
        // corner radius is measured on the width by height bitmap.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .load(imageUrl)
                .signature(objectKey)
                .placeholder(placeHolderResourceId)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load gif image.
     *
     * @param imageUrl               Image url
     * @param width                  Width
     * @param height                 Height
     * @param placeHolderResourceId: Placeholder image
     * @param errorResourceId        Error resource id
     * @param listener               Glide further event callbacks listener
     * @param imageView              [ImageView] instance.
     */
    public static void loadGifImage(final String imageUrl, final int width, final int height,
                                    final int placeHolderResourceId, final int errorResourceId,
                                    final GlideListener<GifDrawable> listener,
                                    final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        GlideApp.with(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .signature(objectKey)
                .placeholder(placeHolderResourceId)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load gif image.
     *
     * @param imageUrl               Image url
     * @param width                  Width
     * @param height                 Height
     * @param cornerRadius           Corner radius of the rounded corners
     * @param placeHolderResourceId: Placeholder image
     * @param errorResourceId        Error resource id
     * @param listener               Glide further event callbacks listener
     * @param imageView              [ImageView] instance.
     */
    public static void loadGifImageRoundedCorner(final String imageUrl, final int width,
                                                 final int height, final int cornerRadius,
                                                 final int placeHolderResourceId,
                                                 final int errorResourceId,
                                                 final GlideListener<GifDrawable> listener,
                                                 final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // Each GIF frame is cropped and rounded, then sized to width by height. The error image
        // also serves as the fallback.
        GlideApp.with(imageView.getContext())
                .asGif()
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .load(imageUrl)
                .signature(objectKey)
                .placeholder(placeHolderResourceId)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load image directly.
     *
     * @param imageUrl        Image url
     * @param width           Width
     * @param height          Height
     * @param errorResourceId Error resource id
     * @param listener        Glide further event callbacks listener
     * @param imageView       [ImageView] instance.
     */
    public static void loadImage(final String imageUrl, final int width, final int height,
                                 final int errorResourceId, final GlideListener<Bitmap> listener,
                                 final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // With no placeholder, the view is cleared to empty while the image loads.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(objectKey)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load image with rounded corner.
     *
     * @param imageUrl:       Image url
     * @param width:          Image width
     * @param height:         Image height
     * @param cornerRadius:   Corner radius of the rounded corners
     * @param errorResourceId Error resource id
     * @param listener        Glide further event callbacks listener
     * @param imageView       [ImageView] instance.
     */
    public static void loadImageRoundedCorner(final String imageUrl, final int width,
                                              final int height, final int cornerRadius,
                                              final int errorResourceId,
                                              final GlideListener<Bitmap> listener, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // There is no placeholder, so the view is cleared while loading. The error image serves
        // for both a failed load and a null model.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .load(imageUrl)
                .signature(objectKey)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method  used to load gif image with rounded corner.
     *
     * @param imageUrl:       Image url
     * @param width:          Image width
     * @param height:         Image height
     * @param cornerRadius:   Corner radius of the rounded corners
     * @param errorResourceId Error resource id
     * @param listener        Glide further event callbacks listener
     * @param imageView
     */
    public static void loadGifImageRoundedCorner(final String imageUrl, final int width,
                                                 final int height, final int cornerRadius,
                                                 final int errorResourceId,
                                                 final GlideListener<GifDrawable> listener, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        GlideApp.with(imageView.getContext())
                .asGif()
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .load(imageUrl)
                .signature(objectKey)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load gif image.
     *
     * @param imageUrl        Image url
     * @param width           Width
     * @param height          Height
     * @param errorResourceId Error resource id
     * @param listener        Glide further event callbacks listener
     * @param imageView       [ImageView] instance.
     */
    public static void loadGifImage(final String imageUrl, final int width, final int height,
                                    final int errorResourceId, final GlideListener<GifDrawable> listener,
                                    final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        GlideApp.with(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .signature(objectKey)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load image.
     *
     * @param imageUrl        Image url
     * @param width           Width
     * @param height          Height
     * @param errorResourceId Error resource id
     * @param listener        Glide further event callbacks listener
     * @param imageView       [ImageView] instance.
     */
    public static void loadImage(final String imageUrl, final int width, final int height,
                                 final int errorResourceId, final GlideListener<Bitmap> listener,
                                 final ImageView imageView, final boolean requireCenterCrop) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        // centerCrop with override fills exactly width by height. For example, a 1000x500 source
        // with a 200x200 override is scaled to 400x200, and the middle 200x200 is kept.
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(objectKey)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .apply(requireCenterCrop ? RequestOptions.centerCropTransform() : new RequestOptions())
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to set profile image with ready-made or ready downloaded image from network.
     *
     * @param imageUrl
     * @param listener
     * @param imageView
     */
    public static void loadProfileImage(final String imageUrl,
                                        final GlideListener<Bitmap> listener,
                                        final ImageView imageView) {
        // There is no thumbnail and no placeholder here. fitCenter scales the whole image to fit
        // inside the view without cropping.
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .signature(objectKey)
                .skipMemoryCache(true)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load image in gallery view.
     *
     * @param galleryAsset: Gallery asset instance.
     * @param imageView
     */
    public static void loadImageGalleryAsset(final GalleryAsset galleryAsset,
                                             final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(galleryAsset.getUrl());
        // Under scoped storage on API 29 and above, direct paths to shared media may not be
        // readable, so local assets are loaded through getUri(). The signature still comes from
        // getUrl(), so both branches use the same signature.
        if (BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(galleryAsset.getUrl()))) {
            GlideApp.with(imageView.getContext())
                    .load(galleryAsset.getUri())
                    .signature(objectKey)
                    .thumbnail(GlideApp.with(imageView.getContext()).load(galleryAsset.getUri()).signature(objectKey)
                            .fitCenter())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            GlideApp.with(imageView.getContext())
                    .load(galleryAsset.getUrl())
                    .signature(objectKey)
                    .thumbnail(GlideApp.with(imageView.getContext()).load(galleryAsset.getUrl()).signature(objectKey)
                            .fitCenter())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        }
    }

    /**
     * Method used to load local image.
     *
     * @param imageUrl  Image url
     * @param imageView [ImageView] instance.
     */
    public static void loadImageGallery(final String imageUrl, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        if (!NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))) {
            if (BuildUtils.getInstance().is29AndAbove() && !NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))) {
                Uri imageuri = Uri.fromFile(new File(imageUrl));
                GlideApp.with(imageView.getContext())
                        .load(imageuri)
                        .signature(objectKey)
                        .thumbnail(GlideApp.with(imageView.getContext()).load(imageuri).signature(objectKey)
                                .fitCenter())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
            } else {
                // Below API 29 a local path is loaded as a string by the simple overload.
                loadImage(imageUrl, imageView);
            }
        } else {
            // Network URLs always go through the simple string overload, whatever the API level.
            loadImage(imageUrl, imageView);
        }
    }

    /**
     * Load image using the new Android API (i.e. API level 29 or above)
     *
     * @param attachment
     * @param imageUrl
     * @param imageView
     */
    public static void loadImageWithNewApi(final Attachment attachment, final String imageUrl, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        if (BuildUtils.getInstance().is29AndAbove()) {
            if (!NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))) {
                Uri imageuri;
                // Same resolution order as the attachment overloads above: document URI, then the
                // file path from the attachment URL, then the MediaStore item of the matching
                // type. imageUrl only decides whether this branch is taken.
                if (ObjectHelper.isNotEmpty(attachment.getDocumentUri())) {
                    imageuri = Uri.parse(attachment.getDocumentUri());
                } else {
                    if (attachment.getAssetId() == null) {
                        imageuri = FileUtils.getInstance().getFileUri(new File(attachment.getAttachmentUrl().replace("file://", "")), attachment);
                    } else {
                        // Video assets are loaded through the video collection, where Glide can
                        // obtain a still frame for display.
                        if (attachment.getAttachmentType().equals("video")) {
                            imageuri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                        } else {
                            imageuri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                        }
                    }
                }
                GlideApp.with(imageView.getContext())
                        .load(imageuri)
                        .signature(objectKey)
                        .thumbnail(GlideApp.with(imageView.getContext()).load(imageuri).signature(objectKey)
                                .fitCenter())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
                return;
            }
        }
        GlideApp.with(imageView.getContext())
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).load(imageUrl).signature(objectKey)
                        .fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Load GIF image using the new Android API (i.e. API level 29 or above)
     *
     * @param attachment
     * @param imageUrl
     * @param imageView
     */
    public static void loadGifImageWithNewApi(final Attachment attachment, final String imageUrl, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        if (BuildUtils.getInstance().is29AndAbove()) {
            if (!NetworkUtils.getInstance().isNetworkUri(Uri.parse(imageUrl))) {
                Uri imageuri;
                // Same resolution order as loadImageWithNewApi, but the result is decoded as a
                // GIF. A video asset therefore has to be decodable as a GIF for this load to
                // succeed.
                if (ObjectHelper.isNotEmpty(attachment.getDocumentUri())) {
                    imageuri = Uri.parse(attachment.getDocumentUri());
                } else {
                    if (attachment.getAssetId() == null) {
                        imageuri = FileUtils.getInstance().getFileUri(new File(attachment.getAttachmentUrl().replace("file://", "")), attachment);
                    } else {
                        if (attachment.getAttachmentType().equals("video")) {
                            imageuri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                        } else {
                            imageuri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                        }
                    }
                }
                GlideApp.with(imageView.getContext())
                        .asGif()
                        .load(imageuri)
                        .signature(objectKey)
                        .thumbnail(GlideApp.with(imageView.getContext()).asGif().load(imageuri).signature(objectKey)
                                .fitCenter())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(imageView);
                return;
            }
        }
        GlideApp.with(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(imageView.getContext()).asGif().load(imageUrl).signature(objectKey)
                        .fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    /**
     * Method used to load network image using Android new API i.e. API with level 29 or more.
     *
     * @param attachment
     * @param width                  Width
     * @param height                 Height
     * @param placeHolderResourceId: Placeholder image
     * @param errorResourceId        Error resource id
     * @param listener               Glide further event callbacks listener
     * @param imageView              [ImageView] instance.
     */
    public static void loadImageNewApi(final Attachment attachment,
                                       final int width, final int height,
                                       final int placeHolderResourceId, final int errorResourceId,
                                       final GlideListener<Bitmap> listener, final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(attachment.getAttachmentUrl());
        Uri imageuri = null;
        // Same resolution order as the other attachment overloads. This one has no API level check
        // and no imageUrl, so an attachment with an empty document URI and no asset id must carry
        // a local file URL.
        if (ObjectHelper.isNotEmpty(attachment.getDocumentUri())) {
            imageuri = Uri.parse(attachment.getDocumentUri());
        } else {
            if (attachment.getAssetId() == null) {
                imageuri = FileUtils.getInstance().getFileUri(new File(attachment.getAttachmentUrl().replace("file://", "")), attachment);
            } else {
                if (attachment.getAttachmentType().equals("video")) {
                    imageuri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                } else {
                    imageuri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.getAssetId());
                }
            }
        }
        GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(imageuri)
                .signature(objectKey)
                .placeholder(placeHolderResourceId)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load gif image.
     *
     * @param attachment
     * @param width                  Width
     * @param height                 Height
     * @param placeHolderResourceId: Placeholder image
     * @param errorResourceId        Error resource id
     * @param listener               Glide further event callbacks listener
     * @param imageView              [ImageView] instance.
     */
    public static void loadGifImageNewApi(final Attachment attachment,
                                          final int width,
                                          final int height,
                                          final int placeHolderResourceId,
                                          final int errorResourceId,
                                          final GlideListener<GifDrawable> listener,
                                          final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(attachment.getAttachmentUrl());
        Uri imageuri;

        // The attachment URL goes to File unchanged, so it must already be a plain file path.
        imageuri = FileUtils.getInstance().getFileUri(new File(attachment.getAttachmentUrl()), attachment);
        GlideApp.with(imageView.getContext())
                .asGif()
                .load(imageuri)
                .signature(objectKey)
                .placeholder(placeHolderResourceId)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Method used to load GIF image using new API (i.e. API level 29 or later)
     *
     * @param imageUrl               Image url
     * @param width                  Width
     * @param height                 Height
     * @param placeHolderResourceId: Placeholder image
     * @param errorResourceId        Error resource id
     * @param listener               Glide further event callbacks listener
     * @param imageView              [ImageView] instance.
     */
    public static void loadGifImageNewApi(final String imageUrl,
                                          final int width,
                                          final int height,
                                          final int placeHolderResourceId,
                                          final int errorResourceId,
                                          final GlideListener<GifDrawable> listener,
                                          final ImageView imageView) {
        final ObjectKey objectKey = new ObjectKey(imageUrl);
        Uri imageuri;

        // imageUrl goes to File unchanged, so it must already be a plain file path. No attachment
        // is passed to FileUtils.
        imageuri = FileUtils.getInstance().getFileUri(new File(imageUrl), null);
        GlideApp.with(imageView.getContext())
                .asGif()
                .load(imageuri)
                .signature(objectKey)
                .placeholder(placeHolderResourceId)
                .error(errorResourceId)
                .fallback(errorResourceId)
                .override(width, height)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);
    }
}
