/*
 * Stand-in for the phone (the start command): starts the app from its launcher under Robolectric,
 * follows the screens it opens while the looper and background work run, prints what the last
 * screen shows and saves a picture of it to target/screen.png.
 */
package eu.jaltador.nibe.android.stubs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches the app under Robolectric, follows each activity it starts, then prints the visible
 * text views and renders a 480 by 800 PNG of the final screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /**
     * Starts the launcher activity and every activity it opens in turn; gives back the last one.
     */
    public static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
        // Polling ends 2.5 seconds after launch, or once a second has passed since the most recent
        // activity started.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            Radio.idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(launcherClass(next), next).setup().get();
                end = System.currentTimeMillis() + 1000;
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(text.getClass().getSimpleName()).append(": ")
                    .append(text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + '\n');
        print(root, out);
        System.out.println(out);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream file = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        file.close();
        System.out.println("Screenshot: target/screen.png");
    }
}
