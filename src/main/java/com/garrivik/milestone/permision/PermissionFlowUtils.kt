package com.garrivik.milestone.permision

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Utility class to handle permissions as flow by using [PermissionFlowDelegate] singleton class.
 * It uses [ActivityResultLauncher] to handle permissions.
 * @property activity [ComponentActivity] instance.
 * @constructor sets activity instance to the class.
 * @property activityResultLauncher [ActivityResultLauncher] instance to handle permissions.
 * @property permissionFlowDelegate [PermissionFlowDelegate] instance to store permissions state.
 * @property init [ComponentActivity] to initialize the class.
 * @property getInstance to get the instance of the class.
 * @property clearInstance to clear the instance of the class.
 * @property requestPermissions [Array] of permissions to request.
 * @property collectPermissions [StateFlow] to collect permissions as flow.
 * @property emptyCallback empty callback.
 * @note Use [PermissionFlowUtils.getInstance] to get the instance of the class.
 * @see [ComponentActivity] to initialize the class.
 * @see [PermissionFlowDelegate] to store permissions state.
 * @see [ActivityResultLauncher] to handle permissions.
 * @see [PermissionState] to store permission state.
 * @see [MultiplePermission] to store multiple permissions state.
 * @see [requestPermissions] to request permissions.
 * @see [collectPermissions] to collect permissions as flow.
 * @see [emptyCallback] empty callback.
 * */
class PermissionFlowUtils private constructor(private val activity: ComponentActivity) {

    /**
     *@property permissionFlowDelegate [PermissionFlowDelegate] instance to store permissions state.
     * */
    private val permissionFlowDelegate = PermissionFlowDelegate.getInstance(MultiplePermission())

    /**
     * [ActivityResultLauncher] instance to handle permissions.
     * */
    private val activityResultLauncher =
        activity.registerForActivityResult(
            RequestPermissionsContract(activity, permissionFlowDelegate),
            emptyCallback()
        )

    /**
     * The instance keeps the first activity it was built with, and later init calls return that
     * instance unchanged until clearInstance runs.
     */
    companion object {
        @Volatile
        private var mInstance: PermissionFlowUtils? = null

        /**
         * Initializes the [PermissionFlowUtils] instance.
         * @param activity [ComponentActivity] instance.
         * @return [PermissionFlowUtils] instance.
         * */
        @JvmStatic
        fun init(activity: ComponentActivity): PermissionFlowUtils {
            // Double-checked locking: the unlocked check skips the lock once built, and @Volatile
            // makes the new instance visible to other threads before the second check.
            if (mInstance == null) {
                synchronized(PermissionFlowUtils::class.java) {
                    if (mInstance == null) {
                        // The constructor registers the launcher. androidx only allows this before
                        // the activity reaches STARTED, so init must run early, for example in
                        // onCreate.
                        mInstance = PermissionFlowUtils(activity)
                    }
                }
            }
            return mInstance!!
        }

        // Throws if init was never called or clearInstance has run since.
        fun getInstance(): PermissionFlowUtils {
            if (mInstance == null) {
                throw UninitializedPropertyAccessException("Initialize the Class")
            }
            return mInstance!!
        }

        /**
         * Clears the [PermissionFlowUtils] instance.
         * */
        fun clearInstance() {
            // The delegate singleton is not cleared, so a later init reuses it and its last
            // emitted state.
            mInstance?.activityResultLauncher?.unregister()
            mInstance = null
        }
    }

    /**
     * Requests the permissions.
     * @param permission [Array] of permissions to request.
     * */
    fun requestPermissions(permission: Array<String>) {
        // The result arrives through parseResult, which pushes it into the delegate, not through
        // the callback.
        activityResultLauncher.launch(permission)
    }
    /**
     * Collects the permissions as flow.
     * @return [StateFlow] of [MultiplePermission].
     * */
    fun collectPermissions() = permissionFlowDelegate.stateFlow

    /**
     * Empty callback.
     * */
    private fun <T> emptyCallback(): ActivityResultCallback<T> {
        // The result is consumed in RequestPermissionsContract.parseResult, so the callback has
        // nothing to do.
        return ActivityResultCallback { }
    }


    /**
     * [PermissionFlowDelegate] class to store permissions state.
     * @property getInstance to get the instance of the class.
     * @property setState sets the state of the permissions.
     * @property stateFlow [StateFlow] of [MultiplePermission].
     * @property _stateFlow [MutableStateFlow] of [MultiplePermission].
     * @note Use [PermissionFlowDelegate.getInstance] to get the instance of the class.
     * @see [setState] sets the state of the permissions.
     * @see [stateFlow] [StateFlow] of [MultiplePermission].
     * @see [_stateFlow] [MutableStateFlow] of [MultiplePermission].
     * */
    private class PermissionFlowDelegate private constructor(initialState: MultiplePermission) {
        private val _stateFlow = MutableStateFlow(initialState)
        val stateFlow = _stateFlow.asStateFlow()

