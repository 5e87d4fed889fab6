/*
 * Robolectric tests of two screens. The first is the settings screen the app-preferences intent
 * resolves to, where the indent-size preference is enabled only while the show-translation
 * checkbox is checked. The second is MainActivity's example list of six rows.
 */
package com.dorraro.kotlinrecyclerview

import android.content.Context
import android.content.Intent
import android.preference.CheckBoxPreference
import android.preference.PreferenceFragment
import android.widget.ImageView
import com.dorraro.kotlinrecyclerview.activities.MainActivity
import com.dorraro.kotlinrecyclerview.activities.settings.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun appPreferencesIntentOpensSettingsWhereIndentSizeFollowsShowTranslation() {
        val intent = Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.packageName)
        // Resolving through the package manager checks that the manifest maps
        // ACTION_APPLICATION_PREFERENCES to an activity of this package.
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        val settings = launch<android.app.Activity>(intent.setClassName(info.packageName, info.name))
        @Suppress("DEPRECATION")
        val fragment = settings.fragmentManager.findFragmentById(android.R.id.content) as PreferenceFragment
        val indentSize = fragment.findPreference(app.getString(R.string.pref_indent_size))
        val showTranslation = fragment.findPreference(app.getString(R.string.show_translation)) as CheckBoxPreference
        assertNotNull(fragment.findPreference(app.getString(R.string.pref_auto_indent)))
        assertTrue(indentSize.isEnabled)

        showTranslation.isChecked = false
        assertFalse(indentSize.isEnabled)
        // Unchecking also writes false under show_translation in the file Prefs.getFileName names;
        // the default of true makes a missing write fail.
        assertFalse(app.getSharedPreferences(Prefs.getFileName(app), Context.MODE_PRIVATE).getBoolean("show_translation", true))
        showTranslation.isChecked = true
        assertTrue(indentSize.isEnabled)
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun exampleListShowsSixRows() {
        val main: MainActivity = launch(Intent(app, MainActivity::class.java))
        val rows = rows(main, R.id.recyclerview)
        assertEquals(listOf("jordan casey", "ff ss", "ff dd", "ff gg", "ff hh", "ff jk"),
            rows.map { it.text(R.id.text1) + " " + it.text(R.id.text2) })
        assertTrue(rows.all { it.findViewById<ImageView>(R.id.image).drawable != null })
    }
}
