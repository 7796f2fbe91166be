/*
 * Stand-in for Android's managed dialogs under Robolectric (test host only): Robolectric's own
 * ShadowActivity skips onCreateDialog(int, Bundle), prepares a dialog only once and does not dismiss
 * a removed dialog. This shadow hands showDialog, dismissDialog and removeDialog back to the
 * framework's own Activity code, which behaves as on a phone.
 */
package eu.jaltador.nibe.android.stubs;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {

    @RealObject
    private Activity realActivity;

    @Implementation
    protected void showDialog(int id) {
        reflector(FrameworkActivity.class, realActivity).showDialog(id);
    }

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        return reflector(FrameworkActivity.class, realActivity).showDialog(id, args);
    }

    @Implementation
    protected void dismissDialog(int id) {
        reflector(FrameworkActivity.class, realActivity).dismissDialog(id);
    }

    @Implementation
    protected void removeDialog(int id) {
        reflector(FrameworkActivity.class, realActivity).removeDialog(id);
    }

    @ForType(value = Activity.class, direct = true)
    interface FrameworkActivity {
        @Direct
        void showDialog(int id);

        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }
}
