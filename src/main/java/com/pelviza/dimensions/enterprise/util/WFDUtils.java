package com.pelviza.dimensions.enterprise.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.pelviza.dimensions.enterprise.app.Installation;
import com.evmemex.oneapp.app.InstallationFileException;
import com.pelviza.dimensions.enterprise.broadcastreceiver.LogoutReceiver;
import com.pelviza.dimensions.enterprise.data.DBMgr;
import com.pelviza.dimensions.enterprise.emm.EMMConstants;
import com.pelviza.dimensions.enterprise.logging.WFDLog;
import com.pelviza.dimensions.enterprise.message.AppLaunchMessage;
import com.pelviza.dimensions.enterprise.message.Listener;
import com.pelviza.dimensions.enterprise.message.Message;
import com.pelviza.dimensions.enterprise.message.Publisher;
import com.pelviza.dimensions.enterprise.notification.LocalNotificationUtils;
import com.pelviza.dimensions.enterprise.notification.NotificationActionMgr;
import com.pelviza.dimensions.enterprise.notification.event.configuration.provider.PushEventConfiguration;
import com.pelviza.dimensions.enterprise.offline.OfflineMgr;
import com.evmemex.mobile.common.util.EmulatorDetector;
import com.evmemex.mobile.common.util.RootedDeviceDetector;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

import javax.annotation.Nullable;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton that holds the static app context, the message publisher and the replaceable
 * notification helpers. Nothing here works until initialize() or setContext() has supplied a
 * context.
 */
public class WFDUtils {

    /**
     * WFDUtils is a singleton object that can be accessed from anywhere.
     */
    private static final WFDUtils instance = new WFDUtils();

    // Properties that are used to determine the current runtime environment.
    private static final String UNIT_TEST = "wfd.unit.test";
    public static final String IS_WFD_APP = "is.wfd.app";

    /**
     * Built once at class load, so the "locale" entry reflects the default Locale at that moment
     * and does not change later.
     */
    private static final String DEVICE_DESCRIPTION = buildDeviceDescription();

    // Name of the temp folder inside the app's files directory
    private static final String TMP_DIR_NAME = "KronosMobileTemp";

    /**
     * Log tag for this application.
     */
    public static final String LOGTAG = "UKGDimensions";

    // This is the 'tag' for every log statement of WFDUtils
    public static final String LOG_PREFIX = "WFDUtils::";

    // publisher / listener
    private final Publisher publisher = new Publisher();

    /**
     * Each default helper can be swapped through its setter, and getters return whatever was set
     * last.
     */
    private PushNotificationUtils pushNotificationUtils = new PushNotificationUtils();
    private PushEventConfiguration pushEventConfiguration = new PushEventConfiguration();
    private NotificationActionMgr notificationActionMgr = new NotificationActionMgr();
    private LocalNotificationUtils localNotificationUtils = new LocalNotificationUtils();

    /**
     * The app context, can be swapped for all unit testing
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private LogoutReceiver mLogoutReceiver;

    /**
     * Gets a handle to the WFDUtils singleton.
     *
     * @return a handle to the WFDUtils singleton
     */
    public static WFDUtils getInstance() {
        return instance;
    }

    /**
     * Set the application context.
     *
     * @param context this application's ApplicationContext
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Return the handle to the application context
     *
     * @return the app context
     */
    @SuppressWarnings("WeakerAccess")
    public Context getAppContext() {
        if (appContext == null) {
            WFDLog.e("App context is null. WFDUtils.getAppContext() cannot be called until the context is set. Setting context is the responsibility of the application entry-point component (plugin, activity, service, broadcast receiver.");
            throw new IllegalStateException("App Context is Null");
        }

        return appContext;
    }

