package com.drasavik

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.drasavik.allinone.video.downloader.R
import com.drasavik.parser.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

// AllApp does not compile yet: App stands in for now (the player's views read it).
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ResourcesTest {

    @Test
    fun everyLayoutInflatesWithTheAppTheme() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // A <fragment> tag, and a view class that is not in the build yet, stand as a plain View.
        val inflater = LayoutInflater.from(context).cloneInContext(context)
        inflater.factory = LayoutInflater.Factory { name, c, attrs ->
            if (name == "fragment" || (name.contains('.') && runCatching { Class.forName(name) }.isFailure)) View(c, attrs) else null
        }
        val layouts = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()
        for (name in layouts) {
            val id = context.resources.getIdentifier(name, "layout", context.packageName)
            assertNotEquals(name, 0, id)
            inflater.inflate(id, FrameLayout(context), false)
        }
    }

    @Test
    fun idTablesKeepTheirNumbersInR() {
        val kinds = mapOf("Layouts" to "layout", "LayoutRes" to "layout", "Strings" to "string", "StringRes" to "string",
                "Ids" to "id", "IdRes" to "id", "IdConstants" to "id", "MenuRes" to "menu", "DrawableRes" to "drawable")
        val tables = listOf(com.drasavik.parser.ResourceIds::class.java, com.drasavik.allinone.ResourceIds::class.java,
                com.drasavik.lib_history.AppResources::class.java)
        var count = 0
        // AnimRes is left out: anim stays unpinned (aapt 1 cannot place anim at 0x7f01).
        for (table in tables.flatMap { it.declaredClasses.toList() }.filter { it.simpleName != "AnimRes" }) {
            val r = Class.forName("com.drasavik.allinone.video.downloader.R$" + kinds.getValue(table.simpleName))
            for (field in table.declaredFields.filter { it.type == Int::class.javaPrimitiveType }) {
                assertEquals(table.simpleName + "." + field.name, field.getInt(null), r.getField(field.name).getInt(null))
                count++
            }
        }
        assertEquals(1678, count)
    }
}
