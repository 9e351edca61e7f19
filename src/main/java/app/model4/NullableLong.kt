/*
 * Wraps a mutable nullable Long with sign checks; null counts as negative-or-null, never as
 * positive or zero.
 */
package app.model4

//可空的类型
class  NullableLong {
    private var value: Long? = null
    fun isPositive(): Boolean {
        return value != null && value!! > 0
    }

    fun setValue(value: Long?) {
        this.value = value
    }

    fun getValue(): Long? {
        return value
    }

    val isNegativeOrNull: Boolean
        get() = value == null || value!! < 0

    val isZero: Boolean
        get() = value != null && value == 0L
}
