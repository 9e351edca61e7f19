package motion.spike

/**
 * One reading kept by [SpikeDetector]: when it was taken (in milliseconds) and the value read.
 * A ring slot is reused by overwriting both fields.
 */
class MotionSample(var position: Long, var value: Float)
