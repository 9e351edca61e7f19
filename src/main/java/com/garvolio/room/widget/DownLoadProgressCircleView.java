/*
 * Draws a circular progress ring: a full circle in the inside paint, then an arc in the outside
 * paint. The arc starts at the angle picked by the direction code and sweeps progress/maxProgress
 * of 360 degrees clockwise. XML attributes seed every field in the three-argument constructor,
 * which also builds both paints from them; onMeasure may then replace the radius from an exact
 * width. setProgress clamps the value and requests a redraw. startAnimation drives that setter
 * through ObjectAnimator's "progress" property, and the animator is cancelled on detach.
 */
package com.garvolio.room.widget;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.garvolio.room.R;

/**
 * 下载进度自定义view
 */
public class DownLoadProgressCircleView extends View {
    /**
     * 外圆半径
     */
    private float outsideRadius;
    /**
     * 内圆颜色
     */
    private int insideColor;
    /**
     * 外圆画笔
     */
    private Paint insidePaint;
    /**
     * 进度画笔
     */
    private Paint outsidePaint;
    /**
     * 圆的宽度
     */
    private float progressWidth;
    /**
     * 文本的尺寸
     */
    private float progressTextSize;
    /**
     * 文本的颜色
     */
    private int progressTextColor;
    /**
     * 外圆圆弧颜色
     */
    private int outsideColor;
    /**
     * 圆的风格
     */
    private Paint.Style insideStyle;
    /**
     * 进度值
     */
    private float progress;
    /**
     * 最大值
     */
    private int maxProgress;
    /**
     * 方向
     */
    private int direction;
    private Rect bounds;
    private String text;
    /**
     * Latest animator from startAnimation; it is null until that is called, which is why
     * onDetachedFromWindow checks it.
     */
    private ValueAnimator animator;

    /**
     * Passes null attributes, so every read in the full constructor falls back to its default:
     * radius 60 dp, stroke 10 dp, progress 50 of 100, direction 3.
     */
    public DownLoadProgressCircleView(Context context){
        this(context,null);
    }
    /**
     * Percentage truncated toward zero, with the float division keeping fractions until the cast:
     * progress 37.6 of max 100 gives 37.6, shown as "37%".
     */
    private String getProgressText(){
        return (int)(progress/ maxProgress *100)+"%";
    }

