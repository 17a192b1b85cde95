/*
 * Adapts an IjkMediaPlayer to the JZMediaInterface that the Jzvd video view drives, and relays
 * each player callback to the current Jzvd on the main thread. prepare() builds a new player and
 * registers this object as all eight listeners. It then loads the data source at once unless the
 * hosting PlayerActivity reports it is paused, in which case start() does the loading later. The
 * volatile prepared flag lets preparePlayer() set the source and call prepareAsync() at most once
 * per instance, and onPrepared() starts playback when preparation finishes.
 */
package com.drasavik.player

import android.media.AudioManager
import android.media.MediaPlayer
import android.view.Surface
import cn.jzvd.JZMediaInterface
import cn.jzvd.JZMediaManager
import cn.jzvd.JzvdMgr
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

class IjkVideoPlayer : JZMediaInterface(), OnBufferingUpdateListener, OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener, OnSeekCompleteListener, OnTimedTextListener, OnVideoSizeChangedListener {
    /**
     * Null until prepare() runs. Every call uses ?., so control calls made earlier do nothing and
     * the getters return 0 or false.
     */
    private var mediaPlayer: IjkMediaPlayer? = null

    @Volatile
    private var prepared: Boolean = false

    /**
     * When prepare() skipped loading for a paused screen, this call loads the source. Otherwise
     * preparePlayer() returns at once because prepared is already true.
     */
    override fun start() {
        preparePlayer()
        mediaPlayer?.start()
    }

    override fun prepare() {
        mediaPlayer = IjkMediaPlayer()
        mediaPlayer?.apply {
            // Turns on the player's accurate-seek option. The value 1 enables it.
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

        // Finds the Activity that hosts the current Jzvd. player stays null when there is no
        // current view, no context, or a context that is not a PlayerActivity, and in that case
        // the source is loaded right away.
        var player: PlayerActivity? = null
        JzvdMgr.getCurrentJzvd()?.apply {
            context?.let { ctx ->
                if (ctx is PlayerActivity) {
                    player = ctx
                }
            }
        }

        // The data source is not set while the player screen is paused
        if (player == null || player?.paused != true) {
            preparePlayer()
        }
    }

    private fun preparePlayer() {
        if (!prepared && mediaPlayer != null) {
            try {
                // Set before the calls, so an IOException still leaves it true and preparePlayer() does
                // not retry; the failure is reported as a player error instead.
                prepared = true
                mediaPlayer?.apply {
                    // Uses the current url of the Jzvd data source as a string. Setting the data
                    // source can throw IOException, which is caught below.
                    dataSource = this@IjkVideoPlayer.jzDataSource.currentUrl.toString()
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                    setScreenOnWhilePlaying(true)
                    // Returns at once. Success arrives later through onPrepared() and failures
                    // through onError().
                    prepareAsync()
                }

            } catch (e: IOException) {
                e.printStackTrace()
                // Sends the failure through the same onError() path as errors the player reports,
                // so the view gets MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO on the main
                // thread.
                onError(mediaPlayer!!, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
            }

        }
    }

    override fun pause() {
        mediaPlayer?.pause()
    }

    override fun seekTo(time: Long) {
        // Any exception from seeking is logged to Crashlytics and swallowed, so it never reaches
        // the caller.
        try {
            mediaPlayer?.seekTo(time)
        } catch (e: Exception) {
            com.crashlytics.android.Crashlytics.logException(e)
        }
    }

    override fun release() {
        mediaPlayer?.release()
    }

    override fun getCurrentPosition(): Long {
        return mediaPlayer?.currentPosition ?: 0L
    }

    override fun getDuration(): Long {
        return mediaPlayer?.duration ?: 0L
    }

    override fun setSurface(surface: Surface) {
        mediaPlayer?.setSurface(surface)
    }

    override fun isPlaying() = mediaPlayer?.isPlaying ?: false

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    override fun setSpeed(speed: Float) {
        mediaPlayer?.setSpeed(speed)
    }

    /**
     * Playback starts as soon as preparation ends. Other sources tell the view they are prepared
     * only later, when onInfo reports the first rendered frame.
     */
    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
        mediaPlayer?.start()
        val urlLower = jzDataSource.currentUrl.toString().lowercase()
        // The whole url is lowercased, so "MP3" matches too. Such sources get the same
        // onPrepared() call that onInfo makes on MEDIA_INFO_VIDEO_RENDERING_START.
        if (urlLower.contains("mp3")) {
            JZMediaManager.instance().mainThreadHandler.post { JzvdMgr.getCurrentJzvd()?.onPrepared() }
        }
    }

    override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        // Stores the player's own videoWidth and videoHeight in the shared JZMediaManager, not the
        // callback's width and height. The current view is then notified on the main thread.
        JZMediaManager.instance().currentVideoWidth = iMediaPlayer.videoWidth
        JZMediaManager.instance().currentVideoHeight = iMediaPlayer.videoHeight
        JZMediaManager.instance().mainThreadHandler.post { JzvdMgr.getCurrentJzvd()?.onVideoSizeChanged() }
    }

    override fun onCompletion(iMediaPlayer: IMediaPlayer) {
        JZMediaManager.instance().mainThreadHandler.post { JzvdMgr.getCurrentJzvd()?.onAutoCompletion() }
    }

    override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        JZMediaManager.instance().mainThreadHandler.post { JzvdMgr.getCurrentJzvd()?.onError(what, extra) }
        // Returning true marks the error as handled, which under the MediaPlayer contract keeps
        // the completion listener from firing for it.
        return true
    }

    override fun onInfo(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        JZMediaManager.instance().mainThreadHandler.post {
            JzvdMgr.getCurrentJzvd()?.apply {
                // The first rendered frame reaches the view as onPrepared(), and every other code
                // passes through to onInfo(what, extra).
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    onPrepared()
                } else {
                    onInfo(what, extra)
                }
            }
        }
        // Returning false leaves the info event unconsumed.
        return false
    }

    override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int) {
        JZMediaManager.instance().mainThreadHandler.post { JzvdMgr.getCurrentJzvd()?.setBufferProgress(percent) }

    }

    override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {
        JZMediaManager.instance().mainThreadHandler.post { JzvdMgr.getCurrentJzvd()?.onSeekComplete() }
    }

    /**
     * Timed text is registered for in prepare() but ignored here.
     */
    override fun onTimedText(mp: IMediaPlayer, text: IjkTimedText?) {}
}
