package navigator;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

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
}
