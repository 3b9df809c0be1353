/*
 * Holds the string names of Android's dangerous permission groups and permissions, and offers one
 * runtime check for write access to external storage. A single shared instance is created lazily
 * through getInstance. isStoragePermissionGranted checks the permission with the instance's own
 * context but asks the user through the context passed in, so callers must pass an Activity. On
 * API 33 and above the check is skipped and the method reports true.
 */
package com.garrivik.milestone.permision.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.utils.BaseUtils
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
class PermissionUtils : BaseUtils(), RetainClass {

    companion object {

        /**
         * The declarations in the Android manifest are :
         * - groups with android:protectionLevel="dangerous"
         * - dangerous permissions not in a group
         *
         */
        const val Manifest_GROUP_CALENDAR = "android.permission-group.CALENDAR"
        const val Manifest_GROUP_CAMERA = "android.permission-group.CAMERA"
        const val Manifest_GROUP_CONTACTS = "android.permission-group.CONTACTS"
        const val Manifest_GROUP_LOCATION = "android.permission-group.LOCATION"
        const val Manifest_GROUP_MICROPHONE = "android.permission-group.MICROPHONE"
        const val Manifest_GROUP_PHONE = "android.permission-group.PHONE"
        const val Manifest_GROUP_SENSORS = "android.permission-group.SENSORS"
        const val Manifest_GROUP_SMS = "android.permission-group.SMS"
        val Manifest_GROUP_CALL_LOG = "android.permission-group.CALL_LOG"
        const val Manifest_GROUP_STORAGE = "android.permission-group.STORAGE"

        /**
         * Permission names are the platform's own strings, so they can be passed straight to
         * checkSelfPermission or requestPermissions.
         */
        const val Manifest_READ_CALENDAR = "android.permission.READ_CALENDAR"
        const val Manifest_WRITE_CALENDAR = "android.permission.WRITE_CALENDAR"
        const val Manifest_CAMERA = "android.permission.CAMERA"
        const val Manifest_READ_CONTACTS = "android.permission.READ_CONTACTS"
        const val Manifest_WRITE_CONTACTS = "android.permission.WRITE_CONTACTS"
        const val Manifest_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS"
        const val Manifest_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"
        const val Manifest_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION"
        const val Manifest_RECORD_AUDIO = "android.permission.RECORD_AUDIO"
        const val Manifest_READ_PHONE_STATE: String = "android.permission.READ_PHONE_STATE"
        const val Manifest_CALL_PHONE: String = "android.permission.CALL_PHONE"
        const val Manifest_READ_CALL_LOG: String = "android.permission.READ_CALL_LOG"
        const val Manifest_WRITE_CALL_LOG: String = "android.permission.WRITE_CALL_LOG"
        /**
         * The platform declares voicemail under the com.android.voicemail prefix rather than
         * android.permission, so this string differs in form from its neighbours.
         */
        const val Manifest_ADD_VOICEMAIL: String = "com.android.voicemail.permission.ADD_VOICEMAIL"
        const val Manifest_USE_SIP: String = "android.permission.USE_SIP"
        const val Manifest_BODY_SENSORS: String = "android.permission.BODY_SENSORS"
        const val Manifest_SEND_SMS: String = "android.permission.SEND_SMS"
        const val Manifest_RECEIVE_SMS: String = "android.permission.RECEIVE_SMS"
        const val Manifest_READ_SMS: String = "android.permission.READ_SMS"
        const val Manifest_RECEIVE_WAP_PUSH: String = "android.permission.RECEIVE_WAP_PUSH"
        const val Manifest_RECEIVE_MMS: String = "android.permission.RECEIVE_MMS"
        const val Manifest_READ_EXTERNAL_STORAGE: String = "android.permission.READ_EXTERNAL_STORAGE"
        const val Manifest_WRITE_EXTERNAL_STORAGE: String = "android.permission.WRITE_EXTERNAL_STORAGE"
        /**
         * The three media read permissions and POST_NOTIFICATIONS exist only from API 33; the
         * storage check below never looks at them.
         */
        const val Manifest_READ_MEDIA_IMAGES: String = "android.permission.READ_MEDIA_IMAGES"
        const val Manifest_READ_MEDIA_VIDEO: String = "android.permission.READ_MEDIA_VIDEO"
        const val Manifest_READ_MEDIA_AUDIO: String = "android.permission.READ_MEDIA_AUDIO"
        const val Manifest_POST_NOTIFICATIONS: String = "android.permission.POST_NOTIFICATIONS"

        /**
         * Volatile so that a thread reading it outside the lock sees a fully published instance
         * rather than a stale null.
         */
        @Volatile
        private var mInstance: PermissionUtils? = null

        @JvmStatic
        fun getInstance(): PermissionUtils {
            // The first check avoids taking the lock once the instance exists.
            if (mInstance == null) {
                synchronized(PermissionUtils::class.java) {
                    // The second check, inside the lock, stops two threads that both saw null from
                    // each creating an instance.
                    if (mInstance == null)
                        mInstance = PermissionUtils()
                }
            }

            return mInstance!!
        }
    }

    /**
     * Returns true when the device runs API 33 or above, or when the write-storage permission is
     * already held. Otherwise it starts a permission request with request code 1 and returns false
     * at once, so the user's answer arrives later through the Activity's result callback, not
     * through this return value.
     */
    fun isStoragePermissionGranted(context: Context): Boolean {
        var isStoragePermissionGranted = true
        if(!BuildUtils.getInstance().is33AndAbove()
            && (this.context.applicationContext.checkSelfPermission(Manifest_WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) {
             isStoragePermissionGranted = false
            // The cast throws ClassCastException if the caller passed a non-Activity context, and
            // it is reached only when the permission is missing.
            ActivityCompat.requestPermissions(context as Activity,
                arrayOf(Manifest_WRITE_EXTERNAL_STORAGE), 1)
        }
        return isStoragePermissionGranted
    }


}
