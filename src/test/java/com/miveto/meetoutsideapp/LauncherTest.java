/*
 * Looks up the manifest's launcher activity the way a device launcher would, by resolving a
 * MAIN/LAUNCHER intent limited to the app's package. The test builds that activity and checks that
 * it is the login screen with its email, password, login and sign-up controls.
 */
package com.miveto.meetoutsideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The activity the manifest marks MAIN/LAUNCHER, as the device's launcher finds it. */
    static Class<? extends Activity> launcherClass() throws ClassNotFoundException {
        // Limiting the intent to the app's own package keeps other launchers out of the result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Exactly one activity must answer, or the launcher would be ambiguous.
        assertEquals(1, found.size());
        // The resolved class name is loaded and narrowed to Activity, so a non-activity class
        // fails here.
        return Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
    }

    @Test
    public void launcherOpensTheLoginForm() throws Exception {
        // setup() takes the activity through create, start and resume, so its layout is inflated.
        Activity activity = Robolectric.buildActivity(launcherClass()).setup().get();
        assertEquals(login.class, activity.getClass());
        assertNotNull((EditText) activity.findViewById(R.id.textLoginEmailId));
        assertNotNull((EditText) activity.findViewById(R.id.textLoginPassword));
        assertNotNull(activity.findViewById(R.id.btnLogin));
        assertNotNull(activity.findViewById(R.id.btnSignUp));
    }
}
