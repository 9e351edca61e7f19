package com.garvolio.embeddingpoints.util

/**
 * 个人Tab页
 */
fun EpEventTracker.EmbeddingPageIds.reportMeView() {
    // Fires a bare "me_view" event with no parameters attached.
    trackEvent("me_view")
}
