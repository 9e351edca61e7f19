/*
 * Builds the 24×24 vector icon named Sharp.Delete the first time it is read and keeps it in a
 * file-private variable, so later reads skip the build. Because that variable is top-level, all
 * IconSet receivers get the same instance. At the default size, one viewport unit equals 1dp.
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

public val IconSet.getDeleteIcon: ImageVector
    get() {
        if (cachedDelete != null) {
            return cachedDelete!!
        }
        cachedDelete = Builder(name = "Sharp.Delete", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Stroke is null, so only the black fill is drawn, and the stroke width, cap, join and
            // miter values have no visible effect.
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                // The body is the rectangle from (6,7) to (18,21), traced counter-clockwise from
                // its bottom-left corner.
                moveTo(6.0f, 21.0f)
                horizontalLineToRelative(12.0f)
                verticalLineTo(7.0f)
                horizontalLineTo(6.0f)
                verticalLineToRelative(14.0f)
                close()
                // The lid spans y 3 to 6 and x 5 to 19, with a raised middle from 9.5 to 14.5. It
                // ends above y 7, so it never touches the body rectangle.
                moveTo(19.0f, 4.0f)
                horizontalLineToRelative(-3.5f)
                lineToRelative(-1.0f, -1.0f)
                horizontalLineToRelative(-5.0f)
                lineToRelative(-1.0f, 1.0f)
                horizontalLineTo(5.0f)
                verticalLineToRelative(2.0f)
                horizontalLineToRelative(14.0f)
                verticalLineTo(4.0f)
                close()
            }
        }.build()
        return cachedDelete!!
    }

private var cachedDelete: ImageVector? = null
