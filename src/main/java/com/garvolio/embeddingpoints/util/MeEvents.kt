/*
 * Reports the personal tab view as a parameterless me_view event.
 */
package com.garvolio.embeddingpoints.util

import tracking.EmbeddingPageIds

/**
 * 个人Tab页
 */
fun EmbeddingPageIds.reportMeView() {
    trackEvent("me_view")
}
