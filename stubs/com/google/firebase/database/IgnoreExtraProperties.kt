// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase.kt): marks a class whose
// records may hold fields it has no property for. The stand-in leaves such fields out in any case.
package com.google.firebase.database

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties
