/*
 * A two-option public/private picker that inflates its layout into itself and finds two clickable
 * rows and their radio buttons. A debounced click on a row checks that row's button, unchecks the
 * other and reports the choice to changeListener, with true for public and false for private.
 * setVisiableType sets the buttons from an int without calling the listener, and setChangeListener
 * replaces the no-op default.
 */
package com.belnorel.torrotia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.belnorel.torrotia.R

class TorroTiaVisiableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val TAG = "TorroTiaVisiableView"
    private lateinit var mPrivateLayout: LinearLayout
    private lateinit var mPublicLayout: LinearLayout
    private lateinit var mPrivateRadioButton: RadioButton
    private lateinit var mPublicRadioButton: RadioButton
    /**
     * Defaults to ignoreChange, so clicks made before setChangeListener call a listener that does
     * nothing.
     */
    private var changeListener : (Boolean) -> Unit = this::ignoreChange
    init {
        // Must run before initViews, because findViewById finds the child views only after the
        // layout is attached to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.mua_view_relation_visiable, this, true)
        initViews(context)
    }

    // Default listener until one is set: does nothing.
    private fun ignoreChange(toPublic: Boolean) {

    }

    private fun initViews(context: Context) {
        mPublicLayout = findViewById<LinearLayout>(R.id.ll_public)
        mPrivateLayout = findViewById<LinearLayout>(R.id.ll_private)
        mPublicRadioButton = findViewById<RadioButton>(R.id.rbPublic)
        mPrivateRadioButton = findViewById<RadioButton>(R.id.rbPrivate)


        // Clicks are handled on the row layouts, not on the radio buttons, and each handler sets
        // both buttons so that only one stays checked.
        mPublicLayout.setDebouncedClickListener { selectPublic(it) }

        mPrivateLayout.setDebouncedClickListener { selectPrivate(it) }
    }

    private fun selectPublic(view: View?) {
        mPublicRadioButton.isChecked = true
        mPrivateRadioButton.isChecked = false
        changeListener.invoke(true)
    }

    private fun selectPrivate(view: View?) {
        mPublicRadioButton.isChecked = false
        mPrivateRadioButton.isChecked = true
        changeListener.invoke(false)

    }

    /**
     * 1 checks public, 0 checks private, and any other value leaves both unchecked; changeListener
     * is not called here.
     */
    fun setVisiableType(type: Int) {
        AppLogger.logInfo(TAG, "setVisiableType:$type")
        mPublicRadioButton.isChecked = (type == 1)
        mPrivateRadioButton.isChecked = (type == 0)
    }

    fun setChangeListener(function: (Boolean) -> Unit) {
        changeListener = function
    }

}
