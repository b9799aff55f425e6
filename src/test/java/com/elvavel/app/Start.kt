package com.elvavel.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvavel.app.base.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`-Dtest=Start`): runs the app as a device would, from AppController and
 * the launcher activity, against the stand-in backend; follows it from screen to screen until it
 * settles, then prints that screen (its activity and visible texts) and writes a PNG of it
 * (app/target/start-screen.png). With -Dstart.email and -Dstart.password it passes the walkthrough
 * as a user does (its Skip) and signs in on the login screen.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    private fun settle(activity: Activity): Intent? {
        val until = System.currentTimeMillis() + 6_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** The texts a user sees: of visible views (and visible parents) that lie on the screen. */
    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Test
    fun start() {
        SignedIn.startWorkManager() // the work-runtime's manifest provider, as on a device
        var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val email = System.getProperty("start.email")
        var signedIn = false
        for (step in 1..10) {
            if (email != null && activity.javaClass.simpleName == "WalkThroughActivity") {
                activity.findViewById<View>(R.id.btn_skip).performClick()
            }
            if (email != null && !signedIn && activity.javaClass.simpleName == "LoginBaseActivity") {
                activity.findViewById<TextView>(R.id.et_login_ph_email_id).text = email
                activity.findViewById<TextView>(R.id.et_login_ph_password).text = System.getProperty("start.password", "")
                activity.findViewById<View>(R.id.sign_in_button).performClick()
                signedIn = true
            }
            val next = settle(activity) ?: break
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        val root = activity.window.decorView
        val shown = mutableListOf<String>()
        texts(root, shown)
        println("Screen: ${activity.javaClass.name}")
        shown.forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png", "target/start-screen.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${png.absolutePath}")
    }
}
