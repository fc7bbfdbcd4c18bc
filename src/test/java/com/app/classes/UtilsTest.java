/*
 * Covers three Utils helpers. Ad clicks and impressions must reach Firebase Analytics' on-disk
 * event table, GetDefaultSmsPackage must hide the stock messaging package, and
 * fixAppNameOccurencies must swap the placeholder for the app's name. The analytics test sets up
 * what a device would provide, then polls the store, because Analytics writes it on its own
 * threads.
 */
package com.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.widget.TextView;

import com.google.android.gms.measurement.AppMeasurementService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony.ShadowSms;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Event names in Firebase Analytics' own store, once they have all been stored or time runs out. */
    private List<String> storedEvents(List<String> wanted) throws InterruptedException {
        List<String> names = new ArrayList<>();
        File store = app.getDatabasePath("google_app_measurement.db");
        // Polls at most 300 rounds of 100 ms, about 30 seconds, and ends early once every wanted
        // name is present; the list is rebuilt from scratch each round.
        for (int i = 0; i < 300 && !names.containsAll(wanted); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            names.clear();
            // The store is opened read-only, so the test only reads what Analytics wrote.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor cursor = db.rawQuery("SELECT name FROM raw_events", null)) {
                while (cursor.moveToNext()) names.add(cursor.getString(0));
            } catch (SQLiteException notYetCreated) {
                // The store or its table is written by Analytics' own threads; ask again.
            }
        }
        return names;
    }

    @Test
    public void adEventsReachFirebaseAnalyticsStore() throws Exception {
        // The host's part: the manifest's permissions granted, and its measurement service bound.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        // The built service's binder is handed to bindService requests for that component, so
        // Analytics can connect inside the test.
        AppMeasurementService service = Robolectric.buildService(AppMeasurementService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppMeasurementService.class),
                service.onBind(new Intent("com.google.android.gms.measurement.START")));

        Utils.LogInterstitialClicked(app, "placement", Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
        Utils.LogInterstitialImpression(app, "placement", Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);

        // The two log calls must together yield these four names: for each call, a type-specific
        // name and an all-interstitials name.
        List<String> wanted = Arrays.asList("Interst_ntv_Click", "Interstitial_all_Click", "Interst__Impres", "Interstitial_all_Impression");
        assertTrue(storedEvents(wanted).containsAll(wanted));
    }

    @Test
    public void defaultSmsPackageSkipsStockMessaging() {
        ShadowSms.setDefaultSmsPackage("org.example.sms");
        assertEquals("org.example.sms", Utils.GetDefaultSmsPackage(app));
        // With com.android.mms as the default the helper yields null, while any other package is
        // returned unchanged.
        ShadowSms.setDefaultSmsPackage("com.android.mms");
        assertNull(Utils.GetDefaultSmsPackage(app));
    }

    @Test
    public void appNamePlaceholderIsReplaced() {
        TextView text = new TextView(app);
        text.setText("Welcome to {{APP_NAME}}!");
        // Replaces {{APP_NAME}} with the app_name string and keeps the text around it.
        Utils.fixAppNameOccurencies(text);
        assertEquals("Welcome to " + app.getString(R.string.app_name) + "!", text.getText().toString());
    }
}
