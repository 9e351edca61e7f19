/*
 * A vertical index bar that draws a list of letters in equal rows and reports the row under the
 * finger to an OnLetterChangeListener. setLetters stores the list and later resizes the view so
 * each row is as tall as the view is wide. onDraw and dispatchTouchEvent both divide the current
 * height by the letter count, so drawing and hit testing agree. selectedIndex holds the last
 * reported row and goes back to -1 when the touch ends, so pressing the same letter again reports
 * it again.
 */
package com.garvolio.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garvolio.framework.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MuaLetterIndexView extends View {

    /**
     * 字母数据
     */
    public List<String> letters = new ArrayList<>();

    /**
     * 选中index
     */
    int selectedIndex = -1;

    /**
     * One paint is shared by all rows. The color, size and style setters change it for the next
     * draw without calling invalidate.
     */
    Paint paint = new Paint();

    OnLetterChangeListener listener;

    boolean touching = false;

    public MuaLetterIndexView(Context context) {
        super(context);
        initPaint(context);
    }

    public MuaLetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public MuaLetterIndexView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private  void initPaint(Context context) {
        paint.setColor(Color.parseColor("#33FFFFFF"));
        paint.setTextSize(DensityUtil.spToPx(10.0F));
        //抗锯齿
        paint.setAntiAlias(true);
    }

    private void adjustHeight(List<String> letters) {
        // Uses the width as each row's height, so 26 letters in a 40 px wide view give a 1040 px
        // tall view. setLetters posts this call, so the width is read later rather than at the
        // moment the letters are set.
        int letterHeight = getWidth();
        int height = letters.size() * letterHeight;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelectedIndex = selectedIndex;
        // Maps the finger to a row: with a height of 1040 and 26 letters, y = 55 gives 55 / 1040 *
        // 26 = 1.375, so row 1. Points far enough outside the view give indices outside 0 to size
        // - 1, and the checks below skip them. The selection moves only when a listener is set.
        int index = (int) (y / getHeight() * letters.size());
        switch (action){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (oldSelectedIndex != index) {
                    if (listener != null &&
                            index >= 0 && index < letters.size()) {
                        listener.onLetterChanged(index, letters.get(index));
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != index) {
                    if (listener != null &&
                            index >= 0 && index < letters.size()) {
                        listener.onLetterChanged(index, letters.get(index));
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Returns true without calling the base method, so every touch is consumed here and the
        // base dispatch does not run.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.size() == 0) {
            return;
        }
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Uses integer division: a 1000 px view with 26 letters gives 38 px rows and leaves the
        // last 12 px empty.
        int singleHeight = height / letters.size();// 获取每一个字母的高度

        float x,y;
        for (int i = 0; i < letters.size(); i++) {
            //计算 x坐标
            x = width / 2 - paint.measureText(letters.get(i)) / 2;
            //计算 y坐标 注意 y坐标 是字母底部坐标，而非中线
            y = singleHeight * i + singleHeight;
            // With 40 px rows, letter 0 has its baseline at y = 40 and letter 1 at 80. x is half
            // the view width minus half the text width.
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        post(() -> adjustHeight(letters));
    }

    public void setOnListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        this.paint.setColor(color);
    }

    public void setTextSize(float size) {
        this.paint.setTextSize(size);
    }

    public void setTextStyle(Paint.Style style) {
        this.paint.setStyle(style);
    }

    /**
     * 当字母改变时,回调此接口.
     */
    public interface OnLetterChangeListener {
        void onLetterChanged(int position, String letter);
    }
}
