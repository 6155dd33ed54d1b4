package com.zalvedex.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The logger that every class of the sites writes through: a thin front on java.util.logging.
 * A call names the level, optionally the bundle (logger configuration) it belongs to, the class
 * and the method it comes from, and a message and/or the exception that occurred.
 */
public final class LoggerImpl {

    public static final String SEVERE = "SEVERE";
    public static final String WARNING = "WARNING";
    public static final String INFO = "INFO";
    public static final String FINE = "FINE";

    private static final String DEFAULT_LOGGER = "com.zalvedex";

    private LoggerImpl() {
    }

    public static void log(String level, String message) {
        write(DEFAULT_LOGGER, level, null, null, message, null);
    }

    /** Either (bundle, level, message) or (level, class, message): the position of the level name tells. */
    public static void log(String first, String second, String message) {
        if (isLevel(first)) {
            write(second, first, second, null, message, null);
        } else {
            write(first, second, null, null, message, null);
        }
    }

    public static void log(String level, String className, String method, String message) {
        write(className, level, className, method, message, null);
    }

    public static void log(String level, String className, String method, Throwable t) {
        // The exception's text stands in for the message.
        write(className, level, className, method, String.valueOf(t), t);
    }

    public static void log(String bundle, String level, String className, String method, String message) {
        write(bundle, level, className, method, message, null);
    }

    /**
     * Either (level, class, method, message, exception) or (bundle, level, class, method, exception):
     * the two read alike, so the position of the level name tells them apart.
     */
    public static void log(String first, String second, String third, String fourth, Throwable t) {
        // Same rule as the three-argument form: only SEVERE, WARNING, INFO or FINE in first place
        // marks the level-first form.
        if (isLevel(first)) {
            write(second, first, second, third, fourth, t);
        } else {
            write(first, second, third, fourth, String.valueOf(t), t);
        }
    }

    public static void log(String bundle, String level, String className, String method, String message,
            Throwable t) {
        write(bundle, level, className, method, message, t);
    }

    private static boolean isLevel(String name) {
        return SEVERE.equals(name) || WARNING.equals(name) || INFO.equals(name) || FINE.equals(name);
    }

    private static void write(String loggerName, String levelName, String className, String method, String message,
            Throwable t) {
        // A null logger name falls back to "com.zalvedex".
        Logger logger = Logger.getLogger(loggerName == null ? DEFAULT_LOGGER : loggerName);
        // Level.parse throws IllegalArgumentException for a name it does not know, so levelName
        // must be a java.util.logging level name.
        Level level = Level.parse(levelName);
        if (!logger.isLoggable(level)) {
            return;
        }
        logger.logp(level, className, method, message, t);
    }
}
