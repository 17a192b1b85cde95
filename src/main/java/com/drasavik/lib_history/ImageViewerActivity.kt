/*
 * Shows one image file full screen in a zoomable PhotoView, with floating save and share buttons.
 * onCreate reads the path and display options from intent extras and finishes right away when the
 * path is missing or empty. It stores the file and the save folder in fields that the save
 * listener and the share action read later. Saving copies the file under external storage and asks
 * the media scanner to index the copy. Sharing passes the absolute path to FileTypeUtils.
 */
package com.drasavik.lib_history

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import com.bumptech.glide.Glide
import com.drasavik.parser.App
import com.drasavik.parser.DebugLog
import com.drasavik.parser.DensityUtils
import com.drasavik.parser.FileTypeUtils
import com.drasavik.parser.FileUtils
import com.drasavik.parser.StatusBarHelper
import com.github.chrisbanes.photoview.PhotoView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

import java.io.File

class ImageViewerActivity : AppCompatActivity() {

    /**
     * Taken from the position extra. It is -1 when that extra is absent.
     */
    private var position: Int = 0
    /**
     * Name of the subfolder under VideoDownloader that the save listener copies into. It is null
     * when the extra is absent.
     */
    private var saveDir: String? = null
    private var file: File? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen window flag is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_image)
        // Configures the status bar for this activity: full screen, black, alpha 100.
        StatusBarHelper.getInstance().builder()
            .setFullScreen(true)
            .setColor(Color.BLACK)
            .setAlpha(100)
            .attach(this)
            .start()
        val intent = getIntent()
        val filePath = intent.getStringExtra("com.drasavik.extra.path")
        // TextUtils.isEmpty catches both a missing extra (null) and an empty path. The return is
        // needed because finish() does not stop the rest of onCreate from running.
        if (TextUtils.isEmpty(filePath)) {
            finish()
            return
        }
        position = intent.getIntExtra("com.drasavik.extra.position", -1)
        val hideSave = intent.getBooleanExtra("com.drasavik.extra.hide_save", false)
        val hideButton = intent.getBooleanExtra("com.drasavik.extra.hide_button", false)
        saveDir = intent.getStringExtra("com.drasavik.extra.save_dir")
        file = File(filePath)
        val imageView = findViewById<PhotoView>(R.id.photo)
        val save = findViewById<FloatingActionButton>(R.id.save)
        val share = findViewById<FloatingActionButton>(R.id.share)
        // hideSave hides only the save button, and its click listener is still attached.
        // hideButton below hides the whole floating menu instead.
        if (hideSave) {
            save.setVisibility(View.GONE)
        } else {
            save.setVisibility(View.VISIBLE)
        }
        save.setOnClickListener(createSaveClickListener(file!!))
        share.setOnClickListener(View.OnClickListener {
            FileTypeUtils.shareFile(
                App.requireApplication(),
                file!!.absolutePath
            )
        })
        // Glide loads the path string into the PhotoView, and the request is tied to this
        // activity's lifecycle.
        Glide.with(this).load(filePath).into(imageView)
        if (hideButton) {
            val menu = findViewById<FloatingActionMenu>(R.id.menu)
            menu.setVisibility(View.GONE)
        }
        // On API 19 and above, when the helper supports this activity, the menu's bottom margin
        // grows by the navigation bar height. For example, a margin of 16 px with a 48 px bar
        // becomes 64 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (StatusBarHelper.getInstance().isSupportedActivity(this)) {
                val menu = findViewById<FloatingActionMenu>(R.id.menu)
                val layoutParams = menu.getLayoutParams() as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(
                    layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin + DensityUtils.getNavigationBarHeight(this)
                )
            }
        }
    }

    /**
     * Copies the file to <external storage>/VideoDownloader/<saveDir>/ under its own name, e.g.
     * saveDir "x" and a.jpg give .../VideoDownloader/x/a.jpg. The toast shows only after the copy
     * returns. Any exception is logged instead, and the user told that nothing was saved.
     */
    fun createSaveClickListener(file: File): View.OnClickListener {
        // The scan broadcast is sent only after the copy and the toast succeed. It uses the same
        // destination path as the copy, so the file the scanner indexes is the newly written copy.
        return View.OnClickListener {
            try {
                val sdCard = Environment.getExternalStorageDirectory()
                val fileNameTo = sdCard.getAbsolutePath() + "/VideoDownloader/" + saveDir + "/"
                FileUtils.copyFile(file, File(fileNameTo + file.getName()))
                Toast.makeText(
                    this,
                    "This File is saved in /sdcard/VideoDownloader/" + saveDir!!,
                    Toast.LENGTH_SHORT
                ).show()
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.setData(Uri.fromFile(File(fileNameTo + file.getName())))
                sendBroadcast(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                DebugLog.logError("GridView", "onClick: Error: " + e.message)
                Toast.makeText(this, "This File could not be saved", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Every menu item is reported as consumed, but only the home (up) item finishes the activity.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> finish()
        }
        return true
    }

    companion object

}
