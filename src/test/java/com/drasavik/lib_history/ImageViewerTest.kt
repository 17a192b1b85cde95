package com.drasavik.lib_history

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.drasavik.parser.App
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ImageViewerTest {

    @Test
    fun showsThePictureAndSavesItUnderItsFolder() {
        val picture = File(App.requireApplication().cacheDir, "picture.png")
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", picture)
        // as MediaViewBinder's image opener starts the viewer
        val activity = Robolectric.buildActivity(ImageViewerActivity::class.java,
                Intent(App.requireApplication(), ImageViewerActivity::class.java)
                        .putExtra("com.drasavik.extra.path", picture.absolutePath)
                        .putExtra("com.drasavik.extra.save_dir", "Instagram")).setup().get()
        val photo = activity.findViewById<ImageView>(R.id.photo)
        for (i in 0..100) {
            if (photo.drawable != null) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(photo.drawable != null)

        activity.findViewById<View>(R.id.save).performClick()
        val saved = File(Environment.getExternalStorageDirectory(), "VideoDownloader/Instagram/picture.png")
        assertArrayEquals(picture.readBytes(), saved.readBytes())
    }
}
