package com.garrivik.milestone.utils

/**
 * View helpers of the module. FeedDetailViewModel imports it and calls nothing on it yet.
 */
object ViewUtils
