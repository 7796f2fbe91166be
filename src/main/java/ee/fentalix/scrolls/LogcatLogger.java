/*
 * Sends each log call from the ScrollsLogger base to Android logcat. Error, warning and debug
 * calls map to Log.e, Log.w and Log.d, and the tag is shortened first.
 */
package ee.fentalix.scrolls;

import android.util.Log;

public class LogcatLogger extends ScrollsLogger {

    /**
     * Use only lowest level class names when printing to logcat
     */
    public static boolean shortenTags = true;

    /**
     * Keeps the text after the last dot, so "a.b.Foo" becomes "Foo". A tag without a dot gives
     * lastIndexOf -1 and stays whole.
     */
    private String shortTag(String tag) {
        return shortenTags
                ? tag.substring(tag.lastIndexOf('.') + 1, tag.length())
                : tag;
    }

    @Override
    protected void logError(String tag, String message) {
        Log.e(shortTag(tag), message);
    }

    @Override
    protected void logErrorWithTrace(String tag, String message, Throwable t) {
        Log.e(shortTag(tag), message, t);
    }

    @Override
    protected void logDebug(String tag, String message) {
        Log.d(shortTag(tag), message);
    }

    @Override
    protected void logWarningWithTrace(String tag, String message, Throwable t) {
        Log.w(shortTag(tag), message, t);
    }

    @Override
    protected void logWarning(String tag, String message) {
        Log.w(shortTag(tag), message);
    }
}
