/*
 * Lazily builds the 24×24 Sharp.Star vector icon on the first read, caches it in a file-private
 * variable and returns that cached ImageVector afterwards. The cache is top-level, not per
 * IconSet, so all receivers share it.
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

public val IconSet.getStarIcon: ImageVector
    get() {
        if (cachedStar != null) {
            return cachedStar!!
        }
        cachedStar = Builder(name = "Sharp.Star", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                // This is a single ten-vertex outline. The relative steps land on (16.54,13.97),
                // (14.81,8.63) and (7.46,13.97). Each vertex's x mirrors another about x=12 (18.18
                // and 5.82, 22 and 2), so the shape is symmetric left to right.
                moveTo(12.0f, 17.27f)
                lineTo(18.18f, 21.0f)
                lineToRelative(-1.64f, -7.03f)
                lineTo(22.0f, 9.24f)
                lineToRelative(-7.19f, -0.61f)
                lineTo(12.0f, 2.0f)
                lineTo(9.19f, 8.63f)
                lineTo(2.0f, 9.24f)
                lineToRelative(5.46f, 4.73f)
                lineTo(5.82f, 21.0f)
                lineTo(12.0f, 17.27f)
                close()
            }
        }.build()
        return cachedStar!!
    }

private var cachedStar: ImageVector? = null
