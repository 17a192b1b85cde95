package com.drasavik.player

import android.media.AudioManager
import android.view.Surface
import cn.jzvd.b
import cn.jzvd.c
import cn.jzvd.g
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnTimedTextListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.IjkTimedText
import java.io.IOException

/**
 * Runs playback on IjkMediaPlayer and hands each of its callbacks to a posted Runnable.
 */
class IjkVideoPlayer : b(), OnBufferingUpdateListener, OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener, OnSeekCompleteListener, OnTimedTextListener, OnVideoSizeChangedListener {
    private var mediaPlayer: IjkMediaPlayer? = null

    @Volatile
    private var prepared: Boolean = false

    override fun a() {
        prepare()
        mediaPlayer?.start()
    }

    override fun b() {
        mediaPlayer = IjkMediaPlayer()
        mediaPlayer?.apply {
            // Makes seeks land on the requested time instead of the nearest keyframe.
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L)
            setOnPreparedListener(this@IjkVideoPlayer)
            setOnVideoSizeChangedListener(this@IjkVideoPlayer)
            setOnCompletionListener(this@IjkVideoPlayer)
            setOnErrorListener(this@IjkVideoPlayer)
            setOnInfoListener(this@IjkVideoPlayer)
            setOnBufferingUpdateListener(this@IjkVideoPlayer)
            setOnSeekCompleteListener(this@IjkVideoPlayer)
            setOnTimedTextListener(this@IjkVideoPlayer)
        }

        var player: PlayerActivity? = null
        g.c()?.apply {
            context?.let { v ->
                if (v is PlayerActivity) {
                    player = v
                }
            }
        }

        // The data source is not set while the player screen is paused
        if (player == null || player?.paused != true) {
            prepare()
        }
    }

    private fun prepare() {
        if (!prepared && mediaPlayer != null) {
            try {
                // Set before the calls, so an IOException still leaves it true and prepare() does
                // not retry.
                prepared = true
                mediaPlayer?.apply {
                    dataSource = this@IjkVideoPlayer.a.a().toString()
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                    setScreenOnWhilePlaying(true)
                    prepareAsync()
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    override fun c() {
        mediaPlayer?.pause()
    }

    override fun a(time: Long) {
        try {
            mediaPlayer?.seekTo(time)
        } catch (e: Exception) {
            com.crashlytics.android.a.a(e)
        }
    }

    override fun d() {
        mediaPlayer?.release()
    }

    override fun e(): Long {
        // Returns 0 while no player exists.
        return mediaPlayer?.currentPosition ?: 0L
    }

    override fun f(): Long {
        return mediaPlayer?.duration ?: 0L
    }

    override fun a(surface: Surface) {
        mediaPlayer?.setSurface(surface)
    }

    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
        mediaPlayer?.start()
        val titleLower = a.a().toString().toLowerCase()
        // The whole url is lowercased, so "MP3" matches too. Such sources get the same e() call
        // that onInfo makes on MEDIA_INFO_VIDEO_RENDERING_START.
        if (titleLower.contains("mp3")) {
            c.a().k.post { g.c()?.e() }
        }
    }

    override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        c.a().g = iMediaPlayer.videoWidth
        c.a().h = iMediaPlayer.videoHeight
        c.a().k.post { g.c()?.t() }
    }

    override fun onCompletion(iMediaPlayer: IMediaPlayer) {
        c.a().k.post { g.c()?.m() }
    }

    override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        c.a().k.post { g.c()?.b(what, extra) }
        // Returning true marks the error as handled, so the player does not also report
        // completion.
        return true
    }

    override fun onInfo(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        c.a().k.post {
            g.c()?.apply {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    e()
                } else {
                    a(what, extra)
                }
            }
        }
        return false
    }

    override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int) {
        c.a().k.post { g.c()?.setBufferProgress(percent) }

    }

    override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {
        c.a().k.post { g.c()?.C() }
    }

    override fun onTimedText(mp: IMediaPlayer, text: IjkTimedText?) {}
}
