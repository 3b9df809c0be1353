package com.pelviza.dimensions.enterprise.deviceauthentication

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.util.ResourceUtils

/**
 * Shows the device authentication challenge asked for by the LocalAuth plugin and finishes with
 * RESULT_OK on success or RESULT_CANCELED on an error, the message in "result.msg.key".
 */
open class DeviceAuthenticationActivity : AppCompatActivity(), IDeviceAuthentication.IAuthActionListener {

    companion object {
        const val EXTRA_AUTHENTICATION_TYPE = "LocalAuthenticationType"
        const val EXTRA_TITLE = "AUTH_TITLE"
        const val RESULT_MESSAGE_KEY = "result.msg.key"
        private const val LOG_PREFIX = "DeviceAuthenticationActivity::"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The prompt is a fragment, so it comes back by itself after a recreation
        if (savedInstanceState != null) return

        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val authenticator = createAuthenticator(
            intent.getSerializableExtra(EXTRA_AUTHENTICATION_TYPE) as? IDeviceAuthentication.AuthenticationType
                ?: IDeviceAuthentication.AuthenticationType.ANY
        )
        if (!authenticator.isSupportedOnDevice() || !authenticator.isEnabledOnDevice()) {
            onAuthGenericError(ResourceUtils().getStringResource(this, "local_auth_error_no_biometrics_msg"))
            return
        }
        authenticator.displayChallenge(title)
    }

    /**
     * ANY also lets the user answer with the device credential, which brings its own cancel
     * button.
     */
    protected open fun createAuthenticator(type: IDeviceAuthentication.AuthenticationType): IDeviceAuthentication.IAuthenticator =
        if (type == IDeviceAuthentication.AuthenticationType.BIO) {
            BiometricAuthenticator(this, this)
        } else {
            object : BiometricAuthenticator(this, this) {
                override val allowedAuthenticators = BIOMETRIC_STRONG or BIOMETRIC_WEAK or DEVICE_CREDENTIAL

                override fun configureCancel(builder: BiometricPrompt.PromptInfo.Builder): BiometricPrompt.PromptInfo.Builder =
                    builder.setAllowedAuthenticators(allowedAuthenticators).setConfirmationRequired(false)
            }
        }

    override fun onAuthenticationSuccess() = finishWith(RESULT_OK, "")

    /**
     * A rejected attempt leaves the prompt open for another try.
     */
    override fun onAuthenticationFailure() {
        WFDLog.i(LOG_PREFIX + "Attempt rejected")
    }

    override fun onAuthGenericError(msg: String) = finishWith(RESULT_CANCELED, msg)

    private fun finishWith(resultCode: Int, msg: String) {
        // The prompt calls back on its own thread
        runOnUiThread {
            setResult(resultCode, Intent().putExtra(RESULT_MESSAGE_KEY, msg))
            finish()
        }
    }
}
