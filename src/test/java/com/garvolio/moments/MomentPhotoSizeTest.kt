package com.garvolio.moments

import com.garvolio.framework.utils.ImageUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A moment's photo is measured before it goes up, with Android's own bitmap decoder (as the start and the drive run it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MomentPhotoSizeTest {
    @Test
    fun aPickedPhotoIsMeasuredByItsBounds() {
        assertArrayEquals(intArrayOf(40, 30), ImageUtils.getImageSize(MomentsJobsTest.photo("bounds.png")))
    }
}
