/*
 * Stores per-user app data in an encrypted SQLCipher database: user records with a single
 * active-session flag, offline punches waiting to be sent, push-notification primer counts, OAuth
 * tokens, and named string values split into ordered parts. Instances are cached per person number
 * in a static map, and each one passes a database name ending in that person number to the base
 * helper. Most operations first turn a person number into the USERS row id with getUserID. Each
 * then opens the database with getDatabase, runs one query or write, and hands the connection back
 * with releaseDatabase in a finally block. Database errors are mostly logged and swallowed, so
 * readers get null, an empty list, a default bean or -1 rather than an exception. Schema steps for
 * versions 1 to 8 create the tables and later add columns to USERS and OAUTH_TOKENS.
 */
package com.pelviza.dimensions.enterprise.data;

import android.content.ContentValues;

import com.pelviza.dimensions.enterprise.data.beans.OAuthTokenBean;
import com.pelviza.dimensions.enterprise.data.beans.OfflinePunch;
import com.pelviza.dimensions.enterprise.data.beans.OfflinePunchList;
import com.pelviza.dimensions.enterprise.data.beans.Person;
import com.pelviza.dimensions.enterprise.logging.WFDLog;
import com.evmemex.mobile.common.util.DateAndTimeFormatter;
import com.pelviza.dimensions.enterprise.util.WFDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Connection handling, content-value building, logging, schema registration and the generic column
 * lookups are not defined here; they come from WFDBaseHelper. This class adds the table layout and
 * the operations for each table.
 */
public class DataHelper extends WFDBaseHelper
{
    /**
     * Table names used in every query below. USER_ID in OFFLINE_PUNCH, STRING_KEYS,
     * PUSH_NOTIFICATION_PRIMER_COUNT and OAUTH_TOKENS refers to USERS._id.
     */
    public static final String TABLE_OFFLINE_PUNCH = "OFFLINE_PUNCH";
    public static final String TABLE_USERS = "USERS";
    public static final String TABLE_STRING_KEYS = "STRING_KEYS";
    public static final String TABLE_STRING_PARTS = "STRING_PARTS";
    public static final String TABLE_PUSH_NOTIFICATION_PRIMER_COUNT = "PUSH_NOTIFICATION_PRIMER_COUNT";
    public static final String TABLE_OAUTH_TOKENS = "OAUTH_TOKENS";
    /**
     * Holds SESSION (1) for the current session's user and NO_SESSION (0) otherwise. It is left
     * NULL on insert until clearSession runs.
     */
    public static final String COL_SESSION_FLAG = "SESSION_FLAG";
    /**
     * Written only by updateLastLoginTimeMS. getLastLoggedInUser ignores rows where it is NULL or
     * 0, so a freshly inserted user counts as never logged in.
     */
    public static final String COL_LAST_LOGIN_TIME = "LAST_LOGIN_TIME";

    /**
     * PERSONNUM is the business key for a user. getUserID, updateLastLoginTimeMS, setSession and
     * deleteUser all match rows on it, and getInstance keys its cache by the same value.
     */
    public static final String COL_PERSONNUM = "PERSONNUM";
    public static final String COL_BADGENUM = "BADGE_NUMBER";
    public static final String COL_USERNAME = "USERNAME";
    public static final String COL_PERSON_NAME = "PERSON_NAME";
    public static final String COL_MOBILE_EXTRAS = "MOBILE_EXTRAS";
    public static final String COL_OFFLINE_USER = "OFFLINE_USER";

    public static final String COL_PRIMER_COUNT = "PRIMER_COUNT";
    public static final String COL_USER_ID = "USER_ID";

    public static final String COL_ACCESS_TOKEN = "ACCESS_TOKEN";
    /**
     * The expiry is kept in seconds. The logging in insertOAuthTokens and updateOAuthTokens
     * multiplies it by 1000 before formatting it as milliseconds.
     */
    public static final String COL_ACCESS_TOKEN_EXPIRE_DATE = "ACCESS_TOKEN_EXPIRE_DATE";
    public static final String COL_EXPIRES_IN_SECONDS = "EXPIRES_IN_SECONDS";
    public static final String COL_REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String COL_OIDC_TOKEN_FLAG = "OIDC_FLAG";

    /**
     * COL_STRING_KEY_FK, COL_KEY and COL_STRING_KEY all name the same column text "KEY", but with
     * different meanings. In STRING_KEYS it is the caller's text key. In STRING_PARTS it is the
     * integer _id of the owning STRING_KEYS row.
     */
    public static final String COL_STRING_KEY_FK = "KEY";
    public static final String COL_STRING_INDEX = "STRING_INDEX";
    public static final String COL_STRING_PART = "STRING_PART";
    public static final String COL_LOCATION = "LOCATION";
    public static final String COL_TRANSFER = "TRANSFER";
    public static final String COL_VERIFIED = "VERIFIED";
    public static final String COL_PUNCH_TIMESTAMP = "PUNCH_TIMESTAMP";
    public static final String COL_PUNCH_UPTIME = "PUNCH_UPTIME";
    public static final String COL_MEAL_OVERRIDE = "MEAL_OVERRIDE";
    /**
     * Set to 1 for every stored punch by setRebootSincePunchFlagForAllPunches. Rows inserted
     * afterwards get the schema default of 0, because insertPunchData never writes it.
     */
    public static final String COL_REBOOT_SINCE_PUNCH = "REBOOT_SINCE_PUNCH";
    public static final String COL_CATEGORY = "CATEGORY";
    public static final String COL_KEY = "KEY";
    public static final String COL_STRING_KEY = "KEY";
    public static final String COL_PUNCH_BODY = "PUNCH_BODY";
    /**
     * Primary key column shared by every table. The update, delete and lookup methods match on it
     * by id.
     */
    public static final String ID = "_id";

    /**
     * Categories split STRING_KEYS into separate namespaces. A key is always looked up together
     * with its category and user id, so the same key in CACHE and TEMP names two independent
     * entries.
     */
    private static final String CATEGORY_CACHE = "CACHE";
    private static final String CATEGORY_TEMP = "TEMP";
    private static final String CATEGORY_USER_DATA = "USER_DATA";

    /**
     * Fixed keys stored in the USER_DATA category by the FACP, transfer MRU and
     * last-punch-timestamp helpers.
     */
    private static final String FACP_KEY = "FACP";
    private static final String TRANSFER_MRU_KEY = "TRANSFER_MRU";
    private static final String LAST_PUNCH_TS_KEY = "LAST_PUNCH_TS";

    /**
     * Largest number of characters stored in one STRING_PARTS row. It is the starting value of the
     * per-instance maxStringSize that chopString uses.
     */
    private static final int MAX_STRING_SIZE = 500000;

    public static final String NO_INSTANCE_EXCEPTION_MESSAGE = "Database instance not found";

    /**
     * Returns the cached helper for a person number, creating and caching one on first request.
     * Because the method is static synchronized, the check-then-put on the shared map cannot
     * interleave between threads. Repeated calls with the same key return the same object.
     */
    public static synchronized DataHelper getInstance(String personNum) {
        // When fakeKey is set, every request is redirected to the one instance stored under
        // fakeKey, whatever person number was passed in.
        if (fakeKey != null) {
            personNum = fakeKey;
        }
        DataHelper intance = instances.get(personNum);
        if (intance == null) {
            intance = new DataHelper(personNum);
            instances.put(personNum, intance);
        }
        return intance;
    }

    /**
     * Lets a test place a prepared instance into the cache. Outside a unit test it throws before
     * touching the map, so production code cannot replace cached helpers this way.
     */
    public static synchronized void setInstance(String personNum, DataHelper instance) {
        if (!WFDUtils.isUnitTest()) {
            throw new RuntimeException("Dude!  This method is for unit tests only.");
        }
        instances.put(personNum, instance);
    }

    /**
     * Protected so that instances come from getInstance, which caches them. The name handed to the
     * base helper joins DATABASE_NAME, a dot and the person number; for example, person number
     * "123" gives DATABASE_NAME + ".123".
     */
    protected DataHelper(String personNum) {
        super(DATABASE_NAME + "." + personNum, SCHEMA_VERSION);

        setLogPrefix("DataHelper::");
    }

    @Override
    public void onCreateAllSchemas(SQLiteDatabase db)
    {
        // Registers one builder per schema version with createSchema, listed from highest to
        // lowest. The builders depend on one another: versions 2, 5 and 6 alter USERS, which
        // version 1 creates, and versions 7 and 8 alter OAUTH_TOKENS, which version 4 creates. Any
        // version applied to a database must therefore already have its lower versions in place.
        createSchema(8, () -> createV8Schema(db));
        createSchema(7, () -> createV7Schema(db));
        createSchema(6, () -> createV6Schema(db));
        createSchema(5, () -> createV5Schema(db));
        createSchema(4, () -> createV4Schema(db));
        createSchema(3, () -> createV3Schema(db));
        createSchema(2, () -> createV2Schema(db));
        createSchema(1, () -> createV1Schema(db));
    }

