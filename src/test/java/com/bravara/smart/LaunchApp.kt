/*
 * Opens the launcher activity, idles two seconds for it to route, follows to the screen it
 * started, and prints that screen's class, its texts and a screenshot path.
 */
package com.bravara.smart

import com.bravara.smart.activity.login.StartActivity
import org.junit.Test

/** The start: run with `mvn -q test -Dtest=LaunchApp`. Launches the app from its launcher activity. */
class LaunchApp : AppTest() {
    @Test fun launch() {
        val splash = launch(StartActivity::class.java)
        idle(2000)
        val screen = follow(splash)
        waitFor { true }
        println("Showing: " + screen.javaClass.name)
        println("Texts: " + texts(screen.window.decorView))
        println("Screenshot: " + screenshot(screen, "launch").absolutePath)
    }
}
