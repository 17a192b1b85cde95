/*
 * Drives PlayerActivity under Robolectric, started as start() builds its intent with uri, title,
 * path and list-position extras. One case plays a local clip through the JZ player on
 * ShadowMediaPlayer, then checks sharing and the locked double-back exit. Another checks delete's
 * confirm dialog and the result it returns, and the last checks that a remote link hides share and
 * delete.
 */
package com.drasavik.player

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import cn.jzvd.JZMediaManager
import cn.jzvd.Jzvd
import cn.jzvd.JzvdMgr
import com.drasavik.AppHost
import com.drasavik.parser.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val host = AppHost()

    // a downloaded clip: the mp4 signature that FileTypeUtils knows, then filler
    private val file = File(Environment.getExternalStorageDirectory(), "VideoDownloader/clip.mp4").apply {
        // JUnit makes a new instance for each test, so the clip is written again before each one,
        // even after the delete test removes it.
        parentFile!!.mkdirs()
        writeBytes(byteArrayOf(0, 0, 0, 0x20, 0x66, 0x74, 0x79, 0x70, 0x6d, 0x70) + ByteArray(64))
    }

    // as MediaViewBinder.playMedia starts the player, with the list position that delete reports back
    private fun start(uri: Uri = Uri.fromFile(file), position: Int = 3, path: String? = file.path) = Robolectric.buildActivity(PlayerActivity::class.java,
            Intent(host.app, PlayerActivity::class.java)
                    .putExtra("com.drasavik.extra.uri", uri)
                    .putExtra("com.drasavik.extra.title", "clip")
                    .putExtra("com.drasavik.extra.path", path)
                    .putExtra("com.drasavik.extra.position", position)).setup().get()

    /**
     * The assert after host.run makes a wait that ends without the condition fail the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        host.run(done = condition)
        assertTrue(condition())
    }

    @Test
    fun playsTheFileSharesItAndLeavesOnTheSecondBackWhileLocked() {
        // ShadowMediaPlayer decodes nothing: the clip lasts 3 s and shows its first frame at once
        val media = ShadowMediaPlayer.MediaInfo(3000, 0)
        media.scheduleInfoAtOffset(0, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        // The media info is registered under the file URI's data source, so the shadow player
        // plays this 3-second clip for that URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), media)
        val activity = start()
        // this host draws no surface: the player's texture view gets one as a display would give it
        JZMediaManager.textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 320, 180)
        // the player is made and given its source on the player's thread: let that finish first
        val prepared = CountDownLatch(1)
        // Handler posts run in order, so the countdown comes only after the work queued before it.
        JZMediaManager.instance().mMediaHandler.post { prepared.countDown() }
        prepared.await()
        waitFor { JzvdMgr.getCurrentJzvd()?.currentState == Jzvd.CURRENT_STATE_PLAYING }
        val position = JZMediaManager.getCurrentPosition()
        // Half a second of progress shows that the playback clock moves, not just that the state
        // reads playing.
        waitFor { JZMediaManager.getCurrentPosition() > position + 500 }

        activity.findViewById<View>(R.id.share).performClick()
        // The started intent wraps an ACTION_SEND in EXTRA_INTENT, as a chooser does. The clip
        // goes as a content URI under the authority ending in .fp, with external storage mapped to
        // /external/.
        val send = shadowOf(host.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.drasavik.allinone.video.downloader.fp/external/VideoDownloader/clip.mp4", stream.toString())

        // While the player is locked, the first back only shows the double-tap toast, and the
        // second finishes the activity.
        activity.findViewById<View>(R.id.player_video_lock).performClick()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.toast_double_taps_quit), ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        // without a path extra, the file uri's own file is shared
        start(path = null).findViewById<View>(R.id.share).performClick()
        val again = shadowOf(host.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(stream, again.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun deleteAsksThenRemovesTheFileAndReportsItsPosition() {
        val activity = start()
        activity.findViewById<View>(R.id.del).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Cancelling keeps the file; idling the main looper lets the dialog's click handling
        // finish before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(file.exists())
        activity.findViewById<View>(R.id.del).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(file.exists())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries start's default position of 3 unchanged.
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra("com.drasavik.extra.position", -1))
    }

    @Test
    fun aLinkStillDownloadingOffersNeitherShareNorDelete() {
        // An http URI with position -1 stands for a link still downloading: share and delete are
        // hidden, while the menu stays visible.
        val activity = start(Uri.parse("http://127.0.0.1:9/clip.mp4"), -1)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.share).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.del).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.menu).visibility)
        // a link with no path has no file for the player's own share icon
        start(Uri.parse("http://127.0.0.1:9/clip.mp4"), -1, null).findViewById<View>(R.id.player_video_share).performClick()
        // No activity is started.
        assertEquals(null, shadowOf(host.app).nextStartedActivity)
    }
}
