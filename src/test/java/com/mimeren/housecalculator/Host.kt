package com.mimeren.housecalculator

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The host's part for tests: Robolectric starts no activity by itself. */
object Host {
    val app get() = RuntimeEnvironment.getApplication()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The intent the app started last, taken off the queue; null when none. */
    fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Starts the activity the app asked for last, as the system would. */
    fun startNext(): Activity {
        val intent = next()!!
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Lets the main looper run, and its clock move on by [ms]. */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
