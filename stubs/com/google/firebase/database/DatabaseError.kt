// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase.kt): why a read failed.
package com.google.firebase.database

class DatabaseError internal constructor(private val cause: Exception) {
    fun toException(): Exception = Exception(cause.message, cause)
}
