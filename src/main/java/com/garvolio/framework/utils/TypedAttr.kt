/*
 * Pairs an attribute id with its resolved TypedValue and answers questions about that value's type
 * and contents. The type checks read TypedValue.type and use the platform's first and last
 * constants for the int and color ranges. raw, getData and float return the data field as stored.
 */
package com.garvolio.framework.utils

import android.content.Context
import android.util.TypedValue

data class TypedAttr(val attrId: Int, val typedValue: TypedValue) {
    fun getResourceId(): Int {
        return typedValue.resourceId
    }

    fun getString(): String {
        return typedValue.string.toString()
    }

    fun isNull(): Boolean {
        return typedValue.type == TypedValue.TYPE_NULL
    }

    fun isUnset(): Boolean {
        // Checks data for -1 whatever the type, so an int of -1 or the color 0xFFFFFFFF also reads
        // as unset.
        return typedValue.data == -1
    }

    fun isString(): Boolean {
        return typedValue.type == TypedValue.TYPE_STRING
    }

    fun isDimension(): Boolean {
        return typedValue.type == TypedValue.TYPE_DIMENSION
    }

    fun isInt(): Boolean {
        val type = typedValue.type
        return type >= TypedValue.TYPE_FIRST_INT && type <= TypedValue.TYPE_LAST_INT
    }

    fun isFloat(): Boolean {
        return typedValue.type == TypedValue.TYPE_FLOAT
    }

    fun isColor(): Boolean {
        val type = typedValue.type
        return type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT
    }

    fun isBoolean(): Boolean {
        return typedValue.type == TypedValue.TYPE_INT_BOOLEAN
    }

    val raw: Int
        get() = typedValue.data

    fun getData(context: Context): Int {
        return typedValue.data
    }

    /**
     * Converts the packed dimension to pixels using the context's display metrics.
     */
    fun getDimension(context: Context): Float {
        return typedValue.getDimension(context.resources.displayMetrics)
    }

    val float: Float
        get() = typedValue.float

    override fun toString(): String {
        return "AttrBean(attrId=" + attrId + ", typedValue=" + typedValue + ")"
    }


}
