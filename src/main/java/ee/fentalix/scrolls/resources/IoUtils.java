package ee.fentalix.scrolls.resources;

import java.io.Closeable;
import java.io.IOException;
import java.util.UUID;

public class IoUtils {

  /**
   * A new random id on every call.
   */
  public static String generateSessionId() {
    return UUID.randomUUID().toString();
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
      }
    }
  }
}
