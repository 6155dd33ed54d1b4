package com.zalvedex.sweeps;

/**
 * Thrown when a date range starts after it ends.
 */
public class InvalidDateRangeException extends Exception {
}
