/*
 * Estimates a rate of change from recent samples held in a 20-slot ring buffer. addSample writes
 * each sample at the next slot. computeSpike walks back from the newest sample while samples stay
 * close together, then hands the values and their negated ages to an impulse or least-squares
 * routine. The result is scaled by 1000, and it is zero when too few samples qualify.
 */
package motion.spike

import kotlin.math.abs

class SpikeDetector(
	val differential: Boolean = false,
	private val algorithm: Algorithm = Algorithm.Lsq2
) {
	private val samples = arrayOfNulls<MotionSample>(20)
	private var write = 0
	private val minSamples : Int
	private val xs = FloatArray(20)
	private val ys = FloatArray(20)
	private val coeffs = FloatArray(3)

	/**
	 * Differential axes get Impulse by default, because Lsq2 is rejected for them below.
	 */
	constructor(differential: Boolean) : this(differential, Algorithm.Impulse)

	enum class Algorithm {
		Lsq2, Impulse
	}

	init {
		if (differential && algorithm == Algorithm.Lsq2)
			throw IllegalStateException("Lsq2 not (yet) supported for differential axes")

		// Lsq2 needs at least three points and Impulse two. With fewer, computeSpike returns 0.
		minSamples = when(algorithm) {
			Algorithm.Lsq2 -> 3
			Algorithm.Impulse -> 2
		}
	}

	private fun fitLeastSquares(xs: FloatArray, ys: FloatArray, n: Int): Float
	{
		return try {
			// Takes coefficient 1 of a degree-2 fit. If polyfit throws IllegalArgumentException,
			// the spike is 0.
			SpikeMath.polyfit(ys, xs, n, 2, coeffs)[1]
		} catch (e: IllegalArgumentException) {
			0f
		}
	}

	fun reset() {
		samples.fill(null)
		write = 0
	}

	fun addSample(timestamp: Long, value: Float) {
		// The index advances before the store, so write always marks the newest slot. After reset,
		// the first sample lands in slot 1.
		write = (write + 1) % 20
		SpikeMath.storeSample(samples, write, timestamp, value)
	}

	fun computeSpike(): Float {
		var index = write
		var sample = samples[index] ?: return 0f

		val now = sample
		var prev = now

		var n = 0

		while (true) {
			sample = samples[index] ?: break

			val h = (now.position - sample.position).toFloat()
			val ms_between = abs(sample.position - prev.position).toFloat()

			// Stops once a sample is more than 100 older than the newest, or more than 40 apart
			// from the sample after it.
			if(h > 100f || ms_between > 40f){
				break
			}

			xs[n] = sample.value
			// Age is negated so older samples lie at negative positions
			ys[n] = -h

			// Wraps backwards, so the slot before 0 is 19.
			if (index == 0)
				index = 20

			index -= 1

			n += 1

			// Capped at the buffer size so a full ring is never walked twice.
			if(n >= 20){
				break
			}

			prev = sample
		}


		return if(n < minSamples) {
			0f
		} else {
			val poly = when(algorithm) {
				Algorithm.Impulse -> SpikeMath.computeImpulse(xs, ys, n, differential)
				Algorithm.Lsq2 -> fitLeastSquares(xs, ys, n)
			}
			poly*1000
		}
	}
}
