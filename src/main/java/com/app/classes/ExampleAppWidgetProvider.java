/*
 * Answers each system update request by redrawing all widgets through Utils.UpdateWidgets,
 * ignoring the ids passed in, so one call refreshes every placed widget.
 */
package com.app.classes;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Home-screen widget that plays one ringtone; which one is kept in DatabaseHandler by the
 * configure step of GlavnaActivity.
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Utils.UpdateWidgets(context);
    }
}
