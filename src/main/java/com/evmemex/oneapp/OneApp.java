/*
 * Application subclass that, when the process starts, wires up shared managers, logging, the
 * notification channel and the native handlers declared by modules. onCreate keeps a fixed order:
 * persistence first, because the diagnostic-mode reset, the log upload task and the logger all
 * read its data store. Support settings and the thread pool come next, since the upload task and
 * the logger both take them. The logger must exist before logAppInfo and handler creation use it.
 * The event bus and the lifecycle manager are set before handlers are registered on them. Domains
 * from the ukg_domains.json asset are added to the bus last.
 */
package com.evmemex.oneapp;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.actions.IEventListenerPublisher;
import com.evmemex.mobile.common.actions.IEventPublisher;
import com.evmemex.mobile.common.handler.ApplicationLifeCycleHandler;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.app.Installation;
import com.evmemex.oneapp.logging.AppSupportSettings;
import com.evmemex.oneapp.logging.Level;
import com.evmemex.oneapp.logging.LogPayloadUtils;
import com.evmemex.oneapp.logging.LogUploadTask;
import com.evmemex.oneapp.logging.OneAppLogger;
import com.evmemex.oneapp.modules.metadata.AppModuleMgr;
import com.evmemex.oneapp.persistence.IDataStore;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.shell.AppShellEventPublisher;
import com.evmemex.oneapp.shell.lifecycle.ApplicationLifeCycleMgr;
import com.evmemex.oneapp.utils.Base64;
import com.evmemex.oneapp.utils.DeviceInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneApp extends Application
{
    //WebView debugging.
    public static final String WEBVIEW_DEBUG_KEY = "ukg.webview.debug";


    //Creates context area

    private static OneApp appContext;

    //This creates all variable required for logging
    public static final String LOG_CATEGORY = "UkgOneApp";
    //default to 10 seconds
    private static final int DEFAULT_UPLOAD_PERIOD = 1000 * 10;
    private ILogger logger;

    /**
     * Created in configureLogUpload and passed to the OneAppLogger in configureAppLogger, so it
     * must exist before the logger is built.
     */
    LogUploadTask logUploadTask;

    /**
     * Fixed pool of three threads, handed to both the upload task and the logger; it is created
     * before either of them.
     */
    private ExecutorService executorService;

    /**
     * Set by turnOffDiagnosticMode, which must run before getLogUploadTask reads the default log
     * level from it and before the logger receives it.
     */
    private AppSupportSettings supportSettings;

    public OneApp() {
        // The static field is filled at construction, so getContext returns this instance as soon
        // as the platform has built it, even before onCreate runs.
        appContext = this;
    }

    protected boolean isWebViewDebuggingEnabled() {
        return BuildConfig.ENABLE_WEBVIEW_DEBUGGING;
    }

    public static OneApp getContext() {
        return appContext;
    }

    /**
     * onCreate fills each of these static managers only if it is still null, so a value set
     * beforehand through a setter is kept.
     */
    private static AppModuleMgr appModuleMgr;
    private static PersistenceMgr persistenceMgr;

    private static EventBus eventBus;
    public ApplicationLifeCycleMgr applicationLifeCycleMgr;

    public static void setAppModuleMgr(AppModuleMgr mgr)
    {
        appModuleMgr = mgr;
    }
    public static void setPersistenceMgr(PersistenceMgr mgr) { persistenceMgr = mgr; }
    public void setApplicationLifeCycleMgr(ApplicationLifeCycleMgr mgr) { applicationLifeCycleMgr = mgr; }
    public static void setEventMgr(EventBus mgr) { eventBus = mgr; }

    protected Base64 getBase64() {
        return new Base64();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (persistenceMgr == null) {
            // Persistence comes first because turnOffDiagnosticMode, getLogUploadTask and
            // configureAppLogger all call persistenceMgr.getDataStore().
            setPersistenceMgr(PersistenceMgr.getInstance(this));
        }

        // Clear the Diagnostic mode as soon as the app starts.
        turnOffDiagnosticMode();

        // configureLogUpload needs executorService and supportSettings. configureAppLogger needs
        // logUploadTask, so these three calls cannot be reordered.
        this.createThreadPool();
        this.configureLogUpload();
        this.configureAppLogger();

        this.createDefaultNotificationChannel();

        // A JSON failure while describing the device is swallowed, so startup continues without
        // the App Info log line.
        try {
            this.logAppInfo();
        } catch (JSONException e) {
        }
        if (appModuleMgr == null) {
            setAppModuleMgr(AppModuleMgr.getInstance(this));
        }
        if (eventBus == null) {
            setEventMgr(EventBus.getInstance(this));
        }
        if (applicationLifeCycleMgr == null) {
            setApplicationLifeCycleMgr(ApplicationLifeCycleMgr.getInstance(this));
        }
        // Called after eventBus and applicationLifeCycleMgr are set, because it registers handlers
        // with both.
        createAppModuleHandlers();

        //Enable WebView Debugging
        if (isWebViewDebuggingEnabled()) {
            // Only a system property is set here. The WebView setting itself is applied by
            // whatever code reads WEBVIEW_DEBUG_KEY.
            System.setProperty(WEBVIEW_DEBUG_KEY, "true");
        }
        // A missing or unparsable asset leaves the list empty or partly filled, and only the
        // domains already read are added.
        for (String domain : readAllowedDomains()) {
            eventBus.addDomain(domain);
        }
    }

    private void turnOffDiagnosticMode()
    {
        // The diagnostic flag is written back and persisted only when it was on. When it is
        // already off, nothing is stored.
        supportSettings = new AppSupportSettings(persistenceMgr.getDataStore(), getBase64());
        if(supportSettings.isDiagnosticMode()) {
            supportSettings.setDiagnosticMode(false);
            supportSettings.persist();
        }
    }

    private void configureLogUpload() {

        //Sets installation Id for logs payload
        LogPayloadUtils.INSTANCE.setInstallationId(Installation.getId(this));

        logUploadTask = getLogUploadTask();

        // No web resource is known yet at startup. OneAppEventHandler.onTenantUpdated later calls
        // configureWebResource on the logger's upload task with the tenant's logging URL.
        logUploadTask.configureWebResource(null, this);
    }

    LogUploadTask getLogUploadTask()
    {
        // Uploads every 10 000 ms (1000 * 10). The level comes from the support settings loaded in
        // turnOffDiagnosticMode.
        return new LogUploadTask(DEFAULT_UPLOAD_PERIOD, Level.valueOf(supportSettings.getDefaultLogLevel()), persistenceMgr.getDataStore(), executorService);
    }

    private void createThreadPool() {

        executorService = Executors.newFixedThreadPool(3);

    }

    private void configureAppLogger() {
        LogFactory logFactory      = LogFactory.getInstance();
        IDataStore dataStore       = persistenceMgr.getDataStore();
        // The logger is installed on the shared LogFactory and read back from it, so this.logger
        // is the same instance other classes get from the factory.
        logFactory.setLogger(new OneAppLogger(dataStore, executorService, logUploadTask, supportSettings));
        this.logger = logFactory.getLogger();
    }

    private void logAppInfo() throws JSONException {
        DeviceInfo info = new DeviceInfo(this);
        logger.i("App Info:\n" + info.toJsonString());
    }

    //Creates application handlers
    protected void createAppModuleHandlers() {

        //need a root eventhandler to utilize module metadata
        OneAppEventHandler oneAppEventHandler = new OneAppEventHandler(this, persistenceMgr, eventBus);
        // Registers the root handler under MY_SENDER_NAME and makes it the data store's listener,
        // so changes to stored data are turned into bus events.
        eventBus.rideTheBus(oneAppEventHandler, OneAppEventHandler.MY_SENDER_NAME);
        persistenceMgr.getDataStore().setListener(oneAppEventHandler);

        // Each stored module descriptor is JSON and may name an event handler, a lifecycle
        // handler, both, or neither.
        for (String manifest : persistenceMgr.getDataStore().getModuleNames()) {
            String data = persistenceMgr.getDataStore().getModuleJSON(manifest);

            try {
                JSONObject moduleDescriptor = new JSONObject(data);
                if (moduleDescriptor.has("androidAppHandler")) {
                    // The class named in the descriptor must declare a constructor that takes a
                    // Context; it is called with this application.
                    Class handlerClass = Class.forName(moduleDescriptor.getString("androidAppHandler"));
                    Class[] argTypes = new Class[]{Context.class};
                    Constructor constructor = handlerClass.getDeclaredConstructor(argTypes);
                    IEventListenerPublisher publisher = (IEventListenerPublisher) constructor.newInstance(this);
                    eventBus.rideTheBus(publisher, "Native Handler for " + manifest + " module");
                    IEventPublisher eventPublisher = new AppShellEventPublisher(eventBus);
                    publisher.setEventPublisher(eventPublisher);

                }

                // This class needs a no-argument constructor. Its instance is bound to the
                // process-wide lifecycle from ProcessLifecycleOwner.
                if (moduleDescriptor.has("androidAppLifeCycleHandler")) {
                    Class handlerClass = Class.forName(moduleDescriptor.getString("androidAppLifeCycleHandler"));
                    Object handlerInstance = handlerClass.newInstance();
                    ApplicationLifeCycleHandler appLifeCycleHandler = (ApplicationLifeCycleHandler) handlerInstance;
                    applicationLifeCycleMgr.registerLifeCycleCallbacks(ProcessLifecycleOwner.get().getLifecycle(), appLifeCycleHandler);
                }
            } catch (Exception e) {
                // A failure skips the rest of this module's descriptor but not the other modules.
                // An event handler registered before a failing lifecycle handler stays on the bus.
                logger.e("Could not instantiate handler class.", e);
            }
        }

    }

    protected List<String> readAllowedDomains(){
        String line;
        StringBuilder contents = new StringBuilder();
        List<String> list = new ArrayList<String>();

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(
                        getAssets().open("ukg_domains.json")
                )
        )) {

            // Lines are joined without separators, which is harmless for JSON.
            while ((line = reader.readLine()) != null) {
                contents.append(line);
            }

            JSONArray jsonArray = new JSONArray(contents.toString());

            for (int i = 0; i < jsonArray.length(); i++){
                list.add(jsonArray.getString(i));
            }

        } catch (Exception e) {
            // The logger is already configured when onCreate calls this. The exception is dropped
            // and the partial list is returned.
            logger.e("Unable to read asset file: ukg_domains.json");
        }

        return list;
    }

    private void createDefaultNotificationChannel(){
        // Channels exist only on API 26 (O) and later. getSdkVersion and getNotificationChannel
        // are package-private instance methods, so they can be replaced within the package.
        if (getSdkVersion() >= Build.VERSION_CODES.O) {
            String channelId = getResources().getString(R.string.default_notification_channel_id);
            String channelName = getResources().getString(R.string.default_notification_channel_name);
            String channelDescription = getResources().getString(R.string.default_notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = getNotificationChannel(channelId,channelName,importance);
            channel.setDescription(channelDescription);
            channel.enableLights(true);
            channel.setLightColor(this.getColor(R.color.colorNotificationLight));
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    int getSdkVersion(){
        return Build.VERSION.SDK_INT;
    }

    NotificationChannel getNotificationChannel(String id, CharSequence name, int importance){
        return new NotificationChannel(id, name,importance);
    }

    /**
     * Used to check the app brand
     * @return true if the brand is adp
     */
    public boolean isAdpApp() {
        // getBrand returns BuildConfig.BRAND, so the result is fixed per build; with BRAND "ukg"
        // it is false.
        return getBrand().equalsIgnoreCase("adp");
    }

    public String getModuleDetails() {
        List<String[]> appModuleVersions = getModuleVersions();
        StringBuilder result = new StringBuilder("App Modules:");
        for (String[] info : appModuleVersions) {
            // Gives one indented line per module, for example "App Modules:\n   App:
            // 1.00.00.0004\n   Pro: 3.0.113".
            result.append("\n   ").append(info[0]).append(": ").append(info[1]);
        }
        return result.toString();
    }

    public List<String[]> getModuleVersions() {
        List<String[]> modules = new ArrayList<>();

        modules.add(getModuleVersion("App"));
        modules.add(getModuleVersion("Pro"));
        modules.add(getModuleVersion("Dim"));
        modules.add(getModuleVersion("Talk"));
        modules.add(getModuleVersion("MobileCommon"));
        return modules;
    }

    /**
     * Only the five names used by getModuleVersions are matched. Any other name returns {name,
     * null}.
     */
    String[] getModuleVersion(String module) {
        String[] result = new String[2];
        result[0] = module;
        switch (module) {
            case "App":
                result[1] = BuildConfig.VERSION_NAME;
                break;
            case "Pro":
                result[1] = BuildConfig.VERSION_STRING_PRO;
                break;
            case "Dim":
                result[1] = BuildConfig.VERSION_STRING_DIM;
                break;
            case "Talk":
                result[1] = BuildConfig.VERSION_STRING_TALK;
                break;
            case "MobileCommon":
                result[1] = BuildConfig.VERSION_STRING_MOBILECOMMON;
                break;
        }

        return result;
    }

    public String getBrand() {
        return BuildConfig.BRAND;
    }
}
