package com.qihoo.preference;

import com.qihoo.prefs.SharedPreferencesProvider;

/** Same as {@link SharedPreferencesProvider}. */
public class PreferenceProvider extends SharedPreferencesProvider {
}