    /**
     * Adds the absolute access-token expiry in seconds. Rows that already exist get 0 from the
     * column default until the next insert or update writes a real value.
     */
    public void createV8Schema(SQLiteDatabase db) {
        logI("Adding ACCESS_TOKEN_EXPIRE_DATE column to OAUTH_TOKENS table. Defaults to 0");

        db.execSQL("ALTER TABLE OAUTH_TOKENS ADD COLUMN ACCESS_TOKEN_EXPIRE_DATE INTEGER DEFAULT 0;");
    }

    /**
     * Adds the OIDC flag as an integer, where 1 means true. Rows that existed before this step
     * read back as false in getOAuthTokens because of the default 0.
     */
    public void createV7Schema(SQLiteDatabase db) {
        logI("Adding OIDC_FLAG column to OAUTH_TOKENS table. Defaults to 0");

        db.execSQL("ALTER TABLE OAUTH_TOKENS ADD COLUMN OIDC_FLAG INTEGER DEFAULT 0;");
    }

    /**
     * Adds the extras column with a default of the text '{}', so users stored before this version
     * read back an empty JSON object rather than NULL.
     */
    public void createV6Schema(SQLiteDatabase db) {
        logI("Adding Mobile_Extras column to users table. Defaults to empty json object.");

        String alterUserTable = "ALTER TABLE " + DataHelper.TABLE_USERS + " ADD COLUMN " + DataHelper.COL_MOBILE_EXTRAS + " TEXT DEFAULT '{}';";
        db.execSQL(alterUserTable);
    }

    /**
     * Adds a display-name column to USERS. insertUser and updateUser write it, and the user
     * readers load it into Person.
     */
    public void createV5Schema(SQLiteDatabase db) {
        logI("Adding Person_Name column to users table.");

        String alterUserTable = "ALTER TABLE " + DataHelper.TABLE_USERS + " ADD COLUMN " + DataHelper.COL_PERSON_NAME + " TEXT;";
        db.execSQL(alterUserTable);

        logI("Copying current values of username to new person name column.");

        // Copies USERNAME into PERSON_NAME for every row that already exists, so users stored
        // before version 5 still have a name to show.
        String updateUserTable = "UPDATE " + DataHelper.TABLE_USERS + " SET " + DataHelper.COL_PERSON_NAME + " = " + DataHelper.COL_USERNAME + ";";
        db.execSQL(updateUserTable);
    }

    /**
     * Creates the token table with one USER_ID column pointing at USERS. Nothing in the schema
     * limits a user to one row; addOrUpdateOAuthTokens keeps it to one by checking for an existing
     * row before inserting.
     */
    public void createV4Schema(SQLiteDatabase db) {
        logI("Creating oauth tokens table.");
        String createOAuthTokensTable = "CREATE TABLE " +
                DataHelper.TABLE_OAUTH_TOKENS +
                " (" + DataHelper.ID +
                " INTEGER PRIMARY KEY, " +
                DataHelper.COL_USER_ID + " INTEGER, " +
                DataHelper.COL_ACCESS_TOKEN + " TEXT, " +
                DataHelper.COL_EXPIRES_IN_SECONDS + " INTEGER, " +
                DataHelper.COL_REFRESH_TOKEN + " TEXT" +
                ", FOREIGN KEY(" + DataHelper.COL_USER_ID + ") REFERENCES " + TABLE_USERS + "(" + ID + ")" +
                " );";

        db.execSQL(createOAuthTokensTable);
    }

    /**
     * Creates one counter row per user, linked by USER_ID. As with OAuth tokens, there is no
     * unique constraint; addOrUpdatePushPrimerCount decides between insert and update.
     */
    public void createV3Schema(SQLiteDatabase db) {
        logI("Creating push notification primer count table.");
        String createPWPrimerCountTable = "CREATE TABLE " +
                DataHelper.TABLE_PUSH_NOTIFICATION_PRIMER_COUNT +
                " (" + DataHelper.ID +
                " INTEGER PRIMARY KEY, " +
                DataHelper.COL_USER_ID + " INTEGER, " +
                DataHelper.COL_PRIMER_COUNT + " INTEGER" +
                ", FOREIGN KEY(" + DataHelper.COL_USER_ID + ") REFERENCES " + TABLE_USERS + "(" + ID + ")" +
                " );";

        db.execSQL(createPWPrimerCountTable);
    }

    /**
     * Adds the offline-user flag with default 0 and then marks every existing user as offline.
     * Users stored before version 2 are treated as offline users, and rows inserted later take
     * their value from Person.isOfflineUser.
     */
    public void createV2Schema(SQLiteDatabase db) {
        logI("Adding offline user flag column to users table.");

        //Add offline user flag to users table
        String alterUserTable = "ALTER TABLE " + DataHelper.TABLE_USERS + " ADD COLUMN " + DataHelper.COL_OFFLINE_USER + " INTEGER DEFAULT 0;";
        db.execSQL(alterUserTable);

        // A failure in this update is logged and not rethrown. The column added above stays, with
        // every existing row left at the default 0.
        try {
            // Set all existing users as offline users
            ContentValues cv = this.createContentValues();
            put(cv, COL_OFFLINE_USER, Integer.valueOf(OFFLINE_USER));
            logI("Marking existing users as offline users");
            db.update(DataHelper.TABLE_USERS, cv, null, null);
        } catch(Exception e) {
            logE("Error marking existing users as offline users", e);
        }
    }

    /**
     * Builds the base tables. USERS comes first because the other three refer to its _id, and
     * STRING_KEYS comes before STRING_PARTS for the same reason.
     */
    public void createV1Schema(SQLiteDatabase db) {
        logI("Creating users table.");
        String createUserTable = "CREATE TABLE " +
                TABLE_USERS + " (" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_USERNAME + " TEXT," +
                COL_PERSONNUM + " TEXT," +
                COL_BADGENUM + " TEXT," +
                COL_LAST_LOGIN_TIME + " INTEGER," +
                COL_SESSION_FLAG + " INTEGER" +
                ");";

        db.execSQL(createUserTable);

        logI("Creating string keys table.");
        // One row per stored string value, identified by user, category and text key. The value
        // itself lives in STRING_PARTS.
        String createStringKeys = "CREATE TABLE " +
                TABLE_STRING_KEYS + " (" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_USER_ID + " INTEGER, " +
                COL_CATEGORY + " TEXT, " +
                COL_KEY + " TEXT" +
                ",FOREIGN KEY(" + COL_USER_ID + ") REFERENCES " + TABLE_USERS + "(" + ID + ")" +
                " );";

        db.execSQL(createStringKeys);

        logI("Creating string parts table.");
        // Holds the pieces of each string value. STRING_INDEX orders the pieces, and KEY here is
        // the integer id of the STRING_KEYS row; getStringPartDetails joins the pieces back
        // together in index order.
        String createStringPartsTable = "CREATE TABLE " +
                TABLE_STRING_PARTS + " (" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_STRING_KEY_FK + " INTEGER, " +
                COL_STRING_INDEX + " INTEGER, " +
                COL_STRING_PART + " TEXT" +
                ", FOREIGN KEY(" + COL_STRING_KEY_FK + ") REFERENCES " + TABLE_STRING_KEYS + "(" + ID + ")" +
                " );";

        db.execSQL(createStringPartsTable);

        logI("Creating offline punch table.");
        // Holds punches recorded while offline. The wall-clock timestamp and the uptime are both
        // stored, together with the verified, meal-override and reboot flags as 0/1 integers and
        // the raw punch body text.
        String createOfflinePunch = "CREATE TABLE " +
                TABLE_OFFLINE_PUNCH + " (" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_USER_ID + " INTEGER, " +
                COL_VERIFIED + " INTEGER, " +
                COL_PUNCH_TIMESTAMP + " INTEGER, " +
                COL_PUNCH_UPTIME + " INTEGER, " +
                COL_LOCATION + " TEXT, " +
                COL_TRANSFER + " TEXT, " +
                COL_MEAL_OVERRIDE + " INTEGER, " +
                COL_REBOOT_SINCE_PUNCH + " INTEGER DEFAULT 0, " +
                COL_PUNCH_BODY + " TEXT" +
                ", FOREIGN KEY(" + COL_USER_ID + ") REFERENCES " + TABLE_USERS + "(" + ID + ")" +
                " );";

        db.execSQL(createOfflinePunch);
    }

