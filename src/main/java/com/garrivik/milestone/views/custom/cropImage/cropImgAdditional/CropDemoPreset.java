package com.garrivik.milestone.views.custom.cropImage.cropImgAdditional;

/**
 * The crop layouts the profile picture editor can show.
 */
public enum CropDemoPreset {
    RECT,
    CIRCULAR
}
