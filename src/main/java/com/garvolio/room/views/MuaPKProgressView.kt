/*
 * Two-sided PK bar whose left and right segments share the width through ConstraintLayout
 * horizontal weights. setProgress turns the two scores into fractions of their sum.
 */
package com.garvolio.room.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvolio.room.R

class MuaPKProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    private val leftProgressLayout : ConstraintLayout
    private val rightProgressLayout : ConstraintLayout
    private val splashIv : ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_view_pk_progress, this, true)
        leftProgressLayout = findViewById(R.id.fl_left_progress)
        rightProgressLayout = findViewById(R.id.fl_right_progress)
        splashIv = findViewById(R.id.iv_splash)
    }

    /**
     * 设置进度
     */
    fun setProgress(leftProgress: Int, rightProgress: Int) {
        // A sum of zero or less falls back to 1 to avoid dividing by zero. For example, 30 and 10
        // give weights 0.75 and 0.25, while 0 and 0 give 0 and 0.
        val totalProgress = (leftProgress + rightProgress).takeIf { it > 0 } ?: 1
        val leftWeight = leftProgress / totalProgress.toFloat()
        val rightWeight = rightProgress / totalProgress.toFloat()

        (leftProgressLayout.layoutParams as LayoutParams).apply {
            horizontalWeight = leftWeight
            // Assigning the params back requests a new layout with the updated weight.
            leftProgressLayout.layoutParams = this
        }
        (rightProgressLayout.layoutParams as LayoutParams).apply {
            horizontalWeight = rightWeight
            rightProgressLayout.layoutParams = this
        }
    }


}
