/*
 * Runs Robolectric tests of the logging library. They check level filtering and the short Logcat
 * tag, locale string lookup with fallback and format arguments, and comma splitting of tags in the
 * confirm dialog layout.
 */
package ee.fentalix.scrolls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import ee.fentalix.scrolls.resources.StringResources;
import ee.fentalix.scrolls.view.ConfirmDialogLayout;

@RunWith(RobolectricTestRunner.class)
public class ScrollsTest {

    @Test
    public void levelDecidesWhatReachesLogcatUnderTheShortTag() {
        ScrollsLogger.setLoggerClass(LogcatLogger.class);
        // The level is static, so the finally block puts it back to VERBOSE; without that, WARN
        // would hide debug output in later tests.
        ScrollsLogger.setLevel(Log.WARN);
        try {
            ScrollsLogger log = ScrollsLogger.getLogger(ScrollsTest.class);
            log.debug("not written");
            log.warn("written");
        } finally {
            ScrollsLogger.setLevel(Log.VERBOSE);
        }
        // The tag is the simple class name, and the debug line below the WARN level is absent, so
        // exactly one entry is logged.
        assertEquals(1, ShadowLog.getLogsForTag("ScrollsTest").size());
        assertEquals("written", ShadowLog.getLogsForTag("ScrollsTest").get(0).msg);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("ScrollsTest").get(0).type);
    }

    @Test
    @Config(qualifiers = "et")
    public void stringsFallBackFromTheLocaleFileAndFormat() {
        Context context = RuntimeEnvironment.getApplication();
        // Under the et qualifier, greeting is found in the locale file and formatted with Mari,
        // while hint_tags_input falls back to the default English text.
        assertEquals("Tere, Mari!", StringResources.getString(context, "greeting", "Mari"));
        assertEquals("Tags, separated by commas", StringResources.getString(context, "hint_tags_input"));
        assertNull(StringResources.getString(context, "no_such_key"));
    }

    @Test
    public void tagsAreSplitAtCommas() {
        ConfirmDialogLayout layout = new ConfirmDialogLayout(RuntimeEnvironment.getApplication(), null);
        EditText input = (EditText) layout.findViewById(android.R.id.text1);
        assertEquals("Tags, separated by commas", input.getHint().toString());
        input.setText("a, b");
        // Splitting keeps the space after the comma, so "a, b" becomes "a" and " b", with no
        // trimming.
        assertArrayEquals(new String[]{"a", " b"}, layout.getTags());
        input.setText("");
        // Empty input gives an empty array, not an array holding one empty string.
        assertTrue(layout.getTags().length == 0);
    }
}
