/*
 * An activity that finishes in onCreate right after calling super, so it never shows a screen.
 */
package com.fenvomex.movil.call.notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class AnswerCallActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
