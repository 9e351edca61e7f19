/*
 * Paints the line indicator with a two-colour linear gradient that follows the line as pages
 * scroll. Position data handed over in onPositionDataProvide is kept locally. onPageScrolled
 * recomputes the line's current bounds from it, using mode rules and start/end interpolators, and
 * then sets a gradient shader over those bounds on the paint. With fewer than two colours, only
 * the parent's behaviour applies.
 */
package com.garvolio.framework.view.magicindicator.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class MagicLinePageIndicator extends LinePagerIndicator {
    // 这个是父类中的 positionDataList属性，因为是私有的  我们希望能够给他赋值，可以通过这个方法
    private  List<PositionData> positionDataList;

    /**
     * Scratch bounds reused on every scroll callback; they only set the gradient's start and end
     * points.
     */
    private RectF rect = new RectF();

    public MagicLinePageIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Requires at least two colours and uses only the first two. positionDataList must already
        // have been provided through onPositionDataProvide.
        if(getColors() != null && getColors().size() > 1) {
            PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
			PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
            float leftX;
            float nextLeftX;
            float rightX;
            float nextRightX;
            // Modes 0 and 1 inset both edges by xOffset. Any other mode centres a line of
            // getLineWidth() on mLeft plus half of width(): mLeft=100, width()=80 and width 40 give 120..160.
            if(getMode() == 0) {
                    leftX = current.mLeft + getXOffset();
                    nextLeftX = next.mLeft + getXOffset();
                    rightX = current.mRight - getXOffset();
                    nextRightX = next.mRight - getXOffset();
            } else if(getMode() == 1) {
                leftX = current.mContentLeft + getXOffset();
                nextLeftX = next.mContentLeft + getXOffset();
                rightX = current.mContentRight - getXOffset();
                nextRightX = next.mContentRight - getXOffset();
            } else { // 以线宽居中
                leftX = current.mLeft + (current.width() - getLineWidth()) / 2;
                nextLeftX = next.mLeft + (next.width() - getLineWidth()) / 2;
                rightX = current.mLeft + (current.width() + getLineWidth()) / 2;
                nextRightX = next.mLeft + (next.width() + getLineWidth()) / 2;
            }
            // 线条位置
            rect.left = leftX + (nextLeftX - leftX)
                    * getStartInterpolator().getInterpolation(positionOffset);
            rect.right = rightX + (nextRightX - rightX)
                    * getEndInterpolator().getInterpolation(positionOffset);
            rect.top = getHeight() - getLineHeight() - getYOffset();
            rect.bottom = getHeight() - getYOffset();
			int startColor=getColors().get(0);
			int endColor=getColors().get(1);
            // The gradient runs diagonally from the line's top-left corner to its bottom-right
            // corner, and CLAMP holds the end colours outside it. A new shader is made on every
            // scroll callback.
            LinearGradient shader = new LinearGradient(rect.left, rect.top,rect.right , rect.bottom,startColor,endColor, Shader.TileMode.CLAMP);
            getPaint().setShader(shader);
        }
        // Requests a redraw on every scroll callback, whether or not a gradient was set.
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        super.onPositionDataProvide(dataList);
        this.positionDataList = dataList;
    }
}
