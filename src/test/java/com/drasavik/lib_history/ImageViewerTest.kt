package com.drasavik.lib_history

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import com.drasavik.AppHost
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {
    private val host = AppHost()

    @Test
    fun showsThePictureAndSavesItUnderItsFolder() {
        // a downloaded picture whose name has no extension
        val picture = File(host.app.filesDir, "picture")
        // ImageIO writes a 4 by 3 RGB image in PNG format to the file that has no extension.
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", picture)
        // as MediaViewBinder's image opener starts the viewer
        val activity = Robolectric.buildActivity(ImageViewerActivity::class.java,
                Intent(host.app, ImageViewerActivity::class.java)
                        .putExtra("com.drasavik.extra.path", picture.absolutePath)
                        .putExtra("com.drasavik.extra.save_dir", "Instagram")).setup().get()
        val photo = activity.findViewById<ImageView>(R.id.photo)
        host.run { photo.drawable != null }
        assertTrue(photo.drawable != null)

        activity.findViewById<View>(R.id.save).performClick()
        // The save_dir "Instagram" and the file's own name make up the path of the copy.
        val saved = File(Environment.getExternalStorageDirectory(), "VideoDownloader/Instagram/picture")
        assertArrayEquals(picture.readBytes(), saved.readBytes())

        // shared with the type that its first bytes tell
        activity.findViewById<View>(R.id.share).performClick()
        // The started activity is a chooser, and the send intent it wraps is its EXTRA_INTENT.
        val send = shadowOf(host.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
    }
}
