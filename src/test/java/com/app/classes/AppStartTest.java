/*
 * Checks the start-up chain under Robolectric: the application class is AppClass and publishes
 * itself as appContext, the launcher entry resolves to GlavnaActivity, and after setup a Flurry
 * session is active.
 */
package com.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsAppClassAndOpensMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AppClass.class, app.getClass());
        assertSame(app, AppClass.appContext);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent rather than being named directly, so the test
        // also proves which activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(GlavnaActivity.class, activity.getClass());
        assertTrue(FlurryAgent.isSessionActive());
    }
}
