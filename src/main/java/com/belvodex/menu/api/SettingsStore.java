/*
 * Declares a string-keyed settings store with plain, default-backed, put-if-absent, long, cached,
 * temporary, last and per-user accessors. Every write answers with a boolean, and removeString
 * takes a value as well as the key.
 */
package com.belvodex.menu.api;

public interface SettingsStore {
    String getString(String key);
    boolean putString(String key, String value);
    String getStringOrDefault(String key);
    boolean putStringIfAbsent(String key, String value);
    boolean putLong(String key, long value);
    long getLong(String key);
    boolean removeString(String key, String value);
    String getCachedValue(String key);
    boolean putCachedValue(String key, String value);
    String getTempValue(String key);
    boolean putTempValue(String key, String value);
    String getLastValue(String key);
    String getUserValue(String key);
}
