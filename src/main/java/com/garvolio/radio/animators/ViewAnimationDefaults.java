/*
 * An empty final class that declares no fields or methods.
 */
package com.garvolio.radio.animators;

public final class ViewAnimationDefaults {
}
