package app.model2

/**
 * Posted with a number when a screen result has been handled (0: the user card changed).
 */
class IntBox(@JvmField val value: Int)
