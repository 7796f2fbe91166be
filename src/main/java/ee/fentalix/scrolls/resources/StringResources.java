/*
 * Looks up string values by id in Android-style strings.xml files read from the classpath, not
 * from compiled resources. Once per locale, getString lists the files that exist, from most to
 * least specific. It then scans them in order with an XML pull parser until one defines the id.
 * Hits are cached per id, and optional arguments are applied with String.format.
 */
package ee.fentalix.scrolls.resources;

import android.content.Context;
import android.text.TextUtils;

import ee.fentalix.scrolls.ScrollsLogger;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class StringResources {

  /**
   * Classpath paths of the strings.xml files that exist for currentLocale, most specific first,
   * rebuilt by loadResourcePaths.
   */
  private static List resourcePaths = new ArrayList();
  /**
   * Id-to-value cache, filled only by parseString hits and cleared on a locale change. Because it
   * is a WeakHashMap, an entry may drop out once its key string is not referenced elsewhere.
   */
  private static WeakHashMap cache = new WeakHashMap();
  private static Locale currentLocale;

  private static InputStream openResource(String path) {
    return StringResources.class.getResourceAsStream(path);
  }

  /**
   * Get a string from res/values/strings.xml (and all localised versions).
   * If a value is not found in the locale specific string file, it is searched
   * for in the other
   * files.
   *
   * @param context - activity context
   * @param id - resource string id
   * @param params - values as %1$d, %2$s, see {@link http://
   *                  developer.android.com/reference/java/util/Formatter.html}  - may be null
   * @return the value for that id or null
   */
  @SuppressWarnings({"EmptyCatchBlock"})
  public static String getString(Context context, String id, Object... params) {
    Locale requiredLocale = context.getResources().getConfiguration().locale;
    // The paths are rebuilt when the locale changes and also whenever the cache is empty, so until
    // the first hit every call rescans which files exist.
    if ((!requiredLocale.equals(currentLocale)) || cache.isEmpty()) {
      cache.clear();
      currentLocale = requiredLocale;
      loadResourcePaths(requiredLocale);
    }

    String result = (String) cache.get(id);

    if (result == null) {
      // Files are tried in path order and the first one that defines the id wins, so a regional
      // value overrides the language and base values.
      for (Iterator iterator = resourcePaths.iterator(); iterator.hasNext();) {
        String resourcePath = (String) iterator.next();
        result = parseString(openResource(resourcePath), id);
        if (result != null) {
          break;
        }
      }
    }

    // Formatting runs only for a non-empty value with at least one argument. A bad pattern is
    // logged, and the unformatted value is returned.
    if (!TextUtils.isEmpty(result) && params != null && params.length > 0) {

      try {
        result = String.format(result, params);
      } catch (IllegalFormatException e) {
        ScrollsLogger.forTag("Res").logWarningWithTrace("getString for " + result, e);
      } catch (NullPointerException e2) {
        ScrollsLogger.forTag("Res").logWarningWithTrace("getString for " + result, e2);
      }

    }

    return result;
  }


  private static String parseString(InputStream is, String id) {
    String result = null;
    if (is != null && !TextUtils.isEmpty(id)) {
      try {
        XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
        p.setInput(is, null);
        int eventType = p.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
          if (p.getEventType() == XmlPullParser.START_TAG && p.getName().equalsIgnoreCase("string")) {
            String attrValue = p.getAttributeValue(null, "name");
            if (id.equals(attrValue)) {
              result = p.nextText();
              cache.put(id, result);
              break;
            }
          }
          eventType = p.next();
        }
      } catch (Exception e) {
        result = null;
      } finally {
        IoUtils.closeQuietly(is);
      }
    } else {
      ScrollsLogger.forTag("Res").logDebug("getString: is == null || TextUtils.isEmpty(id)");
    }
    return result;
  }

  private static void loadResourcePaths(Locale requiredLocale) {
    resourcePaths.clear();
    List allResourcePaths = new ArrayList();
    // Order is important here, we will go from the locale to the base language
    String country = requiredLocale.getCountry();
    // For Locale("de","AT") the candidates are /values-de-rAT/strings.xml, then
    // /values-de/strings.xml, then /values/strings.xml, using Android's "/" separator.
    allResourcePaths.add("/values-" + requiredLocale.getLanguage() + "-r" + country + File.separator + "strings.xml");
    allResourcePaths.add("/values-" + requiredLocale.getLanguage() + File.separator + "strings.xml");
    allResourcePaths.add("/values" + File.separator + "strings.xml");

    for (Iterator iterator = allResourcePaths.iterator(); iterator.hasNext();) {
      String resourcePath = (String) iterator.next();
      // A path is kept only if the resource opens; the probe stream is closed at once.
      InputStream is = openResource(resourcePath);
      if (is != null) {
        resourcePaths.add(resourcePath);
        IoUtils.closeQuietly(is);
      }
    }
  }


}
