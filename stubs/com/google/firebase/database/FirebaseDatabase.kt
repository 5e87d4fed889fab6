// Stand-in for the Firebase Realtime Database client (not served), with the members the app calls.
// It reads nodes through the database's REST form, GET <database url>/<path>.json, from the
// database URL in the default FirebaseApp's options.
package com.google.firebase.database

import com.google.firebase.FirebaseApp

class FirebaseDatabase private constructor(private val url: String) {
    val reference: DatabaseReference
        get() = DatabaseReference(url, "")

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseDatabase =
            FirebaseDatabase(FirebaseApp.getInstance().options.databaseUrl!!.trimEnd('/'))
    }
}
