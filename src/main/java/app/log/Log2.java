package app.log;

/**
 * Logging entry points; both methods do nothing.
 */
public class Log2 {

    /**
     * Callers still build their message strings, since concatenation happens before the call.
     */
    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }
}
