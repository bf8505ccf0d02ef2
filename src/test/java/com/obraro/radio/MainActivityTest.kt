/*
 * Robolectric tests that drive MainActivity through its lifecycle and check its player state,
 * button, status text, progress bar and toasts. The init block registers media info for the stream
 * URL the activity is expected to load, and records the shadow of each MediaPlayer created.
 */
package com.obraro.radio

import android.view.View
import android.widget.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val url = DataSource.toDataSource("https://radio.example/listen.mp3")
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private lateinit var player: ShadowMediaPlayer
    private val button get() = controller.get().findViewById<Button>(R.id.btnPlayPause)!!
    private val texts get() = "${button.text} ${controller.get().findViewById<TextView>(R.id.statusText)!!.text}"
    /**
     * Joins bar visibility and button state, e.g. "8 true" when the bar is GONE and the button is
     * enabled.
     */
    private val ready get() = "${controller.get().findViewById<View>(R.id.progressBar)!!.visibility} ${button.isEnabled}"
    private val toast get() = ShadowToast.getTextOfLatestToast()

    init {
        ShadowMediaPlayer.addMediaInfo(url, ShadowMediaPlayer.MediaInfo())
        // Runs on every MediaPlayer creation, so player must not be read before the activity is
        // created.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
    }

    @Test fun opensAndPrepares() {
        controller.create()
        assertFalse(button.isEnabled)
        // Runs the queued prepare callback; until then the button stays disabled.
        ShadowLooper.idleMainLooper()
        assertEquals("${View.GONE} true", ready)
        assertEquals("Radio lista para reproducir", toast)
    }

    @Test fun playsThenPauses() {
        controller.setup()
        button.performClick()
        assertEquals("STARTED ⏸ Pausar Reproduciendo...", "${player.state} $texts")
        button.performClick()
        assertEquals("PAUSED ▶ Reproducir Pausado", "${player.state} $texts")
    }

    @Test fun streamErrorDisablesButton() {
        controller.create()
        player.invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        assertEquals("${View.GONE} false", ready)
        assertEquals("Error al reproducir la radio", toast)
    }

    @Test fun setupFailureWarnsAndTapsDoNothing() {
        // Makes setting this URL as data source throw, simulating a failed setup.
        ShadowMediaPlayer.addException(url, java.io.IOException())
        controller.setup()
        button.performClick()
        assertEquals("Error al inicializar el reproductor", toast)
        // The trailing space is an empty status text.
        assertEquals("▶ Reproducir ", texts)
    }

    @Test fun closeReleasesPlayer() {
        controller.setup().destroy()
        // END is reached only after the player is released.
        assertEquals(ShadowMediaPlayer.State.END, player.state)
    }
}