    /**
     * Performs initialization work on WFDUtils at app load time. Must be called from the Application's overridden onCreate()
     *
     * @param context The application context
     */
    public synchronized void initialize(Context context) {
        // Only initialize WFDUtils once
        if (appContext == null) {
            // Only the application context is stored, so the static field does not pin an
            // Activity. Because the guard tests appContext, an earlier direct setContext() call
            // makes this whole method a no-op.
            setContext(context.getApplicationContext());
            // Must run before logStartupInfo() and rootedOrEmulatorCheck(), which read BuildConfig
            // through reflection. If it ran later, those reads would target TestBuildConfig.
            setUnitTestFlag();

            // Loads the SQLCipher native libraries before rootedOrEmulatorCheck() writes through
            // DBMgr.
            initializeDatabase();

            // Add list of app-wide listeners
            addListeners();

            // Log some info about the app
            logStartupInfo();

            // Notify any listeners that the app has launched
            announceAppStart();

            // Check to see if the device is rooted and save a boolean to disable some functionality if so.
            rootedOrEmulatorCheck();

            // clean out temp folder from previous run
            deleteAllTempFiles();

            // Keep the device-management app's configuration for the logout receiver below
            saveEMMConfiguration();

            if (!isWFDimensionsApp()){
                setupLogoutReceiver();
            }
        }
    }

    /**
     * Determine if the app being run is the WFD Dimensions app, or is a loadable app hosted in the
     * container app.
     *
     * @return True - if this is the WFD standalone app
     *          False - if this is a loadable app hosted in a container
     *
     */
    public boolean isWFDimensionsApp() {
        // True only when the system property equals "true", ignoring case. When it is absent, the
        // app is treated as hosted and gets a logout receiver.
        return Boolean.getBoolean(IS_WFD_APP);
    }

    /**
     * Prevents org transfers on rooted devices and, for release builds, on emulators.
     * The result is saved as a global property.
     */
    protected final void rootedOrEmulatorCheck(){

        EmulatorDetector emulatorDetector = getEmulatorDetector();
        RootedDeviceDetector rootedDeviceDetector = getRootedDeviceDetector();

        boolean isReleaseBuild = isReleaseBuild();

        // Never set for the community build; otherwise set on a rooted device or on an emulator in a release build
        boolean isOnDefunctEndPoint = !isTheCommunityBuild() &&
                ( (isReleaseBuild && emulatorDetector.isEmulator()) ||
                rootedDeviceDetector.isDeviceRooted() );

        String resourceName = "wd_us";
        // The resource name doubles as its own default value.
        WFDLog.d( LOG_PREFIX + getResourceUtils().getStringResource(appContext, resourceName, resourceName) + isOnDefunctEndPoint);

        // Stored as the string "true" or "false"; this is rewritten on every initialize.
        getDBMgr().setGlobalProperty( "IS_DEFUNCT_ORG_TRANSFER" , Boolean.toString( isOnDefunctEndPoint ) );
    }

    protected EmulatorDetector getEmulatorDetector(){
        return new EmulatorDetector( appContext, new com.evmemex.mobile.common.util.ResourceUtils() );
    }

    protected RootedDeviceDetector getRootedDeviceDetector(){
        return new RootedDeviceDetector( appContext, new com.evmemex.mobile.common.util.ResourceUtils() );
    }

    protected boolean isReleaseBuild(){
        String buildType = getBuildConfigStringProp( "BUILD_TYPE" );
        boolean isAutomationBuild = getBuildConfigBooleanProp( "IS_AUTOMATION_BUILD" );

        // getBuildConfigStringProp never returns null, so equals() cannot throw here.
        return buildType.equals( "release" ) &&
                !isAutomationBuild;
    }

    protected boolean isTheCommunityBuild(){
        String buildType = getBuildConfigStringProp( "BUILD_TYPE" );
        boolean isAutomationBuild = getBuildConfigBooleanProp( "IS_AUTOMATION_BUILD" );

        return buildType.equals( "community" ) &&
                !isAutomationBuild;
    }

    protected DBMgr getDBMgr(){
        return DBMgr.getInstance();
    }

    /**
     * Announce to the rest of the application that dimensions has been launched.
     */
    private void announceAppStart() {
        // Carries both wall-clock time and the since-boot elapsed time. Only the latter is
        // unaffected by clock changes.
        AppLaunchMessage launchMsg = new AppLaunchMessage(System.currentTimeMillis(), SystemClock.elapsedRealtime());
        broadcastMessage(launchMsg);
    }

    /**
     * Add all the listeners that will need to react to messages sent by the application.
     */
    private void addListeners() {
        // Registered before announceAppStart() so that OfflineMgr receives the launch message.
        publisher.addListener(OfflineMgr.getInstance());
    }

