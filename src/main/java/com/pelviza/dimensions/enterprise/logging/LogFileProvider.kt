package com.pelviza.dimensions.enterprise.logging

import androidx.core.content.FileProvider

/**
 * The FileProvider that shares trace copies under the authority "<application id>.log.provider";
 * a class of its own so the manifest can declare it beside the app's FileProvider.
 */
class LogFileProvider : FileProvider()
