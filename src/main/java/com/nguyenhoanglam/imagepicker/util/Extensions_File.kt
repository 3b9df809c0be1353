/*
 * Classifies a file as image or video by the MIME type guessed from its path's extension, without
 * reading its contents.
 */
package com.nguyenhoanglam.imagepicker.util

import java.io.File
import java.net.URLConnection

//
//  Utils
//

internal fun File.isImageFile(): Boolean {
    // An unrecognised extension yields null, which "== true" turns into false.
    return URLConnection.guessContentTypeFromName(absolutePath)?.startsWith("image") == true
}

internal fun File.isVideoFile(): Boolean {
    return URLConnection.guessContentTypeFromName(absolutePath)?.startsWith("video") == true
}
