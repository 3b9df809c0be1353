package com.garrivik.milestone.events

import android.graphics.Bitmap
import android.net.Uri

/**
 * An event class used to indicate profile picture has been edited and chosen successfully
 * @param uri Uri of profile image
 * @param bitmap Bitmap of profile image
 */
class ChoosedEditedProfilePicEvent(
  var uri: Uri? = null,
  var bitmap: Bitmap? = null
)
