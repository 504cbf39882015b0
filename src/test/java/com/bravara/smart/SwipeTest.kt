/*
 * Checks sampled points: the first arch peaks at 0.6 at t=0.125, the second peaks at 0.3 at
 * t=0.625, and every value between the arches and after them is 0 within 1e-5.
 */
package com.bravara.smart

import com.bravara.material.view.swipe.DropBounceInterpolator
import org.junit.Assert.assertEquals
import org.junit.Test

/** The drop bounce of the pull-to-refresh wave: two arches, each 0 at its ends. Plain JUnit. */
class SwipeTest {
    @Test fun twoArchesPeakAndLand() {
        val f = DropBounceInterpolator()
        val expected = mapOf(0f to 0f, 0.0625f to 0.45f, 0.125f to 0.6f, 0.1875f to 0.45f, 0.25f to 0f, 0.375f to 0f,
                0.5f to 0f, 0.5625f to 0.225f, 0.625f to 0.3f, 0.6875f to 0.225f, 0.75f to 0f, 0.9f to 0f, 1f to 0f)
        for ((t, v) in expected) assertEquals("t=$t", v, f.getInterpolation(t), 1e-5f)
    }
}