    /**
     * Converts dp to pixels by display density and truncates: 10 dp at density 2.75 is 27.5,
     * returned as 27.
     */
    private int dipToPx(int newSize) {
        Resources r = this.getContext().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,newSize,r.getDisplayMetrics());
        return (int) px;
    }
    public int getInsideColor() {
        return insideColor;
    }

    public Paint.Style getInsideStyle() {
        return insideStyle;
    }

    /**
     * Progress and max are read and written under the view's monitor, so a setProgress from a
     * worker thread and these accessors see each other's writes.
     */
    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    public int getOutsideColor() {
        return outsideColor;
    }

    public float getOutsideRadius() {
        return outsideRadius;
    }

    public synchronized float getProgress() {
        return progress;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public float getProgressWidth() {
        return progressWidth;
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Cancelling stops further setProgress calls on a view that is off screen; it also fires
        // the listener's cancel and end callbacks.
        if(animator!=null){
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画最大的圆
         */
        int center = getWidth() / 2;
        canvas.drawCircle(center, center, outsideRadius, insidePaint);
        /**
         * 画圆弧 ，画圆环的进度
         */
        RectF oval = new RectF(center - outsideRadius, center - outsideRadius, center + outsideRadius, center + outsideRadius);
        /**
         * 根据进度画圆弧
         */
        canvas.drawArc(oval, Direction.getDegree(direction), progress / (float) maxProgress * 360, false, outsidePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Outside EXACTLY mode the size comes from the current radius plus stroke width.
        if (widthMode != MeasureSpec.EXACTLY) {
            // Example: radius 120 px and stroke 20 give 260; the stroke reaches 120 + 10 = 130
            // from a centre at 130, so the ring just fits.
            widthSize = (int) (2 * outsideRadius + progressWidth);
        }
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height never feeds the radius. With an exact width and a wrap height, the height here
        // uses the radius from before this measure recomputes it below.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = (int) (2 * outsideRadius + progressWidth);
        }
        // An exact width overwrites any value from setOutsideRadius on every measure. Width 200
        // with stroke 20 gives 200/2 - 20 - 1 = 79. The stroke extends half its width past that
        // radius, to 89, which stays inside 100. Any other width was made from the radius, which
        // stays.
        if (widthMode == MeasureSpec.EXACTLY) {
            outsideRadius = widthSize / 2 - progressWidth - 1;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setInsideColor(int insideColor) {
        this.insideColor = insideColor;
    }

    public void setInsideStyle(Paint.Style insideStyle) {
        this.insideStyle = insideStyle;
        if (insidePaint != null) {
            insidePaint.setStyle(insideStyle);
        }
    }

    /**
     * Zero is accepted. The current progress is not re-clamped against a smaller max until the
     * next setProgress, and no redraw is requested.
     */
    public synchronized void setMaxProgress(int maxProgress) {
        if (maxProgress < 0) {
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        this.maxProgress = maxProgress;
    }

    public void setOutsideColor(int outsideColor) {
        this.outsideColor = outsideColor;
    }

    public void setOutsideRadius(float outsideRadius) {
        this.outsideRadius = outsideRadius;
    }

    /**
     * Values above max are cut down: with max 100, 150 stores 100. postInvalidate schedules onDraw
     * and can be called from any thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        this.progress = progress > maxProgress ? maxProgress : progress;
        postInvalidate();
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    /**
     * Changes onMeasure's size and radius, not the stroke of the paints built in the constructor.
     */
    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }
    /**
     * ObjectAnimator finds setProgress(int) by the property name and calls it each frame with
     * whole numbers from 0 to 100, whatever maxProgress is. With max 50, frames above 50 are
     * clamped, so the ring is full halfway through. A repeatCount of ValueAnimator.INFINITE (-1)
     * loops forever, restarting at 0 each time.
     */
    public void startAnimation(long duration, int repeatCount, Animator.AnimatorListener listener) {
        animator = ObjectAnimator.ofObject(this, "progress", new IntEvaluator(), 0, 100);
        animator.addListener(listener);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
    public DownLoadProgressCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public DownLoadProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads from the theme with defStyleAttr as the fallback style; the TypedArray must be
        // recycled after the last read, as done below.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar, defStyleAttr, 0);
        outsideColor = attributes.getColor(R.styleable.CustomCircleProgressBar_outside_color, ContextCompat.getColor(getContext(), com.garvolio.framework.R.color.common_color_3));
        // The radius a wrap_content size is made from.
        outsideRadius = attributes.getDimension(R.styleable.CustomCircleProgressBar_outside_radius, dipToPx(60));
        insideColor = attributes.getColor(R.styleable.CustomCircleProgressBar_inside_color, ContextCompat.getColor(getContext(), com.garvolio.framework.R.color.inside_color));
        // Always STROKE whatever the XML says; only setInsideStyle changes it later.
        insideStyle = Paint.Style.STROKE;
        progressTextColor = attributes.getColor(R.styleable.CustomCircleProgressBar_progress_text_color, ContextCompat.getColor(getContext(), com.garvolio.framework.R.color.colorPrimary));
        progressTextSize = attributes.getDimension(R.styleable.CustomCircleProgressBar_progress_text_size, dipToPx(14));
        progressWidth = attributes.getDimension(R.styleable.CustomCircleProgressBar_progress_width, dipToPx(10));
        // Read as a float without clamping, so an XML progress above max_progress is drawn as
        // given until setProgress is called.
        progress = attributes.getFloat(R.styleable.CustomCircleProgressBar_progress, 50f);
        maxProgress = attributes.getInt(R.styleable.CustomCircleProgressBar_max_progress, 100);
        // Code 3 maps to BOTTOM in the enum below, so by default the arc starts at 90°.
        direction = attributes.getInt(R.styleable.CustomCircleProgressBar_direction, 3);
        attributes.recycle();
        // Both paints copy colors and stroke width here once; the later color and width setters
        // change only the fields.
        insidePaint = new Paint();
        insidePaint.setColor(insideColor);
        insidePaint.setStyle(insideStyle);
        /**
         * 设置宽度，这个宽度通过view.xml布局文件自定义的属性设置
         */
        insidePaint.setStrokeWidth(progressWidth);
        insidePaint.setAntiAlias(true);

        outsidePaint = new Paint();
        outsidePaint.setColor(outsideColor);
        /**
         * 设置描边
         */
        Paint.Style outsideStyle = Paint.Style.STROKE;
        outsidePaint.setStyle(outsideStyle);
        /**
         * 设置圆形的宽度
         */
        outsidePaint.setStrokeWidth(progressWidth);
        outsidePaint.setAntiAlias(true);
    }

    /**
     * Maps each direction code to its Canvas start angle; codes 0 to 3 are distinct, so a lookup
     * matches a single constant.
     */
    enum Direction {
        LEFT(0, 180f),
        TOP(1, 270f),
        RIGHT(2, 0f),
        BOTTOM(3, 90f);
        private final int direction;
        private final float degree;

        Direction(int direction, float degree) {
            this.direction = direction;
            this.degree = degree;
        }

        public boolean equalsDescription(int it) {
            return direction == it;
        }

        public float getDegree() {
            return degree;
        }

        public int getDirection() {
            return direction;
        }

        /**
         * Example: code 1 gives TOP and 270°. Unknown codes resolve to RIGHT, so they start at 0°.
         */
        public static float getDegree(int direction) {
            Direction direction1 = getDirection(direction);
            if (direction1 == null) {
                return 0;
            } else {
                return direction1.getDegree();
            }
        }

        /**
         * Linear scan over the four constants; an unmatched code such as 7 returns RIGHT rather
         * than null.
         */
        public static Direction getDirection(final int direction) {
            Direction[] values = Direction.values();
            for (Direction it : values) {
                if (it.equalsDescription(direction)) {
                    return it;
                }
            }
            return Direction.RIGHT;
        }
    }
}
