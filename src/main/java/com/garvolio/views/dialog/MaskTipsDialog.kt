/*
 * A CancelConfirmDialog whose only override returns the sud_effect_mask_tips string resource from
 * getNotTipAgainText.
 */
package com.garvolio.views.dialog

import android.content.Context
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.framework.utils.StringUtils
import com.garvolio.resource.R

class MaskTipsDialog(context: Context) : CancelConfirmDialog(context) {

    override fun getNotTipAgainText(): String? {
        return StringUtils.getStringRes(R.string.sud_effect_mask_tips)
    }
}
