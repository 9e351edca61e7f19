/*
 * Lays out three 120×40 item views in a RecyclerView 300 wide with FlowLayoutManager(10, 10). It
 * then checks each view's position and that the height measured from content covers the last line.
 */
package com.garvolio.views.layoutmanager

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Flow layout, as the personality labels of the Me page use it: each label keeps its measured size, labels that
 * don't fit start a new line, and the list, measured to its content, holds every label whole.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlowLayoutManagerTest {
    @Test
    fun labelsKeepTheirSizeAndTheListHoldsThemWhole() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        // The asserted positions show how the two 10s are used: first left 10, second 10+120+10 =
        // 140; a third at 140+120+10 = 270 would end at 390 > 300, so it wraps to left 10, top
        // 10+40+10 = 60.
        list.layoutManager = FlowLayoutManager(10, 10)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply {
                    layoutParams = RecyclerView.LayoutParams(120, 40)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // Width is fixed at 300 and height is left UNSPECIFIED, so the manager reports the height
        // its lines need.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Layout takes the measured height as is, so the check at the end fails if measuring
        // undercounted the lines.
        list.layout(0, 0, 300, list.measuredHeight)

        val labels = (0 until list.childCount).map { list.getChildAt(it) }
        labels.forEach { assertEquals(120, it.width); assertEquals(40, it.height) }
        assertEquals(listOf(10, 140, 10), labels.map { it.left })
        assertEquals(listOf(10, 10, 60), labels.map { it.top })
        // Here the last label's bottom is 60+40 = 100.
        assertTrue("list ${list.height} high cuts the last line", list.height >= labels.last().bottom)
    }
}
