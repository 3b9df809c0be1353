package com.evmemex.oneapp.eventhandlers

import com.evmemex.mobile.common.data.IDatabaseMgr
import com.evmemex.mobile.common.logging.CommonLog
import com.evmemex.mobile.common.session.SessionFactory
import com.evmemex.mobile.common.util.SecureHeader
import com.evmemex.oneapp.app.Installation
import com.evmemex.oneapp.app.InstallationFileException
import com.evmemex.oneapp.persistence.PersistenceException
import com.evmemex.oneapp.persistence.Tenant

import java.io.UnsupportedEncodingException

import org.json.JSONException
import org.json.JSONObject

/**
 * Event handler for generating mobile app headers.
 */
internal open class GetDimMobileAppHeaderHandler: PersistenceHandler()
{

    /**
     * The header that was created, empty string if not created
     */
    lateinit var header: String

    @Throws(JSONException::class)
    override fun doHandleEvent()
    {
        try
        {
            // Get the current tenant from the database and get the vanity url from the current tenant data
            val currentTenant: Tenant = dataStore.currentTenant
            if (currentTenant.id == -1)
            {
                // The currentTenant is not a database tenant.
                CommonLog.d(LOG_PREFIX + "There is no current tenant set, cannot make a secure mobile app header")
                pass = false
                message = "No current tenant"
                header = ""
                return
            }
            val tenantData = encoder.decode(currentTenant.attributes)
            val tenantJsonObject = JSONObject(tenantData)
            val dimension = tenantJsonObject.getJSONObject("dimensions")
            val vanityUrl = dimension.optString("vanityUrl")

            val secureHeaderFactory = getSecureHeader()
            header = secureHeaderFactory.getSecureHeader(vanityUrl, getApplicationId(), false)

            pass = (header != "")
            message = if (pass) {
                CommonLog.d(LOG_PREFIX + "Secure mobile app header created, sending a success")
                "Secure mobile header created!"
            } else {
                CommonLog.d(LOG_PREFIX + "Secure mobile app header empty, sending a failure")
                "Failure to create a secure mobile header"
            }
        } catch (persistenceException: PersistenceException) {
            CommonLog.e(LOG_PREFIX + "Failure retrieving current tenant from Database", persistenceException)
            pass = false
            message = "Failure retrieving current tenant from Database " + persistenceException.message
            header = ""
        } catch (encodingException: UnsupportedEncodingException) {
            CommonLog.e(LOG_PREFIX + "Failure un-encoding current tenant from Database", encodingException)
            pass = false
            message = "Failure un-encoding current tenant from Database " + encodingException.message
            header = ""
        } catch (jsonException: JSONException) {
            CommonLog.e(LOG_PREFIX + "Failure parsing current tenant attributes", jsonException)
            pass = false
            message = "Failure parsing current tenant attributes: " + jsonException.message
            header = ""
        } catch (generalException: Exception) {
            CommonLog.e(LOG_PREFIX + "Unknown exception creating secure mobile header", generalException)
            pass = false
            message = "Unknown exception creating secure mobile header " + generalException.message
            header = ""
        }
    }

    @Throws(JSONException::class)
    override fun getResponseData(): String {
        return createResponseObject(header).toString()
    }

    /**
     * Creates the secure header generator from the shared session factory
     * @return The secure header generator
     */
    protected open fun getSecureHeader(): SecureHeader {
        return getSharedSessionFactory().createSecureHeader(CommonLog.logger,"UkgOneApp")
    }

    /**
     * Gets the shared session factory backed by an empty database
     */
    protected open fun getSharedSessionFactory(): SessionFactory {
        return SessionFactory.getShared(EmptyDatabaseForSecureHeader())
    }

    /**
     * Gets the application GUID of the app from the UUID generated at install time
     * @return The application GUID string, or empty string if there was an error reading the UUID file
     */
    protected open fun getApplicationId(): String {
        return try {
            Installation.getId(context)
        } catch (e: InstallationFileException) {
            CommonLog.e(LOG_PREFIX + "There was an error reading the UUID", e)
            ""
        }
    }

    /**
     * Nested class needed to satisfy the constructor of SessionFactory, the values that it sets will not be used
     */
    class EmptyDatabaseForSecureHeader: IDatabaseMgr {
        override fun setGlobalProperty(key: String, value: String) {
            CommonLog.d(LOG_PREFIX + "Tried to set a property during secure header creation")
        }

        override fun getGlobalProperty(key: String): String {
            CommonLog.d(LOG_PREFIX + "Tried to get a property during secure header creation")
            return ""
        }

        override fun deleteGlobalProperty(key: String) {
            CommonLog.d(LOG_PREFIX + "Tried to delete a property during secure header creation")
        }

        override fun setDeviceProperty(key: String, value: String) {
            setGlobalProperty(key, value)
        }

        override fun getDeviceProperty(key: String): String {
            return getGlobalProperty(key)
        }

        override fun deleteDeviceProperty(key: String) {
            deleteGlobalProperty(key)
        }
    }

    /**
     * The companion class object to hold static constants as well as the log prefix
     */
    companion object {
        /**
         * String to prepend log messages with to help with finding logs in device logs
         */
        const val LOG_PREFIX = "GetDimMobileAppHeaderHandler::"
    }
}
