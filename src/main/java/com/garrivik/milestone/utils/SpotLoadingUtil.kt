package com.garrivik.milestone.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.garrivik.ServerConfiguration
import com.garrivik.milestone.auth.TalkLoginFragment
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.fragments.CannotJoinChannelFragment
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager

/**
 * Utility used to load spot on bases the user status in the spot.
 *
 */
class SpotLoadingUtil private constructor() : RetainClass {

    /**
     * Reads the build-wide flag on every call, so the answer follows
     * ServerConfiguration.IS_ENTERPRISE rather than a value cached at construction.
     */
    @ExcludeGenerated
    fun isEnterprise(): Boolean {
        return ServerConfiguration.IS_ENTERPRISE
    }

    /**
     * True only in an enterprise build when the spot's user status is BLOCKED, compared
     * case-insensitively. A null spot or an empty status gives false.
     */
    fun isBlockedForEnterpriseSpot(spot: Spot?): Boolean {
        if (spot != null && isEnterprise()) {
            val userStatus = spot.userStatus
            if (ObjectHelper.isNotEmpty(userStatus) && isUserStatusBlocked(userStatus)) {
                return true
            }
        }
        return false
    }

    /**
     * Check for the user status in the spot.
     *
     * @param spot spot for which we need to show UI
     */
    fun loadSpot(spot: Spot?, context: Context?) {
        // Without a spot, a context or a spot id nothing can be opened, so the call logs and
        // returns without any navigation.
        if (spot == null || context == null || !ObjectHelper.isNotEmpty(spot.id)) {
            SCLogsManager.getSCLogger().logError("load spot missing information spot User $spot")
            return
        }

        // stop here if the spot needs a wifi connection which is not available
        if (isWifiRequiredSpot(spot, context)) {
            return
        }

        // load spot home or blocked user screen based on user status
        val spotReg = spot.registration
        val cS = spot.userStatus
        val security = spot.security
        // True only when no app token is stored and the spot is secure. An open spot never counts
        // as having an invalid token.
        val isTokenInvalid = isTokenInvalid(spotReg, security)
        // && binds tighter than ||, so home opens in three cases: open registration without a
        // shared passcode for a user who is neither pending nor blocked, or JOINED with a valid
        // token, or VERIFIED with a valid token. BLOCKED falls through to the second branch. Any
        // other status, such as PENDING_REGISTRATION, opens nothing.
        when {
            // load spot home if the registration type is off
            (isSpotRegistrationOff(spotReg) && !isSpotSecuritySharePassCode(security)
                    && (cS == null || !(isUserRegistrationPending(cS) || isUserStatusBlocked(cS))))

                    // token is present and user status is joined
                    || isUserStatusJoined(cS) && !isTokenInvalid

                    // token is present and user status is verified
                    || isUserStatusVerified(cS) && !isTokenInvalid ->
                loadChannelHomePage(spot, context)

            // load blocked user screen if user is blocked
            isUserStatusBlocked(cS) ->
                loadBlockedUserScreen(spot, context)
        }
    }

    /**
     * Check if the token is missing from the preference and spot is secure
     */
    private fun isTokenInvalid(spotReg: String?, security: String?): Boolean =
        ObjectHelper.isEmpty(PreferenceManager.getAppToken()) && isSecureSpot(spotReg, security)

    /**
     * Check if the spot requires wifi which is not connected and show the cannot join screen
     *
     * @param mSpot spot for which we need to show UI
     * @return true if the spot requires a wifi connection that is not available,
     *         otherwise false.
     */
    private fun isWifiRequiredSpot(mSpot: Spot, mCtx: Context): Boolean {
        // Members skip the wifi check even on wifi-only spots.
        if (!mSpot.member && mSpot.wifiRequired) {
            if (!getNetworkUtils().isWifiConnected) {
                val bundleObj = getBundleObj()
                bundleObj.putString("channelname", mSpot.name)
                bundleObj.putString("channelId", mSpot.id)
                val fragmentUtils = getFragmentUtils()
                // The context must be an Activity here, or the cast throws ClassCastException.
                fragmentUtils.loadFragment(mCtx as Activity,
                        CannotJoinChannelFragment::class.java, bundleObj, true)
                return true
            }
        }
        return false
    }

    @ExcludeGenerated
    fun getBundleObj(): Bundle {
        return Bundle()
    }

    @ExcludeGenerated
    fun getNetworkUtils(): NetworkUtils {
        return NetworkUtils.getInstance()
    }

    /**
     * Checks if the channel registration is closed or not.
     *
     * @param registrationType registration type of the spot
     * @return true if the channel registration is closed
     */
    private fun isSpotRegistrationOff(registrationType: String?) =
        "OFF".equals(registrationType, ignoreCase = true)

    /**
     * Checks if the spot security type is shared_passcode.
     *
     * @param securityType security type of the spot
     * @return true if the spot security type is shared_passcode
     */
    private fun isSpotSecuritySharePassCode(securityType: String?) =
        "SHARED_PASSCODE".equals(securityType, ignoreCase = true)

