/*
 * Checks the OpenFolder state's blur limit and dim factor against a BackgroundUtils proxy that
 * answers by method name.
 */
package com.cyrerel.sdk

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeScreenTest {

    /** The host's background state, answering only what the folder state asks. */
    private fun backgroundUtils(answers: Map<String, Any>) = Proxy.newProxyInstance(
        BackgroundUtils::class.java.classLoader, arrayOf(BackgroundUtils::class.java)
    ) { _, method, _ -> answers.getValue(method.name) } as BackgroundUtils

    @Test
    fun openFolderScalesTheBlurLimitAndPicksTheDimOnlyDarkening() {
        val res = RuntimeEnvironment.getApplication().resources
        val utils = backgroundUtils(
            mapOf(
                "useHomeUpBlurFactor" to true, "getHomeUpBlurFactor" to 0.5f,
                "useDimForBlur" to false, "isCurveEffectNeeded" to false, "isDimOnly" to true,
            )
        )

        // The expected 0.3 is the host blur factor 0.5 scaled by 0.6.
        assertEquals(0.5f * 0.6f, HomeScreen.OpenFolder.getMaxY(res, utils), 0.001f)
        // With isDimOnly true, the dim factor is expected to be 0.55.
        assertEquals(0.55f, HomeScreen.OpenFolder.getDimFactor(res, utils), 0.001f)
    }
}
