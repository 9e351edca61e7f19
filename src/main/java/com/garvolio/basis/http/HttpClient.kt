package com.garvolio.basis.http

/**
 * The name most callers use for the app's HTTP client, [MuaHttpClient].
 */
typealias HttpClient = MuaHttpClient
