package com.garvolio.basis.http

/**
 * The name most API classes use for the registry of request tags, [HttpCanceler].
 */
typealias RequestFactory = HttpCanceler
