/*
 * Keeps a SQLCipher database of saved servers and the data tied to them. That data covers which
 * server holds the active session, login timing, offline bundle paths, global and device key/value
 * properties, per-server push token resource IDs, OAuth credentials per realm, and notification
 * event configs with their actions. Callers reach one shared instance through getInstance. Access
 * methods take the database from the base class with getDatabase and hand it back in a finally
 * block with releaseDatabase. Most writes are add-or-update pairs that first look up a row ID and
 * then choose insert or update. Most methods catch and log their own database errors and return
 * null, empty, false or -1 style results rather than throwing.
 */
package com.pelviza.dimensions.enterprise.data;

import android.content.ContentValues;

import com.pelviza.dimensions.enterprise.data.beans.OAuthCredentialBean;
import com.pelviza.dimensions.enterprise.data.beans.Server;
import com.pelviza.dimensions.enterprise.logging.WFDLog;
import com.pelviza.dimensions.enterprise.notification.event.beans.Event;
import com.pelviza.dimensions.enterprise.notification.event.beans.EventAction;
import com.pelviza.dimensions.enterprise.util.WFDUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Supplies the schema steps and all table access on top of WFDBaseHelper. Most public methods are
 * synchronized on the single instance, so reads and writes from different threads run one at a
 * time, and helpers that call each other re-enter the same monitor without blocking.
 */
public class ServerHelper extends WFDBaseHelper{

	
	/**
	 * Highest schema version handed to the base constructor; it equals the last step registered in
	 * onCreateAllSchemas, which is 7.
	 */
	public static final int 			SCHEMA_VERSION						= 7;
	public static final String 			DATABASE_NAME 						= "com.pelviza.dimensions.enterprise.servers.v1";
	
	/**
	 * Primary key column name used by every table created here; SERVER_ID values elsewhere hold
	 * SERVERS rows' values of this column.
	 */
	public static final String 			ID 									= "_id";
	
	/**
	 * Version 1 created URL through REBOOT_SINCE_LAST_LOGIN; version 2 added FULL_SESSION_URL and
	 * version 6 added SECURE_APP_HEADER_ALLOWED. Flag columns hold the integer encodings declared
	 * further down.
	 */
	public static final String 			TABLE_SERVERS 						= "SERVERS";
	public static final String			COL_URL								= "URL";
	public static final String 			COL_DISPLAY_NAME 					= "DISPLAYNAME";
	public static final String 			COL_LAST_LOGIN_TIME 				= "LAST_LOGIN_TIME";
	public static final String 			COL_SERVER_TIME_AT_LOGIN			= "SERVER_TIME_AT_LOGIN";
	public static final String 			COL_DEVICE_UPTIME_AT_LOGIN			= "DEVICE_UPTIME_AT_LOGIN";
	public static final String 			COL_OFFLINE_WEB_BUNDLE_STORAGE_PATH	= "OFFLINE_WEB_BUNDLE_STORAGE_PATH";
	public static final String 			COL_REBOOT_SINCE_LAST_LOGIN			= "REBOOT_SINCE_LAST_LOGIN";
	public static final String 			COL_SESSION_FLAG 					= "SESSION_FLAG";
	public static final String 			COL_FULL_SESSION_URL				= "FULL_SESSION_URL";
	public static final String  		COL_SECURE_APP_HEADER_ALLOWED		= "SECURE_APP_HEADER_ALLOWED";
	
	/**
	 * GLOBAL_PROPERTIES and DEVICE_PROPERTIES both use KEY/VALUE text columns. Keys are not
	 * declared unique, so one row per key depends on the add-or-update methods checking for an
	 * existing row first.
	 */
	public static final String 			TABLE_GLOBAL_PROPERTIES 			= "GLOBAL_PROPERTIES";
	public static final String			COL_PROPERTY_KEY					= "KEY";		
	public static final String 			COL_PROPERTY_VALUE					= "VALUE";
	
	public static final String 			TABLE_DEVICE_PROPERTIES 			= "DEVICE_PROPERTIES";
	public static final String			COL_DEVICE_INFO_KEY					= "KEY";		
	public static final String 			COL_DEVICE_INFO_VALUE				= "VALUE";
	
	/**
	 * addOrUpdateDevicePushTokenResourceID keeps one row per server; SERVER_ID references
	 * SERVERS._id.
	 */
	public static final String 			TABLE_DEVICE_PUSH_TOKEN_RESOURCE_ID	= "DEVICE_PUSH_TOKEN_RESOURCE_ID";
	public static final String 			COL_SERVER_ID						= "SERVER_ID";		
	public static final String 			COL_RESOURCE_ID						= "RESOURCE_ID";
	
	/**
	 * Rows here are found by REALM. SERVER_ID points at the owning server, and
	 * LAST_UPDATED_TIMESTAMP (added in version 5, default 0) selects a server's most recent realm.
	 */
	public static final String 			TABLE_REALM_AND_OAUTH 									= "REALM_AND_OAUTH";
	public static final String 			COL_REALM												= "REALM";
	public static final String 			COL_CLIENT_ID 											= "CLIENT_ID";
	public static final String 			COL_CLIENT_SECRET 										= "CLIENT_SECRET";
	public static final String 			COL_APP_KEY 											= "APP_KEY";
	public static final String 			COL_LAST_UPDATED_TIMESTAMP 								= "LAST_UPDATED_TIMESTAMP";
	
	/**
	 * Event configs and their actions are linked through the MOBILEGROUP text column rather than
	 * through a row ID.
	 */
	public static final String 			TABLE_NOTIFICATION_EVENT_CONFIG 						= "NOTIFICATION_EVENT_CONFIG";
	public static final String 			COL_MOBILEGROUP 										= "MOBILEGROUP";
	public static final String 			COL_ROLE 												= "ROLE";
	public static final String 			COL_EVENT 												= "EVENT";
	public static final String 			COL_CATEGORY_NAME 										= "CATEGORY_NAME";
	public static final String 			COL_CATEGORY_DISPLAY_NAME 								= "CATEGORY_DISPLAY_NAME";
	
	/**
	 * COL_ACTION_URL shares the text "URL" with COL_URL but names a column of the action table.
	 */
	public static final String 			TABLE_NOTIFICATION_EVENT_ACTION_CONFIG 					= "NOTIFICATION_EVENT_ACTION_CONFIG";
	public static final String 			COL_ACTION_NAME 										= "NAME";
	public static final String 			COL_ACTION_DISPLAY_NAME 								= "DISPLAY_NAME";
	public static final String 			COL_ACTION_URL 											= "URL";
	public static final String 			COL_ACTION_WFD_NAVIGATION_URL 							= "WFD_NAVIGATION_URL";
	
	/**
	 * Values that lookups report when no row is found. Auto-assigned SQLite row IDs are positive,
	 * so -1 cannot collide with a stored _id.
	 */
	public static final int 			SERVER_NOT_FOUND 									= -1;
	public static final int 			PROPERTY_NOT_FOUND 									= -1;
	
	public static final String 			SERVER_NOT_FOUND_EXCEPTION_MESSAGE 					= "Server not found";
	public static final String 			NO_SESSION_EXCEPTION_MESSAGE 						= "Session not found";
	
	/**
	 * Integer encodings for flag columns. Reads compare against 1, so any stored value other than
	 * 1, such as 0 or 2, reads as false.
	 */
	public static final int 			TRUE_COLUMN_VALUE 									= 1;
	public static final int 			FALSE_COLUMN_VALUE 									= 0;
	public static final int 			SESSION 											= 1;
	public static final int 			NO_SESSION 											= 0;
	
	/**
	 * Lazily created shared helper; only setInstance replaces it, and only under unit tests.
	 */
	private static ServerHelper 		instance;

	public synchronized static ServerHelper getInstance() {
		// The method is static synchronized on the class, so two threads making the first call
		// cannot each create a helper.
		if (instance == null) {
			instance = new ServerHelper();
		}
		return instance;
	}
	
	/**
	 * Method used by unit tests to set mocked instance.
	 * 
	 * @param mockedInstance
	 */
	public synchronized static void setInstance(ServerHelper mockedInstance) {
		// Outside unit tests the call throws before instance is touched, so production code cannot
		// swap the shared helper.
		if (!WFDUtils.isUnitTest()) {
			throw new RuntimeException("Dude!  This method is for unit tests only.");
		}
		instance = mockedInstance;
	}
	
	/**
	 * Protected, so subclasses such as the mocks that setInstance accepts can be built while other
	 * callers go through getInstance.
	 */
	protected ServerHelper() {
		super(DATABASE_NAME, SCHEMA_VERSION);
		setLogPrefix("ServerHelper::");
	}

	/**
	 * Registers the seven schema steps with the version that introduced each. Later steps alter or
	 * reference tables from earlier ones: version 6 alters SERVERS from version 1, and version 7
	 * alters the action table from version 4. Each step therefore assumes the lower versions
	 * already exist.
	 */
	@Override
	public void onCreateAllSchemas(SQLiteDatabase db) {
		createSchema(7, () -> createV7Schema(db));
		createSchema(6, () -> createV6Schema(db));
		createSchema(5, () -> createV5Schema(db));
		createSchema(4, () -> createV4Schema(db));
		createSchema(3, () -> createV3Schema(db));
		createSchema(2, () -> createV2Schema(db));
		createSchema(1, () -> createV1Schema(db));
	}


	/**
	 * Existing action rows receive '' in the new column; new rows get whatever
	 * insertNotificationEventActionConfig writes there.
	 */
	public void createV7Schema(SQLiteDatabase db) {
		logI("Adding wfd navigation url column to notification event action config table, default existing rows to empty strings.");
		db.execSQL("ALTER TABLE "+ TABLE_NOTIFICATION_EVENT_ACTION_CONFIG + " ADD COLUMN " + COL_ACTION_WFD_NAVIGATION_URL + " TEXT DEFAULT '';");
	}


