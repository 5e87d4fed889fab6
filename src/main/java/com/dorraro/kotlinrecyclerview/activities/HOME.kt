/*
 * Shows a home screen with a tilt-driven background image, subscribes to a push topic, and opens
 * audio or video lists. When the saved flag for audio or video data is unset, it loads that data
 * through FirebaseDb first. On every resume it shows a promoted-app card from JSON cached in
 * preferences, downloading the JSON again when none is cached or the day of the month is a
 * multiple of 7. prefsInit must run before anything reads sharedPref, editor or sharedPrefGlobal.
 * The download callback writes the cache through editor, then displayAd parses it on the main
 * thread and fills the card and PACKAGE, which newApp uses.
 */
package com.dorraro.kotlinrecyclerview.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.gofynd.gravityview.GravityView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.firebase.messaging.FirebaseMessaging
import com.makeramen.roundedimageview.RoundedImageView
import com.alberio.quiz.db.FirebaseDb
import com.dorraro.kotlinrecyclerview.App
import com.dorraro.kotlinrecyclerview.AppConstants
import com.dorraro.kotlinrecyclerview.R
import com.dorraro.kotlinrecyclerview.alpha
import com.dorraro.kotlinrecyclerview.fcm.viaNotification
import com.dorraro.kotlinrecyclerview.sharedPrefGlobal
import java.io.IOException
import java.util.Calendar
import mcq.punjabi.models.MyDatabase
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

var BANGLURU = ".org"

class HOME : AppCompatActivity() {

    var TAG = "HOME"
    var app = App()
    private var gravityView: GravityView? = null
    private val glide: RequestManager by lazy { Glide.with(this) }
    lateinit var myDb: MyDatabase
    lateinit var dialog: ProgressDialog
    var appPackage = ""
    var appNameS = ""
    var appIconS = ""
    var appDescriptionS = ""

    var PACKAGE = "centra.com.srigurugranthsahibji"

    lateinit var sharedPref: SharedPreferences
    lateinit var editor: SharedPreferences.Editor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView and everything else because sharedPref, editor and
        // sharedPrefGlobal are lateinit and are read later, including by ads() from onResume.
        prefsInit()
        setContentView(R.layout.activity_h_o_m_e)
        title = ""

        myDb = MyDatabase.getInstance(this)
        // modeCheck creates gravityView, which onResume and onStop dereference with !!.
        modeCheck()

        FirebaseMessaging.getInstance().subscribeToTopic("kathaBhaiAmrikSinghJiTopic")

