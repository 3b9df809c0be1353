/*
 * Carries crop view settings as public fields with no logic; callers set and read them directly,
 * and until set, reference fields are null, the flags false and maxZoomLevel zero.
 */
package com.garrivik.milestone.views.custom.cropImage.cropImgAdditional;

import android.util.Pair;

import com.garrivik.milestone.views.custom.cropImage.CropImageView;

/**
 * The crop view's current settings, read in one place.
 */
public final class CropImageViewOptions {
    public CropImageView.ScaleType scaleType;
    public CropImageView.CropShape cropShape;
    public CropImageView.Guidelines guidelines;
    public Pair<Integer, Integer> aspectRatio;
    public boolean fixAspectRatio;
    public boolean showCropOverlay;
    public boolean showProgressBar;
    public boolean autoZoomEnabled;
    public int maxZoomLevel;
}
