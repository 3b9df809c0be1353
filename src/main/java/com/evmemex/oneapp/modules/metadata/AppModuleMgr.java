package com.evmemex.oneapp.modules.metadata;

import android.content.Context;

import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.utils.Base64;
import com.evmemex.oneapp.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

/**
 * App Module Mgr
 */
public class AppModuleMgr {

	/**
	 * Key for the active products
	 */
	public static final String KEY_COMMON_ACTIVE_PRODUCTS = "common.activeProducts";

	/**
	 * Key for the product Pro
	 */
	public static final String KEY_PRO_PRODUCT = "pro";

	/**
	 * Since it doesn't change we effectively make this static
	 */
	private static AppModuleMgr instance = new AppModuleMgr();

	/**
	 * A Context object to use for this instance.
	 */
	private Context context;

	/**
	 * When true the manager is loaded
	 */
	public boolean loaded = false;

	/**
	 * Creates the manager and registers it as the singleton instance
	 */
	public AppModuleMgr() {
		// Every construction replaces the singleton and clears its context, so getInstance must
		// supply a context before init reads assets.
		setInstance(null, this);
	}

	/**
	 * This remains constant so we manage it through a static method
	 *
	 * @param context Android context
	 * @return instance Singleton instance of AppModuleMgr
	 */
	public static AppModuleMgr getInstance(Context context) {
		// The context is overwritten on every call. Collaborators are created only if they were
		// not already injected through the static setters.
		instance.context = context;
		if(persistenceMgr == null){
			setPersistenceMgr(PersistenceMgr.getInstance(context));
		}
		if(decoder == null){
			setDecoder(new Base64());
		}
		if(logger == null){
			setLogger(LogFactory.getInstance().getLogger());
		}
		instance.init();
		return instance;
	}

	/**
	 * The setter for the instance
	 * @param context Android context
	 * @param instance Singleton instance of AppModuleMgr
	 */
	public static void setInstance(Context context, AppModuleMgr instance) {
		AppModuleMgr.instance = instance;
		instance.context = context;
	}

	private static PersistenceMgr persistenceMgr;

	public static void setPersistenceMgr(PersistenceMgr persistenceMgr) {
		AppModuleMgr.persistenceMgr = persistenceMgr;
	}

	private static Base64 decoder;

	public static void setDecoder(Base64 decoder) {
		AppModuleMgr.decoder=decoder;
	}

	private static ILogger logger;

	public static void setLogger(ILogger logger){
		AppModuleMgr.logger=logger;
	}

	/**
	 * @return The loaded configured products.
	 */
	public List<String> getProducts() {
		// Packaged modules are loaded first, so the returned names include them.
		init();
		return persistenceMgr.getDataStore().getModuleNames();
	}

	/**
	 * @param productName The name of the product to check
	 * @return True if the specified product is active
	 */
	public boolean isProductActive(String productName) {
		try {
			// The active-product list is stored Base64-encoded. A missing value or a bad encoding
			// lands in the catch and reports the product inactive. The comparison ignores case on
			// both sides.
			String encodedValue = persistenceMgr.getDataStore().getUserData(KEY_COMMON_ACTIVE_PRODUCTS);
			String value = decoder.decode(encodedValue);
			logger.i("Active Products - "+value);
			//validate products with exact words
			return StringUtils.isExactWordMatch(value.toLowerCase(), productName.toLowerCase());
		} catch (Exception e) {
			logger.e("Exception while checking if the product is active", e);
			return false;
		}
	}

	/**
	 * Loads the module definitions packaged in the assets
	 */
	protected synchronized void init() {
		// The synchronized check keeps concurrent callers from loading twice, and later calls
		// return at once.
		if (loaded) {
			return;		
		}
		try {
			// Only top-level asset files named oneapp_module_* are read. Each must be a JSON
			// object with a name, and it is saved under that name.
			String[] packagedFiles = context.getAssets().list("");
			for (String file: packagedFiles) {
				if (file.startsWith("oneapp_module_")) {
					String moduleList = readAssetFile(file);
					JSONObject obj = new JSONObject(moduleList);
					String moduleName = obj.getString("name");
					// The example module is skipped unless a subclass makes isDebug return true.
					if (!isDebug() && moduleName.equals("example")) {
						continue;
					}
					persistenceMgr.getDataStore().saveModuleJSON(moduleName, moduleList);
				}
			}
		} catch (Exception e) {
			// Any bad file stops the scan, so modules after it are not saved.
			e.printStackTrace();
		}
		// Set even after a failure, so loading is never retried on this instance.
		loaded = true;
	}

	/**
	 * Reads the content of an asset file.
	 *
	 * @param filename The name of the file to read.
	 * @return The content of the specified asset file.
	 * @throws IOException If there is an I/O exception reading the file.
	 */
	private String readAssetFile(String filename) throws IOException {
		StringBuffer buffer = new StringBuffer();
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));

		String s = "";
		// readLine drops line breaks, so lines are joined with no separator, which JSON parsing
		// tolerates.
		while((s = bufferedReader.readLine()) != null) {
			buffer.append(s);
		}

		bufferedReader.close();

		return(buffer.toString());
	}

	/**
	 * If true then the example module will be loaded.
	 * @return True when the app runs in debug mode
	 */
	protected boolean isDebug() {
		return false;
	}
	
}
