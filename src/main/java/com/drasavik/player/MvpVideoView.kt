/*
 * A FrameLayout that inflates the player layout, hosts an MvpVideoPlayer and acts as its listener,
 * drawing the custom controls: seek bar, times, title, rotation, mute, lock and 10-second skips.
 * Rotation and mute are read from SharedPreferences in init and written back on each click, so
 * they carry over to the next view. The player's callbacks show or hide the top and bottom bars
 * and the system bars, and each system-bar change also posts SystemBarEvent and
 * ControllerShowEvent on the default EventBus. The host calls play() to start, and pausePlayback()
 * then resumePlayback() around pauses, with resumeAfterPause linking the two.
 */
package com.drasavik.player

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.AudioManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import cn.jzvd.JZMediaManager
import cn.jzvd.JZUserAction
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.drasavik.parser.App
import com.drasavik.parser.ControllerShowEvent
import com.drasavik.parser.R
import com.drasavik.parser.SystemBar
import com.drasavik.parser.SystemBarEvent
import com.drasavik.parser.ViewUtils
import org.greenrobot.eventbus.EventBus

class MvpVideoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MvpVideoPlayer
.VideoPlayerListener {

    // Private preferences file named by SP_MVP_VIDEO; it holds only the rotation and mute keys.
    private val preferences: SharedPreferences
    private var rotation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    // Public flag; while true, dispatchTouchEvent re-shows video_locked on every touch, and
    // video_player gets the same value through its own lock property.
    var lock = false
    private var mute = false
    private val audioManager: AudioManager
    private var errorView: View? = null
    // Set only by pausePlayback and cleared by resumePlayback, so a pause state this view did not
    // cause is not resumed.
    private var resumeAfterPause = false
    // These getters call findViewById on each access, so they return views only after setUpViews
    // has inflated the layout into this frame.
    private val video_player get() = findViewById<MvpVideoPlayer>(R.id.video_player)
    private val player_seek_bar get() = findViewById<SeekBar>(R.id.player_seek_bar)
    private val rotation_image get() = findViewById<ImageView>(R.id.rotation_image)
    private val iv_mute get() = findViewById<ImageView>(R.id.iv_mute)
    private val player_video_play get() = findViewById<ImageView>(R.id.player_video_play)
    private val video_replay10 get() = findViewById<View>(R.id.video_replay10)
    private val player_forward10 get() = findViewById<View>(R.id.player_forward10)
    private val player_current_time get() = findViewById<TextView>(R.id.player_current_time)
    private val player_end_time get() = findViewById<TextView>(R.id.player_end_time)
    private val player_video_title get() = findViewById<TextView>(R.id.player_video_title)
    private val ll_bottom_bar get() = findViewById<View>(R.id.ll_bottom_bar)
    private val app_video_top_box get() = findViewById<View>(R.id.app_video_top_box)
    private val video_locked get() = findViewById<View>(R.id.video_locked)
    private val player_video_lock get() = findViewById<View>(R.id.player_video_lock)
    private val player_back get() = findViewById<View>(R.id.player_back)

    // The stored values and audioManager must be assigned before setUpViews, which reads rotation
    // and mute and calls setStreamMute at once.
    init {
        preferences = App.requireApplication().getSharedPreferences(SP_MVP_VIDEO, Context.MODE_PRIVATE)!!
        // SCREEN_ORIENTATION_SENSOR is the same default as the field and the cycle's else branch,
        // so a missing or unknown stored value shows the auto icon and becomes
        // SCREEN_ORIENTATION_SENSOR on the next click.
        rotation = preferences.getInt(KEY_ROTATION, ActivityInfo.SCREEN_ORIENTATION_SENSOR)
        mute = preferences.getBoolean(KEY_MUTE, false)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setUpViews(context)
    }

    // Inflates the layout as children of this view and wires every control; init is what calls it.
    fun setUpViews(context: Context) {
        View.inflate(context, R.layout.layout_player_view_player, this)
        video_player.videoPlayerListener = this
        // The player object itself handles seek-bar drags, so seeking logic lives in
        // MvpVideoPlayer, not here.
        player_seek_bar.setOnSeekBarChangeListener(video_player)
        // Jzvd.FULLSCREEN_ORIENTATION, the icon and the stored preference are updated together on
        // every change so all three stay in step.
        Jzvd.FULLSCREEN_ORIENTATION = rotation
        // The restored rotation picks the icon before any click; an unset preference gives the
        // generic auto icon.
        rotation_image.setImageResource(rotationIcon(rotation))
        rotation_image.setOnClickListener {
            // cycles auto-rotate -> landscape -> portrait
            rotation = when (rotation) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ActivityInfo.SCREEN_ORIENTATION_SENSOR -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
            rotation_image.setImageResource(rotationIcon(rotation))
            // Applies the new orientation to the activity right away, while FULLSCREEN_ORIENTATION
            // keeps it for later fullscreen entries; e.g. SENSOR becomes LANDSCAPE on one click,
            // PORTRAIT on the next, then SENSOR again.
            JZUtils.setRequestedOrientation(context, rotation)
            Jzvd.FULLSCREEN_ORIENTATION = rotation
            preferences.edit().putInt(KEY_ROTATION, rotation).apply()
            video_player.startDismissControlViewTimer()
        }
        // Mute is applied in two places, the system STREAM_MUSIC stream and video_player.mute, and
        // the click handler below updates both together.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute)
        iv_mute.setImageResource(if (mute) R.drawable.ic_mute_on2 else R.drawable.ic_mute_off2)
        video_player.mute = mute
        iv_mute.setOnClickListener {
            mute = !mute
            video_player.mute = mute
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute)
            iv_mute.setImageResource(if (mute) R.drawable.ic_mute_on2 else R.drawable.ic_mute_off2)
            preferences.edit().putBoolean(KEY_MUTE, mute).apply()
            video_player.startDismissControlViewTimer()
        }
        player_video_play.setOnClickListener {
            video_player.startButton.performClick()
        }
        video_replay10.setOnClickListener {
            val duration = JZMediaManager.getDuration()
            val position = JZMediaManager.getCurrentPosition()
            // Seeking is skipped unless the value read as duration is positive, but
            // startDismissControlViewTimer() still runs.
            if (duration > 0) {
                // Example: at 7000 ms the target is -3000, so the seek goes to 0 and the time text
                // is set at once to "00:00"; at 25000 ms it goes to 15000.
                val newPosition = position - 10 * 1000
                JZMediaManager.seekTo(if (newPosition <= 0) 0 else newPosition)
                if (newPosition <= 0) {
                    player_current_time.text = "00:00"
                }
            }
            video_player.startDismissControlViewTimer()
        }
        player_forward10.setOnClickListener {
            val duration = JZMediaManager.getDuration()
            val position = JZMediaManager.getCurrentPosition()
            if (duration > 0) {
                // Example: duration 60000 ms at position 55000 gives 65000, which is not below the
                // duration, so the seek is clamped to 60000.
                val newPosition = position + 10 * 1000
                JZMediaManager.seekTo(if (newPosition < duration) newPosition else duration)
            }
            video_player.startDismissControlViewTimer()
        }
        // Taps on the bottom bar restart the dismiss timer so the controls stay up while in use.
        ll_bottom_bar.setOnClickListener {
            video_player.startDismissControlViewTimer()
        }
        // Both lock buttons share this listener, so either one toggles the same flag; lock is
        // flipped before it is copied to video_player.lock so the player gets the new value.
        val lockListener: (View) -> Unit = {
            video_player.startDismissControlViewTimer()
            lock = !lock
            video_player.lock = lock
            if (lock) {
                // Locked: the top and bottom bars and system bars go away, leaving only the thin
                // progress bar and the lock icon.
                ViewUtils.hide(app_video_top_box)
                ViewUtils.hide(ll_bottom_bar)
                ViewUtils.show(video_player.bottomProgressBar)
                ViewUtils.show(video_locked)
                hideSystemBars()
            } else {
                ViewUtils.show(app_video_top_box)
                ViewUtils.show(ll_bottom_bar)
                // Unlocking makes video_locked invisible rather than hidden by ViewUtils.hide, as
                // onControlsDismissed also does.
                ViewUtils.invisible(video_locked)
                ViewUtils.hide(video_player.bottomProgressBar)
                showSystemBars()
            }
        }
        player_video_lock.setOnClickListener(lockListener)
        video_locked.setOnClickListener(lockListener)
        // Back ends the host activity; this cast, like those in the system-bar helpers, requires
        // the context to be an Activity.
        player_back.setOnClickListener {
            (context as Activity).finish()
        }
    }

    // While locked, any touch restarts the timer and brings back the lock icon; the event still
    // goes on to the children through super.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (lock) {
            video_player.startDismissControlViewTimer()
            ViewUtils.show(video_locked)
        }
        return super.dispatchTouchEvent(ev)
    }

    // Maps an orientation constant to its icon; PORTRAIT and LANDSCAPE have their own, and SENSOR
    // or any other value gets the generic one.
    private fun rotationIcon(value: Int): Int {
        return when (value) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> R.drawable.ic_rotation_portrait2
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> R.drawable.ic_rotation_landscape2
            else -> R.drawable.ic_rotation2
        }
    }

    // IjkVideoPlayer is set as Jzvd's media interface before setUp, and clicking startButton
    // starts playback by the same path as a user tap.
    fun play(url: String, title: String, screen: Int) {
        Jzvd.setMediaInterface(IjkVideoPlayer())
        video_player.setUp(url, title, screen)
        video_player.startButton.performClick()
        player_video_title.text = title
    }

    // Both branches hide the two bars yet still show the system bars; any other currentScreen
    // value changes nothing here.
    override fun onControlsHidden() {
        when (video_player.currentScreen) {
            Jzvd.SCREEN_WINDOW_NORMAL, Jzvd.SCREEN_WINDOW_LIST -> {
                ViewUtils.hide(app_video_top_box)
                ViewUtils.hide(ll_bottom_bar)
                showSystemBars()
            }
            Jzvd.SCREEN_WINDOW_FULLSCREEN -> {
                ViewUtils.hide(app_video_top_box)
                ViewUtils.hide(ll_bottom_bar)
                showSystemBars()
            }
        }
    }

    // For normal, list and fullscreen screens showSystemBars runs twice, inside showControlBars
    // and after the when, so both events are posted twice; other screens get it once.
    override fun onControlsShown() {
        when (video_player.currentScreen) {
            Jzvd.SCREEN_WINDOW_NORMAL, Jzvd.SCREEN_WINDOW_LIST -> {
                showControlBars()
            }
            Jzvd.SCREEN_WINDOW_FULLSCREEN -> {
                showControlBars()
            }
        }
        showSystemBars()
    }

    private fun showControlBars() {
        ViewUtils.show(app_video_top_box)
        ViewUtils.show(ll_bottom_bar)
        showSystemBars()
    }

    // Makes the status and navigation bars translucent black at alpha 128 of 255, then announces
    // the visible state on the EventBus.
    private fun showSystemBars() {
        SystemBar.translucentBuilder().statusColor(Color.BLACK).statusAlpha(128)
                .applyNavigation(true)
                .navigationColor(Color.BLACK).navigationAlpha(128)
                .build(context as Activity).apply()
        // SystemBarEvent carries true after the system bars are shown and false after they are
        // hidden.
        EventBus.getDefault().post(SystemBarEvent(true))
        EventBus.getDefault().post(ControllerShowEvent(true))
    }

    // Hides the bars for normal, list and fullscreen screens; the play button switches to the
    // pause icon for any screen to show that playback is running.
    override fun onPlayingClear() {
        when (video_player.currentScreen) {
            Jzvd.SCREEN_WINDOW_NORMAL, Jzvd.SCREEN_WINDOW_LIST -> {
                hideControlBars()
            }
            Jzvd.SCREEN_WINDOW_FULLSCREEN -> {
                hideControlBars()
            }
        }
        player_video_play.setImageResource(R.drawable.ic_pause)
    }

    // The error ViewStub is inflated at most once; errorView keeps the result, so later calls skip
    // the lookup of the stub.
    override fun onErrorShow() {
        ViewUtils.show(app_video_top_box)
        if (errorView == null) {
            errorView = (findViewById(R.id.layout_player_error) as ViewStub).inflate()
        }
    }

    // progress drives the seek bar, and both times are formatted by JZUtils.stringForTime from the
    // given current and duration values.
    override fun onProgress(progress: Int, current: Long, duration: Long) {
        player_seek_bar.progress = progress
        player_current_time.text = JZUtils.stringForTime(current)
        player_end_time.text = JZUtils.stringForTime(duration)
    }

    // The secondary track of the seek bar shows how much has been buffered.
    override fun onBufferProgress(progress: Int) {
        player_seek_bar.secondaryProgress = progress
    }

    override fun onProgressTimeChanged(progressTime: String) {
        player_current_time.text = progressTime
    }

    // Called when the dismiss timer fires; it hides the bars and system bars and makes the lock
    // icon invisible, even while locked.
    override fun onControlsDismissed() {
        hideControlBars()
        ViewUtils.invisible(video_locked)
    }

    // Shared by onPlayingClear and onControlsDismissed; it hides both bars and the system bars in
    // one step.
    private fun hideControlBars() {
        ViewUtils.hide(app_video_top_box)
        ViewUtils.hide(ll_bottom_bar)
        hideSystemBars()
    }

    // Hides the status and navigation bars and posts false in both events, the opposite of
    // showSystemBars.
    private fun hideSystemBars() {
        SystemBar.hideBuilder().applyNavigation(true).build(context as Activity).apply()
        EventBus.getDefault().post(SystemBarEvent(false))
        EventBus.getDefault().post(ControllerShowEvent(false))
    }

    // Switches the play button to the play icon, the reverse of onPlayingClear.
    override fun onPauseShow() {
        player_video_play.setImageResource(R.drawable.ic_play)
    }

    // Each branch runs the same three steps, recording the resume action, starting the media
    // manager and then moving the player to the playing state.
    fun resumePlayback() {
        // In the pause state playback resumes only when pausePlayback set the flag, which is then
        // cleared; the preparing branch ignores the flag.
        if (video_player != null && video_player.currentState == Jzvd.CURRENT_STATE_PAUSE && resumeAfterPause) {
            video_player.onEvent(JZUserAction.ON_CLICK_RESUME)
            JZMediaManager.start()
            video_player.onStatePlaying()
            resumeAfterPause = false
        } else if (video_player != null && video_player.currentState == Jzvd.CURRENT_STATE_PREPARING) {
            video_player.onEvent(JZUserAction.ON_CLICK_RESUME)
            JZMediaManager.start()
            video_player.onStatePlaying()
        }
    }

    fun pausePlayback() {
        // Only the playing state is paused here, and only that sets resumeAfterPause.
        if (video_player != null && video_player.currentState == Jzvd.CURRENT_STATE_PLAYING) {
            // Records the pause action, pauses the media manager, then moves the player's UI into
            // the pause state.
            video_player.onEvent(JZUserAction.ON_CLICK_PAUSE)
            JZMediaManager.pause()
            video_player.onStatePause()
            resumeAfterPause = true
        }
    }

    // The preference file name and the two keys; changing any of them drops the values stored
    // under the old ones.
    companion object {

        private const val SP_MVP_VIDEO = "com.drasavik.sp_mvp_video"
        private const val KEY_MUTE = "com.drasavik.sp.key.mute"
        private const val KEY_ROTATION = "com.drasavik.sp.key.rotation"
    }
}
