package com.garvolio.views.utils

import android.graphics.Color
import android.text.TextPaint
import com.garvolio.basis.config.AppUrls
import com.garvolio.muacommon.modelvo.MuaImageAttribute
import com.garvolio.muacommon.modelvo.MuaImageAttribute2
import com.garvolio.muacommon.modelvo.MuaTextAttribute
import com.opensource.svgaplayer.SVGADynamicEntity

/**
 * Builds the replacements an SVGA animation plays with from the server's text and image
 * attributes: each attribute fills the slot its key names.
 */
object SvgaAttributeBuilder {

    /** This object, for callers that reach the builder through an instance. */
    @JvmStatic
    val instance: SvgaAttributeBuilder = this

    /**
     * Images are taken only for an http(s) url and a non-empty key.
     */
    @JvmStatic
    fun buildSvgaFromAttributes(
        textAttributes: List<MuaTextAttribute>?,
        imageAttributes: List<MuaImageAttribute>?
    ): SVGADynamicEntity {
        val entity = SVGADynamicEntity()
        addTexts(entity, textAttributes)
        imageAttributes?.forEach {
            if (AppUrls.isHttpUrl(it.url) && !it.key.isNullOrEmpty()) {
                entity.setDynamicImage(it.url ?: "", it.key ?: "")
            }
        }
        return entity
    }

    /**
     * As [buildSvgaFromAttributes], but an attribute that already holds its picture fills the slot
     * with it instead of loading the url.
     */
    @JvmStatic
    fun buildSvgaFromAttributes2(
        textAttributes: List<MuaTextAttribute>?,
        imageAttributes: List<MuaImageAttribute2>?
    ): SVGADynamicEntity {
        val entity = SVGADynamicEntity()
        addTexts(entity, textAttributes)
        imageAttributes?.forEach {
            if (it.key.isNullOrEmpty()) return@forEach
            val bitmap = it.bitmap
            if (bitmap != null) {
                entity.setDynamicImage(bitmap, it.key ?: "")
            } else if (AppUrls.isHttpUrl(it.url)) {
                entity.setDynamicImage(it.url ?: "", it.key ?: "")
            }
        }
        return entity
    }

    /**
     * A missing or malformed colour draws white; a missing size draws at 0, as the gift effects
     * do.
     */
    private fun addTexts(entity: SVGADynamicEntity, textAttributes: List<MuaTextAttribute>?) {
        textAttributes?.forEach {
            val paint = runCatching {
                TextPaint().apply {
                    if (it.color.isNullOrEmpty()) {
                        setARGB(255, 255, 255, 255)
                    } else {
                        color = runCatching { Color.parseColor(it.color) }.getOrDefault(Color.WHITE)
                    }
                    textSize = it.fontSize ?: 0f
                    isFakeBoldText = it.bold == true
                }
            }.getOrElse { TextPaint() }
            entity.setDynamicText(it.text ?: "", paint, it.key ?: "")
        }
    }
}