    /**
     * Add a single one of the application's listeners
     *
     * @param listener the listener to add
     */
    public void addListener(Listener listener) {
        publisher.addListener(listener);
    }

    /**
     * Remove a single one of the application's listeners
     *
     * @param listener the listener to remove
     */
    public void removeListener(Listener listener) {
        publisher.removeListener(listener);
    }

    /**
     * Sets the {@link #UNIT_TEST} property which lets the application know that this code is running
     * as a JUnit test.
     */
    public void setUnitTestFlag() {
        //set unit test property to false because we are not under a JUnit test
        System.setProperty(UNIT_TEST, "false");
    }

    /**
     * Unsets the {@link #UNIT_TEST} flag in {@link System}
     * properties which indicates that the code is no longer running in a unit test environment
     */
    public void unsetUnitTestFlag() {
        System.clearProperty(UNIT_TEST);
    }

    /**
     * Set up the encrypted database
     */
    public static void initializeDatabase() {
        try {
            SQLiteDatabase.loadLibs(appContext);
        } catch (Exception e) {
            // Failure is logged only outside unit tests; either way, startup continues.
            if (!isUnitTest()) {
                WFDLog.e(LOG_PREFIX + "Failed to initialize database.", e);
            }
        }
    }

    /**
     * Log some basic information about this android app.
     */
    protected void logStartupInfo() {
        String uuid;
        try {
            uuid = Installation.getId(appContext);
        } catch (InstallationFileException e) {
            WFDLog.e(LOG_PREFIX + "There was an error reading the UUID", e);
            // A UUID read failure only blanks the logged value; startup continues.
            uuid = "";
        }

        WFDLog.i("UKG Dimensions is starting up:\n" +
                "===========================================" +
                "\nApp UUID: " + uuid +
                "\n\n" + "App Flavor: " + getBuildConfigStringProp("FLAVOR") +
                "\n" + "App Version Name: " + getBuildConfigStringProp("VERSION_NAME") +
                "\n" + "App version Code: " + getBuildConfigIntegerProp("VERSION_CODE") +
                "\n" + "Application ID: " + getBuildConfigStringProp("APPLICATION_ID") +
                "\n" + "Build Type: " + getBuildConfigStringProp("BUILD_TYPE") +
                "\n===========================================");
    }

    /**
     * Broadcast a message to any listeners that care about the message being sent.
     *
     * @param message the message to send
     * @param <M>     the type of message
     */
    public <M extends Message> void broadcastMessage(M message) {
        publisher.publish(message);
    }

    /**
     * Reads the User-Agent header for webservice requests from the {@code http_user_agent} string resource.
     *
     * @return the string to be used a the user agent
     */
    public String getUserAgentString() {
        String id = "http_user_agent";
        // "wfdMobileApp" is passed as the default when the resource lookup has no value.
        return getResourceUtils().getStringResource(appContext, id, "wfdMobileApp");
    }

    /**
     * Determine if the current runtime environment is as a JUnit test.
     */
    public static boolean isUnitTest() {
        //noinspection SimplifiableIfStatement
        String isUnitTest = System.getProperty(UNIT_TEST);

        // Any value other than exactly "false" counts as a unit test, including an absent
        // property. So until initialize() calls setUnitTestFlag(), getBuildConfig() loads
        // TestBuildConfig, and clearing the flag switches it back to test mode.
        return !"false".equals(isUnitTest);
    }
    /**
     * Method to get the device description.
     */
    public static String getDeviceDescrition() {
        return DEVICE_DESCRIPTION;
    }

    /**
     * Method that generates the device description information
     */
    public static String buildDeviceDescription() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String osApiLevel = Integer.toString(Build.VERSION.SDK_INT);
        String osVersion = Build.VERSION.RELEASE;
        String osCodeName = getSDKCodeName();

