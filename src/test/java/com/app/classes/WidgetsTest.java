/*
 * Exercises widgets end to end with Robolectric's widget manager. placeWidget creates a widget and
 * runs GlavnaActivity's configure step on a grid position, shown reads which drawable a widget
 * view displays, and tap clicks a widget's root and lets the broadcast run. The tests check the
 * images a configured widget shows, that an empty prethodniZvuk reads as an empty string, and how
 * taps start, switch, stop and finish sounds through WidgetSoundPlayReceiver's shared player.
 */
package com.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.io.FileOutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    /** Places a widget as the launcher does: creates it, then runs the configure step on the grid position. */
    private int placeWidget(int pozicija) {
        int widgetId = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.widget_layoute);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Activity activity = Robolectric.buildActivity(GlavnaActivity.class, configure).setup().get();
        GridView grid = activity.findViewById(R.id.ringtones_grid);
        // The click on the cell is what triggers PostaviWidget, since the intent carries a valid
        // widget id.
        grid.performItemClick(grid.getChildAt(pozicija), pozicija, pozicija);

        // Finishing with RESULT_OK and the same id is what a host needs before it keeps the
        // widget.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        return widgetId;
    }

    private int shown(int widgetId, int viewId) {
        ImageView image = widgets.getViewFor(widgetId).findViewById(viewId);
        // Compares the resource id the drawable was created from, not the image content.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private void tap(int widgetId) {
        widgets.getViewFor(widgetId).findViewById(R.id.widget_parrent).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void configuredWidgetShowsItsSound() {
        int widgetId = placeWidget(1);
        // Position 1 shows slika_2, the same off-by-one as sound2.
        assertEquals(R.drawable.slika_2, shown(widgetId, R.id.ringtone_image));
        assertEquals(R.drawable.sr_item_play, shown(widgetId, R.id.play_stop_image));
    }

    @Test
    public void emptyPreviousSoundFileReadsAsNoSound() throws Exception {
        new FileOutputStream(context.getFileStreamPath("prethodniZvuk")).close();
        // Runs read on a daemon thread with a five-second limit, so a read that never returns
        // fails the test instead of hanging it.
        assertEquals("", Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        }).submit(() -> Utils.read(context, "prethodniZvuk")).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void tappingWidgetsPlaysSwitchesAndStopsSounds() {
        // Every sound lasts 500 ms in the shadow player, so completion can be timed below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
        int second = placeWidget(1);
        int first = placeWidget(0);

        tap(second);
        assertTrue(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying());
        assertEquals(R.raw.sound2, shadowOf(WidgetSoundPlayReceiver.widgetMediaPlayer).getSourceResId());
        assertEquals(R.drawable.sr_item_stop, shown(second, R.id.play_stop_image));
        assertEquals(R.drawable.sr_item_play, shown(first, R.id.play_stop_image));

        MediaPlayer old = WidgetSoundPlayReceiver.widgetMediaPlayer;
        // Tapping another widget releases the old player and starts sound1, and only the tapped
        // widget shows stop.
        tap(first);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(old).getState());
        assertEquals(R.raw.sound1, shadowOf(WidgetSoundPlayReceiver.widgetMediaPlayer).getSourceResId());
        assertEquals(R.drawable.sr_item_stop, shown(first, R.id.play_stop_image));
        assertEquals(R.drawable.sr_item_play, shown(second, R.id.play_stop_image));

        // A second tap on the widget that is still playing stops the sound instead of restarting
        // it.
        tap(first);
        assertEquals(R.drawable.sr_item_play, shown(first, R.id.play_stop_image));

        tap(second);
        assertEquals(R.drawable.sr_item_stop, shown(second, R.id.play_stop_image));
        // 600 ms passes the 500 ms length, so the completion listener redraws the widget back to
        // play.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying());
        assertEquals(R.drawable.sr_item_play, shown(second, R.id.play_stop_image));
    }
}
