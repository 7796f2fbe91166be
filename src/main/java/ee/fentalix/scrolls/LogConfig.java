/*
 * Keeps the logging setup in static fields shared by the whole process: five type labels, the app
 * name, session, device and version identifiers, and a callback class. Each setter just overwrites
 * one field.
 */
package ee.fentalix.scrolls;

public abstract class LogConfig {

  public static String mobilogType = "mobilog";
  public static String logcatType = "logcat";
  public static String testType = "test";
  public static String crashType = "crash";
  public static String autopostType = "autopost";

  private static Class callbackClass;
  protected static String appName;
  protected static String sessionId;
  protected static String deviceId;
  protected static String appVersion;
  protected static boolean initialized = false;

  public static void setCallbackClass(Class callbackClass) {
    LogConfig.callbackClass = callbackClass;
  }

  public static void setAppName(String appName) {
    LogConfig.appName = appName;
    // Only setting the app name marks the setup as initialized; the other setters leave the flag
    // untouched.
    initialized = true;
  }

  public static void setSessionId(String sessionId) {
    LogConfig.sessionId = sessionId;
  }

  public static void setDeviceId(String deviceId) {
    LogConfig.deviceId = deviceId;
  }

  public static void setAppVersion(String appVersion) {
    LogConfig.appVersion = appVersion;
  }
}
