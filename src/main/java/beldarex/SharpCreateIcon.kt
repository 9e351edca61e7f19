/*
 * Builds the 24×24 vector icon named Sharp.Create on first read and stores it in a file-private
 * variable, so later reads return that same ImageVector. The variable is top-level, so every
 * IconSet receiver shares the one cached instance.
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

public val IconSet.getCreateIcon: ImageVector
    get() {
        if (cachedCreate != null) {
            return cachedCreate!!
        }
        cachedCreate = Builder(name = "Sharp.Create", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                // Relative steps add to the current point. This outline goes through (3,17.25),
                // (3,21), (6.75,21), (17.81,9.94) and (14.06,6.19), then back to the start.
                moveTo(3.0f, 17.25f)
                verticalLineTo(21.0f)
                horizontalLineToRelative(3.75f)
                lineTo(17.81f, 9.94f)
                lineToRelative(-3.75f, -3.75f)
                lineTo(3.0f, 17.25f)
                close()
                // The second piece runs through (21.41,6.34), (17.66,2.59), (15.13,5.13) and
                // (18.88,8.88). Its lower edge is parallel to the first piece's upper edge with a
                // gap between them, so the two shapes never overlap.
                moveTo(21.41f, 6.34f)
                lineToRelative(-3.75f, -3.75f)
                lineToRelative(-2.53f, 2.54f)
                lineToRelative(3.75f, 3.75f)
                lineToRelative(2.53f, -2.54f)
                close()
            }
        }.build()
        return cachedCreate!!
    }

private var cachedCreate: ImageVector? = null
