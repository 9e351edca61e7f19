/*
 * An empty final class with no members and no behavior.
 */
package com.garvolio.basis.utils;

public final class PlaceholderHolder {}
