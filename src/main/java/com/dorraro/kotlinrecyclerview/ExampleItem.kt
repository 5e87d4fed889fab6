/*
 * Holds one list row: an image resource id and two text strings.
 */
package com.dorraro.kotlinrecyclerview

data class ExampleItem(val imageResource : Int, val text1 : String, val text2 : String ) {



}
