/*
 * Empty final class with no fields, methods or state.
 */
package com.garvolio.framework.utils;

public final class EmptyHolderTwo {

}
