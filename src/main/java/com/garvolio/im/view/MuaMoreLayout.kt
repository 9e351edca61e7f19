/*
 * A FrameLayout whose three constructors each call init, and which holds a burn flag set through
 * setBurn.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MuaMoreLayout : FrameLayout {

    /**
     * Holds the last value passed to setBurn and starts as false.
     */
    private var burn = false

    /**
     * Every constructor calls super and then init, so all creation paths run the same setup.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    fun setBurn(burn: Boolean) {
        this.burn = burn
    }

    private fun init(context: Context) {

    }

}
