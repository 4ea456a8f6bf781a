package com.dortefen.android.lib.util.commons;

import android.content.Context;

/**
 * Something that keeps itself in the app's shared preferences.
 */
public interface Storable {

    void loadFromPrefs(Context context);

    void saveToPrefs(Context context);
}
