package com.drasavik.player

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout

import cn.jzvd.Jzvd
import cn.jzvd.c
import cn.jzvd.f

import com.drasavik.parser.App
import com.drasavik.parser.R
import com.drasavik.parser.SystemBar
import com.drasavik.parser.SystemBarEvent
import com.drasavik.parser.ViewUtils

import kotlinx.android.synthetic.main.layout_player_view_player.*

class MvpVideoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MvpVideoPlayer
.VideoPlayerListener {

    private val preferences: SharedPreferences
    private var rotation = 4
    var lock = false
    private var mute = false
    private val audioManager: AudioManager
    private var errorView: View? = null
    private var resumeAfterPause = false

    init {
        // The !! throws if the preferences lookup returns null, so construction fails rather than
        // running with no storage.
        preferences = App.requireApplication().getSharedPreferences(SP_MVP_VIDEO, Context.MODE_PRIVATE)!!
        // 4 is the same default as the field and the cycle's else branch, so a missing or unknown
        // stored value shows the auto icon and becomes 4 on the next click.
        rotation = preferences.getInt(KEY_ROTATION, 4)
        mute = preferences.getBoolean(KEY_MUTE, false)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setUpViews(context)
    }

    fun setUpViews(context: Context) {
        View.inflate(context, R.layout.layout_player_view_player, this)
        video_player.setVideoPlayerListener(this)
        player_seek_bar.setOnSeekBarChangeListener(video_player)
        // Jzvd.c, the icon and the stored preference are updated together on every change so all
        // three stay in step.
        Jzvd.c = rotation
        rotation_image.setImageResource(rotationIcon(rotation))
        rotation_image.setOnClickListener {
            // cycles auto-rotate -> landscape -> portrait
            rotation = when (rotation) {
                0 -> 1
                4 -> 0
                else -> 4
            }
            rotation_image.setImageResource(rotationIcon(rotation))
            f.a(context, rotation)
            Jzvd.c = rotation
            preferences.edit().putInt(KEY_ROTATION, rotation).apply()
            video_player.U()
        }
        // setStreamMute acts on the whole STREAM_MUSIC stream, not just this player, so the stored
        // flag is reapplied here at setup.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute)
        iv_mute.setImageResource(if (mute) R.drawable.ic_mute_on2 else R.drawable.ic_mute_off2)
        video_player.setMute(mute)
        iv_mute.setOnClickListener {
            mute = !mute
            video_player.setMute(mute)
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute)
            iv_mute.setImageResource(if (mute) R.drawable.ic_mute_on2 else R.drawable.ic_mute_off2)
            preferences.edit().putBoolean(KEY_MUTE, mute).apply()
            video_player.U()
        }
        player_video_play.setOnClickListener {
            video_player.p.performClick()
        }
        video_replay10.setOnClickListener {
            val duration = c.e()
            val position = c.d()
            // Seeking is skipped unless the value read as duration is positive, but U() still
            // runs.
            if (duration > 0) {
                // The position is clamped at 0, e.g. 7000 - 10000 = -3000 seeks to 0, and the
                // label is set straight to "00:00".
                val newPosition = position - 10 * 1000
                c.a(if (newPosition <= 0) 0 else newPosition)
                if (newPosition <= 0) {
                    player_current_time.text = "00:00"
                }
            }
            video_player.U()
        }
        player_forward10.setOnClickListener {
            val duration = c.e()
            val position = c.d()
            if (duration > 0) {
                val newPosition = position + 10 * 1000
                // The position is capped at duration, e.g. 95000 + 10000 = 105000 with duration
                // 100000 seeks to 100000.
                c.a(if (newPosition < duration) newPosition else duration)
            }
            video_player.U()
        }
        ll_bottom_bar.setOnClickListener {
            video_player.U()
        }
        // Both lock buttons share this listener, so either one toggles the same flag; lock is
        // flipped before setLock so the player gets the new value.
        val lockListener: (View) -> Unit = {
            video_player.U()
            lock = !lock
            video_player.setLock(lock)
            if (lock) {
                ViewUtils.hide(app_video_top_box)
                ViewUtils.hide(ll_bottom_bar)
                ViewUtils.show(video_player.V)
                ViewUtils.show(video_locked)
                exitFullscreen()
            } else {
                ViewUtils.show(app_video_top_box)
                ViewUtils.show(ll_bottom_bar)
                ViewUtils.invisible(video_locked)
                ViewUtils.hide(video_player.V)
                enterFullscreen()
            }
        }
        player_video_lock.setOnClickListener(lockListener)
        video_locked.setOnClickListener(lockListener)
        player_back.setOnClickListener {
            (context as Activity).finish()
        }
    }

    // While locked, every touch shows video_locked again so the unlock control can be found; the
    // event is still passed on to the children.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (lock) {
            video_player.U()
            ViewUtils.show(video_locked)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun rotationIcon(value: Int): Int {
        return when (value) {
            1 -> R.drawable.ic_rotation_portrait2
            0 -> R.drawable.ic_rotation_landscape2
            else -> R.drawable.ic_rotation2
        }
    }

    fun play(url: String, title: String, mediaType: Int) {
        Jzvd.setMediaInterface(IjkVideoPlayer())
        video_player.a(url, title, mediaType)
        video_player.p.performClick()
        player_video_title.text = title
    }

    override fun onControlsHidden() {
        when (video_player.n) {
            0, 1 -> {
                ViewUtils.hide(app_video_top_box)
                ViewUtils.hide(ll_bottom_bar)
                enterFullscreen()
            }
            2 -> {
                ViewUtils.hide(app_video_top_box)
                ViewUtils.hide(ll_bottom_bar)
                enterFullscreen()
            }
        }
    }

    override fun onControlsShown() {
        when (video_player.n) {
            0, 1 -> {
                hideControls()
            }
            2 -> {
                hideControls()
            }
        }
        enterFullscreen()
    }

    private fun hideControls() {
        ViewUtils.show(app_video_top_box)
        ViewUtils.show(ll_bottom_bar)
        enterFullscreen()
    }

    private fun enterFullscreen() {
        val config = SystemBar.translucentBuilder().statusColor(0xff000000.toInt()).statusAlpha(128)
                .applyNavigation(true)
                .navigationColor(0xff000000.toInt()).navigationAlpha(128)
        config.build(context as Activity).apply()
        // SystemBarEvent carries true after entering fullscreen and false after exiting it.
        org.greenrobot.eventbus.c.a().c(SystemBarEvent(true))
    }

    override fun onBottomShown() {
        when (video_player.n) {
            0, 1 -> {
                showControls()
            }
            2 -> {
                showControls()
            }
        }
        player_video_play.setImageResource(R.drawable.ic_pause)
    }

    override fun onTopHidden() {
        ViewUtils.show(app_video_top_box)
        if (errorView == null) {
            // A ViewStub can be inflated only once and then leaves the hierarchy, so the inflated
            // view is cached in errorView instead of looking up the stub again.
            errorView = (findViewById(R.id.layout_player_error) as ViewStub).inflate()
        }
    }

    override fun onProgress(progress: Int, current: Long, duration: Long) {
        player_seek_bar.progress = progress
        player_current_time.text = f.a(current)
        player_end_time.text = f.a(duration)
    }

    override fun onBufferProgress(progress: Int) {
        player_seek_bar.secondaryProgress = progress
    }

    override fun onProgressTimeChanged(progressTime: String) {
        player_current_time.text = progressTime
    }

    override fun onPlayerReset() {
        showControls()
        ViewUtils.invisible(video_locked)
    }

    private fun showControls() {
        ViewUtils.hide(app_video_top_box)
        ViewUtils.hide(ll_bottom_bar)
        exitFullscreen()
    }

    private fun exitFullscreen() {
        val config = SystemBar.hideBuilder().applyNavigation(true)
        config.build(context as Activity).apply()
        org.greenrobot.eventbus.c.a().c(SystemBarEvent(false))
    }

    override fun onTopShown() {
        player_video_play.setImageResource(R.drawable.ic_play)
    }

    fun resumePlayback() {
        // In state 5 playback resumes only when pausePlayback set the flag, which is then cleared;
        // the state-1 branch ignores the flag.
        if (video_player != null && video_player.m == 5 && resumeAfterPause) {
            video_player.a(4)
            c.g()
            video_player.i()
            resumeAfterPause = false
        } else if (video_player != null && video_player.m == 1) {
            video_player.a(4)
            c.g()
            video_player.i()
        }
    }

    fun pausePlayback() {
        // Only state 3 is paused here, and only that sets resumeAfterPause.
        if (video_player != null && video_player.m == 3) {
            video_player.a(3)
            c.f()
            video_player.j()
            resumeAfterPause = true
        }
    }

    companion object {

        /**
         * These names are persisted, so renaming them drops the stored mute and rotation settings.
         */
        private const val SP_MVP_VIDEO = "com.drasavik.sp_mvp_video"
        private const val KEY_MUTE = "com.drasavik.sp.key.mute"
        private const val KEY_ROTATION = "com.drasavik.sp.key.rotation"
    }
}
