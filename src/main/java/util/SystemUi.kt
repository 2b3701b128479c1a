/*
 * Hides the status and navigation bars of an activity's window through the compat insets
 * controller. The behaviour is set so that a swipe brings them back only for a while, after which
 * they hide again.
 */
package util

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Full-screen screens: the system bars stay hidden and come back for a while on a swipe. */
object SystemUi {
    @JvmStatic
    fun hideSystemBars(activity: Activity) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }
}
