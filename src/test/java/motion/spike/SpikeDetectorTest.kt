package motion.spike

import org.junit.Assert.assertEquals
import org.junit.Test

/** The rate a run of samples gives, on a clock that has been up for a day. */
class SpikeDetectorTest {
    @Test
    fun samplesTenMillisecondsApartKeepTheirSpacingAfterADay() {
        val detector = SpikeDetector()
        val start = 86_400_000L
        for (k in 0..5) detector.addSample(start + 10L * k, 5f * k)
        assertEquals(500f, detector.computeSpike(), 1f)
    }
}