	/**
	 * Existing servers read back with secureAppHeaderAllowed false, because the default 0 differs
	 * from TRUE_COLUMN_VALUE.
	 */
	public void createV6Schema(SQLiteDatabase db) {
		logI("Adding secure app header allowed column to server table. Defaults to 0 (false).");
		db.execSQL("ALTER TABLE "+ TABLE_SERVERS + " ADD COLUMN " + COL_SECURE_APP_HEADER_ALLOWED + " INTEGER DEFAULT 0;");
	}

	/**
	 * The default 0 matters because getLastUpdatedRealmForServer only considers timestamps above
	 * 0. Rows written before this version are never chosen as a server's last realm until an
	 * update stamps them.
	 */
	public void createV5Schema(SQLiteDatabase db) {
		logI("Adding last updated timestamp column to realm and oauth table. Defaults to 0.");
		db.execSQL("ALTER TABLE "+ TABLE_REALM_AND_OAUTH + " ADD COLUMN " + COL_LAST_UPDATED_TIMESTAMP + " INTEGER DEFAULT 0;");
	}


	/**
	 * MOBILEGROUP carries no unique constraint; addOrUpdateNotificationEventConfig keeps one row
	 * per group by looking it up first.
	 */
	public void createV4Schema(SQLiteDatabase db) {
		logI("Creating notification event config table.");
		db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION_EVENT_CONFIG + 
				" (_id INTEGER PRIMARY KEY" +
				", " + COL_MOBILEGROUP + " TEXT" +
				", " + COL_ROLE + " TEXT" +
				"," + COL_EVENT + " TEXT" +
				"," + COL_CATEGORY_NAME + " TEXT" +
				"," + COL_CATEGORY_DISPLAY_NAME + " TEXT" +
				");");
		logI("Creating notification event action config table.");
		// Actions are tied to their event by MOBILEGROUP text. The navigation URL column is added
		// later, in version 7.
		db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION_EVENT_ACTION_CONFIG + 
				" (_id INTEGER PRIMARY KEY" +
				", " + COL_MOBILEGROUP + " TEXT" +
				", " + COL_ACTION_NAME + " TEXT" +
				"," + COL_ACTION_DISPLAY_NAME + " TEXT" +
				"," + COL_ACTION_URL + " TEXT" +
				"," + "FOREIGN KEY(" + COL_MOBILEGROUP + ") REFERENCES " + TABLE_NOTIFICATION_EVENT_CONFIG + "(" + COL_MOBILEGROUP + ") " +
				");");
	}
	
	public void createV3Schema(SQLiteDatabase db) {
		logI("Creating realm and oauth table.");
		// Credentials are stored per realm, with SERVER_ID referencing SERVERS._id; version 5 adds
		// the timestamp column.
		db.execSQL("CREATE TABLE " + TABLE_REALM_AND_OAUTH + 
				" (_id INTEGER PRIMARY KEY" +
				", " + COL_SERVER_ID + " INTEGER" +
				", " + COL_REALM + " TEXT" +
				"," + COL_CLIENT_ID + " TEXT" +
				"," + COL_CLIENT_SECRET + " TEXT" +
				"," + COL_APP_KEY + " TEXT" +
				"," + "FOREIGN KEY(" + COL_SERVER_ID + ") REFERENCES " + TABLE_SERVERS + "(" + ID + ") " +
				");");		
	}

	public void createV2Schema(SQLiteDatabase db) {
		logI("Creating device properties table.");
		db.execSQL("CREATE TABLE " + TABLE_DEVICE_PROPERTIES + 
				" (_id INTEGER PRIMARY KEY" +
				", " + COL_DEVICE_INFO_KEY + " TEXT" +
				"," + COL_DEVICE_INFO_VALUE + " TEXT" +
				");");		
		logI("Creating device push token resource ID table.");
		// SERVER_ID is a plain INTEGER. The schema does not limit the table to one row per server;
		// the add-or-update method does.
		db.execSQL("CREATE TABLE " + TABLE_DEVICE_PUSH_TOKEN_RESOURCE_ID + 
				" (_id INTEGER PRIMARY KEY" +
				", " + COL_SERVER_ID + " INTEGER" +
				", " + COL_RESOURCE_ID+ " TEXT" +
				"," + "FOREIGN KEY(" + COL_SERVER_ID + ") REFERENCES " + TABLE_SERVERS + "(" + ID + ") " +
				");");		
		logI("Adding full WFD server url column to servers table, default existing rows to empty strings.");
		// Existing servers get '', so reading this column for them yields an empty string.
		db.execSQL("ALTER TABLE " + TABLE_SERVERS + " ADD COLUMN " + COL_FULL_SESSION_URL + " TEXT DEFAULT '';");
		logI("Removing autoincrement from global properties table");
		// Rename, recreate, copy and drop run in one transaction. If any statement throws,
		// setTransactionSuccessful is skipped and endTransaction rolls all four back, leaving the
		// original table in place. The exception is only logged. The two table creations and the
		// column addition above run outside this transaction.
		db.beginTransaction();
		try {
			logD("Rename global_properties to tmp_global_properties");
			db.execSQL("ALTER TABLE " + TABLE_GLOBAL_PROPERTIES + " RENAME TO tmp_" + TABLE_GLOBAL_PROPERTIES + ";");
			logD("Recreate global_properties without autoincrement");
			// INTEGER PRIMARY KEY without AUTOINCREMENT lets SQLite reuse row IDs after deletes
			// instead of tracking the highest ID ever used.
			db.execSQL("CREATE TABLE " + TABLE_GLOBAL_PROPERTIES + " (_id INTEGER PRIMARY KEY, " + COL_PROPERTY_KEY + " TEXT," + COL_PROPERTY_VALUE + " TEXT);");
			logD("Copy existing values over from old table to new one");
			// Only KEY and VALUE are copied, so the rows get fresh _id values; old IDs 3 and 8
			// could become 1 and 2. In this class a property's _id is only checked against
			// PROPERTY_NOT_FOUND.
			db.execSQL("INSERT INTO "+ TABLE_GLOBAL_PROPERTIES + "(" + COL_PROPERTY_KEY + ", " + COL_PROPERTY_VALUE + ") SELECT " + COL_PROPERTY_KEY + ", " + COL_PROPERTY_VALUE + " FROM tmp_" + TABLE_GLOBAL_PROPERTIES + ";");
			logD("Delete the old table");
			db.execSQL("DROP TABLE tmp_" + TABLE_GLOBAL_PROPERTIES + ";");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			logE("Exception during database transaction on " + TABLE_GLOBAL_PROPERTIES + " table", e);
		} finally {
			db.endTransaction();
		}
	}
	
	public void createV1Schema(SQLiteDatabase db) {
		logI("Creating servers table.");
		// AUTOINCREMENT keeps deleted server IDs from being reused, so a SERVER_ID left behind in
		// another table cannot later match a different server.
		db.execSQL("CREATE TABLE " + TABLE_SERVERS + 
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT" +
				", " + COL_URL + " TEXT" +
				"," + COL_DISPLAY_NAME + " TEXT" +
				"," + COL_LAST_LOGIN_TIME + " INTEGER" +
				"," + COL_SESSION_FLAG + " INTEGER" +
				"," + COL_OFFLINE_WEB_BUNDLE_STORAGE_PATH + " TEXT" +
				"," + COL_SERVER_TIME_AT_LOGIN + " INTEGER DEFAULT 0" +
				"," + COL_DEVICE_UPTIME_AT_LOGIN + " INTEGER DEFAULT 0" +
				"," + COL_REBOOT_SINCE_LAST_LOGIN + " INTEGER DEFAULT 0" +
				");");
		logI("Creating global properties table.");
		// Created with AUTOINCREMENT here; version 2 rebuilds the table without it.
		db.execSQL("CREATE TABLE " + TABLE_GLOBAL_PROPERTIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_PROPERTY_KEY + " TEXT," + COL_PROPERTY_VALUE + " TEXT);");
	}

	/**
	 * insert or update a server entry
	 * 
	 * @param server
	 */
	public synchronized void addOrUpdateServer(Server server) {

		String url = server.getUrl();
		String serverDisplayName = server.getDisplayName();

		try {

			// Servers are keyed by URL. getServerID yields SERVER_NOT_FOUND (-1) when no row has
			// this URL, and that result selects an insert.
			int id = getServerID(url);

			if (id == SERVER_NOT_FOUND) {
				insertServer(server);
			} else {
				// updatingServer is the caller's own object, so after this line the passed Server
				// carries the stored row ID.
				Server updatingServer = server;
				updatingServer.setId(id);
				// updateServer matches by ID and rewrites URL and display name. The row was found
				// by this same URL, so in practice only the display name changes.
				updateServer(updatingServer);
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logE("Failure in addOrUpdateServer, url=" + url + ", name=" + serverDisplayName, e);
		}

	}
	
	/**
	 * get entry by url
	 * @param url
	 */
	public synchronized Server getServerByUrl(String url) {

		Server server = null;
		int id;
		String displayName;
		long lastLoginTime;
		long serverTimeMS;
		long deviceUptimeMS;
		String offlineBundlePath;
		boolean rebootSinceLastLogin;
		boolean loggedIn;
		String fullSessionURL;
		boolean secureAppHeaderAllowed;

		Cursor cursor = null;

		SQLiteDatabase db = null;

		try {

			db = getDatabase();

			// The column order in this projection fixes the indexes read below: 0 is ID and 9 is
			// SECURE_APP_HEADER_ALLOWED. Adding a column means shifting those indexes to match.
			cursor = db.query(TABLE_SERVERS,
					new String[] { ID,
							COL_DISPLAY_NAME, 
							COL_LAST_LOGIN_TIME,
							COL_SERVER_TIME_AT_LOGIN, 
							COL_DEVICE_UPTIME_AT_LOGIN,
							COL_OFFLINE_WEB_BUNDLE_STORAGE_PATH,
							COL_REBOOT_SINCE_LAST_LOGIN,
							COL_SESSION_FLAG,
							COL_FULL_SESSION_URL,
							COL_SECURE_APP_HEADER_ALLOWED},
					COL_URL + " = ?", new String[] { url }, null, null, null);

			// The schema does not make URL unique; if several rows matched, only the first becomes
			// the result.
			if (cursor.getCount() != 0) {

				cursor.moveToFirst();

				id = cursor.getInt(0);
				displayName = cursor.getString(1);
				lastLoginTime = cursor.getLong(2);
				serverTimeMS = cursor.getLong(3);
				deviceUptimeMS = cursor.getLong(4);
				offlineBundlePath = cursor.getString(5);
				rebootSinceLastLogin = cursor.getInt(6)==TRUE_COLUMN_VALUE;
				loggedIn = cursor.getInt(7)==SESSION;
				fullSessionURL = cursor.getString(8);
				secureAppHeaderAllowed = cursor.getInt(9)==TRUE_COLUMN_VALUE;

				server = new Server();
				server.setId(id);
				server.setDisplayName(displayName);
				// The URL comes from the argument rather than the row, since the query matched on
				// it.
				server.setUrl(url);
				server.setLastLoginTime(lastLoginTime);
				server.setServerTimeMS(serverTimeMS);
				server.setDeviceUptimeMS(deviceUptimeMS);
				server.setOfflineBundlePath(offlineBundlePath);
				server.setRebootSinceLastLoginFlag(rebootSinceLastLogin);
				server.setSessionFlag(loggedIn);
				server.setFullSessionURL(fullSessionURL);
				server.setSecureAppHeaderAllowed(secureAppHeaderAllowed);
				
			} else {
				// Not found returns null here, unlike getServerById, which returns a placeholder
				// with ID -1.
				logI("Did not find server of url:  " + url + " in DB.");
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logE("Failure in getServer, url=" + url, e);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
			// Runs after success or failure. db is still null if getDatabase itself threw.
			releaseDatabase(db);
		}

		return server;
	}

	/**
	 * Builds a Server with the same mapping as getServerByUrl, but keyed by _id, and never returns
	 * null. A missing row or a failure yields a new Server whose ID is SERVER_NOT_FOUND, so
	 * callers must check getId() against -1.
	 */
	public synchronized Server getServerById(int id) {
		Server server;
		String url;
		String displayName;
		long lastLoginTime;
		long serverTimeMS;
		long deviceUptimeMS;
		String offlineBundlePath;
		boolean rebootSinceLastLogin;
		boolean loggedIn;
		String fullSessionURL;
		boolean secureAppHeaderAllowed;

		Cursor cursor = null;

		SQLiteDatabase db = null;

		try {

			db = getDatabase();

			// This projection starts with URL instead of ID, so every index below is shifted
			// relative to getServerByUrl: 0 is URL and 9 is the secure header flag.
			cursor = db.query(TABLE_SERVERS,
					new String[] { COL_URL, 
							COL_DISPLAY_NAME, 
							COL_LAST_LOGIN_TIME,
							COL_SERVER_TIME_AT_LOGIN, 
							COL_DEVICE_UPTIME_AT_LOGIN,
							COL_OFFLINE_WEB_BUNDLE_STORAGE_PATH,
							COL_REBOOT_SINCE_LAST_LOGIN,
							COL_SESSION_FLAG,
							COL_FULL_SESSION_URL,
							COL_SECURE_APP_HEADER_ALLOWED},
					ID + " = ?", new String[] { String.valueOf(id) }, null, null, null);

			if (cursor.getCount() != 0) {

				cursor.moveToFirst();

				url = cursor.getString(0);
				displayName = cursor.getString(1);
				lastLoginTime = cursor.getLong(2);
				serverTimeMS = cursor.getLong(3);
				deviceUptimeMS = cursor.getLong(4);
				offlineBundlePath = cursor.getString(5);
				rebootSinceLastLogin = cursor.getInt(6)==TRUE_COLUMN_VALUE;
				loggedIn = cursor.getInt(7)==SESSION;
				fullSessionURL = cursor.getString(8);
				secureAppHeaderAllowed = cursor.getInt(9)==TRUE_COLUMN_VALUE;

				server = new Server();
				server.setId(id);
				server.setDisplayName(displayName);
				server.setUrl(url);
				server.setLastLoginTime(lastLoginTime);
				server.setServerTimeMS(serverTimeMS);
				server.setDeviceUptimeMS(deviceUptimeMS);
				server.setOfflineBundlePath(offlineBundlePath);
				server.setRebootSinceLastLoginFlag(rebootSinceLastLogin);
				server.setSessionFlag(loggedIn);
				server.setFullSessionURL(fullSessionURL);
				server.setSecureAppHeaderAllowed(secureAppHeaderAllowed);
				
			} else {

				logI("Did not find server of ID:  " + id + " in DB. Returning empty server with -1 ID");
				server = new Server();
				server.setId(SERVER_NOT_FOUND);
			}

		} catch (Exception e) {
			
			// Only Exception is caught here, so Errors pass through. A database exception still
			// produces the -1 placeholder.
			logE("Failure in getServer, ID=" + id + ". Returning empty server with -1 ID", e);
			server = new Server();
			server.setId(SERVER_NOT_FOUND);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}

		return server;
	}
	
	/**
	 * get all servers
	 * @return
	 */
	public synchronized List<Server> getAllServers() {

		String url;
		String displayName;
		int id;
		long lastLoginTime;
		long serverTimeMS;
		long deviceUptimeMS;
		// The returned list is never null; it stays empty when the table has no rows or the query
		// fails.
		List<Server> servers = new ArrayList<Server>();
		String offlineBundlePath;
		boolean rebootSinceLastLogin;
		boolean loggedIn;
		String fullSessionURL;
		boolean secureAppHeaderAllowed;
		
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = getDatabase();

			// ID comes first and URL second, and indexes 0 to 10 below follow this order.
			cursor = db.query(TABLE_SERVERS,
					new String[] { ID,
							COL_URL, 
							COL_DISPLAY_NAME, 
							COL_LAST_LOGIN_TIME,
							COL_SERVER_TIME_AT_LOGIN, 
							COL_DEVICE_UPTIME_AT_LOGIN,
							COL_OFFLINE_WEB_BUNDLE_STORAGE_PATH,
							COL_REBOOT_SINCE_LAST_LOGIN,
							COL_SESSION_FLAG,
							COL_FULL_SESSION_URL,
							COL_SECURE_APP_HEADER_ALLOWED},
					null, null, null, null, null);

			if (cursor.getCount() != 0) {

				cursor.moveToFirst();

				// do/while is correct here because getCount() was checked non-zero and moveToFirst
				// placed the cursor on the first row.
				do {
					// add entry
					id = cursor.getInt(0);
					url = cursor.getString(1);
					displayName = cursor.getString(2);
					lastLoginTime = cursor.getLong(3);
					serverTimeMS = cursor.getLong(4);
					deviceUptimeMS = cursor.getLong(5);
					offlineBundlePath = cursor.getString(6);
					rebootSinceLastLogin = cursor.getInt(7)==TRUE_COLUMN_VALUE;
					loggedIn = cursor.getInt(8)==SESSION;
					fullSessionURL = cursor.getString(9);
					secureAppHeaderAllowed = cursor.getInt(10)==TRUE_COLUMN_VALUE;
					
					Server server = new Server();
					server.setId(id);
					server.setDisplayName(displayName);
					server.setUrl(url);
					server.setLastLoginTime(lastLoginTime);
					server.setServerTimeMS(serverTimeMS);
					server.setDeviceUptimeMS(deviceUptimeMS);
					server.setOfflineBundlePath(offlineBundlePath);
					server.setRebootSinceLastLoginFlag(rebootSinceLastLogin);
					server.setSessionFlag(loggedIn);
					server.setFullSessionURL(fullSessionURL);
					server.setSecureAppHeaderAllowed(secureAppHeaderAllowed);
					servers.add(server);
				} while (cursor.moveToNext());
				
				// Most recently logged-in server first. Servers with equal login times keep their
				// query order, because Collections.sort is stable.
				Collections.sort(servers, new SortByLastLogin());
				
			} else {
				logI("Did not find any server entries in DB.");
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logE( "Error getting all server entries", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}

		return servers;

	}
	
	/**
	 * Insert into the database.
	 * 
	 * @param server
	 */
	protected void insertServer(Server server) {
		// Not synchronized itself; within this class only addOrUpdateServer calls it, and that
		// method holds the lock.
		SQLiteDatabase db = null;

		try {
			// Only URL and display name are written. The time, uptime, reboot and secure header
			// columns take their 0 defaults and FULL_SESSION_URL takes '', while LAST_LOGIN_TIME,
			// SESSION_FLAG and the offline path stay NULL until their update methods run.
			ContentValues contentValues = createContentValues();
			
			db = getDatabase();

			put(contentValues, COL_URL, server.getUrl());
			put(contentValues, COL_DISPLAY_NAME, server.getDisplayName());
						
			logI("Inserting server: " + server.getDisplayName() + ", url=" + server.getUrl());
			// The new row ID returned by insert is not kept; getServerID looks it up again by URL
			// when needed.
			db.insert(TABLE_SERVERS, null, contentValues);
		} catch (Throwable e) {
			logE("Error inserting server:" + server.getUrl(), e);
		} finally {
			releaseDatabase(db);
		}
	}

	/**
	 * update the server entry
	 * 
	 * @param server
	 */
	protected void updateServer(Server server) {
		SQLiteDatabase db = null;	
		

		try {
			db = getDatabase();
			
			ContentValues contentValues = createContentValues();
			
			
			put(contentValues, COL_URL, server.getUrl());
			put(contentValues, COL_DISPLAY_NAME, server.getDisplayName());

			// Matches on _id, so the Server must already carry the row ID; addOrUpdateServer sets
			// it just before calling.
			db.update(TABLE_SERVERS, contentValues, ID+ " = ?",new String[] { String.valueOf(server.getId()) });

			
			logI("Updating server: " + server.getDisplayName() + ", url=" + server.getUrl());
			
		} catch (Throwable e) {
			logE("Error updating server:" + server.getUrl(), e);
		} finally {
			releaseDatabase(db);
		}
		
	}

	/**
	 * Delete a single server entry
	 * 
	 * @param server 
	 */
	public void deleteServer(Server server) {

		// getDatabase runs before the try, so a failure to open the database reaches the caller
		// instead of being logged. Unlike most public accessors here, this method is not
		// synchronized.
		SQLiteDatabase db = this.getDatabase();
		try
		{
			logI("Will attempt to delete server of URL: " + server.getUrl());
			// Deletes by _id only. Rows in the push token and realm tables that carry this
			// SERVER_ID stay, and AUTOINCREMENT prevents the freed ID from being given to a later
			// server.
			int count =  db.delete(TABLE_SERVERS, ID + "=?", new String[] { Integer.toString(server.getId()) });
			WFDLog.d("Server rows deleted: " + count);
		}
		catch (Exception e)
		{
			logE( "Error deleting server " + server.getUrl(), e);
		}
		finally
		{
			releaseDatabase(db);
		}
	}

	/**
	 * get server id by server url 
	 * 
	 * @param url
	 * @return
	 */
	protected int getServerID(String url) {

		// Reads _id from SERVERS where URL equals url, passing SERVER_NOT_FOUND as the fallback
		// that callers test for.
		return getColumnIntValue(TABLE_SERVERS,COL_URL ,url, ID, SERVER_NOT_FOUND);

	}
	
	/**
	 * get server id by server url 
	 * 
	 * @param url
	 * @return
	 */
	protected String getServerIdStr(String url) {

		// Same lookup as getServerID, returned as text, so an unknown URL gives "-1".
		return Integer.toString(getColumnIntValue(TABLE_SERVERS,COL_URL ,url, ID, SERVER_NOT_FOUND));

	}
	
	/**
	 * Updates the last login time in MS
	 *
	 * @param url
	 * @param loginTimeMS
	 */
	public synchronized void updateLastLoginTimeMS( String url, long loginTimeMS ) {	
		SQLiteDatabase db = null;	

		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			put(contentValues, COL_LAST_LOGIN_TIME, loginTimeMS);
			logI("Updating server time at login: url=" + url + ", loginTime= " + loginTimeMS );
			// Matches by URL, so an unknown URL updates no rows without any error. The value
			// stored here is what SortByLastLogin orders by in getAllServers.
			db.update(TABLE_SERVERS, contentValues, COL_URL + " = ?",new String[] { url });
		} catch (Throwable e) {
			logE("Error updating server time at login: url=" + url + ", loginTime= " + loginTimeMS, e);
		} finally {
			releaseDatabase(db);
		}	
	}
	
	/**
	 * Get the server full URL entered at login by a server ID
	 * 
	 * @param id
	 */
	protected String getServerFullURL( int id) {

		// Reads FULL_SESSION_URL for a server _id, with "" as the fallback. getServerUrlByRealm
		// depends on that when the realm is unknown.
		return (String) getColumnValue(TABLE_SERVERS,ID ,Integer.toString(id), COL_FULL_SESSION_URL, String.class, "");

	}
	
	/**
	 * Updates the offline path using the server url.
	 *
	 * @param url
	 * @param path
	 */
	public synchronized void updateOfflinePath( String url, String path ) {	
		SQLiteDatabase db = null;	

		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			put(contentValues, COL_OFFLINE_WEB_BUNDLE_STORAGE_PATH, path);
			logI("Updating offline path: url=" + url + ", path= " + path );
			// Matched by URL, so the path is stored for whichever server rows have that URL, and
			// for none if it is unknown.
			db.update(TABLE_SERVERS, contentValues, COL_URL + " = ?",new String[] { url });
		} catch (Throwable e) {
			logE("Error updating offline path: url=" + url + ", path= " + path, e);
		} finally {
			releaseDatabase(db);
		}	
	}
	
	/**
	 * Returns the offline path using the server url.
	 *
	 * @param url
	 */
	public synchronized String getOfflinePath( String url) {
		Cursor cursor = null;

		SQLiteDatabase db = null;
		// Starts as "", so a missing server or a read failure returns an empty string.
		String path = "";
		try {
			db = getDatabase();
			cursor = db.query(TABLE_SERVERS,
					new String[] {COL_OFFLINE_WEB_BUNDLE_STORAGE_PATH},
					COL_URL + " = ?", new String[] { url }, null, null, null);
			int count = cursor.getCount();

			if (count == 0) {
				logI("Did not find the server in DB." );
			} else {
				cursor.moveToFirst();
				path = cursor.getString(0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logE( "Failure reading session.", e);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}
		return path;	
	}
	
	
	/**
	 * Update the server's time and device uptime at login
	 * @param url
	 * @param serverTimeMS
	 * @param deviceUptimeMS
	 */
	public synchronized void updateServerTimeMSAndDeviceUptimeMS( String url, long serverTimeMS, long deviceUptimeMS ) {	
		SQLiteDatabase db = null;	

		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			// Both values go into one ContentValues and one update, so this method always records
			// the server time and the device uptime for a URL together.
			put(contentValues, COL_SERVER_TIME_AT_LOGIN, serverTimeMS);
			put(contentValues, COL_DEVICE_UPTIME_AT_LOGIN, deviceUptimeMS);
			logI("Updating server time at login: url=" + url + ", loginTime= " + serverTimeMS + ", device uptime= " + deviceUptimeMS);
			db.update(TABLE_SERVERS, contentValues, COL_URL + " = ?",new String[] { url });
		} catch (Throwable e) {
			logE("Error updating server time at login: url=" + url + ", loginTime= " + serverTimeMS+ ", device uptime= " + deviceUptimeMS, e);
		} finally {
			releaseDatabase(db);
		}	
	}
	
	/**
	 * Get the server time in ms at login
	 * 
	 * @param url
	 */
	public synchronized long getServerTimeMS( String url) {
		Cursor cursor = null;

		SQLiteDatabase db = null;
		// -1 marks a missing server or a failed read. A known server that was never updated reads
		// 0, the version 1 default.
		long timeMS = -1;
		try {
			db = getDatabase();
			cursor = db.query(TABLE_SERVERS,
					new String[] {COL_SERVER_TIME_AT_LOGIN},
					COL_URL + " = ?", new String[] { url }, null, null, null);
			int count = cursor.getCount();

			if (count == 0) {
				logI("Did not find the server in DB." );
			} else {
				cursor.moveToFirst();
				timeMS = cursor.getLong(0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logE( "Failure reading session.", e);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}
		return timeMS;	
	}
	
	/**
	 * Get the device's uptime in ms at login
	 * 
	 * @param url
	 */
	public synchronized long getDeviceUptimeMSAtLastLogin( String url) {
		Cursor cursor = null;
		// Same convention as getServerTimeMS: -1 for a missing server or a failure, 0 for a server
		// whose value was never written.
		long timeMS = -1;
		SQLiteDatabase db = null;

		try {
			db = getDatabase();
			cursor = db.query(TABLE_SERVERS,
					new String[] {COL_DEVICE_UPTIME_AT_LOGIN},
					COL_URL + " = ?", new String[] { url }, null, null, null);
			int count = cursor.getCount();

			if (count == 0) {
				logI("Did not find the server in DB." );
			} else {
				cursor.moveToFirst();
				timeMS = cursor.getLong(0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logE( "Failure reading session.", e);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}
		return timeMS;	
	}
	
	/**
	 * Updates the Reboot since last login flag
	 *
	 * @param url
	 * @param rebootSinceLastLogin
	 */
	public synchronized void updateRebootSinceLastLogin( String url, boolean rebootSinceLastLogin ) {	
		SQLiteDatabase db = null;	

		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			// Written as 1 or 0, matching TRUE_COLUMN_VALUE and FALSE_COLUMN_VALUE, which the
			// reader compares against.
			put(contentValues, COL_REBOOT_SINCE_LAST_LOGIN, rebootSinceLastLogin ? 1:0);
			logI("Updating reboot since last login flag: url=" + url + ", device rebooted= " + rebootSinceLastLogin );
			db.update(TABLE_SERVERS, contentValues, COL_URL + " = ?",new String[] { url });
		} catch (Throwable e) {
			logE("Error updating reboot since last login flag: url=" + url + ", device rebooted= " + rebootSinceLastLogin, e);
		} finally {
			releaseDatabase(db);
		}	
	}
	
	/**
	 * Returns the whether the device rebooted since last login
	 *
	 * @param url
	 */
	public synchronized boolean getRebootSinceLastLogin( String url) {
		Cursor cursor = null;

		SQLiteDatabase db = null;
		// A missing server or a read failure returns false, the same result as a stored 0.
		boolean rebootSinceLastLogin = false;
		try {
			db = getDatabase();
			cursor = db.query(TABLE_SERVERS,
					new String[] {COL_REBOOT_SINCE_LAST_LOGIN},
					COL_URL + " = ?", new String[] { url }, null, null, null);
			int count = cursor.getCount();

			if (count == 0) {
				logI("Did not find the server in DB." );
			} else {
				cursor.moveToFirst();
				rebootSinceLastLogin = cursor.getInt(0) == TRUE_COLUMN_VALUE;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logE( "Failure reading session.", e);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}
		return rebootSinceLastLogin;	
	}
			
	/**
	 * Clears the old session and sets the session for the provided URL
	 * 
	 * @param url
	 */
	public synchronized void updateSession(String url) {
		try {
			// Order matters. Clearing first sets every row to NO_SESSION, and setSession then
			// flags the rows with this URL, so the previous session never survives. Each helper
			// catches its own errors, so if setSession fails, no row is left flagged.
			clearSession();
			setSession(url);
		} catch (Throwable e) {
			e.printStackTrace();
			logE("Failure in updateSession, url=" + url, e);
		}
	}
	
	/**
	 * clear all server session
	 */
	protected synchronized void clearSession() {
		SQLiteDatabase db = null;	

		try {
			db = getDatabase();
			ContentValues contentValues = createContentValues();
			
			put(contentValues, COL_SESSION_FLAG, NO_SESSION);
	
			logI("Clearing session");
			// A null where clause updates every row in SERVERS.
			db.update(TABLE_SERVERS, contentValues, null, null);
			
		} catch (Throwable e) {
			logE("Error clearing session", e);
		} finally {
			releaseDatabase(db);
		}
		
	}
	
	/**
	 * Set a session for the provided URL.
	 * 
	 * @param url
	 */
	protected synchronized void setSession(String url) {
		SQLiteDatabase db = null;	

		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			put(contentValues, COL_SESSION_FLAG, SESSION);
			logI("Inserting session: url=" + url);
			// An unknown URL matches no rows, which leaves no active session after updateSession.
			db.update(TABLE_SERVERS, contentValues, COL_URL + " = ?",new String[] { url });
		} catch (Throwable e) {
			logE("Error inserting session: url=" + url, e);
		} finally {
			releaseDatabase(db);
		}
		
	}
	
	/**
	 * get the server of the active session
	 */
	public synchronized Server getSession() {

		Cursor cursor = null;

		SQLiteDatabase db = null;
		String url;
		String displayName;
		long lastLoginTime;
		int id;
		String fullSessionURL;
		
		Server server = null;
		try {
			db = getDatabase();
			// Only five columns are read, so the returned Server has ID, URL, display name, last
			// login and full session URL set, and its other fields stay at Server's defaults. The
			// quoted '1' in the where clause still matches, because the INTEGER column's affinity
			// converts it to 1 before comparing.
			cursor = db.query(TABLE_SERVERS,
					new String[] { ID, COL_URL, COL_DISPLAY_NAME, COL_LAST_LOGIN_TIME, COL_FULL_SESSION_URL},
					COL_SESSION_FLAG + " = '" + SESSION + "'",
					null, null, null, null);

			int count = cursor.getCount();

			// With no flagged row the result stays null. If several rows were flagged, only the
			// first is returned.
			if (count == 0) {

				logI("Did not find any session in DB.");

			} else {

				cursor.moveToFirst();

				id = cursor.getInt(0);
				url = cursor.getString(1);
				displayName = cursor.getString(2);
				lastLoginTime = cursor.getLong(3);
				fullSessionURL = cursor.getString(4);

				server = new Server();
				server.setId(id);
				server.setUrl(url);
				server.setDisplayName(displayName);
				server.setLastLoginTime(lastLoginTime);
				server.setFullSessionURL(fullSessionURL);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logE( "Failure reading session.", e);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}

		return server;
	}


	/**
	 * Update the full URL entered at login for the current session
	 * @param url
	 */
	public synchronized void updateFullSessionServerURL(String url) {
		SQLiteDatabase db = null;	
		
		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			put(contentValues, COL_FULL_SESSION_URL, url);
			logI("Inserting full server URL for session: full url=" + url);
			// Targets whichever row holds the session flag; with no active session nothing is
			// written. Called before updateSession for a new server, it writes to the previous
			// session's row.
			db.update(TABLE_SERVERS, contentValues, COL_SESSION_FLAG + " = ?",new String[] { Integer.toString(SESSION) });
		} catch (Throwable e) {
			logE("Error inserting full server URL for session", e);
		} finally {
			releaseDatabase(db);
		}
	}
	
	/**
	 * Get the full URL entered at login for the current session
	 * @return full session server URL
	 */
	public synchronized String getFullSessionServerURL() {

		Cursor cursor = null;

		SQLiteDatabase db = null;
		// Stays null when no session exists, whereas getServerFullURL returns "" for a missing
		// server.
		String url = null;

		try {
			db = getDatabase();
			cursor = db.query(TABLE_SERVERS,
					new String[] { COL_FULL_SESSION_URL},
					COL_SESSION_FLAG + " = '" + SESSION + "'",
					null, null, null, null);

			int count = cursor.getCount();

			if (count == 0) {

				logI("Did not find the full url for the session");

			} else {

				cursor.moveToFirst();

				url = cursor.getString(0);
			}
		} catch (Exception e) {
			logE( "Failure reading servers table.", e);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}

		return url;	
	}
		
	/**
	 * Writes 1 or 0 into SECURE_APP_HEADER_ALLOWED for the server row with this _id. An unknown ID
	 * updates no rows, which shows only in the logged count.
	 */
	public synchronized void setSecureHeaderAllowedForServer(int serverId, boolean secureHeaderAllowedd)
	{
		SQLiteDatabase db = null;
		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			put(contentValues, COL_SECURE_APP_HEADER_ALLOWED, secureHeaderAllowedd ? 1:0);
			logI("Setting secure app header allowed flag for server ID = " + serverId);
			int count = db.update(TABLE_SERVERS, contentValues, ID + " = ?",new String[] { String.valueOf(serverId) });
			logD("Rows updated with the secure app header allowed flag set to true: " + count);
		} catch (Exception e) {
			logE("Error setting secure app header allowed flag for server ID = " + serverId, e);
		} finally {
			releaseDatabase(db);
		}
	}
	
	/**
	 * Set a property with the provided key and value
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void addOrUpdateGlobalProperty(String key, String value) {
		try {

			// The ID only decides between insert and update; the update itself matches on KEY. The
			// method is synchronized, so two threads adding the same new key cannot both see
			// PROPERTY_NOT_FOUND and insert it twice.
			int id = getPropertyID(key);

			if (id == PROPERTY_NOT_FOUND) {
				insertGlobalProperty(key, value);
			} else {
				updateGlobalProperty(key, value);
			}

		} catch (Exception e) {
			logE("Failure in addOrGlobalProperty, key=" + key + ", value=" + value, e);
		}

	}
	
	/**
	 * Insert into the global properties table
	 * 
	 * @param key
	 * @param value
	 */
	protected synchronized void insertGlobalProperty(String key, String value) {
		SQLiteDatabase db = null;	
		try {
			// Assumes getPropertyID found no row. Calling it directly for an existing key adds a
			// second row with the same KEY.
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			
			put(contentValues, COL_PROPERTY_KEY, key);
			put(contentValues, COL_PROPERTY_VALUE, value);

			logI("Inserting global property: key=" + key + ", value=" + value);
			db.insert(TABLE_GLOBAL_PROPERTIES, null, contentValues);
		} catch (Exception e) {
			logE("Error inserting global property: key=" + key, e);
		} finally {
			releaseDatabase(db);
		}
		
		
	}
	
	/**
	 * update the property with the provided key with the new value
	 * 
	 * @param key
	 * @param value
	 */
	protected synchronized void updateGlobalProperty(String key, String value) {

		SQLiteDatabase db = null;	

		try {
			db = getDatabase();
			
			ContentValues contentValues = createContentValues();
			put(contentValues, COL_PROPERTY_VALUE, value);
			// Only VALUE is set. An unmatched key updates no rows, and no row is inserted in its
			// place.
			db.update(TABLE_GLOBAL_PROPERTIES, contentValues, COL_PROPERTY_KEY+ " = ?",new String[] { key });
			logI("Updating global property: key=" + key + ", value=" + value);
			
		} catch (Exception e) {
			logE("Error updating global property: key=" + key, e);
		} finally {
			releaseDatabase(db);
		}
		
	}
	
	/**
	 * Get the value of a global property with the provided key 
	 * 
	 * @param key
	 * @return
	 */
	public synchronized String getGlobalProperty(String key) {

		// null means the key is absent or the read failed. With duplicate keys, the first row the
		// query returns wins.
		String value = null;

		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = getDatabase();

			cursor = db.query(TABLE_GLOBAL_PROPERTIES,
					new String[] {COL_PROPERTY_VALUE},
					COL_PROPERTY_KEY + " = ?", new String[] { key }, null, null, null);

			int count = cursor.getCount();

			if (count == 0) {

				logI("Did not find the global property in DB: key=" + key);
			} else {

				cursor.moveToFirst();

				value = cursor.getString(0);
			}
		} catch (Exception e) {
			logE( "Failure reading global property table.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}
		return value;	
	}
	
	/**
	 * Delete a single global property entry
	 * 
	 * @param key
	 */
	public synchronized void  deleteGlobalProperty(String key) {

		// Removes every row with this key. getDatabase sits outside the try, so a failure to open
		// reaches the caller.
		SQLiteDatabase db = this.getDatabase();
		
		try
		{
			
			logI("Will attempt to delete global property: key=" + key);
			int count =  db.delete(TABLE_GLOBAL_PROPERTIES, COL_PROPERTY_KEY + "=?", new String[] { key });
			WFDLog.d("Global property rows deleted: " + count);
		}
		catch (Exception e)
		{
			logE( "Error deleting global property: key=" + key, e);
		}
		finally
		{
			releaseDatabase(db);
		}
	}
	
	/**
	 * get the global property id with the provided key
	 * 
	 * @param key
	 * @return
	 */
	protected int getPropertyID(String key) {

		return getColumnIntValue(TABLE_GLOBAL_PROPERTIES, COL_PROPERTY_KEY, key, ID, PROPERTY_NOT_FOUND);
	}
	
	
	
	/**
	 * Set a property with the provided key and value
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void addOrUpdateDeviceProperty(String key, String value) {
		try {

			// Same insert-or-update pattern as global properties, against DEVICE_PROPERTIES; the
			// key is looked up first so that one row per key is kept.
			int id = getDevicePropertyID(key);

			if (id == PROPERTY_NOT_FOUND) {
				insertDeviceProperty(key, value);
			} else {
				updateDeviceProperty(key, value);
			}

		} catch (Exception e) {
			logE("Failure in addOrUpdateDeviceProperties, key=" + key + ", value=" + value, e);
		}

	}
	
	/**
	 * Insert into the device properties table
	 * 
	 * @param key
	 * @param value
	 */
	protected synchronized void insertDeviceProperty(String key, String value) {
		SQLiteDatabase db = null;	
		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			
			put(contentValues, COL_DEVICE_INFO_KEY, key);
			put(contentValues, COL_DEVICE_INFO_VALUE, value);

			logI("Inserting device property: key=" + key + ", value=" + value);
			db.insert(TABLE_DEVICE_PROPERTIES, null, contentValues);
		} catch (Exception e) {
			logE("Error inserting device property: key=" + key, e);
		} finally {
			releaseDatabase(db);
		}
	}
	
	/**
	 * update the property with the provided key with the new value
	 * 
	 * @param key
	 * @param value
	 */
	protected synchronized void updateDeviceProperty(String key, String value) {

		SQLiteDatabase db = null;	

		try {
			db = getDatabase();
			
			ContentValues contentValues = createContentValues();
			put(contentValues, COL_DEVICE_INFO_VALUE, value);
			db.update(TABLE_DEVICE_PROPERTIES, contentValues, COL_DEVICE_INFO_KEY+ " = ?",new String[] { key });
			logI("Updating device property: key=" + key + ", value=" + value);
			
		} catch (Exception e) {
			logE("Error updating device property: key=" + key, e);
		} finally {
			releaseDatabase(db);
		}
		
	}
	
	/**
	 * Get the value of a device property with the provided key 
	 * 
	 * @param key
	 * @return
	 */
	public synchronized String getDeviceProperty(String key) {

		// null means the key is absent or the read failed.
		String value = null;

		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = getDatabase();

			cursor = db.query(TABLE_DEVICE_PROPERTIES,
					new String[] {COL_DEVICE_INFO_VALUE},
					COL_DEVICE_INFO_KEY + " = ?", new String[] { key }, null, null, null);

			int count = cursor.getCount();

			if (count == 0) {

				logI("Did not find the device property in DB: key=" + key);
			} else {

				cursor.moveToFirst();

				value = cursor.getString(0);
			}
		} catch (Exception e) {
			logE( "Failure reading device property table.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}
		return value;	
	}
	
	/**
	 * Delete a single device property entry
	 * 
	 * @param key
	 */
	public synchronized void  deleteDeviceProperty(String key) {

		// Deletes every row with this key. As with the other delete methods, an open failure in
		// getDatabase is not caught here.
		SQLiteDatabase db = this.getDatabase();
		
		try
		{
			
			logI("Will attempt to delete device property: key=" + key);
			int count =  db.delete(TABLE_DEVICE_PROPERTIES, COL_DEVICE_INFO_KEY + "=?", new String[] { key });
			WFDLog.d("Device property rows deleted: " + count);
		}
		catch (Exception e)
		{
			logE( "Error deleting device property: key=" + key, e);
		}
		finally
		{
			releaseDatabase(db);
		}
	}
	
	/**
	 * get the device property id with the provided key
	 * 
	 * @param key
	 * @return
	 */
	protected int getDevicePropertyID(String key) {

		return getColumnIntValue(TABLE_DEVICE_PROPERTIES, COL_DEVICE_INFO_KEY, key, ID, PROPERTY_NOT_FOUND);
	}
	
	/**
	 * Set/update the push token resource ID used by the device at the server
	 * 
	 * @param serverId
	 * @param resourceId
	 */
	public synchronized void addOrUpdateDevicePushTokenResourceID(int serverId, String resourceId) {
		try {

			// Keyed by server ID, giving one row per server. getDevicePushTokenResourceIDID
			// returns that row's _id or PROPERTY_NOT_FOUND.
			int id = getDevicePushTokenResourceIDID(serverId);

			if (id == PROPERTY_NOT_FOUND) {
				insertDevicePushTokenResourceID(serverId, resourceId);
			} else {
				updateDevicePushTokenResourceID(serverId, resourceId);
			}

		} catch (Exception e) {
			logE("Failure in addOrUpdateDevicePushTokenResourceID, server ID=" + serverId + ", resource ID=" + resourceId, e);
		}

	}
	
	/**
	 * Insert into the device push token resource ID table
	 * 
	 * @param serverID
	 * @param resourceID
	 */
	protected synchronized void insertDevicePushTokenResourceID(int serverID, String resourceID) {
		SQLiteDatabase db = null;	
		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			
			// SERVER_ID is stored as an integer. The update and delete pass it as a string
			// parameter, which still matches through the column's INTEGER affinity.
			put(contentValues, COL_SERVER_ID, serverID);
			put(contentValues, COL_RESOURCE_ID, resourceID);

			logI("Inserting device push token resource ID: server ID=" + serverID + ", resource ID=" + resourceID);
			db.insert(TABLE_DEVICE_PUSH_TOKEN_RESOURCE_ID, null, contentValues);
		} catch (Exception e) {
			logE("Error inserting device push token resource ID: server ID=" + serverID, e);
		} finally {
			releaseDatabase(db);
		}
	}
	
	/**
	 * update the push token resource id for the specified server ID
	 * 
	 * @param serverID
	 * @param resourceID
	 */
	protected synchronized void updateDevicePushTokenResourceID(int serverID, String resourceID) {
		SQLiteDatabase db = null;	
		try {
			db = getDatabase();
			
			ContentValues contentValues = createContentValues();
			put(contentValues, COL_RESOURCE_ID, resourceID);
			// Only RESOURCE_ID changes; the row is found by SERVER_ID, not by the _id looked up
			// earlier.
			db.update(TABLE_DEVICE_PUSH_TOKEN_RESOURCE_ID, contentValues, COL_SERVER_ID + " = ?",new String[] { Integer.toString(serverID) });
			logI("Updating device push token resource ID: server ID=" + serverID + ", resource ID=" + resourceID);
			
		} catch (Exception e) {
			logE("Error updating device push token resource ID: server ID=" + serverID, e);
		} finally {
			releaseDatabase(db);
		}
		
	}
	
	/**
	 * Get the push token resource ID used by the device at the server
	 * 
	 * @param serverID
	 * @return
	 */
	public synchronized String getDevicePushTokenResourceID(int serverID) {

		// null when no resource ID is stored for this server or the read fails.
		String resourceID = null;

		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			db = getDatabase();

			// A quoted ID such as '12' matches the INTEGER SERVER_ID through column affinity, just
			// as the ? parameters in the update and delete do.
			cursor = db.query(TABLE_DEVICE_PUSH_TOKEN_RESOURCE_ID,
					new String[] {COL_RESOURCE_ID},
					COL_SERVER_ID + " = '" + serverID + "'", null, null, null, null);

			int count = cursor.getCount();

			if (count == 0) {

				logI("Did not find the device push token resource ID in DB: server ID=" + serverID);
			} else {

				cursor.moveToFirst();

				resourceID = cursor.getString(0);
			}
		} catch (Exception e) {
			logE( "Failure reading device push token resource ID table.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}
		return resourceID;	
	}
	
	/**
	 * Delete a single device push token resource ID entry
	 * 
	 * @param serverId
	 */
	public synchronized void  deleteDevicePushTokenResourceID(int serverId) {

		SQLiteDatabase db = this.getDatabase();
		
		try
		{
			
			logI("Will attempt to delete device push token resource ID: server ID=" + serverId);
			// Removes every row for this server ID; other servers' resource IDs stay.
			int count =  db.delete(TABLE_DEVICE_PUSH_TOKEN_RESOURCE_ID, COL_SERVER_ID + "=?", new String[] { Integer.toString(serverId) });
			WFDLog.d("Device push token resource ID rows deleted: " + count);
		}
		catch (Exception e)
		{
			logE( "Error deleting device push token resource ID: serverId=" + serverId, e);
		}
		finally
		{
			releaseDatabase(db);
		}
	}
	
	/**
	 * get the row id of the push token resource ID entry for the provided server ID
	 * 
	 * @param serverId
	 * @return
	 */
	protected int getDevicePushTokenResourceIDID(int serverId) {

		return getColumnIntValue(TABLE_DEVICE_PUSH_TOKEN_RESOURCE_ID, COL_SERVER_ID, Integer.toString(serverId), ID, PROPERTY_NOT_FOUND);
	}
	
	

	/**
	 * insert or update the realm and OAuth credentials
	 * 
	 * @param serverId
	 * @param realm
	 * @param oAuthCreds
	 * @param timestamp
	 */
	public synchronized void addOrUpdateRealmAndOAuthCreds(int serverId, String realm, OAuthCredentialBean oAuthCreds, long timestamp) {
		try {
			logI("Inserting/updating row for realm: " + realm);
			// Rows are keyed by realm, not by server. An existing realm row is updated in place,
			// including its SERVER_ID, so a realm stored under a different server moves to this
			// one.
			int id = getRealmAndOAuthID(realm);
			
			if (id == PROPERTY_NOT_FOUND) {
				insertRealmAndOAuthCreds(serverId, realm, oAuthCreds,timestamp);
			} else {
				updateRealmAndOAuthCreds(id, serverId, oAuthCreds,timestamp);
			}

		} catch (Exception e) {
			logE("Failure in addOrUpdateRealmAndOAuth, server ID=" + serverId + ", realm=" + realm, e);
		}

	}
	
	/**
	 * Insert into the realm and Oauth table
	 * 
	 * @param serverID
	 * @param realm
	 * @param oAuthCreds
	 * @param timestamp
	 */
	protected synchronized void insertRealmAndOAuthCreds(int serverID, String realm, OAuthCredentialBean oAuthCreds,long timestamp) {
		SQLiteDatabase db = null;	
		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			
			// The timestamp is stored with the row. Passing 0 keeps the realm out of
			// getLastUpdatedRealmForServer, which only considers values above 0.
			put(contentValues, COL_SERVER_ID, serverID);
			put(contentValues, COL_REALM, realm);
			put(contentValues, COL_CLIENT_ID, oAuthCreds.getClientId());
			put(contentValues, COL_CLIENT_SECRET, oAuthCreds.getClientSecret());
			put(contentValues, COL_APP_KEY, oAuthCreds.getAppKey());
			put(contentValues, COL_LAST_UPDATED_TIMESTAMP, timestamp);

			logI("Inserting realm and oauth: server ID=" + serverID + ", realm=" + realm);
			db.insert(TABLE_REALM_AND_OAUTH, null, contentValues);
		} catch (Exception e) {
			logE("Error inserting device push token resource ID: server ID=" + serverID, e);
		} finally {
			releaseDatabase(db);
		}
	}
	
	/**
	 * update the realm and OAuth
	 * 
	 * @param id
	 * @param serverID
	 * @param oAuthCreds
	 * @param timestamp
	 */
	protected synchronized void updateRealmAndOAuthCreds(int id, int serverID, OAuthCredentialBean oAuthCreds,long timestamp) {
		SQLiteDatabase db = null;	
		try {
			db = getDatabase();
			
			ContentValues contentValues = createContentValues();
			put(contentValues, COL_SERVER_ID, serverID);
			put(contentValues, COL_CLIENT_ID, oAuthCreds.getClientId());
			put(contentValues, COL_CLIENT_SECRET, oAuthCreds.getClientSecret());
			put(contentValues, COL_APP_KEY, oAuthCreds.getAppKey());
			put(contentValues, COL_LAST_UPDATED_TIMESTAMP, timestamp);
			// REALM is not rewritten, because the row ID came from a lookup by that same realm.
			db.update(TABLE_REALM_AND_OAUTH, contentValues, ID + " = ?",new String[] { Integer.toString(id) });
			logI("Updating realm and oauth: row ID=" + id);
			
		} catch (Exception e) {
			logE("Error realm and oauth: row ID=" + id, e);
		} finally {
			releaseDatabase(db);
		}
	
	}
	
	/**
	 * Get the OAuth credentials based on a realm
	 * 
	 * 
	 * @param realm
	 * @return
	 */
	public synchronized OAuthCredentialBean getOAuthCredsByRealm(String realm) {
		Cursor cursor = null;
		// Starts as an empty bean, so a missing realm or a failure still returns a non-null
		// OAuthCredentialBean; callers tell the cases apart by its fields.
		OAuthCredentialBean oAuthCredentialBean = new OAuthCredentialBean();
		SQLiteDatabase db = null;
		try {
			db = getDatabase();

			cursor = db.query(TABLE_REALM_AND_OAUTH,
					new String[] {COL_CLIENT_ID, COL_CLIENT_SECRET, COL_APP_KEY},
					COL_REALM + "=?", new String[] { realm }, null, null, null);

			int count = cursor.getCount();

			if (count == 0) {

				logI("Did not find the OAuth credentials in DB: realm=" + realm);
			} else {

				cursor.moveToFirst();

				// Constructor arguments follow the projection order: client ID, client secret, app
				// key.
				oAuthCredentialBean = new OAuthCredentialBean(cursor.getString(0), cursor.getString(1), cursor.getString(2));
			}
		} catch (Exception e) {
			logE( "Failure reading entries in the Realm and OAuth table.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}
		return oAuthCredentialBean;	
	}
	
	/**
	 * Delete a single Realm and OAuth credential entry
	 * 
	 * @param realm
	 */
	public synchronized void  deleteOAuthCredsByRealm(String realm) {

		SQLiteDatabase db = this.getDatabase();
		
		try
		{
			
			logI("Will attempt to delete OAuth credentials: realm=" + realm);
			// Deletes every row with this realm, whichever server it belongs to.
			int count =  db.delete(TABLE_REALM_AND_OAUTH, COL_REALM + "=?", new String[] { realm });
			WFDLog.d("Realm and OAuth credential rows deleted: " + count);
		}
		catch (Exception e)
		{
			logE( "Error deleting Realm and OAuth credentials: realm=" + realm, e);
		}
		finally
		{
			releaseDatabase(db);
		}
	}
	
	
	/**
	 * Delete all OAuth credentials entries
	 */
	public synchronized void  deleteAllOAuthCredentials() {


		SQLiteDatabase db = this.getDatabase();
		
		try
		{
			
			logI("Will attempt to delete all OAuth credentials");
			// A null where clause clears the whole table for all servers.
			int count =  db.delete(TABLE_REALM_AND_OAUTH, null,null);
			WFDLog.d("Realm and OAuth credential rows deleted: " + count);
		}
		catch (Exception e)
		{
			logE("Error deleting all Realm and OAuth credentials", e);
		}
		finally
		{
			releaseDatabase(db);
		}
	}
	
	/**
	 * Gets the last used/updated Realm for a specific server
	 * @param serverURL
	 * @return last updated realm for a specific server
	 */
	public synchronized String getLastUpdatedRealmForServer(String serverURL) {
		String realm = "";

		// An unknown URL gives -1 here. The query then runs with -1 and finds nothing unless some
		// row stores -1 as its server ID, so "" is returned.
		int serverId = getServerID(serverURL);
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDatabase();

			// Newest first with a limit of 1. For rows stamped 5 and 9 on this server, the realm
			// stamped 9 is returned; rows stamped 0 are skipped entirely.
			cursor = db.query(TABLE_REALM_AND_OAUTH,
					new String[] {COL_REALM},
					COL_SERVER_ID + "=? AND " + COL_LAST_UPDATED_TIMESTAMP + " > 0",
					new String[] { Integer.toString(serverId) }, null, null, COL_LAST_UPDATED_TIMESTAMP + " DESC","1");

			int count = cursor.getCount();

			if (count == 0) {

				logI("Did not find the last used realm for server url=" + serverURL);
			} else {

				cursor.moveToFirst();

				realm = cursor.getString(0);
			}
		} catch (Exception e) {
			logE( "Failure reading entries in the Realm and OAuth table.", e);
			realm = "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}
		return realm;	
	}
	
	
	/**
	 * Follows the realm to its SERVER_ID, then returns that server's FULL_SESSION_URL, not its URL
	 * column. An unknown realm gives PROPERTY_NOT_FOUND (-1), which is then looked up as a server
	 * _id, so the "" fallback usually comes back.
	 */
	public synchronized String getServerUrlByRealm(String realm) {
		int realmAndOAuthIDServerID = getRealmAndOAuthIDServerForeignKey(realm);
		return getServerFullURL(realmAndOAuthIDServerID); 
		
	}
	
	/**
	 * Same realm-to-server hop as getServerUrlByRealm. An unknown realm leads to getServerById(-1)
	 * and so to the placeholder Server with ID -1.
	 */
	public synchronized Server getServerByRealm(String realm) {
		int realmAndOAuthIDServerID = getRealmAndOAuthIDServerForeignKey(realm);
		return getServerById(realmAndOAuthIDServerID);
	}
	
	/**
	 * Row _id of the realm's credentials, or PROPERTY_NOT_FOUND; used only to choose between
	 * insert and update.
	 */
	protected int getRealmAndOAuthID(String realm) {
		return getColumnIntValue(TABLE_REALM_AND_OAUTH, COL_REALM, realm, ID, PROPERTY_NOT_FOUND);
	}
	
	/**
	 * Reads SERVER_ID instead of _id from the realm row, with PROPERTY_NOT_FOUND when the realm is
	 * absent.
	 */
	protected int getRealmAndOAuthIDServerForeignKey(String realm) {
		return getColumnIntValue(TABLE_REALM_AND_OAUTH, COL_REALM, realm, COL_SERVER_ID, PROPERTY_NOT_FOUND);
	}
	
	
	/**
	 * insert or update the notification event config
	 * @param event
	 */
	public synchronized void addOrUpdateNotificationEventConfig(Event event) {
		try {
			logI("Inserting/updating row for event mobilegroup: " + event.getMobileGroup());
			
			// Events are keyed by mobile group. Both branches replace the stored action list, so
			// after a call without errors the actions match event.getActions().
			int id = getEventConfigID(event.getMobileGroup());

			if (id == PROPERTY_NOT_FOUND) {
				insertNotificationEventConfig(event);
			} else {
				updateNotificationEventConfig(event);
			}

		} catch (Exception e) {
			logE("Failure in addOrUpdateNotificationEventConfig, event mobilegroup: " + event.getMobileGroup(), e);
		}

	}
	
	/**
	 * Insert into the notification event config table
	 * 
	 * @param event
	 */
	protected synchronized void insertNotificationEventConfig(Event event) {
		SQLiteDatabase db = null;	
		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			
			put(contentValues, COL_MOBILEGROUP, event.getMobileGroup());
			put(contentValues, COL_ROLE, event.getRole());
			put(contentValues, COL_EVENT, event.getEvent());
			put(contentValues, COL_CATEGORY_NAME, event.getCategoryName());
			put(contentValues, COL_CATEGORY_DISPLAY_NAME, event.getCategoryDisplayName());

			logI("Inserting row for event mobilegroup: " + event.getMobileGroup());
			// The event row is written first. Action rows already stored under this mobile group
			// are then deleted, so only the event's current actions remain. If getActions() throws
			// or returns null, the error is logged and the event row stays without actions.
			db.insert(TABLE_NOTIFICATION_EVENT_CONFIG, null, contentValues);
			
			//Delete existing actions
			deleteNotificationEventActionConfig(event.getMobileGroup());
			
			//insert actions
			for(EventAction action : event.getActions()) {
				// Each action is inserted in its own call with its own database acquire. A failing
				// action is logged inside that call, and the loop goes on with the next.
				insertNotificationEventActionConfig(event.getMobileGroup(), action);
			}
			
		} catch (Exception e) {
			logE("Error inserting row for event mobilegroup: " + event.getMobileGroup(), e);
		} finally {
			releaseDatabase(db);
		}
	}
	
	/**
	 * Updates into the notification event config table
	 * 
	 * @param event
	 */
	protected synchronized void updateNotificationEventConfig(Event event) {

		SQLiteDatabase db = null;	

		try {
			db = getDatabase();
			
			ContentValues contentValues = createContentValues();
			put(contentValues, COL_ROLE, event.getRole());
			put(contentValues, COL_EVENT, event.getEvent());
			put(contentValues, COL_CATEGORY_NAME, event.getCategoryName());
			put(contentValues, COL_CATEGORY_DISPLAY_NAME, event.getCategoryDisplayName());
			// MOBILEGROUP itself is not rewritten, since it is the lookup key.
			db.update(TABLE_NOTIFICATION_EVENT_CONFIG, contentValues, COL_MOBILEGROUP + " = ?",new String[] { event.getMobileGroup() });
			logI("Updating row for event mobilegroup: " + event.getMobileGroup());
			
			//Delete existing actions
			deleteNotificationEventActionConfig(event.getMobileGroup());
			
			//insert actions
			for(EventAction action : event.getActions()) {
				insertNotificationEventActionConfig(event.getMobileGroup(), action);
			}
			
		} catch (Exception e) {
			logE("Error updating row for event mobilegroup: " + event.getMobileGroup(), e);
		} finally {
			releaseDatabase(db);
		}
	}
	
	
	/**
	 * Get the notification event config with the provided mobilegroup 
	 * 
	 * @param mobileGroup
	 * @return event config with its actions
	 */
	public synchronized Event getNotificationEventConfig(String mobileGroup) {

		Cursor cursor = null;
		// Returns a blank Event rather than null when the group is missing or the read fails; only
		// a found row gets its mobile group and actions set.
		Event event = new Event();
		SQLiteDatabase db = null;
		try {
			db = getDatabase();

			cursor = db.query(TABLE_NOTIFICATION_EVENT_CONFIG,
					new String[] {COL_ROLE, COL_EVENT, COL_CATEGORY_NAME, COL_CATEGORY_DISPLAY_NAME},
					COL_MOBILEGROUP + "=?", new String[] { mobileGroup }, null, null, null);

			int count = cursor.getCount();

			if (count == 0) {

				logI("Did not find the event in DB: mobileGroup=" + mobileGroup);
			} else {

				cursor.moveToFirst();
				
				event.setMobileGroup(mobileGroup);
				event.setRole(cursor.getString(0));
				event.setEvent(cursor.getString(1));
				event.setCategoryName(cursor.getString(2));
				event.setCategoryDisplayName(cursor.getString(3));
				
				// Actions load in a nested call while this cursor is still open. The monitor is
				// re-entrant, so the synchronized helper does not block.
				List<EventAction> actions = getNotificationEventActions(mobileGroup);
				event.setActions(actions);
			}
		} catch (Exception e) {
			logE( "Failure reading entries in the notification event config table.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}
		return event;	
	}
	
	
	/**
	 * Delete a single event
	 * 
	 * @param mobileGroup
	 */
	public synchronized void  deleteNotificationEventConfig(String mobileGroup) {

		// Actions are deleted before the event row, so no action is left under a group whose event
		// is gone. Both deletes match every row with this mobile group.
		SQLiteDatabase db = this.getDatabase();
		
		try
		{
			//Delete actions
			deleteNotificationEventActionConfig(mobileGroup);
			
			logI("Will attempt to delete notification event: mobileGroup=" + mobileGroup);
			int count =  db.delete(TABLE_NOTIFICATION_EVENT_CONFIG, COL_MOBILEGROUP + "=?", new String[] { mobileGroup });
			WFDLog.d("Notification event config rows deleted: " + count);
		}
		catch (Exception e)
		{
			logE( "Error deleting notification event config: mobileGroup=" + mobileGroup, e);
		}
		finally
		{
			releaseDatabase(db);
		}
	}
	
	/**
	 * get the event id with the provided mobilegroup
	 * 
	 * @param mobileGroup
	 * @return
	 */
	protected int getEventConfigID(String mobileGroup) {

		return getColumnIntValue(TABLE_NOTIFICATION_EVENT_CONFIG, COL_MOBILEGROUP, mobileGroup, ID, PROPERTY_NOT_FOUND);
	}
	
	
	/**
	 * Insert into the notification event action config table
	 * 
	 * @param mobileGroup
	 * @param action
	 */
	protected synchronized void insertNotificationEventActionConfig(String mobileGroup, EventAction action) {
		SQLiteDatabase db = null;	
		try {
			ContentValues contentValues = createContentValues();
			db = getDatabase();
			
			put(contentValues, COL_MOBILEGROUP, mobileGroup);
			put(contentValues, COL_ACTION_NAME, action.getName());
			put(contentValues, COL_ACTION_DISPLAY_NAME, action.getDisplayName());
			put(contentValues, COL_ACTION_URL, action.getUrl());
			// The navigation URL goes into the version 7 column; the other fields map one to one
			// onto the version 4 columns.
			put(contentValues, COL_ACTION_WFD_NAVIGATION_URL, action.getWfdNavigationUrl());
		

			logI("Inserting notification event action: mobileGroup=" + mobileGroup + ", name=" + action.getName());
			db.insert(TABLE_NOTIFICATION_EVENT_ACTION_CONFIG, null, contentValues);
		} catch (Exception e) {
			logE("Error inserting notification event action: mobileGroup=" + mobileGroup + ", name=" + action.getName(), e);
		} finally {
			releaseDatabase(db);
		}
	}
	
	
	/**
	 * Get actions based on the mobile group
	 * 
	 * @param mobileGroup
	 * @return
	 */
	protected synchronized List<EventAction> getNotificationEventActions(String mobileGroup) {

		Cursor cursor = null;

		SQLiteDatabase db = null;
		boolean hasActions = false;
		// Never null: the list is empty when the group has no actions or the read fails. The query
		// has no ORDER BY, so the order is whatever SQLite returns.
		List<EventAction> actions = new ArrayList<>();
		try {
			db = getDatabase();
			cursor = db.query(TABLE_NOTIFICATION_EVENT_ACTION_CONFIG,
					new String[] { COL_ACTION_NAME, COL_ACTION_DISPLAY_NAME, COL_ACTION_URL, COL_ACTION_WFD_NAVIGATION_URL },
					COL_MOBILEGROUP + "=?",
					new String[] { mobileGroup }, null, null, null);

			hasActions = cursor.getCount() > 0;

			if (!hasActions) {
				logI("Did not action for the notification event mobilegroup:" + mobileGroup);
			} else {
				cursor.moveToFirst();
				do {
					EventAction action = new EventAction();
					action.setName(cursor.getString(0));
					action.setDisplayName(cursor.getString(1));
					action.setUrl(cursor.getString(2));
					action.setWfdNavigationUrl(cursor.getString(3));
					actions.add(action);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			logE("Failure reading entries in the notification event action config table.", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseDatabase(db);
		}

		return actions;	
	}
	
	
	/**
	 * Delete a single event action config
	 * 
	 * @param mobileGroup
	 */
	protected synchronized void  deleteNotificationEventActionConfig(String mobileGroup) {

		SQLiteDatabase db = this.getDatabase();
		
		try
		{
			logI("Will attempt to delete event action config for mobilegroup:" + mobileGroup);
			// Removes every action with this group. It runs before each re-insert of a group's
			// actions and before the event row is deleted.
			int count =  db.delete(TABLE_NOTIFICATION_EVENT_ACTION_CONFIG, COL_MOBILEGROUP + "=?", new String[] { mobileGroup });
			WFDLog.d("Notification event action config rows deleted: " + count);
		}
		catch (Exception e)
		{
			logE("Error deleting event actions for event mobilegroup: " + mobileGroup, e);
		}
		finally
		{
			releaseDatabase(db);
		}
	}

	/**
	 * Returns a fixed label to the base class that differs from DATABASE_NAME.
	 */
	@Override
	protected String getDbNameForLogging() {
		return "WFDimensions-server";
	}
	
	/**
	 * This class helps sorting the servers list by last login time in descending order
	 *
	 */
	static class  SortByLastLogin implements Comparator<Server> {
	    /**
	     * Sorts by last login, newest first: with left at 100 and right at 200 this returns 1, so
	     * left sorts after right and the 200 server comes first. Comparing instead of subtracting
	     * means large long times cannot overflow the int result.
	     */
	    public int compare(Server left, Server right) {
	        if ( right.getLastLoginTime() > left.getLastLoginTime() ) {
	            return 1;
	        } else if ( right.getLastLoginTime() < left.getLastLoginTime() ) {
	            return -1;
	        } else {
	            return 0;
	        }
	    }
	}

}
