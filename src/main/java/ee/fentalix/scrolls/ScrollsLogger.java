package ee.fentalix.scrolls;

import android.util.Log;

/**
 * Base logger of the library. The class set with setLoggerClass decides where the messages go (this
 * base class drops them) and setLevel decides which Log level and above are written.
 */
public class ScrollsLogger {

  private static Class loggerClass = ScrollsLogger.class;
  private static int level = Log.VERBOSE;

  protected String tag;

  public static void setLoggerClass(Class loggerClass) {
    ScrollsLogger.loggerClass = loggerClass;
  }

  public static void setLevel(int level) {
    ScrollsLogger.level = level;
  }

  /**
   * Creates a logger of the configured class. A class that cannot be created falls back to this base
   * class.
   */
  public static ScrollsLogger forTag(String tag) {
    ScrollsLogger logger;
    try {
      logger = (ScrollsLogger) loggerClass.newInstance();
    } catch (Exception e) {
      logger = new ScrollsLogger();
    }
    logger.tag = tag;
    return logger;
  }

  /**
   * A String is the tag itself, a Class gives its name and any other object the name of its class.
   */
  public static ScrollsLogger getLogger(Object owner) {
    if (owner instanceof String) {
      return forTag((String) owner);
    }
    if (owner instanceof Class) {
      return forTag(((Class) owner).getName());
    }
    return forTag(owner.getClass().getName());
  }

  public static ScrollsLogger forObject(Object owner) {
    return getLogger(owner);
  }

  public static ScrollsLogger forInstance(Object owner) {
    return getLogger(owner);
  }

  private static boolean isLoggable(int messageLevel) {
    return messageLevel >= level;
  }

  public void debug(String message) {
    if (isLoggable(Log.DEBUG)) logDebug(tag, message);
  }

  public void d(String message) {
    debug(message);
  }

  public void logDebug(String message) {
    debug(message);
  }

  /**
   * Info messages have no channel of their own and are written as debug messages at INFO level.
   */
  public void info(String message) {
    if (isLoggable(Log.INFO)) logDebug(tag, message);
  }

  public void logInfo(String message) {
    info(message);
  }

  public void warn(String message) {
    if (isLoggable(Log.WARN)) logWarning(tag, message);
  }

  public void logWarningWithTrace(String message, Throwable t) {
    if (isLoggable(Log.WARN)) logWarningWithTrace(tag, message, t);
  }

  public void error(String message) {
    if (isLoggable(Log.ERROR)) logError(tag, message);
  }

  public void error(String message, Throwable t) {
    if (isLoggable(Log.ERROR)) logErrorWithTrace(tag, message, t);
  }

  public void logException(String message, Throwable t) {
    error(message, t);
  }

  protected void logError(String tag, String message) {
  }

  protected void logErrorWithTrace(String tag, String message, Throwable t) {
  }

  protected void logDebug(String tag, String message) {
  }

  protected void logWarning(String tag, String message) {
  }

  protected void logWarningWithTrace(String tag, String message, Throwable t) {
  }
}