    //NOTE:  Ideally, this method is called from a synchronized context.
    public synchronized void addOrUpdateUser(Person mUser) {

        // Inserts the user when no USERS row has its person number. Otherwise it copies the found
        // row id into mUser before updating, because updateUser matches on that id. Any Throwable
        // is printed and logged, so callers cannot tell whether the write succeeded.
        try {
            int newUserId = getUserID(mUser.getPersonNum());
            if (USER_NOT_FOUND == newUserId)
            {
                insertUser(mUser);
            } else {
                mUser.setId(newUserId);
                updateUser(mUser);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logE("Failure in addOrUpdateUser, personNum=" + mUser.getPersonNum(), e);
        }
    }

    /**
     * Writes a new USERS row from the Person. LAST_LOGIN_TIME and SESSION_FLAG are not set here,
     * so they stay NULL until updateLastLoginTimeMS and the session methods write them.
     */
    protected void insertUser(Person mUser) {

        SQLiteDatabase db = null;
        try {
            // Booleans are stored as 1/0 integers. The readers turn them back to true only when
            // the stored value equals 1.
            int offlineUser = mUser.isOfflineUser() ? 1 : 0;
            ContentValues cv = this.createContentValues();
            db = this.getDatabase();
            logI("Inserting user: " + WFDLog.mask(mUser.getUserName()));
            put(cv, COL_USERNAME, mUser.getUserName());
            put(cv, COL_PERSON_NAME, mUser.getPersonName());
            put(cv, COL_PERSONNUM, mUser.getPersonNum());
            put(cv, COL_BADGENUM, mUser.getBadgeNumber());
            put(cv, COL_OFFLINE_USER, Integer.valueOf(offlineUser));
            put(cv, COL_MOBILE_EXTRAS, mUser.getMobileExtras());
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. Only a
            // log line records the outcome; nothing is returned to the caller.
            long result = db.insert(TABLE_USERS, null, cv);
            if (result == -1) {
                logI("failed to insert.");
            } else {
                logI("insert complete.");
            }
        }catch(Throwable e) {
            logE("Error inserting user:" + WFDLog.mask(mUser.getUserName()), e);
        }
        finally
        {
            releaseDatabase(db);
        }
    }


    //NOTE:  Ideally, this method is called from a synchronized context.
    protected void updateUser(Person mUser) {

        // Overwrites the name, badge, offline flag and extras of the row whose _id equals
        // mUser.getId(). PERSONNUM, login time and session flag are left as stored. mUser must
        // already carry the row id, which addOrUpdateUser sets.
        SQLiteDatabase db = null;
        try {
            int offlineUser = mUser.isOfflineUser() ? 1 : 0;
            db = this.getDatabase();
            ContentValues cv = this.createContentValues();
            put(cv, COL_USERNAME, mUser.getUserName());
            put(cv, COL_PERSON_NAME, mUser.getPersonName());
            put(cv, COL_BADGENUM, mUser.getBadgeNumber());
            put(cv, COL_OFFLINE_USER, Integer.valueOf(offlineUser));
            put(cv, COL_MOBILE_EXTRAS, mUser.getMobileExtras());
            db.update(TABLE_USERS, cv, "_id = ?", new String[]{String.valueOf(mUser.getId())});

            logI("Updating user: ");
        }catch(Throwable e) {
            logE("Error updating user:" + WFDLog.mask(mUser.getUserName()), e);

        }finally
        {
            releaseDatabase(db);
        }
    }

    /**
     * Removes every USERS row with this person number. Rows in the punch, token, primer and string
     * tables that refer to those users are not touched here.
     */
    protected void deleteUser(String personNum) {
        SQLiteDatabase db = this.getDatabase();
        try {
            int numRows = db.delete(TABLE_USERS, "PERSONNUM=?", new String[]{personNum});
            WFDLog.d("User rows deleted: " + numRows + " for user: " + personNum);
        }
        catch (Exception e)
        {
            logE("Error deleting user " + personNum, e);
        }
        finally {
            releaseDatabase(db);
        }
    }

    /**
     * Stamps the login time on every USERS row with this person number. If none exists, the update
     * matches zero rows and nothing is logged as an error.
     */
    public synchronized void updateLastLoginTimeMS(String personNum, long lastLoginTime) {

        SQLiteDatabase db = null;
        try {
            ContentValues cv = this.createContentValues();
            db = this.getDatabase();
            put(cv, COL_LAST_LOGIN_TIME, Long.valueOf(lastLoginTime));
            logI("Updating user time at login: personNum=" + personNum + ", loginTime= " + lastLoginTime);
            db.update(TABLE_USERS, cv, "PERSONNUM = ?", new String[]{personNum});
        }catch(Throwable e) {
            logE("Error updating user time at login: personNum=" + personNum + ", loginTime= " + lastLoginTime, e);

        }finally
        {
            releaseDatabase(db);
        }

    }

    /**
     * Finds a user by login name and returns null when there is no match or the read fails. With
     * duplicate names the first row the cursor returns is used. The username column is not
     * queried, because the argument already supplies it.
     */
    public synchronized Person getUserByUsername(String userName) {

        Person foundUser = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            cursor = db.query(TABLE_USERS,
                    new String[]{ID, COL_PERSONNUM, COL_BADGENUM, COL_LAST_LOGIN_TIME, COL_OFFLINE_USER, COL_PERSON_NAME, COL_MOBILE_EXTRAS},
                    COL_USERNAME + " = ?",
                    new String[]{userName}, null, null, null);

            // The column indexes read below follow the order of the projection array: 0 is _id and
            // 6 is MOBILE_EXTRAS.
            if (cursor.getCount() == 0) {
                logI("Did not find user " + WFDLog.mask(userName) + " in DB.");

            } else {
                cursor.moveToFirst();

                int id = cursor.getInt(0);
                String personNum = cursor.getString(1);
                String badgeNumber = cursor.getString(2);
                long lastLoginTime = cursor.getLong(3);
                boolean offlineUser =  cursor.getInt(4) == 1;
                String personName = cursor.getString(5);
                String mobileExtras = cursor.getString(6);

                foundUser = new Person();

                foundUser.setId(id);
                foundUser.setPersonNum(personNum);
                foundUser.setUserName(userName);
                foundUser.setBadgeNumber(badgeNumber);
                foundUser.setLastLoginTime(lastLoginTime);
                foundUser.setOfflineUser(offlineUser);
                foundUser.setPersonName(personName);
                foundUser.setMobileExtras(mobileExtras);
            }
        } catch (Exception e) {
            logE("Error reading user.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return foundUser;
    }

    /**
     * Returns the user with the greatest LAST_LOGIN_TIME, or null. The query sorts descending with
     * a limit of "1", so at most one row comes back; rows whose time is NULL or 0 are filtered out
     * first.
     */
    public synchronized Person getLastLoggedInUser() {

        Person foundUser = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            cursor = db.query(TABLE_USERS,
                    new String[]{ID, COL_PERSONNUM, COL_BADGENUM, COL_LAST_LOGIN_TIME, COL_OFFLINE_USER, COL_PERSON_NAME, COL_MOBILE_EXTRAS, COL_USERNAME},
                    COL_LAST_LOGIN_TIME + " IS NOT NULL AND " + COL_LAST_LOGIN_TIME + " > 0",
                    null, null, null, COL_LAST_LOGIN_TIME + " DESC", "1");

            if (cursor.getCount() == 0) {
                logI("Did not find a user.");

            } else {
                cursor.moveToFirst();

                int id = cursor.getInt(0);
                String personNum = cursor.getString(1);
                String badgeNumber = cursor.getString(2);
                long lastLoginTime = cursor.getLong(3);
                boolean offlineUser =  cursor.getInt(4) == 1;
                String personName = cursor.getString(5);
                String mobileExtras = cursor.getString(6);
                String username = cursor.getString(7);

                foundUser = new Person();

                foundUser.setId(id);
                foundUser.setPersonNum(personNum);
                foundUser.setUserName(username);
                foundUser.setBadgeNumber(badgeNumber);
                foundUser.setLastLoginTime(lastLoginTime);
                foundUser.setOfflineUser(offlineUser);
                foundUser.setPersonName(personName);
                foundUser.setMobileExtras(mobileExtras);
            }
        } catch (Exception e) {
            logE("Error reading user.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return foundUser;
    }

    /**
     * Loads every USERS row into a Person, in whatever order the database returns them, and
     * returns an empty list rather than null when there are none or the read fails. The projection
     * has no OFFLINE_USER column, so setOfflineUser is not called on these objects.
     */
    public synchronized List<Person> getAllUsers() {
        List<Person> foundUsers = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            cursor = db.query(TABLE_USERS,
                    new String[]{ID, COL_USERNAME, COL_PERSONNUM, COL_BADGENUM, COL_LAST_LOGIN_TIME, COL_PERSON_NAME, COL_MOBILE_EXTRAS},
                    null,
                    null, null, null, null);

            if (cursor.getCount() == 0) {
                logI("Did not find any user entries in DB.");
            } else {
                cursor.moveToFirst();

                // A do-while loop is used because moveToFirst has already placed the cursor on the
                // first of at least one row; moveToNext returning false ends the loop after the
                // last row.
                do {
                    int id = cursor.getInt(0);
                    String userName = cursor.getString(1);
                    String personNum = cursor.getString(2);
                    String badgeNumber = cursor.getString(3);
                    long lastLoginTime = cursor.getLong(4);
                    String personName = cursor.getString(5);
                    String mobileExtras = cursor.getString(6);
                    Person user = new Person();
                    user.setId(id);
                    user.setUserName(userName);
                    user.setPersonNum(personNum);
                    user.setBadgeNumber(badgeNumber);
                    user.setLastLoginTime(lastLoginTime);
                    user.setPersonName(personName);
                    user.setMobileExtras(mobileExtras);
                    foundUsers.add(user);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logE("Error getting all user entries", e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return foundUsers;
    }

    /**
     * Same mapping as getAllUsers, limited to rows flagged as offline users.
     */
    public synchronized List<Person> getAllOfflineUsers() {
        List<Person> foundUsers = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            // The flag is compared with the text '1'. Because the column was declared INTEGER,
            // SQLite's type affinity converts the literal to the integer 1, so rows holding 1
            // match.
            cursor = db.query(TABLE_USERS,
                    new String[]{ID, COL_USERNAME, COL_PERSONNUM, COL_BADGENUM, COL_LAST_LOGIN_TIME, COL_PERSON_NAME, COL_MOBILE_EXTRAS},
                    COL_OFFLINE_USER + " = '1'",
                    null, null, null, null);

            if (cursor.getCount() == 0) {
                logI("Did not find any offline user entries in DB.");
            } else {
                cursor.moveToFirst();

                do {
                    int id = cursor.getInt(0);
                    String userName = cursor.getString(1);
                    String personNum = cursor.getString(2);
                    String badgeNumber = cursor.getString(3);
                    long lastLoginTime = cursor.getLong(4);
                    String personName = cursor.getString(5);
                    String mobileExtras = cursor.getString(6);
                    Person user = new Person();
                    user.setId(id);
                    user.setUserName(userName);
                    user.setPersonNum(personNum);
                    user.setBadgeNumber(badgeNumber);
                    user.setLastLoginTime(lastLoginTime);
                    user.setPersonName(personName);
                    user.setMobileExtras(mobileExtras);
                    foundUsers.add(user);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logE("Error getting all offline user entries", e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return foundUsers;
    }

    /**
     * Returns each user that has at least one row in OFFLINE_PUNCH.
     */
    public synchronized List<Person> getUsersWithOfflinePunches() {
        List<Person> foundUsers = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            // The inner join yields one row per punch; for example, a user with three punches
            // gives three identical rows. Because every selected column comes from USERS, DISTINCT
            // collapses those into one row per user.
            cursor = db.rawQuery("SELECT DISTINCT " +
                            " u." + ID + ", u." + COL_USERNAME + ", u." + COL_PERSONNUM + ", u." + COL_BADGENUM + ", u." + COL_LAST_LOGIN_TIME + ", u." + COL_PERSON_NAME + ", u." + COL_MOBILE_EXTRAS +
                            " FROM " + TABLE_USERS + " u INNER JOIN " + TABLE_OFFLINE_PUNCH + " p ON p." + COL_USER_ID + "=u." + ID,
                    null);

            if (cursor.getCount() == 0) {
                logI("Did not find any user entries with punches in DB.");
            } else {
                cursor.moveToFirst();

                do {
                    int id = cursor.getInt(0);
                    String userName = cursor.getString(1);
                    String personNum = cursor.getString(2);
                    String badgeNumber = cursor.getString(3);
                    long lastLoginTime = cursor.getLong(4);
                    String personName = cursor.getString(5);
                    String mobileExtras = cursor.getString(6);
                    Person user = new Person();
                    user.setId(id);
                    user.setUserName(userName);
                    user.setPersonNum(personNum);
                    user.setBadgeNumber(badgeNumber);
                    user.setLastLoginTime(lastLoginTime);
                    user.setPersonName(personName);
                    user.setMobileExtras(mobileExtras);
                    foundUsers.add(user);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Throwable e) {
            e.printStackTrace();
            logE("Error getting user entries with punches", e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return foundUsers;
    }

    /**
     * Deletes every row in USERS, passing a null where-clause to the delete. Punches, tokens,
     * primer counts and string entries are not touched.
     */
    public synchronized void clearUserTable() {
        SQLiteDatabase db = this.getDatabase();
        try {
            int numRows = db.delete(TABLE_USERS, null, null);
            WFDLog.d("clearUserTable:User rows deleted: " + numRows);
        } catch (Exception e) {
            logE("Error deleting contents of user table.", e);
        } finally {
            releaseDatabase(db);
        }
    }

    /**
     * Sentinel for "no row" used by getUserID and reused by getPushPrimerCountID and
     * getOAuthTokensID. Its value of -1 can never be a real _id, because AUTOINCREMENT and INTEGER
     * PRIMARY KEY ids here start at 1.
     */
    public static final int USER_NOT_FOUND = -1;

    /**
     * Reads the _id of the USERS row whose PERSONNUM matches, passing USER_NOT_FOUND as the
     * fallback that callers compare against.
     */
    protected int getUserID(String personNum) {
        return getColumnIntValue(TABLE_USERS, COL_PERSONNUM, personNum, ID, USER_NOT_FOUND);
    }

    //NOTE:  Ideally, this method is called from a synchronized context.
    public synchronized void updateSession(String personNum) {

        // The order matters. clearSession first resets the flag on every row, then setSession
        // flags this person's rows, which leaves at most that person flagged. Running them the
        // other way round would wipe the new session.
        try {
            //Remove old session
            clearSession();

            //Add current session
            setSession(personNum);
        }catch (Throwable e)
        {
            e.printStackTrace();
            logE("Failure in updateSession, personNum=" + personNum, e);
        }
    }

    /**
     * Sets SESSION_FLAG to NO_SESSION on every USERS row with a single update that has no
     * where-clause.
     */
    protected synchronized void clearSession() {
        SQLiteDatabase db = null;
        try {
            db = this.getDatabase();
            ContentValues cv = this.createContentValues();
            put(cv, COL_SESSION_FLAG, Integer.valueOf(NO_SESSION));
            logI("Clearing session");
            db.update(TABLE_USERS, cv, null, null);
        }catch(Throwable e) {
            logE("Error clearing session", e);

        }finally
        {
            releaseDatabase(db);
        }

    }

    /**
     * Flags every row with this person number as the session. If the person is not stored, no row
     * is flagged and getSession afterwards returns null.
     */
    protected synchronized void setSession(String personNum) {

        SQLiteDatabase db = null;
        try {
            ContentValues cv = this.createContentValues();
            db = this.getDatabase();
            put(cv, COL_SESSION_FLAG, Integer.valueOf(SESSION));
            logI("Inserting session: personNum= " + personNum);
            db.update(TABLE_USERS, cv, "PERSONNUM = ?", new String[]{personNum});
        }catch(Throwable e) {
            logE("Error inserting session: personNum= " + personNum, e);

        }finally
        {
            releaseDatabase(db);
        }


    }

    /**
     * Value of SESSION_FLAG for the user that owns the current session. getSession searches for
     * it.
     */
    public static final int SESSION = 1;
    /**
     * Value of OFFLINE_USER meaning true. It is written by createV2Schema and compared against in
     * getSession.
     */
    public static final int OFFLINE_USER = 1;
    /**
     * Returns the user flagged with SESSION, or null when none is flagged or the read fails.
     * updateSession keeps at most one person flagged, so the first row is taken.
     */
    public synchronized Person getSession() {

        Person foundSession = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            cursor = db.query(TABLE_USERS,
                    new String[]{ID, COL_USERNAME, COL_PERSONNUM, COL_BADGENUM, COL_LAST_LOGIN_TIME, COL_OFFLINE_USER, COL_PERSON_NAME, COL_MOBILE_EXTRAS},
                    COL_SESSION_FLAG + " = '" + SESSION + "'",
                    null, null, null, null);

            if (cursor.getCount() == 0) {
                logI("Did not find any session in DB.");

            } else {
                cursor.moveToFirst(); //Only 1 session entry at a time

                int id = cursor.getInt(0);
                String userName = cursor.getString(1);
                String personNum = cursor.getString(2);
                String badgeNumber = cursor.getString(3);
                long lastLoginTime = cursor.getLong(4);
                boolean offlineUser = cursor.getInt(5) == OFFLINE_USER;
                String personName = cursor.getString(6);
                String mobileExtras = cursor.getString(7);

                Person user = new Person();
                user.setId(id);
                user.setUserName(userName);
                user.setPersonNum(personNum);
                user.setBadgeNumber(badgeNumber);
                user.setLastLoginTime(lastLoginTime);
                user.setOfflineUser(offlineUser);
                user.setPersonName(personName);
                user.setMobileExtras(mobileExtras);
                foundSession = user;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logE("Failure reading session.", e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return foundSession;
    }

    /**
     * Value that clearSession writes into SESSION_FLAG for every user.
     */
    public static final int NO_SESSION = 0;

    /**
     * Queues one punch for a user. The id is resolved before the database is opened, and whatever
     * getUserID returns, including USER_NOT_FOUND, is written into USER_ID.
     */
    public synchronized void insertPunchData(
            String personNum,
            long timeMS,
            long uptimeMS,
            boolean mVerified,
            String location,
            String transfer,
            boolean mealOverride,
            String punchBody) {

        int userID = getUserID(personNum);

        SQLiteDatabase db = this.getDatabase();

        try {

            // The meal override is stored as 1/0. getPunches reads it back as true only for 1.
            int mealoveride = mealOverride ? 1 : 0;

            try {
                ContentValues cv = this.createContentValues();
                put(cv, COL_PUNCH_TIMESTAMP, Long.valueOf(timeMS));
                put(cv, COL_PUNCH_UPTIME, Long.valueOf(uptimeMS));
                put(cv, COL_VERIFIED, Integer.valueOf(mVerified?1:0));
                put(cv, COL_USER_ID, Integer.valueOf(userID));
                put(cv, COL_LOCATION, location);
                put(cv, COL_TRANSFER, transfer);
                put(cv, COL_MEAL_OVERRIDE, Integer.valueOf(mealoveride));
                put(cv, DataHelper.COL_PUNCH_BODY, punchBody);
                logI("Inserting punch data for user: " + userID);

                // REBOOT_SINCE_PUNCH is not written, so the new row takes the schema default 0.
                // The row id that insert returns is not used.
                db.insert(TABLE_OFFLINE_PUNCH, null, cv);
            } catch (Exception e) {
                logE("Error inserting punch.", e);
            }
        } finally {
            releaseDatabase(db);
        }
    }

    /**
     * Rewrites only the verified flag and the timestamp of the punch row whose _id equals
     * inPunch.getId(). That id comes from getPunches, which copies it from the row into the
     * object.
     */
    public synchronized void updatePunchTimestampAndVerification(OfflinePunch inPunch) {
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            ContentValues cv = this.createContentValues();
            put(cv, COL_VERIFIED, Integer.valueOf(inPunch.getVerified() ? 1 : 0));
            put(cv, COL_PUNCH_TIMESTAMP, Long.valueOf(inPunch.getPunchTimeMS()));
            db.update(TABLE_OFFLINE_PUNCH, cv, "_id = ?", new String[]{String.valueOf(inPunch.getId())});

            logI("Updating punch: " + inPunch.getId());
        }catch(Throwable e) {
            logE("Error updating punch: " + inPunch.getId(), e);

        }finally
        {
            releaseDatabase(db);
        }


    }

    /**
     * Returns all queued punches for a person, in the order the database returns them, as a new
     * list that is empty when there are none or the read fails. USER_ID is part of the projection
     * but is not read into the punch.
     */
    public synchronized OfflinePunchList getPunches(String personNum) {

        OfflinePunchList foundPunches = new OfflinePunchList();
        int userID = getUserID(personNum);
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            cursor = db.query(TABLE_OFFLINE_PUNCH,
                    new String[]{ID, COL_USER_ID, COL_VERIFIED, COL_PUNCH_TIMESTAMP, COL_PUNCH_UPTIME, COL_LOCATION, COL_TRANSFER, COL_MEAL_OVERRIDE, COL_REBOOT_SINCE_PUNCH, COL_PUNCH_BODY},
                    COL_USER_ID + " = '" + userID + "'",
                    null, null, null, null);

            // moveToFirst returns false for an empty result, so the loop body never runs and no
            // separate count check is needed.
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(0);
                    boolean verified = cursor.getInt(2) == 1;
                    long timestamp = cursor.getLong(3);
                    long uptime = cursor.getLong(4);
                    String location = cursor.getString(5);
                    String transfer = cursor.getString(6);
                    boolean mealOverride = cursor.getInt(7) == 1;
                    boolean rebootSincePunch = cursor.getInt(8) == 1;
                    String punchBody = cursor.getString(9);

                    OfflinePunch punch = new OfflinePunch();
                    punch.setId(id);
                    punch.setVerified(verified);
                    punch.setPunchTimeMS(timestamp);
                    punch.setPunchUptimeMS(uptime);
                    punch.setLocation(location);
                    punch.setTransfer(transfer);
                    punch.setMealOverride(mealOverride);
                    punch.setRebootSincePunch(rebootSincePunch);
                    punch.setPunchBody(punchBody);

                    foundPunches.add(punch);
                    logD("Punch: time=" + timestamp + ", verified=" + verified);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logE("Error getting punches for person: " + personNum, e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return foundPunches;
    }

    /**
     * Deletes every queued punch for the person. The id is turned into text for the bound
     * argument; if the person is not stored, USER_NOT_FOUND becomes "-1" and only rows with that
     * USER_ID are removed.
     */
    public synchronized void deletePunches(String personNum) {
        String userID = Integer.toString(getUserID(personNum));
        SQLiteDatabase db = null;
        try {
            db = this.getDatabase();
            int numRows = db.delete(TABLE_OFFLINE_PUNCH, "USER_ID=?", new String[]{userID});
            WFDLog.d("offline punch rows deleted: " + numRows);
        } catch (Exception e) {
            e.printStackTrace();
            logE("Error deleting offline punches for user: " + userID, e);
        } finally {
            releaseDatabase(db);
        }
    }

    /**
     * Marks every punch of every user as having a device reboot since it was recorded. Punches
     * queued afterwards start at 0 again.
     */
    public synchronized void setRebootSincePunchFlagForAllPunches() {
        SQLiteDatabase db = null;

        try {
            ContentValues cv = this.createContentValues();
            db = this.getDatabase();
            put(cv, COL_REBOOT_SINCE_PUNCH , Integer.valueOf(1));
            logI("Setting the reboot since last punch flag for all punches in database.");
            db.update(TABLE_OFFLINE_PUNCH, cv, null, null);
        }catch(Throwable e) {
            logE("Error setting the reboot since last punch flag for all punches in database.", e);

        }finally
        {
            releaseDatabase(db);
        }


    }

    /**
     * Saves a primer count for the person, updating the existing row when one exists for the
     * resolved user id.
     */
    public synchronized void addOrUpdatePushPrimerCount(String personNum, int data)
    {
        int  userID = getUserID(personNum);

        try {
            // The USER_NOT_FOUND sentinel doubles as "no primer row". The choice between insert
            // and update depends only on whether a primer row exists for this user id.
            int primerCountID = getPushPrimerCountID(userID);
            if (primerCountID == DataHelper.USER_NOT_FOUND)
            {
                insertPushPrimerCount(userID, data);
            }
            else
            {
                updatePushPrimerCount(userID, data);
            }
        } catch (Exception e) {
            logE("Failure in addOrUpdatePushPrimerCount.", e);
        }
    }

    /**
     * Inserts a primer-count row. A failed insert is logged, and the connection is released in the
     * outer finally either way.
     */
    protected synchronized void insertPushPrimerCount(int userId, int primerCount)
    {
        SQLiteDatabase db = this.getDatabase();

        try {

            try {
                ContentValues cv = this.createContentValues();
                put(cv, COL_PRIMER_COUNT, Integer.valueOf(primerCount));
                put(cv, COL_USER_ID, Integer.valueOf(userId));
                logI("Inserting push notification primer count data for user: " + userId);

                db.insert(TABLE_PUSH_NOTIFICATION_PRIMER_COUNT, null, cv);
            } catch (Exception e) {
                logE("Error inserting push notification primer count.", e);
            }
        } finally {
            releaseDatabase(db);
        }
    }

    /**
     * Updates the count on every primer row with this USER_ID. With one row per user, as
     * addOrUpdatePushPrimerCount keeps it, that means exactly one row.
     */
    protected synchronized void updatePushPrimerCount(int userId, int primerCount)
    {
        SQLiteDatabase db = this.getDatabase();

        try {
            ContentValues cv = this.createContentValues();
            put(cv, COL_PRIMER_COUNT, Integer.valueOf(primerCount));
            db.update(TABLE_PUSH_NOTIFICATION_PRIMER_COUNT, cv, COL_USER_ID + " = ?", new String[]{Integer.toString(userId)});

            logI("Updating push notification primer count data for user: " + userId);
        }catch(Exception e)
        {
            logE("Error updating push notification primer count data for user: " + userId, e);
        }finally
        {
            releaseDatabase(db);
        }
    }

    /**
     * Returns the stored count, or -1 when there is no row or the read fails.
     */
    public synchronized int getPushPrimerCount(String personNum)
    {
        // -1 is returned unchanged for both "not found" and an error, so a stored count of -1
        // cannot be told apart from either.
        int primerCount = -1;
        int userID = getUserID(personNum);

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            cursor = db.query(TABLE_PUSH_NOTIFICATION_PRIMER_COUNT,
                    new String[]{COL_PRIMER_COUNT},
                    COL_USER_ID + " = '" + userID + "'",
                    null, null, null, null);

            if (cursor.getCount() == 0) {
                logI("Did not find the push notification primer count for user: " + userID);

            } else {
                cursor.moveToFirst();

                primerCount = cursor.getInt(0);
            }

        } catch (Exception e) {
            logE("Failure reading push notification primer count table.", e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return primerCount;
    }

    /**
     * Finds the primer row id for a user, matching USER_ID as text and falling back to
     * USER_NOT_FOUND.
     */
    protected int getPushPrimerCountID(int userId) {
        return getColumnIntValue(TABLE_PUSH_NOTIFICATION_PRIMER_COUNT, COL_USER_ID, Integer.toString(userId), ID, USER_NOT_FOUND);
    }

    /**
     * Saves the token set for a stored person, inserting a row or overwriting the existing one.
     */
    public synchronized void addOrUpdateOAuthTokens(String personNum, OAuthTokenBean bean)
    {
        int  userID = getUserID(personNum);
        // Returns without writing anything when the person has no USERS row, so tokens are never
        // stored under USER_NOT_FOUND.
        if(userID == USER_NOT_FOUND)
        {
            logI("No user found for personNum = " + personNum);
            return;
        }

        try {
            int oauthTokensID = getOAuthTokensID(userID);
            if (oauthTokensID == DataHelper.USER_NOT_FOUND)
            {
                insertOAuthTokens(userID, bean);
            }
            else
            {
                updateOAuthTokens(userID, bean);
            }
        } catch (Exception e) {
            logE("Failure in addOrUpdateOAuthTokens.", e);
        }
    }

    /**
     * Creates the token row, writing the flag as 1/0 and both expiry forms. Failures are logged
     * and not rethrown.
     */
    protected synchronized void insertOAuthTokens(int userId, OAuthTokenBean bean)
    {
        SQLiteDatabase db = this.getDatabase();

        try {
                ContentValues cv = this.createContentValues();
                put(cv, COL_USER_ID, Integer.valueOf(userId));
                put(cv, COL_ACCESS_TOKEN, bean.getAccessToken());
                put(cv, COL_EXPIRES_IN_SECONDS, Integer.valueOf(bean.getExpiresInSeconds()));
                put(cv, COL_REFRESH_TOKEN, bean.getRefreshToken());
                put(cv, COL_OIDC_TOKEN_FLAG, (bean.getOidcFlag() ? 1 : 0));
                put(cv, COL_ACCESS_TOKEN_EXPIRE_DATE, bean.getExpirationDateInSeconds());
            // Token values are masked before logging. The expiry in seconds is multiplied by 1000
            // for the formatter; for example, 1,700,000,000 seconds becomes 1,700,000,000,000
            // milliseconds.
            logI("Inserting OAuth tokens for user: " + userId +
                 ", access token: " + WFDLog.mask(bean.getAccessToken()) +
                 ", refresh token: " + WFDLog.mask(bean.getRefreshToken()) +
                 ", expires in: " + bean.getExpiresInSeconds() +
                 ", oidc flag: " + bean.getOidcFlag() +
                 ", access token expiration date: " + new DateAndTimeFormatter().toISO8601DeviceTimezone(bean.getExpirationDateInSeconds() * 1000, false) +
                 ", access token expiration date in seconds: " + bean.getExpirationDateInSeconds());

                db.insert(TABLE_OAUTH_TOKENS, null, cv);
        } catch (Exception e) {
            logE("Error inserting OAuth tokens.", e);
        } finally {
            releaseDatabase(db);
        }
    }

    /**
     * Overwrites every token column except USER_ID on the rows for this user, keeping the row id
     * stable.
     */
    protected synchronized void updateOAuthTokens(int userId, OAuthTokenBean bean)
    {
        SQLiteDatabase db = this.getDatabase();

        try {
            ContentValues cv = this.createContentValues();
            put(cv, COL_ACCESS_TOKEN, bean.getAccessToken());
            put(cv, COL_EXPIRES_IN_SECONDS, Integer.valueOf(bean.getExpiresInSeconds()));
            put(cv, COL_REFRESH_TOKEN, bean.getRefreshToken());
            put(cv, COL_OIDC_TOKEN_FLAG, (bean.getOidcFlag() ? 1 : 0));
            put(cv, COL_ACCESS_TOKEN_EXPIRE_DATE, bean.getExpirationDateInSeconds());
            // The log line below runs only after the update returns; if the update throws, only
            // the error is logged.
            db.update(TABLE_OAUTH_TOKENS, cv, COL_USER_ID + " = ?", new String[]{Integer.toString(userId)});

            logI("Updating OAuth tokens for user: " + userId +
                 ", access token: " + WFDLog.mask(bean.getAccessToken()) +
                 ", refresh token: " + WFDLog.mask(bean.getRefreshToken()) +
                 ", expires in: " + bean.getExpiresInSeconds() +
                 ", oidc flag: " + bean.getOidcFlag() +
                 ", access token expiration date: " + new DateAndTimeFormatter().toISO8601DeviceTimezone(bean.getExpirationDateInSeconds() * 1000, false) +
                 ", access token expiration date in seconds: " + bean.getExpirationDateInSeconds());
        }catch(Exception e) {
            logE("Error updating OAuth tokens for user: " + userId, e);
        }finally {
            releaseDatabase(db);
        }
    }

    /**
     * Removes the token row or rows for the person. If the person is not stored, the bound id is
     * "-1".
     */
    public synchronized void deleteOAuthTokens(String personNum) {
        String userID = Integer.toString(getUserID(personNum));
        SQLiteDatabase db = null;
        try {
            db = this.getDatabase();
            int numRows = db.delete(TABLE_OAUTH_TOKENS, "USER_ID=?", new String[]{userID});
            WFDLog.d("OAuth tokens rows deleted: " + numRows);
        } catch (Exception e) {
            e.printStackTrace();
            logE("Error deleting OAuth tokens for user: " + userID, e);
        } finally {
            releaseDatabase(db);
        }
    }

    /**
     * Removes every token row for every user in this database.
     */
    public synchronized void deleteAllOAuthTokens() {
        SQLiteDatabase db = null;
        try {
            db = this.getDatabase();
            int numRows = db.delete(TABLE_OAUTH_TOKENS, null, null);
            WFDLog.d("OAuth tokens rows deleted: " + numRows);
        } catch (Exception e) {
            logE("Error deleting all OAuth tokens", e);
        } finally {
            releaseDatabase(db);
        }
    }

    /**
     * Never returns null. When there is no row or the read fails, it returns a bean made by the
     * no-argument constructor; otherwise it builds the bean from the first matching row.
     */
    public synchronized OAuthTokenBean getOAuthTokens(String personNum) {
        // Starting with a default bean means a missing row needs no extra branch. The catch block
        // resets it so that no half-filled value leaks out.
        OAuthTokenBean bean = new OAuthTokenBean();
        int userID = getUserID(personNum);
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = getDatabase();
            cursor = db.query(TABLE_OAUTH_TOKENS,
                    new String[]{COL_ACCESS_TOKEN, COL_EXPIRES_IN_SECONDS, COL_REFRESH_TOKEN, COL_OIDC_TOKEN_FLAG, COL_ACCESS_TOKEN_EXPIRE_DATE},
                    COL_USER_ID + "=?",
                    new String[]{Integer.toString(userID)},
                    null, null, null);

            if (cursor.getCount() == 0)
            {
                logI("Did not find the OAuth tokens for user: " + userID);
            } else
            {
                cursor.moveToFirst();
                String accessToken = cursor.getString(0);
                int expiresInSec = cursor.getInt(1);
                String refreshToken = cursor.getString(2);
                boolean oidcFlag = (cursor.getInt(3) == 1);
                long expireDate = cursor.getLong(4);
                bean = new OAuthTokenBean(accessToken, expiresInSec, refreshToken, oidcFlag, expireDate);
            }
        } catch (Exception e) {
            logE("Failure reading OAuth tokens table.", e);
            bean = new OAuthTokenBean();
        } finally {
            if (cursor != null)
            {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return bean;
    }

    /**
     * Finds the token row id for a user, falling back to USER_NOT_FOUND when none exists.
     */
    protected int getOAuthTokensID(int userId) {
        return getColumnIntValue(TABLE_OAUTH_TOKENS, COL_USER_ID, Integer.toString(userId), ID, USER_NOT_FOUND);
    }

    /**
     * Cache of helpers keyed by person number (or by fakeKey). Entries are added by getInstance
     * and setInstance and never removed by the code shown.
     */
    private static Map<String, DataHelper> instances = new HashMap<String, DataHelper>();
    /**
     * Handed to the base helper as the current version. It must match the highest version
     * registered in onCreateAllSchemas, which is 8.
     */
    public static final int SCHEMA_VERSION = 8;
    public static final String DATABASE_NAME = "com.pelviza.dimensions.enterprise.db.v1";
    /**
     * Public and mutable. While non-null, getInstance ignores the person number it receives and
     * uses this key instead.
     */
    public static String fakeKey = null;

    //----------------------
    //MIMIC STRING CACHEMETHODS
    //----------------------
    public synchronized void insertOrUpdateCacheEntry(String personNum, String key,  String value) {
        // Stores a value under key in the CACHE category for the person. It replaces any earlier
        // value, because insertOrUpdateStringEntry deletes first.
        int userId = getUserID(personNum);
        insertOrUpdateCacheEntry(userId, key, value);
    }

    /**
     * The int overload lets the public entry point resolve the person number once and then
     * delegate to the shared string-entry store.
     */
    private synchronized void insertOrUpdateCacheEntry(int userId, String key,  String value) {
        insertOrUpdateStringEntry(userId, key, CATEGORY_CACHE, value);
    }

    /**
     * Deletes the CACHE entry's parts and key row. Nothing happens beyond a log line when the key
     * is absent.
     */
    public synchronized void deleteCacheEntry(String personNum, String key ) {
        int userId = getUserID(personNum);
        deleteStringEntry(userId, key, CATEGORY_CACHE);
    }

    /**
     * Returns the joined CACHE value, or null when the key has no stored entry.
     */
    public synchronized String getCacheEntry(String personNum, String key) {
        int userId = getUserID(personNum);
        return getCacheEntry(userId, key);
    }

    private synchronized String getCacheEntry(int userId, String key) {
        StringPartDetails details = getCacheEntryDetails(userId, key);
        return details.val;
    }

    /**
     * Returns how many STRING_PARTS rows hold this entry, or 0 when it is absent. With the default
     * limit, a value of 1,200,000 characters gives 3.
     */
    public synchronized int getCacheRecordCount(String personNum, String key) {
        int userId = getUserID(personNum);
        return getCacheRecordCount(userId, key);
    }

    private synchronized int getCacheRecordCount(int userId, String key) {
        StringPartDetails details = getCacheEntryDetails(userId, key);
        return details.count;
    }

    /**
     * Shared lookup for the two cache readers, fixing the category to CACHE.
     */
    private StringPartDetails getCacheEntryDetails(int userId, String key) {
        return getStringPartDetails(userId, key, CATEGORY_CACHE);
    }

    //----------------------
    //MIMIC STRING TEMPMETHODS
    //----------------------
    public synchronized void insertOrUpdateTempEntry(String personNum, String key,  String value) {
        // Same as the cache methods, but in the TEMP category, so a TEMP key never collides with a
        // CACHE key of the same name.
        int userId = getUserID(personNum);
        insertOrUpdateTempEntry(userId, key, value);
    }

    private synchronized void insertOrUpdateTempEntry(int userId, String key,  String value) {
        insertOrUpdateStringEntry(userId, key, CATEGORY_TEMP, value);
    }

    /**
     * Deletes the TEMP entry for the key, if one exists.
     */
    public synchronized void deleteTempEntry(String personNum, String key ) {
        int userId = getUserID(personNum);
        deleteStringEntry(userId, key, CATEGORY_TEMP);
    }

    /**
     * Returns the joined TEMP value, or null when it is absent.
     */
    public synchronized String getTempEntry(String personNum, String key) {
        int userId = getUserID(personNum);
        return getTempEntry(userId, key);
    }

    private synchronized String getTempEntry(int userId, String key) {
        StringPartDetails details = getTempEntryDetails(userId, key);
        return details.val;
    }

    /**
     * Shared lookup for the TEMP readers, fixing the category to TEMP.
     */
    private StringPartDetails getTempEntryDetails(int userId, String key) {
        return getStringPartDetails(userId, key, CATEGORY_TEMP);
    }

    //----------------------
    //MIMIC FACP METHODS
    //----------------------
    public synchronized void insertOrUpdateUserFACP(String personNum, String facpValue) {
        // Stores the FACP value under the fixed key FACP_KEY in the USER_DATA category, replacing
        // any earlier value.
        int userId = getUserID(personNum);
        insertOrUpdateStringEntry(userId, FACP_KEY, CATEGORY_USER_DATA, facpValue);
    }

    /**
     * Returns the stored FACP value, or defaultFACP when none is stored or the read failed.
     */
    public synchronized String getUserFACP(String personNum, String defaultFACP) {
        int userId = getUserID(personNum);
        StringPartDetails details = getStringPartDetails(userId, FACP_KEY, CATEGORY_USER_DATA);
        // Only null triggers the default. An empty stored value is returned as "".
        if (null == details.val)
        {
            details.val = defaultFACP;
        }
        return details.val;
    }

    /**
     * Part count of the FACP entry, or 0 when none is stored.
     */
    public synchronized int getUserFACPRecordCount(String personNum) {
        int userId = getUserID(personNum);
        StringPartDetails details = getStringPartDetails(userId, FACP_KEY, CATEGORY_USER_DATA);
        return details.count;
    }

    //----------------------
    //MIMIC TRANSFER_MRU METHODS
    //----------------------
    public synchronized void insertOrUpdateUserTransferMRU(String personNum, String transfersJSON) {
        // Stores the transfer list text under TRANSFER_MRU_KEY in USER_DATA, replacing any earlier
        // value.
        int userId = getUserID(personNum);
        insertOrUpdateStringEntry(userId, TRANSFER_MRU_KEY, CATEGORY_USER_DATA, transfersJSON);
    }

    /**
     * Returns the stored transfer list, or defaultTransfer when none is stored. Only null is
     * replaced, as with the FACP getter.
     */
    public synchronized String getUserTransferMRU(String personNum, String defaultTransfer) {
        int userId = getUserID(personNum);
        StringPartDetails details = getStringPartDetails(userId, TRANSFER_MRU_KEY, CATEGORY_USER_DATA);
        if (null == details.val)
        {
            details.val = defaultTransfer;
        }
        return details.val;
    }

    /**
     * Part count of the transfer list entry, or 0 when none is stored.
     */
    public synchronized int getUserTransferMRURecordCount(String personNum) {
        int userId = getUserID(personNum);
        StringPartDetails details = getStringPartDetails(userId, TRANSFER_MRU_KEY, CATEGORY_USER_DATA);
        return details.count;
    }

    //----------------------
    //MIMIC LAST_PUNCH_TS METHODS
    //----------------------
    public synchronized void insertOrUpdateUserLastPunchTS(String personNum, String timestamp) {
        // Stores the timestamp text under LAST_PUNCH_TS_KEY in USER_DATA, replacing any earlier
        // value.
        int userId = getUserID(personNum);
        insertOrUpdateStringEntry(userId, LAST_PUNCH_TS_KEY, CATEGORY_USER_DATA, timestamp);
    }

    /**
     * Returns the stored timestamp text, or defaultTimestamp when none is stored.
     */
    public synchronized String getUserLastPunchTS(String personNum, String defaultTimestamp) {
        int userId = getUserID(personNum);
        StringPartDetails details = getStringPartDetails(userId, LAST_PUNCH_TS_KEY, CATEGORY_USER_DATA);
        if (null == details.val)
        {
            details.val = defaultTimestamp;
        }
        return details.val;
    }

    /**
     * Part count of the last-punch timestamp entry, or 0 when none is stored.
     */
    public synchronized int getUserLastPunchTSRecordCount(String personNum) {
        int userId = getUserID(personNum);
        StringPartDetails details = getStringPartDetails(userId, LAST_PUNCH_TS_KEY, CATEGORY_USER_DATA);
        return details.count;
    }

    //----------------------
    //MIMIC INSERT STRING METHODS
    //----------------------
    public synchronized int insertOrUpdateStringEntry(int userId, String key, String category, String val)
    {
        // Removes any earlier entry with the same user, key and category before inserting, so
        // there is at most one STRING_KEYS row per triple and its old parts are not mixed with the
        // new ones.
        deleteStringEntry(userId, key, category);

        SQLiteDatabase db = this.getDatabase();
        try {

            try {

                ContentValues cv = this.createContentValues();
                put(cv, COL_STRING_KEY, key);
                put(cv, COL_CATEGORY, category);
                put(cv, COL_USER_ID, Integer.valueOf(userId));
                logI("Inserting into string key table: key=" + key + ", user="+userId);

                db.insert(TABLE_STRING_KEYS, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
                logE("Error inserting cache entry: key=" + key, e);
            }
        } finally {
            releaseDatabase(db);
        }

        // The new key row's id is read back with a separate query and then used as the foreign key
        // for every part.
        int keyId = getIdOfStringKey(userId, key, category);

        // Long values are stored as several ordered parts
        List<String> parts = chopString(val);
        // Each part keeps its position as STRING_INDEX, starting at 0; for example, parts of
        // 500000, 500000 and 200000 characters get indexes 0, 1 and 2. getStringPartDetails sorts
        // on this index to rebuild the value.
        for (int index = 0; index < parts.size(); index++)
        {
            String part = parts.get(index);
            doInsertStringPartEntry(keyId, index, part);
        }

        return keyId;
    }

    /**
     * Writes one STRING_PARTS row linking the piece to its key row. The whole part text appears in
     * the log line.
     */
    private void doInsertStringPartEntry(int keyId, int index, String part) {
        SQLiteDatabase db = this.getDatabase();
        try {

            try {

                ContentValues cv = this.createContentValues();
                put(cv, COL_STRING_INDEX, Integer.valueOf(index));
                put(cv, COL_STRING_PART, part);
                put(cv, COL_STRING_KEY_FK, Integer.valueOf(keyId));
                logI("Inserting string part.  Index=" + index + ", part=" + part);

                db.insert(TABLE_STRING_PARTS, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
                logE("Error inserting cache entry: index=" + index + ",part=-" + part, e);
            }
        } finally {
            releaseDatabase(db);
        }
    }

    /**
     * Rebuilds a stored value by concatenating its parts in STRING_INDEX order, and counts them.
     * When there is no key row, or a key row with no parts, val is null and count is 0.
     */
    private StringPartDetails getStringPartDetails(int userId, String key, String category)
    {
        StringPartDetails details = new StringPartDetails();

        Cursor cursor = null;
        details.val = null;
        details.count = 0;

        // A null id means no key row exists, which is the normal "nothing stored" case, so the
        // method returns the empty details without opening a cursor.
        Integer keyId = getIdOfStringKey(userId, key, category);
        if (null == keyId)
        {
            logI("No cache entry found for key = " + key );
            return details;
        }

        String keyString = Integer.toString(keyId.intValue());

        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            // STRING_PARTS.KEY holds the key row's id, so the id is bound here rather than the
            // caller's text key. ORDER BY puts the pieces back in the order chopString produced
            // them.
            cursor = db.rawQuery("select * from " + TABLE_STRING_PARTS + " where KEY=? ORDER BY STRING_INDEX", new String[] {keyString});

            // Did we find anything?
            if (cursor.getCount() == 0) {
                logI("Did not find key in DB. key=" + key + ".  This not an error condition.");
            }
            else
            {
                // The column index is looked up by name because "select *" does not promise a
                // column position.
                StringBuffer sb = new StringBuffer();

                int colIndex = cursor.getColumnIndex(COL_STRING_PART);
                if (cursor.moveToFirst()) {
                    do {
                      String part = cursor.getString(colIndex);
                      sb = sb.append(part);
                      details.count++;
                    } while (cursor.moveToNext());
                }

                // A value stored as "" has one empty part, so it comes back as "" with count 1,
                // unlike a missing entry, which gives null.
                details.val = sb.toString();
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            logE("Error finding cache entry for key:" + key, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return details;
    }

    /**
     * Carries both results of one lookup, so the value getters and the record-count getters share
     * getStringPartDetails.
     */
    class StringPartDetails {
        int count;
        String val;
    }

    //----------------------
    //MIMIC DELETE METHODS
    //----------------------
    public synchronized void deleteStringEntry(int userId, String key, String category)
    {
        // Finds the key row first; without its id the parts cannot be found. When it is absent
        // there is nothing to delete.
        Integer keyId = getIdOfStringKey(userId, key, category);
        if (null == keyId)
        {
            logI("No string parts to delete for key = " + key );
            return;
        }
        String keyString = Integer.toString(keyId.intValue());

        SQLiteDatabase db = null;

        // The parts go first, while the key row that identifies them still exists.
        try {
            db = this.getDatabase();
            int numRows = db.delete(TABLE_STRING_PARTS, "KEY=?", new String[]{keyString});
            WFDLog.d("string part rows deleted: " + numRows);
        } catch (Exception e) {
            e.printStackTrace();
            logE("Error deleting string parts: "+ key, e);
        } finally {
            releaseDatabase(db);
        }

        // Removes the key row or rows matching the same user, key and category triple used for the
        // lookup.
        try {
            db = this.getDatabase();
            int numRows = db.delete(TABLE_STRING_KEYS, "KEY=? AND CATEGORY=? AND USER_ID=?", new String[]{key, category, Integer.toString(userId)});
            WFDLog.d("string key rows deleted: " + numRows);
        } catch (Exception e) {
            e.printStackTrace();
            logE("Error deleting string key: "+ key, e);
        } finally {
            releaseDatabase(db);
        }
    }

    /**
     * Splits a value into pieces of at most maxStringSize characters, with the remainder last.
     * With the default 500000, a 1,200,000-character string gives 500000, 500000 and 200000. A
     * string of exactly 500000 characters stays in one piece, and the empty string gives one empty
     * piece.
     */
    private List<String> chopString(String inString)
    {
        List<String> strings = new ArrayList<>();

        // Lengths are counted in Java chars (UTF-16 units), so a split can fall between the two
        // halves of a surrogate pair.
        while (inString.length() > maxStringSize)
        {
            String part = inString.substring(0, maxStringSize);
            strings.add(part);
            inString = inString.substring(maxStringSize);
        }
        strings.add(inString);

        return strings;
    }

    //----------------------
    //MIMIC GETID METHODS
    //----------------------
    private Integer getIdOfStringKey(int userId, String key, String category)
    {
        // Returns the _id of the STRING_KEYS row for the triple, or null when there is none or the
        // query fails. With more than one match, the first row returned is used.
        Integer primaryKey = null;

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getDatabase();
            // All three values are bound as arguments, with the user id turned to text to match
            // the USER_ID column.
            cursor = db.rawQuery("select * from " + TABLE_STRING_KEYS + " where KEY=? and CATEGORY=? AND USER_ID=?", new String[] {key, category, Integer.toString(userId)});

            // Did we find anything?
            if (cursor.getCount() == 0) {
                logI("Did not find key in DB. key=" + key + ".  This not an error condition.");
            } else {
                cursor.moveToFirst();

                // The id column is found by name because "select *" gives no fixed order.
                primaryKey = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            logE("Error finding cache entry for key:" + key, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return primaryKey;
    }

    //----------------------
    //DEBUG METHODS
    //----------------------
    private int getRowCount(String table)
    {
        // Returns the number of rows in the given table, or -1 when the count fails. The table
        // name is joined into the SQL text, since table names cannot be bound as arguments.
        SQLiteDatabase db = this.getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT count(*) FROM " + table, null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
            logE("Failed to read dbitem ("+ table + ") from database.", e);
        } finally {
            if (null != cursor)
            {
                cursor.close();
            }
            releaseDatabase(db);
        }

        return -1;
    }

    /**
     * Reads a single text column through the base helper's generic getColumnValue and casts the
     * result to String.
     */
    private String getColumnStringValue(String TABLE, String valueColumn, String pkey, String pkeyColumn, String defVal) {
        return (String) getColumnValue(TABLE, valueColumn, pkey, pkeyColumn, String.class, defVal);
    }

    /**
     * Current part size used by chopString for this instance.
     */
    public int getMaxStringSize() {
        return maxStringSize;
    }

    /**
     * Lets tests shrink the part size so that splitting can be exercised with short strings.
     * Outside a unit test it throws and the size stays unchanged.
     */
    public void setMaxStringSize(int maxStringSize) {
        if (!WFDUtils.isUnitTest()) {
            throw new RuntimeException("Dude!  This method is for unit tests only.");
        }
        this.maxStringSize = maxStringSize;
    }

    /**
     * Per-instance copy of the limit, starting at MAX_STRING_SIZE. A change made through
     * setMaxStringSize affects only this helper, not others in the cache.
     */
    private int maxStringSize = MAX_STRING_SIZE;

    /**
     * Label passed to the base helper for its log output, separate from the real database name
     * built in the constructor.
     */
    @Override
    protected String getDbNameForLogging() {
        return "WFDimensions";
    }

}
