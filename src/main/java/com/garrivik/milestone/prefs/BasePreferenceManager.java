/*
 * Static wrapper around one encrypted SharedPreferences store, which init opens and every getter
 * and setter then shares. init must run before any other method except clear, because the others
 * use the shared field directly. init first tries to open the store; if that fails, it wipes the
 * underlying file and tries once more. Setters write through a fresh editor and one asynchronous
 * apply, and a null value just removes the key.
 */
package com.garrivik.milestone.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Set;

@ExcludeGenerated
public class BasePreferenceManager {
    static final String PREFERENCE_PREFIX = "spotcuesapp-pref";
    private static final String KEY_ALIAS = "key_alias";
    /**
     * Set only by init. It stays null if both open attempts fail, and then every method except
     * clear throws NullPointerException.
     */
    private static SharedPreferences encryptedPrefs;

    public static void init(Context context) {
        encryptedPrefs = initEncryptSharedPref(context);
        if (encryptedPrefs == null) {
            try {
                // When the master key still builds, the stored entries can no longer be decrypted
                // with it, so start again from an empty store.
                new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
                // commit is synchronous, so the file is already empty when the second
                // initEncryptSharedPref call opens it.
                context.getSharedPreferences(PREFERENCE_PREFIX, Context.MODE_PRIVATE).edit().clear().commit();
                // A second failure leaves encryptedPrefs null; initEncryptSharedPref has already
                // logged the cause.
                encryptedPrefs = initEncryptSharedPref(context);
            } catch (GeneralSecurityException | IOException e) {
                // Reached when the master key itself cannot be built; in that case the stored file
                // is left untouched.
                SCLogsManager.getSCLogger().logError(e.getMessage());
            }
        }
    }

    /**
     * Builds an AES256-GCM master key and opens the store named PREFERENCE_PREFIX, with
     * deterministic AES256-SIV key names so a name always maps to the same entry, and AES256-GCM
     * values. It returns null instead of throwing if either step fails.
     */
    public static SharedPreferences initEncryptSharedPref(Context context) {
        SharedPreferences sharedPreferences = null;
        try {
            MasterKey.Builder masterKeyBuilder = new MasterKey.Builder(context);
            masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            MasterKey masterKey = masterKeyBuilder.build();
            sharedPreferences = EncryptedSharedPreferences.create(
                    context,
                    PREFERENCE_PREFIX,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            SCLogsManager.getSCLogger().logError(e.getMessage());
        }
        return sharedPreferences;
    }

    /**
     * A null value deletes the key instead of storing null. Both branches use one editor per call,
     * so the remove and the put land together in a single asynchronous apply.
     */
    public static void saveString(String key, String value) {
        if (value != null) {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.putString(key, value);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Same rule as saveString: null removes the key.
     */
    public static void saveBoolean(String key, Boolean value) {
        if (value != null) {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.putBoolean(key, value);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Same rule as saveString: null removes the key.
     */
    public static void saveLong(String key, Long value) {
        if (value != null) {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.putLong(key, value);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Same rule as saveString: null removes the key.
     */
    public static void saveInt(String key, Integer value) {
        if (value != null) {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.putInt(key, value);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Unlike the scalar setters, there is no null check; the set goes straight to putStringSet.
     */
    protected static void saveStringSet(Set<String> value, String key) {
        SharedPreferences.Editor editor = encryptedPrefs.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public static String getString(String key, String defaultValue) {
        return encryptedPrefs.getString(key, defaultValue);
    }

    /**
     * The Boolean default is unboxed for getBoolean, so a null default throws
     * NullPointerException.
     */
    public static Boolean getBoolean(String key, Boolean defaultValue) {
        return encryptedPrefs.getBoolean(key, defaultValue);
    }

    /**
     * The Long default is unboxed for getLong, so a null default throws NullPointerException.
     */
    public static Long getLong(String key, Long defaultValue) {
        return encryptedPrefs.getLong(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return encryptedPrefs.getInt(key, defaultValue);
    }

    protected static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return encryptedPrefs.getStringSet(key, defaultValue);
    }

    /**
     * The only method guarded against a missing store; it does nothing when init produced none.
     */
    public static void clear() {
        if (encryptedPrefs != null) {
            SharedPreferences.Editor editor = encryptedPrefs.edit();
            editor.clear();
            editor.apply();
        }
    }

    public static void remove(String prefKey) {
        SharedPreferences.Editor editor = encryptedPrefs.edit();
        editor.remove(prefKey);
        editor.apply();
    }
}
