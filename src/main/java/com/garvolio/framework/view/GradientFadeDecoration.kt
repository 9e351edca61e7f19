package com.garvolio.framework.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.Xfermode

import androidx.recyclerview.widget.RecyclerView

/**
 * Fades list items out along the top edge by masking the offscreen layer saved in onDraw.
 */
class GradientFadeDecoration : RecyclerView.ItemDecoration() {

    private val fadePaint = Paint()

    // Mode DstInli cho phép draw giá trị Alpha giữa src và dst (view hiện tại) tùy theo mode
    private val dstInMode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private val fadeGradient = LinearGradient(
        0f, 0f, 0f, 50f,
        intArrayOf(Color.TRANSPARENT, Color.BLACK),
        null,
        Shader.TileMode.CLAMP
    )

    // Keep value, desc how many canvas will be saved
    private var saveLayerId: Int = 0

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // return an int that can be restored and pass to canvas.restoreToCount()
        saveLayerId = c.saveLayer(
            0f, 0f, parent.width.toFloat(), parent.height.toFloat(), fadePaint, Canvas.ALL_SAVE_FLAG
        )
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // DST_IN scales the items' alpha by the gradient's: 0 at y=0, full from y=50 on, since
        // CLAMP holds black through the 100px rect.
        fadePaint.xfermode = dstInMode
        fadePaint.shader = fadeGradient

        val rectHeight = 100f

        canvas.drawRect(0f, 0f, parent.right.toFloat(), rectHeight, fadePaint)
        // Cleared because the same paint is passed to saveLayer on the next frame.
        fadePaint.xfermode = null

        canvas.restoreToCount(saveLayerId)
    }
}