    /**
     * Checks if the user registration is pending.
     *
     * @param userStatus user status of the spot
     * @return true if the user registration is pending
     */
    private fun isUserRegistrationPending(userStatus: String?) =
        "PENDING_REGISTRATION".equals(userStatus, ignoreCase = true)

    /**
     * Check if the user status has been [BLOCKED]
     *
     * @param userStatus user status of the spot
     * @return true if the user status has been [BLOCKED] for a particular spot,
     *         otherwise false
     */
    private fun isUserStatusBlocked(userStatus: String?) = "BLOCKED".equals(userStatus, true)


    /**
     * Check if the current spot user status is same as UserJoined
     *
     * @param userStatus user status of the spot
     * @return true if the user registration status is same as joined
     */
    private fun isUserStatusJoined(userStatus: String?) = "JOINED".equals(userStatus, true)

    /**
     * Check if the current spot user status is same as UserVerified
     *
     * @param userStatus user status of the spot
     * @return true if the user registration status is same as verified
     */
    private fun isUserStatusVerified(userStatus: String?) = "VERIFIED".equals(userStatus, true)

    /**
     * Store the channel appearance in shared pref and navigates to channel home
     *
     * @param mSpot spot for which channel home page is to be opened
     * @param context context of the calling activity
     */
    private fun loadChannelHomePage(mSpot: Spot?, context: Context?) {
        // A null spot opens nothing and saves no appearance.
        if (mSpot == null) return

        // call channel home page
        if (mSpot.preferences != null) {
            // The appearance type is saved under the spot id before navigating, so it is already
            // stored when home opens.
            PreferenceManager.saveAppearanceType(
                mSpot.preferences!!.appearanceType, mSpot.id
            )
        }
        loadSpotHome(mSpot, context)
    }

    /**
     * Load spot fragment to home page
     */
    private fun loadSpotHome(mSpot: Spot, context: Context?) {
        // The memory cache is reset before the fragment is loaded: the user-action view is hidden
        // and the unread count is seeded from the spot.
        getSpotHomeUtilsMemoryCache().isShowUserActionView = false
        getSpotHomeUtilsMemoryCache().unreadUpdateCount = mSpot.unreadAlertsCount
        val bundleObj = getBundleObj()
        bundleObj.putParcelable("current_channel", mSpot)
        val fragmentUtils = getFragmentUtils()
        fragmentUtils.loadSpotHome(context as Activity, bundleObj, false)
    }

    @ExcludeGenerated
    fun getSpotHomeUtilsMemoryCache(): SpotHomeUtilsMemoryCache =
        SpotHomeUtilsMemoryCache.getInstance()

    /**
     * Load spot fragment to notification
     */
    fun loadNotification(spot: Spot?, context: Context?): SpotHomeFragment {
        // Builds the home fragment for a notification without any status or wifi checks. The
        // context must be a non-null Activity, or the !! and the cast throw.
        val bundleObj = getBundleObj()
        bundleObj.putParcelable("current_channel", spot)
        val fragmentUtils = getFragmentUtils()
        return fragmentUtils.loadSpotHomeNew((context as Activity?)!!, bundleObj, false)
    }

    /**
     * Load login screen for a blocked user
     */
    private fun loadBlockedUserScreen(mSpot: Spot?, context: Context?) {
        val bundleObj = getBundleObj()
        // This flag lets the login screen know it was opened for a blocked user of this spot.
        bundleObj.putBoolean("extra_user_blocked", true)
        bundleObj.putParcelable("current_channel", mSpot)
        getFragmentUtils()
            .loadFragmentWithTagForReplace(context as Activity?, TalkLoginFragment::class.java,
                bundleObj, false)
    }

    @ExcludeGenerated
    fun getFragmentUtils(): FragmentUtils {
        return FragmentUtils.getInstance()
    }

    /**
     * Checks if the channel security type is OFF.
     *
     * @param securityType security type of the spot
     * @return true if the channel security type is OFF
     */
    private fun isSpotSecurityOff(securityType: String?) =
        "OFF".equals(securityType, ignoreCase = true)

    /**
     * Check is the spot is secure or not by checking the registration and security type.
     *
     * @param mChannelRegistration spot registration
     * @param mChannelSecurity     security type of the spot
     * @return true if the registration or the security type is set and not OFF
     */
    private fun isSecureSpot(mChannelRegistration: String?, mChannelSecurity: String?): Boolean {
        // Secure when either value is set and is not OFF, case-insensitively. For example,
        // registration "OFF" with security "SHARED_PASSCODE" is secure, but null registration with
        // security "off" is not.
        return ObjectHelper.isNotEmpty(mChannelRegistration) && !isSpotRegistrationOff(mChannelRegistration)
            || ObjectHelper.isNotEmpty(mChannelSecurity) && !isSpotSecurityOff(mChannelSecurity)
    }

    companion object {
        @Volatile
        private var mInstance: SpotLoadingUtil? = null

        @JvmStatic
        fun getInstance(): SpotLoadingUtil {
            if (mInstance == null) {
                synchronized(SpotLoadingUtil::class.java) {
                    if (mInstance == null) {
                        mInstance = SpotLoadingUtil()
                    }
                }
            }
            return mInstance!!
        }
    }
}
