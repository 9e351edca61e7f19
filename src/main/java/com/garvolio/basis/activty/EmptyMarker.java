/*
 * Declares an empty final class that has no members and cannot be subclassed.
 */
package com.garvolio.basis.activty;

public final class EmptyMarker{
}
