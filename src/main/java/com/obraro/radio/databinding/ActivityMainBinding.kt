/*
 * Wraps the inflated activity_main view and looks up its three views once, so a missing id throws
 * during construction rather than at first use.
 */
package com.obraro.radio.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.*
import com.obraro.radio.R

/** Hand-written view binding of layout activity_main (Gradle would generate it). */
class ActivityMainBinding(val root: View) {
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)!!
    val btnPlayPause: Button = root.findViewById(R.id.btnPlayPause)!!
    val statusText: TextView = root.findViewById(R.id.statusText)!!

    companion object {
        /**
         * Inflates with no parent, so the caller must attach root itself.
         */
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}
