/*
 * Exposes a shared, writable class array that stays null until something assigns it.
 */
package com.garvolio.aimain;

public class ViewClassRegistry {
    public static Class[] classes;
}