        // Produces
        // {"device":"android","manufacturer":..,"model":..,"os":{"osApiLevel":"34","osVersion":..,"osCodeName":..},"locale":"en_US"}.
        // The API level is stored as a string.
        return toJSON(manufacturer, model, osApiLevel, osVersion, osCodeName);
    }

    private static String getSDKCodeName() {
        String codeName = "";
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // The instance argument is ignored for static fields. A field that is not an int
                // throws and keeps -1, which never matches SDK_INT.
                fieldValue = field.getInt(new Object());
            } catch (Exception ignored) {
            }

            // The loop does not break, so if several constants share the running API level, the
            // last one in getFields() order wins. If no constant matches, the result is "".
            if (Build.VERSION.SDK_INT == fieldValue) {
                codeName = fieldName;
            }
        }
        return codeName;
    }

    /**
     * A method that converts the device description info to a json string
     */
    public static String toJSON(String manufacturer, String model, String osApiLevel, String osVersion, String osCodeName){
        JSONObject result = new JSONObject();
        try {
            result.put("device", "android");
            result.put("manufacturer", manufacturer);
            result.put("model", model);
            JSONObject osResult = new JSONObject();
            osResult.put("osApiLevel", osApiLevel);
            osResult.put("osVersion", osVersion);
            osResult.put("osCodeName", osCodeName);
            result.put("os", osResult);
            result.put("locale", Locale.getDefault().toString());
        } catch (JSONException e) {
            // On failure, whatever keys were already put are still returned.
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Returns a file in the temp directory with the given name, or a generated name if none is given.
     * An existing file with that name is deleted.
     *
     * @return the temp file
     */
    public static File createTempFile(String fileName)
    {
        // generate temp file name
        String tempFileName = fileName;
        // The parameter is used as the file name. When it is null, a name such as
        // km_1700000000000.tmp is generated from the current milliseconds.
        if(tempFileName == null)
            tempFileName="km_" + System.currentTimeMillis()+".tmp";

        // getAppContext() throws IllegalStateException if no context has been set yet.
        String dest =  getTempDirPath(WFDUtils.getInstance().getAppContext()).getAbsolutePath() + '/' + tempFileName;
        File tmp  = new File(dest);
        // in almost no case should this exist
        if (tmp.exists() && !tmp.delete())
        {
            WFDLog.e(LOG_PREFIX + "Temp file already exists and was not able to be deleted");
        }
        // The returned File is only a path; nothing is created on disk here.
        return tmp;
    }


    private static File getTempDirPath(Context ctx){
        // External app storage can be unavailable (null), in which case internal storage is used
        // instead.
        File tdir = ctx.getExternalFilesDir(null);
        // unable to open external storage, try to use internal
        if(tdir == null)
            tdir = ctx.getFilesDir();
        tdir = new File(tdir + File.separator + TMP_DIR_NAME);
        // mkdir, not mkdirs, relies on the base files directory already existing. The path is
        // returned even if creation failed.
        if (!tdir.exists() && !tdir.mkdir()) {
            WFDLog.e(LOG_PREFIX + "Was not able to make the temp file directory");
        }
        return tdir;

    }

    /**
     * Used to clean out all files from the KronosMobileTemp folder left from a previous run
     */
    private void deleteAllTempFiles(){

        Context ctx = WFDUtils.getInstance().getAppContext();
        File tdir = getTempDirPath(ctx);

        this.purgeDirectory( tdir );
    }

    /**
     * Used to delete the files in a directory, recursively
     * @param dir the directory to empty
     */
    private void purgeDirectory(File dir) {
        try {
            if ((dir != null) && (dir.exists())) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file: files) {
                        // Subdirectories are emptied first, because File.delete() fails on a
                        // non-empty directory.
                        if (file.isDirectory())
                            purgeDirectory(file);
                        // Delete results are ignored. The top directory itself is kept; only its
                        // contents are removed.
                        file.delete();
                    }
                }
            }
        }catch(Exception e){
            WFDLog.e(LOG_PREFIX + "Exception purging directory: " + dir.getAbsolutePath(), e);
        }

    }

    protected void setupLogoutReceiver() {
        WFDLog.i(LOG_PREFIX + "Registering logout receiver");

        // Get any configured intent action from the EMM holding
        String intentAction = getEMMConfiguredIntentAction();

        // Setup intent filter regardless
        IntentFilter intentFilter = generateIntentFilterForLogoutReceiver(intentAction);

        // If the receiver has not been setup yet
        if (mLogoutReceiver == null) {
            WFDLog.d(LOG_PREFIX + "No existing receiver, making a new one");

            //  If the receiver actually has an intent action to listen for, we can create a new instance and register it
            if (intentFilter.countActions() > 0) {
                WFDLog.d(LOG_PREFIX + "At least one intent action found, registering new logout receiver");
                registerLogoutReceiver(intentAction, intentFilter);
            } else {
                WFDLog.d(LOG_PREFIX + "No intent action found, not registering a logout receiver");
            }

        } else {
            WFDLog.d(LOG_PREFIX + "Existing receiver, checking if it should be registered");

            // If in the case that the receiver is running and the EMM configured intent action has changed,
            // We must update it. We do this by unregistering the old receiver and adding a new one that listens to the new intent
            if (mLogoutReceiver.isNewIntentAction(intentAction)) {
                WFDLog.d(LOG_PREFIX + "Saved EMM intent action is different from what the receiver looks for, unregistering");
                unregisterLogoutReceiver();

                if (intentFilter.countActions() > 0) {
                    WFDLog.d(LOG_PREFIX + "At least one intent action found, registering new logout receiver");
                    registerLogoutReceiver(intentAction, intentFilter);
                } else {
                    WFDLog.d(LOG_PREFIX + "No intent action found, not registering a logout receiver");
                }
            }
        }
    }

    /**
     * Stores the app's managed configuration (res/xml/app_restrictions.xml) as the EMM_CONFIG JSON
     * object, one member per key the device-management app set; "" when it set none.
     */
    protected void saveEMMConfiguration() {
        RestrictionsManager restrictionsManager = (RestrictionsManager) appContext.getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle restrictions = restrictionsManager.getApplicationRestrictions();
        JSONObject config = new JSONObject();
        try {
            // null when there is no restrictions service to ask
            if (restrictions != null) {
                for (String key : restrictions.keySet()) {
                    config.put(key, restrictions.get(key));
                }
            }
        } catch (JSONException e) {
            WFDLog.e(LOG_PREFIX + "Error storing the EMM configuration", e);
        }
        getDBMgr().setGlobalProperty(EMMConstants.Companion.getEMM_CONFIG(), config.length() > 0 ? config.toString() : "");
    }

    protected IntentFilter generateIntentFilterForLogoutReceiver(String intentAction) {
        IntentFilter intentFilter = getNewIntentFilter();

        // Expects a non-null action; getEMMConfiguredIntentAction() returns "" rather than null
        // for every missing or failed case.
        if (!intentAction.isEmpty()) {
            intentFilter.addAction(intentAction);
        }

        return intentFilter;
    }

    protected IntentFilter getNewIntentFilter() {
        return new IntentFilter();
    }

    protected String getEMMConfiguredIntentAction() {
        // "" means no logout intent. It covers no saved config, a config without the logout key,
        // and unparseable JSON.
        String emmConfigData = getDBMgr().getGlobalProperty(EMMConstants.Companion.getEMM_CONFIG());

        if (!emmConfigData.isEmpty()) {
            WFDLog.i(LOG_PREFIX + "Saved EMM configuration data found, attempting to parse logout intent action");

            try {
                JSONObject dataJson = new JSONObject(emmConfigData);

                if (dataJson.has(EMMConstants.Companion.getEMM_APP_INTENT_LOGOUT())) {
                    return dataJson.getString(EMMConstants.Companion.getEMM_APP_INTENT_LOGOUT());
                } else {
                    return "";
                }
            } catch (Exception e) {
                WFDLog.e(LOG_PREFIX + "Error getting app logout intent value from EMMConfig", e);
                return "";
            }
        } else {
            WFDLog.i(LOG_PREFIX + "No saved EMM configuration data");
            return "";
        }
    }

    private void registerLogoutReceiver(String intentAction, IntentFilter intentFilter) {
        // The field is set so that the next setupLogoutReceiver() call sees an existing receiver
        // and compares actions.
        mLogoutReceiver = new LogoutReceiver(intentAction);
        // The logout broadcast comes from the EMM app; from API 33 such a receiver must say so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(mLogoutReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(mLogoutReceiver, intentFilter);
        }
    }

    private void unregisterLogoutReceiver() {
        appContext.unregisterReceiver(mLogoutReceiver);
        // Cleared so that a later call takes the "no existing receiver" path.
        mLogoutReceiver = null;
    }

    /**
     * Grabs a typed a property value from the BuildConfig via reflection
     *
     * @param property name of property to grab
     * @return property value or null, if it could not be found/resolved
     */
    @Nullable
    private static <T> T getBuildConfigProp(String property, Class<T> propertyType) {
        T propertyValue;
        try {
            // Reads a static field, hence get(null). A missing class or field, or a value of the
            // wrong type (ClassCastException from cast), is logged and yields null.
            Field propField = getBuildConfig().getDeclaredField(property);
            Object value = propField.get(null);
            propertyValue = propertyType.cast(value);
        } catch (Exception ex) {
            WFDLog.e("Error reading build config.", ex);
            propertyValue = null;
        }
        return propertyValue;
    }

    /**
     * Gets a String property value from BuildConfig via reflection.
     *
     * @param property Name of the property to read.
     * @return Property value.  It will be the empty string ("") if the property cannot be
     * found/resolved.
     */
    public static String getBuildConfigStringProp(String property) {
        String value = getBuildConfigProp(property, String.class);
        return value != null ? value : "";
    }

    /**
     * Gets a Boolean property value from BuildConfig via reflection.
     *
     * @param property Name of the property to read.
     * @return Property value.  It will be false if the property cannot be found/resolved.
     */
    public static Boolean getBuildConfigBooleanProp(String property) {
        Boolean value = getBuildConfigProp(property, Boolean.class);
        // Missing or non-Boolean values read as false, so an unresolved IS_AUTOMATION_BUILD counts
        // as a non-automation build.
        return value != null ? value : false;
    }

    /**
     * Gets an Integer property value from BuildConfig via reflection.
     *
     * @param property Name of the property to read.
     * @return Property value.  It will be the -1 if the property cannot be found/resolved.
     */
    public static Integer getBuildConfigIntegerProp(String property) {
        Integer value = getBuildConfigProp(property, Integer.class);
        // -1 stands for an unresolved value.
        return value != null ? value : -1;
    }

    /**
     * Returns the class of the build-config for the correct flavor / variant.
     */
    private static Class<?> getBuildConfig()
            throws ClassNotFoundException, IllegalStateException
    {
        // In unit test mode the TestBuildConfig is used instead of the app's BuildConfig.
        if (WFDUtils.isUnitTest()) {
            return Class.forName("com.pelviza.dimensions.enterprise.TestBuildConfig");
        }

        // Flavor apps with a "com.adp." package use the BuildConfig of the "com.pelviza." package.
        String buildConfigClassName = getInstance().getAppContext().getPackageName();
        buildConfigClassName += ".BuildConfig";
        // For example, package "com.adp.app" resolves to "com.pelviza.app.BuildConfig".
        return Class.forName(buildConfigClassName.replace("com.adp.", "com.pelviza."));
    }

    public void setPushNotificationUtils(PushNotificationUtils pushNotificationUtils) {
        this.pushNotificationUtils = pushNotificationUtils;
    }

    public PushNotificationUtils getPushNotificationUtils() {
        return pushNotificationUtils;
    }

    public void setPushEventConfiguration(PushEventConfiguration pushEventConfiguration) {
        this.pushEventConfiguration = pushEventConfiguration;
    }

    public PushEventConfiguration getPushEventConfiguration() {
        return pushEventConfiguration;
    }

    public void setNotificationActionMgr(NotificationActionMgr notificationActionMgr) {
        this.notificationActionMgr = notificationActionMgr;
    }

    public NotificationActionMgr getNotificationActionMgr() {
        return notificationActionMgr;
    }

    public void setLocalNotificationUtils(LocalNotificationUtils localNotificationUtils) {
        this.localNotificationUtils = localNotificationUtils;
    }

    public LocalNotificationUtils getLocalNotificationUtils() {
        return localNotificationUtils;
    }

    protected ResourceUtils getResourceUtils(){
        return new ResourceUtils();
    }

}
