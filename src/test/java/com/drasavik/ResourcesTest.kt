/*
 * Checks the app's resources under Robolectric. One test inflates every layout file under the
 * themed context. The other compares each int constant in three id-table classes with the field of
 * the same name in the generated R and counts the compared fields.
 */
package com.drasavik

import android.support.v4.app.FragmentActivity
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.drasavik.allinone.video.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val host = AppHost()

    @Test
    fun everyLayoutInflatesWithTheAppTheme() {
        val layouts = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()
        for (name in layouts) {
            // a fresh activity each: its fragments (<fragment> tags) are added to it
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val context = ContextThemeWrapper(activity, R.style.AppTheme)
            // getIdentifier returns 0 for an unknown name, which the next assert reports with the
            // layout's name.
            val id = context.resources.getIdentifier(name, "layout", context.packageName)
            assertNotEquals(name, 0, id)
            // The FrameLayout only supplies layout params; attach is false, so the inflated view
            // is never added to it.
            activity.layoutInflater.cloneInContext(context).inflate(id, FrameLayout(context), false)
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
            // The nested class's simple name picks the R inner class; for example, StringRes reads
            // R$string. getValue throws for a name missing from kinds.
            val r = Class.forName("com.drasavik.allinone.video.downloader.R$" + kinds.getValue(table.simpleName))
            for (field in table.declaredFields.filter { it.type == Int::class.javaPrimitiveType }) {
                // Fields are read as statics through a null receiver, and the message names the
                // table and field that differ.
                assertEquals(table.simpleName + "." + field.name, field.getInt(null), r.getField(field.name).getInt(null))
                count++
            }
        }
        // The fixed total makes a table that gains or loses fields fail, even when every compared
        // value matches.
        assertEquals(1678, count)
    }
}
