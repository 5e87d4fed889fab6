@file:JvmName("AppConstantsKt")

package com.dorraro.kotlinrecyclerview

import android.content.SharedPreferences

import com.dorraro.kotlinrecyclerview.pojos.AudioItem
import com.dorraro.kotlinrecyclerview.pojos.VideoItem

/**
 * Must be assigned before FirebaseDb callbacks write the saved flags.
 */
lateinit var sharedPrefGlobal: SharedPreferences
lateinit var audiosList: List<AudioItem>
lateinit var videoList: List<VideoItem>
