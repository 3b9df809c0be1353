/*
 * Collects constants for web-app bundle handling: a download connection timeout, integer result
 * codes, and string keys and launch types, where each string equals its constant's name.
 */
package com.garrivik.milestone.core.webapps.constants

object WebAppBundlingConstants {

    const val WEB_APP_BUNDLE_DOWNLOAD_CONNECTION_TIMEOUT = 30000
    const val BUNDLE_WEB_APP_NAME = "BUNDLE_WEB_APP_NAME"
    const val BUNDLE_WEB_APP_URL = "BUNDLE_WEB_APP_URL"
    const val UPDATE_ACTIVITY_RESULT = 8888
    const val RESULT_LOAD_FROM_BUNDLE = 6790
    const val RESULT_LOAD_FROM_SERVER = 6791
    const val RESULT_DEVICE_BACK_PRESS = 6792

    const val NORMAL_LAUNCH = "NORMAL_LAUNCH"
    const val INSTALL_APP = "INSTALL_APP"
    const val UPDATE_APP = "UPDATE_APP"
    const val APP_LAUNCH_TYPE = "APP_LAUNCH_TYPE"
}
