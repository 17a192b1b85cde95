/*
 * Subclasses the JzvdStd player view to keep its own record of whether the bottom controls are
 * showing and to forward playback, buffering and UI-state events to an optional
 * VideoPlayerListener. The library's changeUiTo* callbacks and dissmissControlView() update
 * bottomVisibility and notify the listener. The tap handlers onClickUiToggle() and
 * onCLickUiToggleToClear() read bottomVisibility to pick the next changeUiTo* step. onTouch()
 * turns surface taps into that toggle and, in fullscreen only, turns drags into seeking,
 * right-side volume or left-side brightness changes. lock turns all touch handling off, mute turns
 * off volume drags, and completion finishes the hosting Activity.
 */
package com.drasavik.player

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import cn.jzvd.JZUserAction
import cn.jzvd.JZUserActionStd
import cn.jzvd.JZUtils
import cn.jzvd.JzvdStd
import cn.jzvd.JZMediaManager

import com.drasavik.parser.DebugLog
import com.drasavik.parser.R
import com.drasavik.parser.ViewUtils

/**
 * Works directly on JzvdStd's inherited state, such as currentState, currentScreen, the control
 * views and the gesture fields, so a change here can alter how the library's own code behaves.
 */
class MvpVideoPlayer : JzvdStd {

    /**
     * Mirrors whether the bottom controls were last shown. onCLickUiToggleToClear() and
     * onClickUiToggle() branch on it.
     */
    private var bottomVisibility = View.INVISIBLE
    /**
     * Every call site uses a safe call, so while this is null all listener events are silently
     * dropped.
     */
    internal var videoPlayerListener: VideoPlayerListener? = null
    /**
     * When true, a right-side vertical drag still sets mChangeVolume and still reports
     * ON_TOUCH_SCREEN_SEEK_VOLUME on release, but it changes no stream volume and shows no volume
     * dialog.
     */
    internal var mute = false
    /**
     * When true, onTouch() returns false at once, so no taps, dismiss-timer changes or gestures
     * are handled on any view it listens to.
     */
    internal var lock = false

    constructor(ctx: Context) : super(ctx)

    /**
     * This two-argument form is the constructor Android uses when it inflates the view from layout
     * XML.
     */
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    /**
     * The superclass updates its own progress UI first. The listener gets only non-zero percents,
     * so a 0 reaches it only from showProgressDialog().
     */
    override fun onProgress(percent: Int, position: Long, duration: Long) {
        super.onProgress(percent, position, duration)
        if (percent != 0) {
            videoPlayerListener?.onProgress(percent, position, duration)
        }
    }

    /**
     * As with onProgress, a buffer value of 0 updates the superclass but is never forwarded.
     */
    override fun setBufferProgress(bufferProgress: Int) {
        super.setBufferProgress(bufferProgress)
        if (bufferProgress != 0) {
            videoPlayerListener?.onBufferProgress(bufferProgress)
        }
    }

    /**
     * Sets no control visibility of its own. In the normal, list and fullscreen screens it only
     * records VISIBLE and hides the thin bottom progress bar, and onPauseShow is sent in every
     * screen.
     */
    override fun changeUiToPauseShow() {
        when (currentScreen) {
            SCREEN_WINDOW_NORMAL, SCREEN_WINDOW_LIST -> {
                bottomVisibility = View.VISIBLE
                ViewUtils.hide(bottomProgressBar)
            }
            SCREEN_WINDOW_FULLSCREEN -> {
                bottomVisibility = View.VISIBLE
                ViewUtils.hide(bottomProgressBar)
            }
            else -> {
            }
        }
        videoPlayerListener?.onPauseShow()
    }

