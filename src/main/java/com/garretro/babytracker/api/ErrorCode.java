/*
 * Declares an empty class with no fields or methods.
 */
package com.garretro.babytracker.api;

public class ErrorCode {
}
