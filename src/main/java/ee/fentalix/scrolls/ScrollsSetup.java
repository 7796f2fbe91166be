/*
 * Fills the shared LogConfig fields from an Android Context: the app name, the secure Android ID
 * as device id, a freshly generated session id and the package version name.
 */
package ee.fentalix.scrolls;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import ee.fentalix.scrolls.resources.IoUtils;

public class ScrollsSetup extends LogConfig {

  public static String postUrl = "https://logs.example:8443/api/post";

  public static String getAppVersion(Context context) {
    String appVersionName = "";
    try {
      appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    // If the package manager cannot find this package, the version stays the empty string.
    return appVersionName;
  }

  /**
   * Each call generates a new session id.
   */
  public static void configure(Context context, String appName) {
    LogConfig.setAppName(appName);
    LogConfig.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    LogConfig.setSessionId(IoUtils.generateSessionId());
    LogConfig.setAppVersion(getAppVersion(context));
    LogConfig.setCallbackClass(ScrollsSetup.class);
  }

}
