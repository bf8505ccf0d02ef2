package com.obraro.radio

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obraro.radio.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Stays null if building the player throws, and is cleared again in onDestroy, so every use
     * goes through a null check.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Holds only the state that togglePlayPause last set; the error listener does not reset it.
     */
    private var isPlaying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setupMediaPlayer runs, because the player's
        // listeners write to its views.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupMediaPlayer()
        setupClickListeners()
    }

    private fun setupMediaPlayer() {
        try {
            // The player is assigned only after the whole apply block finishes, so an exception
            // inside it leaves mediaPlayer null.
            mediaPlayer = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                // setDataSource can throw; the catch below handles that, and the button then stays
                // without the enable that only onPrepared gives.
                setDataSource("https://radio.example/listen.mp3")
                // Preparation runs asynchronously so network buffering does not block onCreate;
                // the button is enabled only from the prepared listener below.
                prepareAsync()
                
                setOnPreparedListener {
                    binding.progressBar.visibility = View.GONE
                    binding.btnPlayPause.isEnabled = true
                    Toast.makeText(this@MainActivity, "Radio lista para reproducir", Toast.LENGTH_SHORT).show()
                }
                
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                setOnErrorListener { _, _, _ ->
                    binding.progressBar.visibility = View.GONE
                    binding.btnPlayPause.isEnabled = false
                    Toast.makeText(this@MainActivity, "Error al reproducir la radio", Toast.LENGTH_LONG).show()
                    true
                }
                
                setOnBufferingUpdateListener { _, _ -> }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Error al inicializar el reproductor", Toast.LENGTH_LONG).show()
        }
    }

    private fun setupClickListeners() {
        binding.btnPlayPause.setOnClickListener {
            togglePlayPause()
        }
    }

    private fun togglePlayPause() {
        // When the player is null, a tap does nothing. Otherwise the isPlaying flag picks the
        // branch: from false, a tap starts playback, sets the labels to the playing texts and sets
        // the flag to true.
        mediaPlayer?.let { player ->
            if (isPlaying) {
                player.pause()
                binding.btnPlayPause.text = "▶ Reproducir"
                binding.statusText.text = "Pausado"
                isPlaying = false
            } else {
                player.start()
                binding.btnPlayPause.text = "⏸ Pausar"
                binding.statusText.text = "Reproduciendo..."
                isPlaying = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the player's resources, and nulling the field makes any later toggle a
        // no-op.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onPause() {
        super.onPause()
    }
}
