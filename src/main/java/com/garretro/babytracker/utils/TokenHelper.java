/*
 * Declares an empty class with no fields or methods.
 */
package com.garretro.babytracker.utils;

public class TokenHelper {
}