        // When the top-level viaNotification flag is true, AudioList opens right away on top of
        // this screen.
        if (viaNotification) {
            startActivity(Intent(this, AudioList::class.java))
        }
    }

    private fun prefsInit(){
        // getPreferences returns a file private to this activity; the elvis return would leave all
        // three lateinit targets unset.
        val sharedPref = getPreferences(Context.MODE_PRIVATE) ?: return
        this.sharedPref = sharedPref
        sharedPrefGlobal = sharedPref

        editor = sharedPref.edit()
    }

    /**
     * Chooses between a network fetch and showing the cached card. For example, on the 14th, 14 %
     * 7 == 0 so getApps runs, while on the 15th the cached JSON is displayed; days 7, 14, 21 and
     * 28 refetch.
     */
    fun ads(){
        if (sharedPref.getString("appsJson", null) == null) {
            getApps()
        } else {
            val today = Calendar.getInstance().get(Calendar.DATE)
            Log.e(TAG, "onCreate: date is : $today")
            // Refresh the apps list on days of the month divisible by 7
            if (today % 7 == 0) {
                Log.e(TAG, "onCreate: today 7 multiple")
                getApps()
            } else {
                displayAd()
            }
        }
    }

    private fun modeCheck() {
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                night(true)
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                night(false)
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                night(false)
            }
        }
    }

    /**
     * Binds GravityView to imgWar with back_war_two centred and keeps the instance so the
     * lifecycle methods can register and unregister its listener.
     */
    private fun night(choice: Boolean) {
        val image = findViewById<ImageView>(R.id.imgWar)
        if (choice) {
            gravityView = GravityView.getInstance(this)
                .setImage(image, R.drawable.back_war_two).center()
        } else {
            gravityView = GravityView.getInstance(this)
                .setImage(image, R.drawable.back_war_two).center()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.home_menu, menu)
        return true
    }

    override fun onResume() {
        super.onResume()
        // ads runs before registerListener inside the same try, so an exception from ads also
        // skips listener registration for this resume.
        try {
            ads()
            gravityView!!.registerListener()
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with registerListener in onResume so the listener is not left registered while the
        // activity is stopped.
        gravityView!!.unRegisterListener()

    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when(menuItem.itemId){
            R.id.share -> {
                shareMethod()
                true
            }
            R.id.rate -> {
                AppConstants.openPlayStore(this, AppConstants.PACKAGE_APP)
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    fun shareMethod(){
        val localIntent = Intent()
        localIntent.action = Intent.ACTION_SEND
        localIntent.putExtra(Intent.EXTRA_TEXT, "Audios and Videos by ${AppConstants.RAGI_NAME} Download app now:\n\n"
                + AppConstants.FULL_APP_LINK)
        localIntent.type = "text/plain"
        // Passing a null chooser title still makes the user pick a share target each time rather
        // than using a default.
        startActivity(Intent.createChooser(localIntent, null))
    }

    fun audios(view: View) {
        // If the audio data has already been saved, AudioList opens directly. Otherwise a new
        // dialog is built here with its message, and getAudiosData receives it along with this
        // activity.
        if (sharedPrefGlobal.getBoolean(AppConstants.AUDIOS_SAVED,false)) {
            startActivity(Intent(this, AudioList::class.java))
        } else {
            dialog = ProgressDialog(this)
            dialog.setMessage("Getting data..Please wait")
            FirebaseDb(myDb).getAudiosData(this, dialog)
        }
    }

    fun videos(view: View) {
        // Same pattern as audios, keyed on VIDEOS_SAVED and opening VideoList.
        if (sharedPrefGlobal.getBoolean(AppConstants.VIDEOS_SAVED,false)) {
            startActivity(Intent(this, VideoList::class.java))
        } else {
            dialog = ProgressDialog(this)
            dialog.setMessage("Getting data..")
            FirebaseDb(myDb).getVideosData(this, dialog)
        }
    }

    fun getApps() {
        val request = Request.Builder().url("https://www.a${alpha}sample-apps.example/appsJson.json").build()
        // A new client is built per call; enqueue returns at once and the callback runs later off
        // the main thread.
        val client = OkHttpClient()

        client.newCall(request).enqueue(object : Callback {
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // The body is read before the success check so that error responses are logged
                // too.
                val appsJson = response.body!!.string()
                Log.e(TAG, "onResponse: apps json: $appsJson")
                // An error page is not cached, so a resume with no cached JSON fetches again.
                if (response.isSuccessful) editor.putString("appsJson", appsJson).apply()
                // OkHttp answers on its own thread; the views are filled on the main thread.
                runOnUiThread { displayAd() }
            }

            // On failure nothing is cached or shown, so the card stays hidden until a later resume
            // succeeds.
            override fun onFailure(call: Call, e: IOException) { }
        })
    }

    private fun displayAd() {
        // The "" default makes a missing key yield length 0, and the length > 1 check then skips
        // parsing.
        val appsJson = sharedPref.getString("appsJson", "").toString()
        if (appsJson.length > 1) {
            parseJsonAndSetFields(appsJson)
        }
    }

    /**
     * Expects {"apps":[{"appPackage","appName","appIcon","appDescription"}, ...]} and always
     * returns null. The loop makes up to as many random draws as there are entries and stops at
     * the first app not installed. Because draws may repeat, with 3 entries it may test index 1
     * three times. If every draw is installed, the last draw's fields are shown.
     */
    fun parseJsonAndSetFields(json: String): String? {
        try {
            val tags = JSONObject(json)
            val jArray = tags.getJSONArray("apps")

            // Pick random apps until one that is not installed yet is found
            for (i in 0 until jArray.length()) {
                // The index is drawn uniformly from 0 to length-1 on each pass.
                val jsonOBJ = jArray.getJSONObject((0..(jArray.length() - 1)).random())

                appPackage = jsonOBJ.getString("appPackage")
                appNameS = jsonOBJ.getString("appName")
                appIconS = jsonOBJ.getString("appIcon")
                appDescriptionS = jsonOBJ.getString("appDescription")

                if (!AppConstants().isPackageInstalled(appPackage, packageManager)) break
            }
            // This inner try hides the card when a view lookup or load fails. JSON errors go to
            // the outer catch and leave the card's visibility unchanged.
            try {
                findViewById<LinearLayout>(R.id.appLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.appName).text = appNameS
                findViewById<TextView>(R.id.appDesc).text = appDescriptionS
                // PACKAGE is updated here so that newApp opens the store page of the app just
                // shown.
                PACKAGE = appPackage
                glide.load(appIconS).into(findViewById<RoundedImageView>(R.id.appIcon)!!)
            }catch (e: Exception){
                Log.e(TAG, "parseJsonAndSetFields: error due to : $e")
                findViewById<LinearLayout>(R.id.appLayout).visibility = View.GONE
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "run123: json error: $e")
        }
        return null
    }

    fun newApp(view: View) {
        // Until a card has been displayed, PACKAGE still holds its initial value.
        AppConstants.openPlayStore(this, PACKAGE)
    }

    fun closeAd(view: View) {
        // The card is hidden only until the next onResume, which calls ads again and can show it
        // once more.
        findViewById<LinearLayout>(R.id.appLayout).visibility = View.GONE
    }
}
