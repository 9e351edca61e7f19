/*
 * Draws a horizontal row of tappable titles bound to a ViewPager, with an underline, or a V mark
 * on chosen pages, that slides under the current title. Titles and display flags must be set
 * before the first measure, because onMeasure builds one TextView per title just once, each a
 * fixed fraction of the width. While the pager scrolls, onPageScrolled moves a shared pixel
 * offset, blends colors and scales the two neighbouring titles, and dispatchDraw paints the mark
 * at that offset. onPageSelected queues a strip scroll through a Handler and picks the mark shape,
 * and idle scrolling resets stray colors.
 */
package com.garvolio.views.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garvolio.framework.utils.StringUtils;
import com.garvolio.views.R;

import java.util.ArrayList;
import java.util.List;

import resources.DrawableHelper;

public class MuaViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "MuaViewPagerIndicator";

    //属于当前页的标题 - 字体颜色、大小，
    private int lightColor;
    //不属于当前页的标题 - 字体颜色、大小
    private int normalColor;
    private float textSize;
    /**
     * Extra size fraction reached at full selection; with 0.2 the selected title is drawn at 1.2
     * times its size.
     */
    private float textSizeScale; //放大比率，默认比率0.2
    private boolean changeSize; //是否放大字体
    private boolean changeColor; //是否改颜色
    private boolean bold;

    //指示器
    private int indicatorHeight;
    private int indicatorWidth;
    private int indicatorColor;
    private int indicatorBottomMargin;

    //当前页、标题数据
    private int currentItem;
    private String[] titles;

    //三角形控件，若选中项不在三角位置上，则用下划线
    private boolean showTriangle;
    /**
     * Page indexes at which onPageSelected switches to the V mark; while null, showTriangle is
     * never set and the underline is always drawn.
     */
    private int[] trianglePositions;

    /**
     * Number of titles sharing the view width; it also sets how far scrollTo shifts the strip, and
     * zero stops buildItems from creating titles.
     */
    private int visibleChildCount; // 一屏显示条目数目
    private IndicatorListener listener;
    private ViewPager viewPager;


    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Read only in buildItems, so changing it after the first measure leaves existing titles as
     * they are; the same holds for titles and gravity.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    private boolean singleLine;

    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    public void setChangeSize(boolean changeSize) {
        this.changeSize = changeSize;
    }

    public interface IndicatorListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onItemClick(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * The stroke takes lightColor, already read from attributes by the constructor, so the V
     * matches the selected title color.
     */
    public void setTrianglePositions(int[] trianglePositions) {
        this.trianglePositions = trianglePositions;
        if (trianglePositions != null) {
            trianglePaint = new Paint();
            trianglePaint.setAntiAlias(true);
            trianglePaint.setDither(true);
            trianglePaint.setColor(lightColor);
            trianglePaint.setStrokeWidth(dp(2));
            trianglePaint.setStyle(Paint.Style.STROKE);

        }
    }

    //三角型控件画笔
    private Paint trianglePaint;

    //布局高宽
    private int viewHeight;
    private int viewWidth;

    private float density;

    //指示器画笔
    private Paint linePaint;

    /**
     * Each message carries the target page index in its what field, which handleMessage passes
     * straight to scrollTo.
     */
    private Handler handler;

    // 指示器当前偏移量
    private int indicatorOffset;

    // 每个标题的宽度
    private int itemWidth;

    //文字列表
    private List<TextView> itemViews;

    private Context context;

    private int titleGravity = Gravity.CENTER; //标题对齐方式

    public void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    public void setListener(IndicatorListener listener) {
        this.listener = listener;
    }

    public void setVisibleChildCount(int visibleChildCount) {
        this.visibleChildCount = visibleChildCount;
    }

    /**
     * Keeps repeated measure passes from adding a second set of title views.
     */
    private boolean itemsCreated;

    public MuaViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizeScale = 0.2f; //默认放大比率为 （1 + 0.2）
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.MuaViewPagerIndicator);
        textSize = ta.getDimension(R.styleable.MuaViewPagerIndicator_title_textSize, 0);
        textSizeScale = ta.getFloat(R.styleable.MuaViewPagerIndicator_title_textSizeScale, 0.2f);

        indicatorWidth = (int) ta.getDimension(R.styleable.MuaViewPagerIndicator_indicatorWidth, 0);
        indicatorHeight = (int) ta.getDimension(R.styleable.MuaViewPagerIndicator_indicatorHeight, 0);
        indicatorBottomMargin = (int) ta.getDimension(R.styleable.MuaViewPagerIndicator_indicatorBottomMargin, dp(2));

        normalColor = ta.getColor(R.styleable.MuaViewPagerIndicator_normalColor,Color.BLACK);
        lightColor = ta.getColor(R.styleable.MuaViewPagerIndicator_lightColor, Color.BLACK);
        indicatorColor = ta.getColor(R.styleable.MuaViewPagerIndicator_indicatorColor,Color.BLACK);
        // Colors are split into channels once so blendTextColor can mix each channel on every
        // scroll frame.
        normalArgb = splitArgb(normalColor);
        lightArgb = splitArgb(lightColor);

        currentItem = ta.getInteger(R.styleable.MuaViewPagerIndicator_currentItem, 0);
        changeColor = ta.getBoolean(R.styleable.MuaViewPagerIndicator_change_color, true);
        changeSize = ta.getBoolean(R.styleable.MuaViewPagerIndicator_change_size, true);
        bold = ta.getBoolean(R.styleable.MuaViewPagerIndicator_bold, false);

        visibleChildCount = ta.getInteger(R.styleable.MuaViewPagerIndicator_visibleItemCount, 1);
        ta.recycle();

        setOrientation(LinearLayout.HORIZONTAL);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                scrollTo(msg.what);
            }
        };
        initLinePaint();
        density = context.getResources().getDisplayMetrics().density;
    }

    private void initLinePaint() {
        linePaint = new Paint();
        linePaint.setColor(indicatorColor);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        // With round caps the line is indicatorHeight thick and its ends reach half that width
        // beyond the given endpoints.
        linePaint.setStrokeWidth(indicatorHeight);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void scrollTo(int newActivePosition) {
        // Places the selected page second from the right edge: with 4 visible titles, page 5 and
        // itemWidth 100, (5 - 4 + 2) * 100 = 300 shows pages 3 to 6.
        int newScrollX = (newActivePosition - visibleChildCount + 2) * itemWidth;
        if (getScrollX() != newScrollX) {
            // The update listener also calls scrollTo(x, 0) on each frame, so scrollY stays 0
            // throughout the 250 ms animation.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scrollX", getScrollX(), newScrollX);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float to = (float) animation.getAnimatedValue();
                    scrollTo((int) to, 0);
                }
            });
            animator.setDuration(250);
            animator.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is stored before buildItems, because itemWidth is derived from it.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (!itemsCreated) {
            itemsCreated = true;
            buildItems(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void buildItems(int widthMeasureSpec, int heightMeasureSpec) {
        // itemsCreated is already true here, so an early return means titles are never built for
        // this view and setItemText stays a no-op.
        if (titles == null || visibleChildCount == 0) {
            return;
        }

        // Integer division drops the remainder: 1080 / 4 gives 270 per title.
        itemWidth = viewWidth / visibleChildCount;
        indicatorOffset = currentItem * itemWidth;
        itemViews = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView itemView = new TextView(context);
            itemViews.add(itemView);


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(layoutParams);
            itemView.setText(titles[i]);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The title that matches this string resource gets an icon on its right, pulled toward
            // the text by negative padding.
            if (titles[i].equals(StringUtils.getStringRes(com.garvolio.resource.R.string.people_nearby))) {
                Drawable drawableRight = DrawableHelper.getDrawable(context, com.garvolio.framework.R.drawable.icon_triangle);
                itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                itemView.setCompoundDrawablePadding(-10);
            }
            if (bold) {
                itemView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // Starting colors follow the currentItem attribute; later changes come from blending
            // and resetting.
            if (currentItem == i) {
                itemView.setTextColor(lightColor);
            } else {
                itemView.setTextColor(normalColor);
            }
            itemView.setGravity(titleGravity);
            if (singleLine) {
                itemView.setMaxLines(1); //设置标题为单行
            } else {
                itemView.setMaxLines(Integer.MAX_VALUE); //不限制
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until a pager is set; the listener hears a tap on the
                    // current page too, but the pager moves only for another page.
                    if (viewPager != null){
                        if (listener != null){
                            listener.onItemClick(position);
                        }
                        if (position != viewPager.getCurrentItem()){
                            viewPager.setCurrentItem(position,true);
                        }
                    }
                }
            });
            addView(itemView);
            itemView.measure(indicatorOffset, heightMeasureSpec);
        }
    }

    private int[] normalArgb;
    private int[] lightArgb;

    /**
     * As the offset grows the page at position fades toward the normal color and the next toward
     * the light one: at 0.25 the first is 75 percent light, the second 25 percent.
     */
    private void blendTextColors(int position, float positionOffset) {
        //改变上一页，currentPosition
        blendTextColor(position, 1.0f - positionOffset);
        //改变currentPosition，下一页
        blendTextColor(position + 1, positionOffset);
    }

    private void blendTextColor(int position, float positionOffset) {
        //混合两个颜色值
        int alpha = (int) (normalArgb[0] * (1.0f - positionOffset) + lightArgb[0] * positionOffset);
        int red = (int) (normalArgb[1] * (1.0f - positionOffset) + lightArgb[1] * positionOffset);
        int green = (int) (normalArgb[2] * (1.0f - positionOffset) + lightArgb[2] * positionOffset);
        int blue = (int) (normalArgb[3] * (1.0f - positionOffset) + lightArgb[3] * positionOffset);
        int argb = Color.argb(alpha, red, green, blue);
        // Child index is used as page index, so children must follow title order; past the last
        // child getChildAt returns null and the update is skipped.
        TextView itemView = ((TextView) getChildAt(position));
        if (itemView != null) {
            itemView.setTextColor(argb);
        }
    }

    private void updateIndicator(int position, float positionOffset) {
        // Position 2 with offset 0.5 and itemWidth 270 puts the slot at 675 pixels.
        indicatorOffset = (int) ((position + positionOffset) * itemWidth);
        invalidate(); //刷新自身
        if (changeColor) {
            //修改两页字体颜色
            blendTextColors(position, positionOffset);
        }
        if (changeSize) {
            //修改两页字体大小
            scaleTitles(position, positionOffset);
        }
    }

    //字体缩放
    private void scaleTitles(int position, float positionOffset) {
        // With ratio 0.2 and offset 0.5 both titles sit at 1.1, so the growth moves smoothly from
        // one to the next.
        setTextScale(position, 1.0f + (1.0f - positionOffset) * textSizeScale);
        setTextScale(position + 1, 1.0f + positionOffset * textSizeScale);
    }

    /**
     * Scale changes only how the view is drawn, not its layout width, so neighbouring titles do
     * not reflow.
     */
    private void setTextScale(int position, float scale) {
        TextView itemView = ((TextView) getChildAt(position));
        if (itemView != null) {
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
        }
    }

    private int dp(int i) {
        // Rounds to the nearest pixel: density 2.75 times 2 gives 5.5, plus 0.5 truncates to 6.
        return (int) (density * i + .5f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //画下划线、三角形
        canvas.save();
        // The origin moves to the bottom edge, so every y below is a negative distance above it.
        canvas.translate(0, viewHeight);
        // The mark is capped at one slot width; with the default indicatorWidth of 0 the line has
        // no length.
        int indicatorLeft = Math.min(indicatorWidth, itemWidth);
        // Centers the mark in its slot: itemWidth 270 and width 60 start it 105 pixels into the
        // slot.
        int left = indicatorOffset + (itemWidth - indicatorLeft) / 2; //左边
        int left_rectF = left; //左边起点位置
        int top_rectF = -indicatorHeight - indicatorBottomMargin;
        int right_rectF = left + indicatorLeft; //右边结束位置
        if (showTriangle) {
            // Two strokes start 10 dp above the bottom, 8 dp in from each side, and meet at the
            // slot centre at the bottom margin, forming a V.
            canvas.drawLine(left + dp(8), -dp(10), left + (indicatorLeft / 2), -indicatorBottomMargin, trianglePaint);
            canvas.drawLine(left + (indicatorLeft / 2), -indicatorBottomMargin, left + indicatorLeft - dp(8), -dp(10), trianglePaint);
        } else {
            canvas.drawLine(left_rectF, top_rectF, right_rectF, top_rectF, linePaint);
        }

        //还原画布
        canvas.restore();
    }

    //viewpager滑动中
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateIndicator(position, positionOffset);
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    //viewpager选中新页面
    @Override
    public void onPageSelected(int position) {
        // titles must be set by now, since its length is read without a null check.
        int size = titles.length;
        // Queues a scroll after 100 ms only when the count differs from the visible count, the
        // page is at or beyond visibleChildCount - 2, and it is not the last page.
        if (visibleChildCount != size && position >= visibleChildCount - 2 && position != size - 1) {
            handler.sendEmptyMessageDelayed(position, 100);
        }
        // showTriangle is recomputed only while positions are set; otherwise it keeps its last
        // value.
        if (trianglePositions != null) {
            showTriangle = false;
            for (int i : trianglePositions) {
                if (i == position) {
                    showTriangle = true;
                    break;
                }
            }
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    public void setItemText(int position, String text) {
        // Calls made before items are built, or with an index out of range, are ignored.
        if (itemViews != null && position >= 0 && position < itemViews.size()) {
            TextView textView = itemViews.get(position);
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    private int[] splitArgb(int mColor) {
        return new int[]{Color.alpha(mColor), Color.red(mColor), Color.green(mColor), Color.blue(mColor)};
    }

    private void resetTextColors() {
        for (int i = 0; i < getChildCount(); i++) {
            // Needs a pager set; the pager's current page keeps its color while every other title
            // returns to normal.
            if (i != viewPager.getCurrentItem()) {
                TextView itemView = (TextView) getChildAt(i);
                // Skips titles already at the normal color, avoiding needless redraws.
                if (itemView.getCurrentTextColor() != normalColor) {
                    itemView.setTextColor(normalColor);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle state clears partial blends left on other titles by a fast or interrupted swipe.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            resetTextColors();
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