        /**
         * Sets the state of the permissions.
         * @param state [MultiplePermission] state.
         * */
        fun setState(state: MultiplePermission) {
            // StateFlow skips a value equal to the current one. Repeating a request with the same
            // outcome produces no new emission.
            _stateFlow.value = state
        }

        /**
         * initialState is used only on the first call. Later calls return the existing delegate
         * and ignore the argument.
         */
        companion object {
            @Volatile
            private var instance: PermissionFlowDelegate? = null

            /**
             * Gets the instance of the [PermissionFlowDelegate] class.
             * */
            fun getInstance() = instance

            /**
             * Initializes the [PermissionFlowDelegate] instance.
             * @param initialState [MultiplePermission] initial state.
             * @return [PermissionFlowDelegate] instance.
             * */
            @Synchronized
            fun getInstance(initialState: MultiplePermission): PermissionFlowDelegate {
                if (getInstance() == null) {
                    instance = PermissionFlowDelegate(initialState)
                }
                return getInstance()!!
            }
        }
    }

    /**
     * [ActivityResultContract] class to request permissions.
     * @property context [Context] instance.
     * @property permissionFlowDelegate [PermissionFlowDelegate] instance to store permissions state.
     * @property contract [ActivityResultContracts.RequestMultiplePermissions] instance.
     * @property createIntent to create [Intent] instance.
     * @property parseResult to parse result.
     * @note Use [ActivityResultContract] to create [Intent] and parse result.
     * @see [contract] [ActivityResultContracts.RequestMultiplePermissions] instance.
     * @see [createIntent] to create [Intent] instance.
     * @see [parseResult] to parse result.
     * */
    private class RequestPermissionsContract(
        private val context: Context,
        private val permissionFlowDelegate: PermissionFlowDelegate,
        private val contract: ActivityResultContracts.RequestMultiplePermissions =
            ActivityResultContracts.RequestMultiplePermissions()
    ) : ActivityResultContract<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>() {

        override fun createIntent(context: Context, input: Array<String>): Intent {
            return contract.createIntent(context, input)
        }

        /**
         * Parses the result.
         * @param resultCode result code.
         * @param intent [Intent] instance.
         * @return [Map] of [String] and [Boolean].
         * */
        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): Map<String, @JvmSuppressWildcards Boolean> {
            // A cancelled request gives an empty map, which sets an empty state.
            val permission = contract.parseResult(resultCode, intent)
            // Grant status comes from checkSelfPermission, not the result map's values. The new
            // state holds only this request's permissions and replaces the earlier list.
            val list = permission.keys.map {
                PermissionState(
                    permission = it,
                    isGranted = ContextCompat.checkSelfPermission(
                        context, it
                    ) == PackageManager.PERMISSION_GRANTED
                )
            }
            permissionFlowDelegate.setState(MultiplePermission(list.toMutableList()))
            return permission
        }
    }

    /**
     * [PermissionState] class to store permission state.
     * @property permission [String] permission.
     * @property isGranted [Boolean] permission granted.
     * @note Use [PermissionState] to store permission state.
     * @see [permission] [String] permission.
     * @see [isGranted] [Boolean] permission granted.
     * */
    data class PermissionState(
        val permission: String,
        val isGranted: Boolean = false
    )

    /**
     * [MultiplePermission] class to store multiple permissions state.
     * @property permissionsList [MutableList] of [PermissionState].
     * @property allGranted [Boolean] all permissions granted.
     * @property grantedPermissions [List] of [String] granted permissions.
     * @property deniedPermissions [List] of [String] denied permissions.
     * @note Use [MultiplePermission] to store multiple permissions state.
     * @see [permissionsList] [MutableList] of [PermissionState].
     * @see [allGranted] [Boolean] all permissions granted.
     * @see [grantedPermissions] [List] of [String] granted permissions.
     * @see [deniedPermissions] [List] of [String] denied permissions.
     * */
    data class MultiplePermission(
        val permissionsList: MutableList<PermissionState> = mutableListOf(),
    ) {
        /**
         * Values are computed once on first read. Later changes to the mutable list do not update
         * them. An empty list counts as not all granted, because all() alone would return true.
         */
        val allGranted by lazy {
            permissionsList.isNotEmpty() && permissionsList.all { it.isGranted }
        }

        val grantedPermissions by lazy {
            permissionsList.filter { it.isGranted }.map { it.permission }
        }

        val deniedPermissions by lazy {
            permissionsList.filter { !it.isGranted }.map { it.permission }
        }
    }
}
