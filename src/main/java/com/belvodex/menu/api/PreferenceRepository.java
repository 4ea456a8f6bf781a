/*
 * Declares string key-value preferences; PreferenceProvider implements it on the content provider.
 */
package com.belvodex.menu.api;

public interface PreferenceRepository {
    String getPreference(String key);
    boolean setPreference(String key, String value);
}
