package com.pelviza.dimensions.enterprise.deviceauthentication

/**
 * Device authentication: asking the user to prove they own the device before a sensitive step.
 */
interface IDeviceAuthentication {

    /**
     * BIO accepts biometrics only; ANY also the device's PIN, pattern or password.
     */
    enum class AuthenticationType {
        ANY, BIO
    }

    /**
     * Shows the challenge and tells whether the device can.
     */
    interface IAuthenticator {
        fun isSupportedOnDevice(): Boolean

        fun isEnabledOnDevice(): Boolean

        fun displayChallenge(title: String)
    }

    /**
     * Told how the challenge went. A failure is one rejected attempt; an error ends the
     * challenge.
     */
    interface IAuthActionListener {
        fun onAuthenticationSuccess()

        fun onAuthenticationFailure()

        fun onAuthGenericError(msg: String)
    }
}
