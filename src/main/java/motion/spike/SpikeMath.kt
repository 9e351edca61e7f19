package motion.spike

import kotlin.math.abs
import kotlin.math.sign
import kotlin.math.sqrt

/**
 * The arithmetic behind [SpikeDetector]: storing samples in its ring and turning a run of
 * (time, value) pairs into a rate of change per millisecond.
 */
object SpikeMath {

    /**
     * Writes timestamp and value into slot index, reusing the sample already there.
     */
    fun storeSample(samples: Array<MotionSample?>, index: Int, timestamp: Long, value: Float) {
        val sample = samples[index]
        if (sample == null) {
            samples[index] = MotionSample(timestamp, value)
        } else {
            sample.position = timestamp
            sample.value = value
        }
    }

    /**
     * Fits a polynomial of the given degree to the first n points (x[i], y[i]) by least squares
     * and writes its coefficients, lowest power first, into coefficients, which it returns.
     * Throws IllegalArgumentException when there are too few points for the degree or the
     * points do not fix a single polynomial (for example all at the same x).
     */
    fun polyfit(x: FloatArray, y: FloatArray, n: Int, degree: Int, coefficients: FloatArray): FloatArray {
        require(degree >= 0) { "degree must not be negative" }
        require(n > degree) { "$n points cannot fix a polynomial of degree $degree" }
        val size = degree + 1
        // Normal equations: sum over the points of x^(row + column) times the coefficients equals
        // the sum of y * x^row. Solved by Gaussian elimination with partial pivoting.
        val matrix = Array(size) { DoubleArray(size + 1) }
        for (i in 0 until n) {
            val xi = x[i].toDouble()
            val powers = DoubleArray(2 * size - 1)
            powers[0] = 1.0
            for (p in 1 until powers.size) {
                powers[p] = powers[p - 1] * xi
            }
            for (row in 0 until size) {
                for (column in 0 until size) {
                    matrix[row][column] += powers[row + column]
                }
                matrix[row][size] += y[i] * powers[row]
            }
        }
        for (column in 0 until size) {
            var pivot = column
            for (row in column + 1 until size) {
                if (abs(matrix[row][column]) > abs(matrix[pivot][column])) {
                    pivot = row
                }
            }
            require(abs(matrix[pivot][column]) > 1e-9) { "the points do not fix a single polynomial" }
            val swap = matrix[pivot]
            matrix[pivot] = matrix[column]
            matrix[column] = swap
            for (row in 0 until size) {
                if (row != column) {
                    val factor = matrix[row][column] / matrix[column][column]
                    for (k in column..size) {
                        matrix[row][k] -= factor * matrix[column][k]
                    }
                }
            }
        }
        for (row in 0 until size) {
            coefficients[row] = (matrix[row][size] / matrix[row][row]).toFloat()
        }
        return coefficients
    }

    /**
     * The rate of change of the first n samples, newest first (index 0), with times given as
     * negative ages. Each step from an older to a newer sample adds the kinetic energy its speed
     * changes by; the result is the speed that energy stands for. With differential, each value
     * is already the change since the sample before it. Samples at the same time are skipped.
     */
    fun computeImpulse(values: FloatArray, times: FloatArray, n: Int, differential: Boolean): Float {
        var work = 0f
        for (i in n - 1 downTo 1) {
            val elapsed = times[i - 1] - times[i]
            if (elapsed == 0f) {
                continue
            }
            val change = if (differential) values[i - 1] else values[i - 1] - values[i]
            val previous = energyToSpeed(work)
            val current = change / elapsed
            work += (current - previous) * abs(current)
            // The oldest step starts from rest, so only half of its energy counts.
            if (i == n - 1) {
                work *= 0.5f
            }
        }
        return energyToSpeed(work)
    }

    private fun energyToSpeed(energy: Float): Float = sign(energy) * sqrt(2 * abs(energy))
}
