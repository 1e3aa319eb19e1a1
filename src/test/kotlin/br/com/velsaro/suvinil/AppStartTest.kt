package br.com.velsaro.suvinil

import android.widget.VideoView
import br.com.velsaro.suvinil.ui.home.SplashActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun launcherOpensSplashWithItsLayout() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertNotNull(splash.findViewById<VideoView>(R.id.videoView))
    }
}
