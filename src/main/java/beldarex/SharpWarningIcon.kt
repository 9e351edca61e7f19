/*
 * Builds the 24×24 Sharp.Warning vector icon once, on first read, and returns the instance cached
 * in a file-private variable afterwards. Since that variable is top-level, the cache is shared by
 * every IconSet receiver. The path is one filled triangle with two rectangles cut out of it.
 */
package beldarex

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.AppIcons.IconSet

public val IconSet.getWarningIcon: ImageVector
    get() {
        if (cachedWarning != null) {
            return cachedWarning!!
        }
        cachedWarning = Builder(name = "Sharp.Warning", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                // This subpath is the triangle (1,21), (23,21), (12,2). Its shoelace signed area
                // is -209.
                moveTo(1.0f, 21.0f)
                horizontalLineToRelative(22.0f)
                lineTo(12.0f, 2.0f)
                lineTo(1.0f, 21.0f)
                close()
                // The small square (11..13, 16..18) has signed area +4, the opposite winding to
                // the triangle. Under NonZero the winding inside it sums to zero, so it is left
                // unfilled as a hole. The bar below works the same way, with area +8.
                moveTo(13.0f, 18.0f)
                horizontalLineToRelative(-2.0f)
                verticalLineToRelative(-2.0f)
                horizontalLineToRelative(2.0f)
                verticalLineToRelative(2.0f)
                close()
                moveTo(13.0f, 14.0f)
                horizontalLineToRelative(-2.0f)
                verticalLineToRelative(-4.0f)
                horizontalLineToRelative(2.0f)
                verticalLineToRelative(4.0f)
                close()
            }
        }.build()
        return cachedWarning!!
    }

private var cachedWarning: ImageVector? = null
