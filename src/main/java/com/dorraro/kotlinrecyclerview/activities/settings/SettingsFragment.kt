/*
 * Shows the preference screen from R.xml.preferences and keeps the indent-size option enabled only
 * while the show-translation setting is on. The screen is pointed at the file Prefs uses, and the
 * enabled state is set once in onCreate. A change listener, registered from onResume until
 * onPause, updates the state when that key changes.
 */
package com.dorraro.kotlinrecyclerview.activities.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceFragment

import com.dorraro.kotlinrecyclerview.App
import com.dorraro.kotlinrecyclerview.R

class SettingsFragment : PreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the screen would write to the default preferences file and not to the one
        // Prefs.with reads.
        preferenceManager.sharedPreferencesName = Prefs.getFileName(App.Singleton.getInstance())
        addPreferencesFromResource(R.xml.preferences)

        if (activity != null)
            updateIndentSizeEnabled(Prefs.with(activity))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        Prefs.with(activity).registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        Prefs.with(activity).unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String) {
        if (key == getString(R.string.show_translation)) {
            updateIndentSizeEnabled(prefs)
        }
    }

    private fun updateIndentSizeEnabled(prefs: SharedPreferences) {
        val findPreference = findPreference(getString(R.string.pref_indent_size))
        // If the indent-size preference is missing, nothing happens; otherwise its enabled state
        // follows show_translation, falling back to the word_meanings_default_value resource.
        findPreference?.isEnabled = prefs.getBoolean(activity, R.string.show_translation, R.bool.word_meanings_default_value)
    }
}
