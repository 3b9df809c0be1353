/*
 * A security provider named "AndroidKeyStore" that registers a KeyStore and an AES KeyGenerator,
 * both backed by one static map from alias to key. The generator needs a KeyGenParameterSpec. It
 * makes a plain AES key of the spec's size with an earlier AES provider and files it under the
 * spec's alias. The store answers lookups, alias lists, sets and deletes from that map, and its
 * load and store do nothing, so keys last only while the JVM runs. install() must run before
 * anything asks for this provider by name.
 */
package com.garrivik.milestone.prefs;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Test helper: the device key store that EncryptedSharedPreferences keeps its master key in does not
 * exist on the JVM, so this provider, named "AndroidKeyStore", makes AES keys with the JVM's own
 * provider and keeps them by alias for the test run.
 */
public final class TestKeyStore extends Provider {

    /**
     * Shared by every Generator and Store instance, which the provider framework creates on its
     * own; the concurrent map allows access from several threads.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private TestKeyStore() {
        super("AndroidKeyStore", "1.0", "Test key store for PreferenceManager");
        // The framework creates these classes by name, so they must stay public with no-argument
        // constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Adds the provider once; it goes last, so plain "AES" requests still reach the JVM's own. */
    public static synchronized void install() {
        // Looks the provider up by name, so repeated calls add it only once.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new TestKeyStore());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        /**
         * Set only by the spec-taking init; key generation reads the key size and alias from it.
         */
        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other parameter type fails the cast with a ClassCastException.
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // Resolves to the first registered provider that offers AES. This provider is
                // added last, so that is an earlier one and the call does not come back into this
                // class.
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                // The spec's key size is in bits and goes unchanged to the default generator.
                generator.init(spec.getKeySize());
                SecretKey key = generator.generateKey();
                // A second key generated under the same alias replaces the first.
                KEYS.put(spec.getKeystoreAlias(), key);
                return key;
            } catch (Exception e) {
                // engineGenerateKey cannot throw checked exceptions, so a failure is wrapped.
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No creation time is kept, so any known alias reports the time of the call.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Stores any key under the alias; the password and chain are ignored.
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry, because certificate entries are refused.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Nothing is written, so saving keeps no state.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Nothing is read, so load succeeds with any stream or password, including null.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
