/*
 * Plays one video fullscreen in an MvpVideoView and offers save, share and delete actions in a
 * floating menu. onCreate() reads the path, list position, uri, title and source from the
 * launching intent, decides from them which menu buttons are visible, and starts playback.
 * onPause() sets the paused property and onResume() clears it, and IjkVideoPlayer.prepare() reads
 * it to hold back loading while the screen is not in front. Deleting finishes with a result that
 * carries the position and path back to the caller. EventBus events adjust the menu padding while
 * the activity is registered, from onCreate() to onDestroy().
 */
package com.drasavik.player

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import com.drasavik.parser.AdClosedEvent
import com.drasavik.parser.App
import com.drasavik.parser.ControllerShowEvent
import com.drasavik.parser.DebugLog
import com.drasavik.parser.DensityUtils
import com.drasavik.parser.FileTypeUtils
import com.drasavik.parser.FileUtils
import com.drasavik.parser.R
import com.drasavik.parser.StatusBarHelper
import com.drasavik.parser.ViewUtils
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.drasavik.lib_base.base.BaseFragmentActivity
import java.io.File
import java.net.URLDecoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayerActivity : BaseFragmentActivity() {
    private var filePath: String? = null
    private var videoUrl: String? = null
    private var videoTitle: String? = null
    private var file: File? = null
    private var fromTransition: Boolean = false
    /**
     * Readable by other classes but set only here. It is true from onPause() until the next
     * onResume().
     */
    var paused: Boolean = false
        private set
    /**
     * Time in milliseconds of the last locked back press that showed the quit toast. 0 means no
     * such press yet.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Stays -1 when no position was passed. A real position makes the delete button visible and
     * keeps the menu shown even without a file.
     */
    private var position = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_player)

        StatusBarHelper.get()
                .setLightStatusBar(true).attach(this).apply()

        fromTransition = intent.getBooleanExtra("TRANSITION", false)
        val extras = intent.extras
        // The launching intent must carry extras, or this line throws.
        filePath = extras!!.getString("com.drasavik.extra.path")
        position = extras.getInt("com.drasavik.extra.position", -1)

        // uri得到的地址里空格会变成%20，用URLDecoder.decode解码一下
        val uri = extras.getParcelable<Uri>("com.drasavik.extra.uri")
        // Without a uri, the url is the empty string, and that is what the player receives.
        videoUrl = if (uri == null) "" else URLDecoder.decode(uri.toString(), "utf-8")
        // Without a path extra, a file uri names the file itself.
        if (filePath == null && uri?.scheme == "file") {
            // Uri.getPath() returns the already-decoded path, independent of the URLDecoder result
            // above.
            filePath = uri.path
        }
        videoTitle = extras.getString("com.drasavik.extra.title")
        setupViews()
        // The save button is shown only when the source extra is exactly "whatsapp". For every
        // other source, including none, it is hidden and the menu is set up here instead.
        if ("whatsapp" != extras.getString("com.drasavik.extra.from")) {
            val save = findViewById<FloatingActionButton>(R.id.save)
            save.visibility = View.GONE
            ViewUtils.setupFloatingMenu(findViewById(R.id.menu))
        }

        // An empty path counts as no path and leaves file null.
        if (filePath != null && !TextUtils.isEmpty(filePath!!)) {
            file = File(filePath!!)
        }

        // With neither a file nor a position, no menu action has anything to act on, so the whole
        // menu is hidden.
        if (file == null && position == -1) {
            val menu = findViewById<FloatingActionMenu>(R.id.menu)
            menu.visibility = View.GONE
        }

        // videoUrl is never null after the assignment above, so share stays visible only for urls
        // that start with "file".
        if (videoUrl != null && !videoUrl!!.startsWith("file")) {
            val share = findViewById<FloatingActionButton>(R.id.share)
            share.visibility = View.GONE
        }

        val del = findViewById<FloatingActionButton>(R.id.del)
        del.visibility = if (position != -1) View.VISIBLE else View.GONE

        // The save listener captures file as it is now, while the delete listener and the share
        // icon read the field when they are clicked.
        findViewById<FloatingActionButton>(R.id.save).setOnClickListener(createSaveClickListener(file))
        findViewById<FloatingActionButton>(R.id.share).setOnClickListener(createShareClickListener())
        findViewById<FloatingActionButton>(R.id.del).setOnClickListener(createDeleteClickListener())

        JZUtils.setRequestedOrientation(this, Jzvd.FULLSCREEN_ORIENTATION)
        val mvpVideoView = findViewById<MvpVideoView>(R.id.mvp_video_view)
        mvpVideoView.play(videoUrl ?: "", videoTitle ?: "", Jzvd.SCREEN_WINDOW_FULLSCREEN)
        // A link with no file on disk has nothing to share.
        findViewById<AppCompatImageView>(R.id.player_video_share).setOnClickListener { file?.let { FileTypeUtils.shareFile(this@PlayerActivity, it.absolutePath) } }
    }

    override fun onPause() {
        super.onPause()
        // Set before pausing playback, so a prepare() triggered in between already sees the screen
        // as paused. onResume() clears it first for the same reason.
        paused = true
        val controller = findViewById<MvpVideoView>(R.id.mvp_video_view)
        controller?.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        paused = false
        val controller = findViewById<MvpVideoView>(R.id.mvp_video_view)
        controller?.resumePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setupViews() {}

    /**
     * Copies the file into VideoDownloader/WhatsAppStatus under external storage. Any failure,
     * including a null file, is logged, and the user told that nothing was saved.
     */
    private fun createSaveClickListener(file: File?): View.OnClickListener {
        return View.OnClickListener {
            try {
                val sdCard = Environment.getExternalStorageDirectory().absolutePath
                val dir = File("$sdCard/VideoDownloader/WhatsAppStatus/")
                FileUtils.copyFile(file!!, File(dir.path + "/" + file.name))
                Toast.makeText(this@PlayerActivity, "This File is saved in /sdcard/VideoDownloader/WhatsAppStatus", Toast.LENGTH_SHORT).show()
                // Asks the media scanner to index the new copy so other apps can see it.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(File(dir.path + "/" + file.name))
                this@PlayerActivity.sendBroadcast(intent)

            } catch (e: Exception) {
                e.printStackTrace()
                DebugLog.logError("GridView", "onClick: Error: " + e.message)
                Toast.makeText(this@PlayerActivity, "This File could not be saved", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Registered for AdClosedEvent on the main thread, but the handler does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdClose(event: AdClosedEvent) {
    }

    private fun createDeleteClickListener(): View.OnClickListener {
        return View.OnClickListener {
            AlertDialog.Builder(this@PlayerActivity)
                    .setMessage("Sure to Delete this Video?")
                    .setNegativeButton("Nope") { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton("Delete") { _, _ ->
                        finishWithResult()
                        // Runs after finishWithResult() has tried the delete, so exists() reports
                        // the outcome. A null file gives "Video not deleted".
                        Toast.makeText(this@PlayerActivity, if (file?.exists() == false) "Video Deleted" else "Video not deleted", Toast.LENGTH_SHORT).show()
                    }
                    .create().show()

        }
    }

    private fun createShareClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // Uses the path string rather than file, so it works whenever a path extra or a file
            // uri was given.
            FileTypeUtils.shareFile(App.requireApplication(), filePath!!)
        }
    }

    /**
     * Deletes the file if it exists, then finishes, with RESULT_OK only when the file is gone, and
     * passes the original position and path back.
     */
    private fun finishWithResult() {
        val data = Intent()

        //destroy the file/video
        file?.let { if (it.exists()) file!!.delete() }
        data.putExtra("com.drasavik.extra.position", position)
        data.putExtra("com.drasavik.extra.path", filePath)
        // Checked after the delete. RESULT_OK needs a non-null file that no longer exists, while a
        // null file or a failed delete gives RESULT_CANCELED.
        this.setResult(if (file?.exists() == false) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        this.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onControllerShow(event: ControllerShowEvent) {
        // Raises the menu by 100 dp while the player controls are shown, and resets the padding to
        // 0 when they hide.
        if (event.isShow) {
            findViewById<FloatingActionMenu>(R.id.menu).setPadding(0, 0, 0, DensityUtils.dpToPx(100F))
        } else {
            findViewById<FloatingActionMenu>(R.id.menu).setPadding(0, 0, 0, 0)
        }
    }

    /**
     * When the player is unlocked, back works at once. When locked, only a second press within
     * 2000 ms of the toast leaves. Example: with lastBackPressTime 0, a press at t=10000 gives a
     * gap of 10000, so the toast shows and 10000 is stored; a press at t=11500 gives 1500 < 2000
     * and returns true.
     */
    override fun allowsBackPressed(): Boolean {
        if (!findViewById<MvpVideoView>(R.id.mvp_video_view).lock) {
            return true
        }

        var result = false
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime >= 2000) {
            Toast.makeText(this, R.string.toast_double_taps_quit, Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            result = true
        }
        return result
    }
}
