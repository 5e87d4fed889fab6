@file:JvmName("AppKt")

package com.dorraro.kotlinrecyclerview

/**
 * Read once, when AppConstants' companion builds its brikobtech value.
 */
var ORG: String = "hive"
var alpha: String = "zent"
