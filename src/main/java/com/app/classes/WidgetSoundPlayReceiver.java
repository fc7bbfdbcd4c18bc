/*
 * Toggles one shared MediaPlayer between widgets. The file prethodniZvuk holds the last started
 * position, and a tap on the widget whose sound is still playing stops it instead of restarting
 * it.
 */
package com.app.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import java.io.FileOutputStream;

/**
 * Receives a widget's tap, with BR_ZVUKA the widget's grid position: plays raw sound(position+1),
 * or stops it when that sound is the one playing, and refreshes the widgets' play/stop images.
 */
public class WidgetSoundPlayReceiver extends BroadcastReceiver {

    public static MediaPlayer widgetMediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        int pozicija = intent.getIntExtra("BR_ZVUKA", 0);
        // This is worked out before the release below, because a released player can no longer
        // report whether it is playing.
        boolean istiSvira = widgetMediaPlayer != null && widgetMediaPlayer.isPlaying()
                && Integer.toString(pozicija).equals(Utils.read(appContext, "prethodniZvuk"));

        if (widgetMediaPlayer != null)
        {
            widgetMediaPlayer.release();
            widgetMediaPlayer = null;
        }

        if (!istiSvira)
        {
            // Positions count from 0 while raw names count from 1, so pozicija 1 loads sound2.
            int resId = appContext.getResources().getIdentifier("sound" + (pozicija + 1), "raw", appContext.getPackageName());
            widgetMediaPlayer = MediaPlayer.create(appContext, resId);
            // When the sound ends on its own, the widgets are redrawn so the stop image turns back
            // to play.
            widgetMediaPlayer.setOnCompletionListener(mp -> Utils.UpdateWidgets(appContext));
            widgetMediaPlayer.start();
            try (FileOutputStream fos = appContext.openFileOutput("prethodniZvuk", Context.MODE_PRIVATE))
            {
                fos.write(Integer.toString(pozicija).getBytes());
            }
            catch (Exception e) {}
        }

        Utils.UpdateWidgets(appContext);
    }
}
