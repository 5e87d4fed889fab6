package com.dorraro.kotlinrecyclerview.activities

/**
 * Top-level, so any file in the package can read or reassign it.
 */
var BANGLURU = ".org"
