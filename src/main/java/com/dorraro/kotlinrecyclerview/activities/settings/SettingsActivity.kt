package com.dorraro.kotlinrecyclerview.activities.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows SettingsFragment; the manifest opens it for the platform's app-preferences intent.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }
}
