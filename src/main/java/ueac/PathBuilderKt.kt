package ueac

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.unit.dp

@PublishedApi
internal const val DefaultViewportSize: Float = 24f

/**
 * Builds an [ImageVector] of 24 x 24 dp with a 24 x 24 viewport.
 *
 * @param name The name of the vector.
 * @param block Run on the created [ImageVector.Builder]; the builder it returns is built.
 */
public inline fun buildVector(name: String, block: ImageVector.Builder.() -> ImageVector.Builder): ImageVector {
    // The 24 dp size matches the 24-unit viewport, so one path unit draws as one dp.
    return ImageVector.Builder(name = name, defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = DefaultViewportSize, viewportHeight = DefaultViewportSize).block().build()
}

public inline fun ImageVector.Builder.materialPath(
    fillAlpha: Float = 1.0f,
    strokeAlpha: Float = 1.0f,
    pathFillType: PathFillType = DefaultFillType,
    pathBuilder: PathBuilder.() -> Unit
): ImageVector.Builder {
    // Stroke is null, so only the solid fill draws; the stroke alpha, width, cap, join and miter
    // have no visible effect. The path name is empty.
    return addPath(PathData(pathBuilder), pathFillType, "", SolidColor(Color.Black), fillAlpha, null, strokeAlpha, 1.0f,  StrokeCap.Butt,  StrokeJoin.Bevel, 1.0f)
}
