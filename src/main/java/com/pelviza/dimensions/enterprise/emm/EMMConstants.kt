package com.pelviza.dimensions.enterprise.emm

/**
 * Names in the EMM (device management) configuration the app keeps as a global property.
 */
class EMMConstants {
    companion object {
        /** Global property holding the EMM configuration JSON. */
        val EMM_CONFIG = "EMM_CONFIG"

        /** Boolean in the configuration: the device belongs to the organisation. */
        val EMM_IS_ORGANIZATIONAL_DEVICE = "isOrganizationalDevice"

        /** Broadcast action in the configuration that signs the user out. */
        val EMM_APP_INTENT_LOGOUT = "appIntentLogout"
    }
}