    /**
     * Hides all seven controls in the normal, list and fullscreen screens and sends no listener
     * event.
     */
    override fun changeUiToPauseClear() {
        when (currentScreen) {
            SCREEN_WINDOW_NORMAL, SCREEN_WINDOW_LIST -> {
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE)
            }
            SCREEN_WINDOW_FULLSCREEN -> {
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE)
            }
            else -> {
            }
        }
    }

    /**
     * Records the bottom as hidden and makes only the fourth and fifth controls visible, then
     * refreshes the start image. onControlsHidden is sent in every screen, including those with no
     * branch here.
     */
    override fun changeUiToPreparing() {
        when (currentScreen) {
            SCREEN_WINDOW_NORMAL, SCREEN_WINDOW_LIST -> {
                bottomVisibility = View.INVISIBLE
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.VISIBLE,
                    View.INVISIBLE, View.INVISIBLE)
                updateStartImage()
            }
            SCREEN_WINDOW_FULLSCREEN -> {
                bottomVisibility = View.INVISIBLE
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.VISIBLE,
                    View.INVISIBLE, View.INVISIBLE)
                updateStartImage()
            }
            else -> {
            }
        }
        videoPlayerListener?.onControlsHidden()
    }

    /**
     * Behaves like changeUiToPauseShow() but sends onControlsShown. The next tap while playing
     * therefore takes the clear branch in onClickUiToggle().
     */
    override fun changeUiToPlayingShow() {
        when (currentScreen) {
            SCREEN_WINDOW_NORMAL, SCREEN_WINDOW_LIST -> {
                bottomVisibility = View.VISIBLE
                ViewUtils.hide(bottomProgressBar)
            }
            SCREEN_WINDOW_FULLSCREEN -> {
                bottomVisibility = View.VISIBLE
                ViewUtils.hide(bottomProgressBar)
            }
            else -> {
            }
        }
        videoPlayerListener?.onControlsShown()
    }

    /**
     * Records the bottom as hidden and leaves only the sixth control visible. onPlayingClear is
     * sent in every screen.
     */
    override fun changeUiToPlayingClear() {
        when (currentScreen) {
            SCREEN_WINDOW_NORMAL, SCREEN_WINDOW_LIST -> {
                bottomVisibility = View.INVISIBLE
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.INVISIBLE)
            }
            SCREEN_WINDOW_FULLSCREEN -> {
                bottomVisibility = View.INVISIBLE
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.INVISIBLE)
            }
            else -> {
            }
        }
        videoPlayerListener?.onPlayingClear()
    }

    /**
     * Only records the bottom as hidden. It changes no view and sends no listener event.
     */
    override fun changeUiToComplete() {
        when (currentScreen) {
            SCREEN_WINDOW_NORMAL, SCREEN_WINDOW_LIST -> {
                bottomVisibility = View.INVISIBLE
            }
            SCREEN_WINDOW_FULLSCREEN -> {
                bottomVisibility = View.INVISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Every branch is empty and super is not called, so entering the normal state leaves the
     * controls exactly as they were.
     */
    override fun changeUiToNormal() {
        when (currentScreen) {
            SCREEN_WINDOW_NORMAL, SCREEN_WINDOW_LIST -> {
            }
            SCREEN_WINDOW_FULLSCREEN -> {
            }
            else -> {
            }
        }
    }

    /**
     * After the library's completion handling, the hosting Activity is finished. The cast throws
     * ClassCastException if the view's context is not itself an Activity.
     */
    override fun onCompletion() {
        super.onCompletion()
        (context as Activity).finish()
    }

    override fun onCLickUiToggleToClear() {
        // Acts only when bottomVisibility is VISIBLE, and then picks the hide step that matches
        // currentState.
        if (currentState == CURRENT_STATE_PREPARING) {
            if (bottomVisibility == View.VISIBLE) {
                changeUiToPreparing()
            }
        } else if (currentState == CURRENT_STATE_PLAYING) {
            if (bottomVisibility == View.VISIBLE) {
                changeUiToPlayingClear()
            }
        } else if (currentState == CURRENT_STATE_PAUSE) {
            if (bottomVisibility == View.VISIBLE) {
                changeUiToPauseClear()
            }
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (bottomVisibility == View.VISIBLE) {
                // Here the only effect is bottomVisibility becoming INVISIBLE. No view changes,
                // because changeUiToComplete() touches nothing else.
                changeUiToComplete()
            }
        }
    }

    override fun onClickUiToggle() {
        // Runs setSystemTimeAndBattery() and refreshes the clarity text before the state branch,
        // but only when the bottom is not yet visible.
        if (bottomVisibility != View.VISIBLE) {
            setSystemTimeAndBattery()
            // Shows jzDataSource.currentKey as the clarity label. toString() lets any key type be
            // displayed.
            clarity.text = jzDataSource.currentKey.toString()
        }

        when {
            currentState == CURRENT_STATE_PREPARING -> {
                changeUiToPreparing()
                // changeUiToPreparing() sets bottomVisibility to INVISIBLE for the normal, list and
                // fullscreen screens, so setSystemTimeAndBattery() runs again in those cases.
                if (bottomVisibility != View.VISIBLE) {
                    setSystemTimeAndBattery()
                }
            }
            // Repeated taps while playing alternate. With the bars shown (VISIBLE),
            // changeUiToPlayingClear() sets INVISIBLE; the next tap calls changeUiToPlayingShow(),
            // which sets VISIBLE again.
            currentState == CURRENT_STATE_PLAYING -> if (bottomVisibility == View.VISIBLE) {
                changeUiToPlayingClear()
            } else {
                changeUiToPlayingShow()
            }
            // The auto-complete, normal and error states have no branch, so a tap in those states
            // gets only the refresh above.
            currentState == CURRENT_STATE_PAUSE -> if (bottomVisibility == View.VISIBLE) {
                changeUiToPauseClear()
            } else {
                changeUiToPauseShow()
            }
        }
    }

    /**
     * Hides all seven controls in the normal, list and fullscreen screens and leaves
     * bottomVisibility unchanged. onErrorShow is sent in every screen.
     */
    override fun changeUiToError() {
        when (currentScreen) {
            SCREEN_WINDOW_NORMAL, SCREEN_WINDOW_LIST -> {
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE)
            }
            SCREEN_WINDOW_FULLSCREEN -> {
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE)
            }
            else -> {
            }
        }
        videoPlayerListener?.onErrorShow()
    }

    /**
     * Hides the top and bottom bars and the start button, and records INVISIBLE. Because of that
     * record, the next tap through onClickUiToggle() takes the show branch.
     */
    override fun dissmissControlView() {
        if (currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_ERROR && currentState != CURRENT_STATE_PAUSE && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            // Posted so the changes run on the UI thread after the current work. The skipped
            // states are normal, error, pause and auto-complete.
            post {
                bottomContainer.visibility = View.INVISIBLE
                bottomVisibility = View.INVISIBLE
                topContainer.visibility = View.INVISIBLE
                startButton.visibility = View.INVISIBLE

                // The null check covers the case where the clarity popup field was never set.
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss()
                }
                // The bottom progress bar reappears in every screen except the tiny window.
                if (currentScreen != SCREEN_WINDOW_TINY) {
                    bottomProgressBar.visibility = View.VISIBLE
                }
                // Sent inside the posted block, so the listener sees the controls already hidden.
                videoPlayerListener?.onControlsDismissed()
            }
        }
    }

    /**
     * Handles only user drags of the seek bar and does not call super. The shown time is derived
     * from a percentage: progress 25 with a duration of 200000 ms gives 50000 ms. Nothing seeks
     * here.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val duration = getDuration()
            val newPosition = progress * duration / 100
            val time = JZUtils.stringForTime(newPosition)
            currentTimeTextView.text = time
            videoPlayerListener?.onProgressTimeChanged(time)
        }
    }

    /**
     * Makes two passes over the same event. The first handles taps and the dismiss timer, using
     * the gesture flags as the last moves left them. The second tracks the gesture itself and
     * performs the seek on release.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (lock) return false
        val id = v.id
        if (id == R.id.surface_container) {
            when (event.getAction()) {
                MotionEvent.ACTION_UP -> {
                    startDismissControlViewTimer()
                    if (mChangePosition) {
                        val duration = getDuration()
                        // Dividing by 1 when the duration is 0 avoids a division by zero. For
                        // example, mSeekTimePosition = 30000 with duration 120000 gives 25.
                        val progress = mSeekTimePosition * 100 / (if (duration == 0L) 1L else duration)
                        // Moves the thin bottom bar to the seek target so that it matches the
                        // position about to be sought in the second pass.
                        bottomProgressBar.progress = progress.toInt()
                    }
                    // The three flags are cleared only on ACTION_DOWN, so here they still show
                    // whether this touch became a drag. A plain tap reaches onClickUiToggle().
                    if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                        onEvent(JZUserActionStd.ON_CLICK_BLANK)
                        onClickUiToggle()
                    }
                }
            }
        } else if (id == R.id.bottom_seek_progress) {
            when (event.getAction()) {
                // Pressing the seek bar stops the controls from auto-hiding while dragging, and
                // releasing it restarts the timer.
                MotionEvent.ACTION_DOWN -> cancelDismissControlViewTimer()
                MotionEvent.ACTION_UP -> startDismissControlViewTimer()
            }
        }

        // The second pass, which tracks the gesture, begins here.
        val x = event.getX()
        val y = event.getY()
        if (id == R.id.surface_container) {
            when (event.getAction()) {
                MotionEvent.ACTION_DOWN -> {
                    DebugLog.d("JZVD", "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ")
                    // Set for the length of a surface touch and cleared on ACTION_UP.
                    mTouchingProgressBar = true
                    mDownX = x
                    mDownY = y
                    mChangeVolume = false
                    mChangePosition = false
                    mChangeBrightness = false
                }
                MotionEvent.ACTION_MOVE -> {
                    DebugLog.d("JZVD", "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ")
                    // Deltas are measured from the down point, not from the previous move, so each
                    // move recomputes the full change from the values captured at gesture start.
                    val deltaX = x - mDownX
                    var deltaY = y - mDownY
                    val absDeltaX = Math.abs(deltaX)
                    val absDeltaY = Math.abs(deltaY)
                    // The gesture kind is chosen once per touch, and only in fullscreen.
                    // Once one of the three flags is set, later moves keep that kind until the
                    // next ACTION_DOWN.
                    if (currentScreen == SCREEN_WINDOW_FULLSCREEN && !mChangePosition && !mChangeVolume && !mChangeBrightness) {
                        // Small movements under THRESHOLD on both axes choose nothing. A horizontal
                        // move of THRESHOLD or more wins over a vertical one.
                        if (absDeltaX > THRESHOLD || absDeltaY > THRESHOLD) {
                            // Progress updates stop while a gesture is active.
                            // startProgressTimer() on ACTION_UP restarts them.
                            cancelProgressTimer()
                            if (absDeltaX >= THRESHOLD) {
                                // Horizontal seeking is never started in the error state, so such
                                // a drag sets no flag.
                                if (currentState != CURRENT_STATE_ERROR) {
                                    mChangePosition = true
                                    // The starting position is captured once; later moves add the
                                    // drag offset to it.
                                    mGestureDownPosition = getCurrentPositionWhenPlaying()
                                }
                            } else {
                                //如果y轴滑动距离超过设置的处理范围，那么进行滑动事件处理
                                if (mDownX < mScreenWidth * 0.5f) {
                                    //左侧改变亮度
                                    mChangeBrightness = true
                                    val window = JZUtils.getWindow(getContext())
                                    val attributes = window.attributes
                                    // A negative window brightness means the window has no
                                    // override of its own. The current level is then read from the
                                    // system setting on a 0–255 scale. If that setting is missing,
                                    // mGestureDownBrightness keeps its previous value.
                                    if (attributes.screenBrightness < 0) {
                                        try {
                                            mGestureDownBrightness = Settings.System.getInt(getContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS).toFloat()
                                            DebugLog.d("JZVD", "current system brightness: " + mGestureDownBrightness)
                                        } catch (e: Settings.SettingNotFoundException) {
                                            e.printStackTrace()
                                        }

                                    } else {
                                        // The window's 0–1 brightness is scaled to the system's
                                        // 0–255 range, so both sources share one scale. For
                                        // example, 0.5 becomes 127.5.
                                        mGestureDownBrightness = attributes.screenBrightness * 255
                                        DebugLog.d("JZVD", "current activity brightness: " + mGestureDownBrightness)
                                    }
                                } else {
                                    //右侧改变声音
                                    mChangeVolume = true
                                    // The starting volume is captured once per gesture and is the
                                    // base for every later move.
                                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                                }
                            }
                        }
                    }
                    if (mChangePosition) {
                        val duration = getDuration()
                        // A drag across the full width mScreenWidth moves the position by 60000
                        // ms. For example, mGestureDownPosition = 10000 and deltaX = mScreenWidth / 2
                        // give 40000, which is then clamped to [0, duration].
                        val toPosition = (mGestureDownPosition + 60 * deltaX * 1000 / mScreenWidth).toLong()
                        mSeekTimePosition = if (toPosition > duration) {
                            duration
                        } else {
                            toPosition
                        }
                        // A backward drag past the start clamps to 0, so the target always stays
                        // within [0, duration].
                        if (mSeekTimePosition < 0) mSeekTimePosition = 0
                        val seekTime = JZUtils.stringForTime(mSeekTimePosition)
                        val totalTime = JZUtils.stringForTime(duration)
                        showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, duration)
                    }
                    if (mChangeVolume && !mute) {
                        // Screen y grows downward. Negating it makes an upward drag positive,
                        // which raises the volume.
                        deltaY = -deltaY
                        val max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        // A drag of mScreenHeight / 3 spans the whole volume range. For example,
                        // max = 15 and deltaY = mScreenHeight / 3 give +15 on top of the starting
                        // level mGestureDownVolume.
                        val deltaV = (max * deltaY * 3 / mScreenHeight).toInt()
                        // Flags 0 means the system volume panel is not shown. The only feedback is
                        // showVolumeDialog().
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0)
                        //dialog中显示百分比
                        val volumePercent = (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenHeight).toInt()
                        showVolumeDialog(-deltaY, volumePercent)
                    }
                    if (mChangeBrightness) {
                        // Negated for the same reason as volume, so an upward drag brightens.
                        deltaY = -deltaY
                        // Uses the same scale as volume: a drag of mScreenHeight / 3 changes the
                        // level by 255.
                        val deltaV = (255f * deltaY * 3f / mScreenHeight).toInt()
                        val window = JZUtils.getWindow(getContext())
                        val attributes = window.attributes
                        // For example, mGestureDownBrightness = 200 and deltaV = 100 give 300 /
                        // 255 > 1, so the value is capped at 1. The lower bound is 0.01 rather
                        // than 0.
                        if ((mGestureDownBrightness + deltaV.toFloat()) / 255f >= 1) {//这和声音有区别，必须自己过滤一下负值
                            attributes.screenBrightness = 1f
                        } else if ((mGestureDownBrightness + deltaV.toFloat()) / 255f <= 0) {
                            attributes.screenBrightness = 0.01f
                        } else {
                            attributes.screenBrightness = (mGestureDownBrightness + deltaV.toFloat()) / 255f
                        }
                        // Assigning the attributes back to the window is what applies the new
                        // brightness; editing the copy alone has no effect.
                        JZUtils.getWindow(getContext()).attributes = attributes
                        //dialog中显示百分比
                        val brightnessPercent = (mGestureDownBrightness * 100 / 255 + deltaY * 3 * 100 / mScreenHeight).toInt()
                        showBrightnessDialog(brightnessPercent)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    DebugLog.d("JZVD", "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ")
                    mTouchingProgressBar = false
                    // All three dialogs are closed on every release, whichever gesture was active.
                    dismissProgressDialog()
                    dismissVolumeDialog()
                    dismissBrightnessDialog()

                    if (mChangePosition) {
                        onEvent(JZUserAction.ON_TOUCH_SCREEN_SEEK_POSITION)
                        // The actual seek happens only on release. The moves before it only
                        // preview the target in the dialog.
                        JZMediaManager.seekTo(mSeekTimePosition)
                        val duration = getDuration()
                        val progress = mSeekTimePosition * 100 / (if (duration == 0L) 1L else duration)
                        // Divides by 1 when the duration is 0, as on the bottom bar above.
                        progressBar.progress = progress.toInt()
                    }
                    if (mChangeVolume) {
                        onEvent(JZUserAction.ON_TOUCH_SCREEN_SEEK_VOLUME)
                    }
                    // Runs on every release, including plain taps where the timer was never
                    // cancelled.
                    startProgressTimer()
                }
            }
        }
        // Always returns false, so the event is never consumed here and the view's other touch
        // handling still runs.
        return false
    }

    /**
     * Runs super first, then builds its own dialog from jz_dialog_progress. Because
     * mProgressDialog is non-null after the first call, the dialog and its views are built once
     * and reused.
     */
    override fun showProgressDialog(deltaX: Float, seekTime: String, seekTimePosition: Long, totalTime: String, totalTimeDuration: Long) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration)
        if (mProgressDialog == null) {
            val localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_progress, null)
            mDialogProgressBar = localView.findViewById(R.id.duration_progressbar) as ProgressBar
            mDialogSeekTime = localView.findViewById(R.id.tv_current) as TextView
            mDialogTotalTime = localView.findViewById(R.id.tv_duration) as TextView
            mDialogIcon = localView.findViewById(R.id.duration_image_tip) as ImageView
            mProgressDialog = createDialogWithView(localView)
        }
        if (!mProgressDialog.isShowing) mProgressDialog.show()
        mDialogSeekTime.text = seekTime
        mDialogTotalTime.text = " / " + totalTime
        // For example, 30000 of 120000 ms gives 25. If either value is 0 or negative, it gives 0.
        mDialogProgressBar.progress = if (totalTimeDuration > 0 && seekTimePosition > 0) (100 * seekTimePosition / totalTimeDuration).toInt() else 0
        // The filter on percent 0 in onProgress would drop this case, so it is reported to the
        // listener directly.
        if (seekTimePosition <= 0 || totalTimeDuration <= 0) {
            videoPlayerListener?.onProgress(0, seekTimePosition, totalTimeDuration)
        }
        // A drag with deltaX of exactly 0 shows the backward icon.
        if (deltaX > 0) mDialogIcon.setBackgroundResource(R.drawable.jz_forward_icon) else mDialogIcon.setBackgroundResource(R.drawable.jz_backward_icon)
        // Every seek update also runs onCLickUiToggleToClear(), which hides any visible bars for
        // the current state.
        onCLickUiToggleToClear()
    }


    /**
     * Implementers must provide all nine methods. Each event comes from one spot: buffer and
     * progress from the progress overrides, the time text from onProgressChanged(), and the rest
     * from the changeUiTo* methods and dissmissControlView().
     */
    interface VideoPlayerListener {
        /**
         * buffer progress
         */
        fun onBufferProgress(percent: Int)

        /**
         * video playing progress
         */
        fun onProgress(percent: Int, position: Long, duration: Long)

        /**
         * Receives the formatted time of a user seek-bar drag, the same text shown in
         * currentTimeTextView.
         */
        fun onProgressTimeChanged(newPositionProgress: String)

        fun onPauseShow()

        fun onErrorShow()

        fun onControlsShown()

        fun onControlsHidden()

        fun onPlayingClear()

        fun onControlsDismissed()
    }
}
