/*
 * Handles a tap on a call notification action by turning the intent extras into call parameters
 * and relaunching the app with them. handleIntent runs from onCreate, onResume and onNewIntent,
 * and it acts only when the intent has a non-null action. It saves the parameters as JSON in
 * shared preferences and restarts MainActivity in a fresh task with the same action and extras. It
 * then passes a map of the parameters to IncomingCallModule as a "CallAnswered" event and cancels
 * the notification. Finally it finishes itself, so the activity does not stay on screen.
 */
package com.fenvomex.movil

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.fenvomex.movil.call.notification.AppLifecycleCallActivityTracker
import com.fenvomex.movil.call.notification.IncomingCallModule
import org.json.JSONObject

class CallActionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so the window is allowed over the lock screen and wakes
        // the display from the start; below API 27 nothing is set.
        showWhenLockedAndTurnScreenOn()
        super.onCreate(savedInstanceState)
        Log.d("CallActionActivity", "CREATE")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This call is limited to API 29 and up because
            // Activity.registerActivityLifecycleCallbacks exists only from that level.
            this.registerActivityLifecycleCallbacks(AppLifecycleCallActivityTracker())
        }
        handleIntent(intent)


    }

    override fun onResume() {
        super.onResume()
        Log.d("CallActionActivity", "onResume")
        // This re-reads getIntent, which onNewIntent replaces through setIntent, so a resume
        // handles the latest delivered intent.
        handleIntent(intent)

    }

    override fun onStart() {
        super.onStart()
        Log.d("CallActionActivity", "onStart")
    }



    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d("CallActionActivity", "onNewIntent")
        // Without setIntent, later getIntent calls such as the one in onResume would still return
        // the intent that created the activity.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun showWhenLockedAndTurnScreenOn() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }
    }

    /**
     * The action's value is never compared, so any non-null action runs the same answer flow.
     */
    private fun handleIntent(intent: Intent?){
        Log.d("CallNotification", intent?.action.toString())
        val action = intent?.action
        if (intent != null && action != null) {
            // Obtener los datos pasados desde la notificación
            val name = intent.getStringExtra("name")
            // Any extra that is missing comes back as null and is put into the map as null.
            val channel = intent.getStringExtra("channel")
            val module = intent.getStringExtra("module")
            val token = intent.getStringExtra("token")
            val uuid = intent.getStringExtra("uuid")

            // Crear WritableMap para enviar a React Native
            val params = Arguments.createMap()
            params.putString("name", name)
            params.putString("channel", channel)
            params.putString("module", module)
            params.putString("token", token)
            params.putString("uuid", uuid)

            Log.d("CallNotification", "En Background")
            // Guardar parámetros para React Native
            val callParamsJson = JSONObject().apply {
                // Putting null into a JSONObject removes the key, so an absent extra is left out
                // of the stored string instead of being saved as null.
                put("name", name)
                put("channel", channel)
                put("module", module)
                put("token", token)
                put("uuid", uuid)
            }


            // A single key is used, so each handled intent overwrites the previous call's saved
            // parameters; apply writes them asynchronously.
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_CALL_PARAMS, callParamsJson.toString())
                .apply()
            // Abrir la actividad principal
            val launchIntent = Intent(this, MainActivity::class.java).apply {
                this.action = intent.action
                // If the intent carries no extras, an empty Bundle is used so putExtras never
                // receives null.
                putExtras(intent.extras ?: Bundle())
                // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK clears MainActivity's existing
                // task before starting it again.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            try {
                startActivity(launchIntent)
            } catch (e: ActivityNotFoundException) {
                Log.e(
                    "IncomingCallActivity",
                    "MainActivity not found. Check if it's declared in the manifest.",
                    e
                )
            }
            // The map is kept in the companion so it stays reachable after this activity finishes.
            eventParams = params
            IncomingCallModule.sendEvent("CallAnswered", params)


            // Clear notification
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // This removes the notification that was posted with id 1.
            notificationManager.cancel(1)
            finish()
        }
    }
    companion object{
        /**
         * This holds the last map built by handleIntent and stays null until an intent with an
         * action has been handled.
         */
        var eventParams: WritableMap? = null
        const val  PREFS_NAME = "CallActionPrefs"
        const val KEY_CALL_PARAMS = "callParams"
    }
}
