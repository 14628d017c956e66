/*
 * Drives the launcher activity through its welcome pages, builds the activity it hands off to from
 * the intent it started, and saves that screen's drawing and visible texts. Robolectric's main
 * looper is paused, so each wait is a real sleep followed by idling the looper or advancing its
 * clock. The recursive text walk feeds both the text file and the console output.
 */
package com.samsung.android.app.fentavex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.samsung.android.app.fentavex.v2.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as its user does: the launcher activity, its welcome pages on a first run, then the
 * dashboard, whose picture (PNG, by Robolectric's native graphics) and visible texts are written to
 * app/target/start/. Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp-xhdpi", shadows = [ShadowDisplayContextImpl::class])
class StartTheApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Real time for work on other threads, then the looper's clock moves on one second and
        // runs what has fallen due.
        Thread.sleep(3200)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Each click advances one page; the loop stops only once the splash activity is finishing.
        while (!splash.isFinishing) {
            splash.findViewById<Button>(R.id.button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The next activity is rebuilt from the very intent the splash started, so it receives the
        // same component and extras.
        val intent = shadowOf(splash).nextStartedActivity
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val root = activity.window.decorView
        // The qualifiers fix the screen at 400x860 dp at xhdpi (2 px per dp), which gives a bitmap
        // of 800x1720 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path, resolved against the working directory of the run.
        val out = File("target/start").apply { mkdirs() }
        File(out, "dashboard.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        File(out, "dashboard.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        println("${activity.javaClass.simpleName} shows:\n" + texts.joinToString("\n"))
        println("picture: ${File(out, "dashboard.png").absolutePath}")
    }

    /**
     * Depth-first in child order. isShown is false when the view or any ancestor is hidden, so a
     * hidden group drops its whole subtree, and blank texts are skipped.
     */
    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), texts) }
    }
}
