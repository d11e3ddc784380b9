/*
 * An activity that ends itself in onCreate right after calling super, so it never stays on screen.
 */
package com.fenvomex.movil.call.notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class DeclineCallActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish() // Cierra la actividad de inmediato
    }
}
