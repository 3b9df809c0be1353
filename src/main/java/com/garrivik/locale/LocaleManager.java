/*
 * Stores the user's chosen language in preferences and applies it to Android resources. It also
 * maps that stored code to a locale string for help content. setNewLocale saves the code and then
 * applies it, while setLocale re-applies whatever is stored, falling back to "en". Both return a
 * new Context that carries the locale. The two help lookups rebuild their maps on every call and
 * return null for a stored code they do not list.
 */
package com.garrivik.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.garrivik.milestone.prefs.PreferenceManager;

import java.util.HashMap;
import java.util.Locale;

public class LocaleManager {
    /**
     * Preference key for the chosen language code; LANGUAGE_ENGLISH is the value read back when
     * nothing has been saved yet.
     */
    public static final String LANGUAGE_KEY = "language_key";
    public static final String LANGUAGE_ENGLISH = "en";
    private static LocaleManager mLocaleManager = null;
    /**
     * Both maps are cleared and refilled inside each lookup, so they hold no state that lasts
     * between calls.
     */
    private final HashMap<String, String> helpLangCode = new HashMap<>();
    private final HashMap<String, String> dimHelpLangCode = new HashMap<>();

    /**
     * Lazily creates one shared instance on first use and returns that same instance afterwards.
     */
    public static LocaleManager getInstance() {
        if (mLocaleManager == null) {
            mLocaleManager = new LocaleManager();
        }
        return mLocaleManager;
    }

    public Context setLocale(Context context) {
        return updateResources(context, getLanguage());
    }

    /**
     * Persisting first means later getLanguage or setLocale calls read the code that was just
     * applied.
     */
    public Context setNewLocale(Context context, String language) {
        persistLanguage(language);
        return updateResources(context, language);
    }

    public String getLanguage() {
        return PreferenceManager.getString(LANGUAGE_KEY, LANGUAGE_ENGLISH);
    }

    private void persistLanguage(String language) {
        PreferenceManager.saveString(LANGUAGE_KEY, language);
    }

    /**
     * A code such as "fr_ca" splits into language "fr" and country "ca", while "de" becomes a
     * language-only Locale; only the first two underscore-separated parts are used.
     */
    private Context updateResources(Context context, String language) {
        Locale locale;
        if (language.contains("_")) {
            String[] parts = language.split("_");
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(language);
        }

        // This changes the JVM-wide default locale, so it affects locale-sensitive formatting
        // across the whole process and not only the returned context.
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.setLocale(locale);
        // The configuration is copied before it is changed, so the caller's context is left
        // untouched; callers must use the returned context to see the new locale.
        context = context.createConfigurationContext(configuration);
        return context;
    }

    /**
     * Returns the first, highest-priority locale from the resources' locale list.
     */
    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        return config.getLocales().get(0);
    }

    private void initialiseHelpLangCode() {
        helpLangCode.clear();
        helpLangCode.put("da", "da_DK");
        helpLangCode.put("nl", "nl_NL");
        helpLangCode.put("en_ca", "en_GB");
        helpLangCode.put("en_gb", "en_GB");
        helpLangCode.put("en", "en_US");
        helpLangCode.put("fil", "fil_PH");
        helpLangCode.put("fr_ca", "fr_CA");
        helpLangCode.put("fr_fr", "fr_FR");
        helpLangCode.put("de", "de_DE");
        helpLangCode.put("it", "it_IT");
        helpLangCode.put("ms", "ms_MY");
        helpLangCode.put("pt", "pt_BR");
        helpLangCode.put("es_us", "es_MX");
        helpLangCode.put("sv", "sv_SE");
    }

    /**
     * For example, stored "fr_ca" gives "fr_CA", but stored "fr" gives null here, while the dim
     * map turns "fr" into "fr_CA".
     */
    public String getHelpLanguageCode() {
        initialiseHelpLangCode();
        return helpLangCode.get(getLanguage());
    }

    private void initialiseDimHelpLangCode() {
        dimHelpLangCode.clear();
        dimHelpLangCode.put("cs", "cs_CZ");
        dimHelpLangCode.put("nl", "nl_NL");
        dimHelpLangCode.put("en_gb", "en_GB");
        dimHelpLangCode.put("en", "en_US");
        dimHelpLangCode.put("fr", "fr_CA");
        dimHelpLangCode.put("fr_fr", "fr_FR");
        dimHelpLangCode.put("de", "de_DE");
        dimHelpLangCode.put("ja", "ja_JP");
        dimHelpLangCode.put("pl", "pl_PL");
        dimHelpLangCode.put("es", "es_MX");
        dimHelpLangCode.put("es_es", "es_ES");
        dimHelpLangCode.put("sv", "sv_SE");
        dimHelpLangCode.put("zh_hk", "zh_HK");
    }

    public String getDimHelpLanguageCode() {
        initialiseDimHelpLangCode();
        return dimHelpLangCode.get(getLanguage());
    }
}
