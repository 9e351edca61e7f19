package navigator;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.garvolio.framework.utils.ApplicationUtil;
import com.garvolio.framework.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Style of a MagicNavigator: its titles (text size, colours, typefaces, backgrounds, padding and
 * margins) and its indicator (a line, or an image when {@link #drawableRes} is set). Sizes are in
 * px; a width of -100 keeps each title's own width, a background of -1 sets none.
 */
public class NavigatorConfig {
    public int mode = LinePagerIndicator.MODE_MATCH_EDGE;
    public float lineHeight;
    public float lineWidth;
    public float roundRadius;
    /** The image the indicator draws; 0 draws a line instead. */
    public int drawableRes;
    public int visibility = View.VISIBLE;
    /** Line colours; two or more draw a gradient line. Null uses {@link #defaultColors}. */
    public Integer[] colors;
    public Integer[] defaultColors = {Color.WHITE};

    public int width = -100;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    /** Selected title text size in sp. */
    public float textSize = 14f;
    /** Unselected title text size in sp; titles scale between the two. */
    public float minScaleNumerator = 14f;
    public int normalColor = Color.GRAY;
    public int selectedColor = Color.WHITE;
    public int normalBgRes = -1;
    public int selectedBgRes = -1;
    public Typeface normalTypeFace = Typeface.DEFAULT;
    public Typeface selectedTypeFace = Typeface.DEFAULT;
    public boolean changeTextColor = true;

    /** Whether the indicator is a line (no image set). */
    public boolean isConfiguredIndicator() {
        return drawableRes == 0;
    }

    /** Whether the line is drawn as a gradient of its first two colours. */
    public boolean isGradientLine() {
        return colors != null && colors.length > 1;
    }

    /** Title padding, in dp. */
    public void setPadding(float left, float top, float right, float bottom) {
        paddingLeft = ScreenUtils.dpToPx(left);
        paddingTop = ScreenUtils.dpToPx(top);
        paddingRight = ScreenUtils.dpToPx(right);
        paddingBottom = ScreenUtils.dpToPx(bottom);
    }

    /** Title text sizes in sp: the unselected one, then the selected one. */
    public void setIndicatorSize(float normalSize, float selectedSize) {
        minScaleNumerator = normalSize;
        textSize = selectedSize;
    }

    public void setTypefaces(Typeface normal, Typeface selected) {
        normalTypeFace = normal;
        selectedTypeFace = selected;
    }

    /** Title colours, as colour resources: the unselected one, then the selected one. */
    public void setColors(int normalColorRes, int selectedColorRes) {
        normalColor = ApplicationUtil.Companion.getInstance().getColor(normalColorRes);
        selectedColor = ApplicationUtil.Companion.getInstance().getColor(selectedColorRes);
    }

    /** The indicator's mode, then its width and height in dp. */
    public void setTabSpacing(int mode, int widthDp, int heightDp) {
        this.mode = mode;
        lineWidth = ScreenUtils.dpToPx(widthDp);
        lineHeight = ScreenUtils.dpToPx(heightDp);
    }

    /** Draws the indicator as this image instead of a line. */
    public void setIndicatorDrawable(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
