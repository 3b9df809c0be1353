package com.pelviza.dimensions.enterprise.deviceauthentication

import android.content.Context
import android.os.CancellationSignal
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.pelviza.dimensions.enterprise.deviceauthentication.IDeviceAuthentication.IAuthActionListener
import com.pelviza.dimensions.enterprise.deviceauthentication.IDeviceAuthentication.IAuthenticator
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.util.ResourceUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Base class which wraps the biometric prompt in the biometric library.
 *
 * @param activity Activity which called this class.
 * @param authListener Listener for callback with authentication result.
 * @param biometricManager BiometricManager, used to check if biometric authentication is supported
 * on the device.
 */
open class BiometricAuthenticator(val activity: FragmentActivity,
                                  val authListener: IAuthActionListener,
                                  protected val biometricManager: BiometricManager =
                                      BiometricManager.from(activity)):
        IAuthenticator {

    internal var authenticationCallback: BiometricPrompt.AuthenticationCallback? = null

    /**
     * Each access builds a new ResourceUtils.
     */
    open val resourceUtils: ResourceUtils
        get() {
            return ResourceUtils()
        }

    /**
     * Bit flags, so either class of biometric is accepted. canAuthenticate() and the prompt both
     * read this value, so an override changes what is checked and what is shown together.
     */
    open val allowedAuthenticators = BIOMETRIC_STRONG or
                BIOMETRIC_WEAK

    /**
     * Determines if a user has already set up biometric authentication on their device.
     *
     * @return False if no biometrics are enrolled on the device. True otherwise.
     */
    override fun isEnabledOnDevice(): Boolean {
        val authStatus = canAuthenticate()

        // Only BIOMETRIC_ERROR_NONE_ENROLLED gives false. Every other status gives true, including
        // hardware errors and unsupported devices.
        return ((authStatus == BiometricManager.BIOMETRIC_SUCCESS) ||
                (authStatus != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED))
    }

    /**
     * Sets on cancel options on the prompt info builder. This can be overridden by subclasses
     * if they need to hide the cancellation option.
     *
     * @return The builder with cancel options.
     */
    open fun configureCancel(builder: BiometricPrompt.PromptInfo.Builder):
            BiometricPrompt.PromptInfo.Builder {
        val label = resourceUtils.getStringResource(activity.applicationContext,
                "dialog_negative")
        // Without device credentials among the allowed authenticators, the biometric library
        // requires negative button text, and build() throws if it is missing. Turning off
        // confirmation lets passive biometrics succeed without an extra tap.
        return builder.setAllowedAuthenticators(allowedAuthenticators)
                .setConfirmationRequired(false)
                .setNegativeButtonText(label)
    }

    /**
     * This can be overridden by subclasses in case they would like to change the
     * display params
     *
     * @param title Dialog title.
     */
    override fun displayChallenge(title: String) {
        // A new executor is made on each call. The prompt runs its callbacks on this thread, so
        // the listener is not called on the main thread.
        val executor = Executors.newSingleThreadExecutor()

        // Setup the prompt
        val promptInfoBuilder = getBuilder(activity)
                .setTitle(title)
                .setSubtitle("")
        // configureCancel runs last, so its settings override anything getBuilder put on the
        // builder.
        val promptInfo = configureCancel(promptInfoBuilder).build()

        // Kept in a property so the callback stays reachable after this method returns.
        authenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
            
            /**
             * The user has provided a valid biometric/pin/password, so notify the listener
             * of the successful authentication.
             */
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                val authenticationType = result.authenticationType;
                var authType = "Unknown"
                when(authenticationType) {
                    BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC -> authType = "Biometrics"
                    BiometricPrompt.AUTHENTICATION_RESULT_TYPE_DEVICE_CREDENTIAL -> authType =
                        "Device credentials"
                    BiometricPrompt.AUTHENTICATION_RESULT_TYPE_UNKNOWN -> authType = "Unknown"
                    else -> authType = "Unknown type"
                }
                log("Auth succeeded. Auth used: $authType")
                executor.shutdown()
                authListener.onAuthenticationSuccess()
            }

            /**
             * User provided invalid biometric/pin/password, so notify the listener.
             */
            override fun onAuthenticationFailed() {
                // This is a rejected attempt, not the end of the prompt. It can fire several times
                // before success or error.
                log("Auth failed.")
                authListener.onAuthenticationFailure()
            }

            /**
             * An error occurred on attempting to authenticate the user, so notify the
             * listener with the corresponding error message.
             *
             * @param errorCode Corresponding error code (ERROR_*)
             * @param errString Error message to show to the user.
             */
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                log("Auth error occurred: msg=$errString, code=$errorCode")
                // Code 13 always gets the localized cancel message in place of the text the system
                // supplies. All other codes keep the system text.
                var msg = if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                            resourceUtils.getStringResource(
                                    activity.applicationContext,
                                    "local_auth_error_canceled_msg")
                         } else {
                             errString.toString()
                         }
                // If the msg is empty see if localize msg is available
                if (msg.isEmpty()) {
                    msg = getFallbackErrorMsg(errorCode)
                    log("Empty error message, using fallback message: msg=$msg")
                }
                executor.shutdown()
                authListener.onAuthGenericError(msg)
            }

            private fun getFallbackErrorMsg(errCode: Int): String = resourceUtils.let {r ->
                val context = activity.applicationContext
                val msgId = when(errCode) {
                    BiometricPrompt.ERROR_HW_UNAVAILABLE ->
                        "local_auth_error_hw_unavailable_msg"
                    BiometricPrompt.ERROR_UNABLE_TO_PROCESS ->
                        "local_auth_error_unable_to_process_msg"
                    BiometricPrompt.ERROR_TIMEOUT ->
                        "local_auth_error_timeout_msg"
                    BiometricPrompt.ERROR_LOCKOUT ->
                        "local_auth_error_lockout_msg"
                    BiometricPrompt.ERROR_NO_BIOMETRICS ->
                        "local_auth_error_no_biometrics_msg"
                    BiometricPrompt.ERROR_HW_NOT_PRESENT ->
                        "local_auth_error_hw_not_present_msg"
                    BiometricPrompt.ERROR_LOCKOUT_PERMANENT ->
                        "local_auth_error_lockout_permanent_msg"
                    BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL ->
                        "local_auth_error_no_device_credential_msg"
                    // All three cancel paths share one message, so the listener cannot tell them
                    // apart by text alone.
                    BiometricPrompt.ERROR_CANCELED,
                    BiometricPrompt.ERROR_USER_CANCELED,
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON  ->
                        "local_auth_error_canceled_msg"
                    else ->
                        "local_auth_error_general_msg"
                }
                // Codes not listed above fall through to the general message, so this never
                // returns an unmapped key.
                r.getStringResource(context, msgId)
            }
        }

        // Create the BiometricPrompt instance which shows the prompt.
        val biometricPrompt = createBioPrompt(activity, executor, authenticationCallback!!)
        // Display the fingerprint dialog.
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Determines if a user's device supports local authentication via biometrics.
     *
     * @return True if biometric authentication is supported on the user's device, false otherwise.
     */
    override fun isSupportedOnDevice(): Boolean {
        return isSupportedOnDevice(biometricManager)
    }

    /**
     * Determines if a user's device supports local authentication via biometrics.
     *
     * @param mgr BiometricManager instance
     * @return True if biometric authentication is supported on the user's device, false otherwise.
     */
    protected open fun isSupportedOnDevice(mgr: BiometricManager): Boolean {
        // The status comes from canAuthenticate() and not from mgr, so an override of
        // canAuthenticate() decides the result.
        val authStatus = canAuthenticate()

        // Return true if auth state is anything other than one of the "hardware unavailable" cases.
        return ((authStatus == BiometricManager.BIOMETRIC_SUCCESS) ||
                ((authStatus != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) &&
                 (authStatus != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE)))
    }

    /**
     * Open so a subclass can substitute the status check, for example in tests.
     */
    protected open fun canAuthenticate(): Int =
            biometricManager.canAuthenticate(allowedAuthenticators)

    protected open fun getCancellationSignal(): CancellationSignal? {
        return CancellationSignal()
    }

    protected open fun getBuilder(context: Context): BiometricPrompt.PromptInfo.Builder {
        return BiometricPrompt.PromptInfo.Builder()
    }

    /**
     * Open so a subclass can substitute the prompt that displayChallenge shows.
     */
    protected open fun createBioPrompt(activity: FragmentActivity, executor: ExecutorService,
                                       cb: BiometricPrompt.AuthenticationCallback): BiometricPrompt {
        return BiometricPrompt(activity, executor, cb)
    }

    open fun log(msg: String) {
        WFDLog.i("BioAuthenticator:: $msg")
    }
}
