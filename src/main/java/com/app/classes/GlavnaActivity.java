/*
 * Builds a grid of ringtone names from Utils and, when opened as a widget's configure step, turns
 * a tap into a stored widget binding. onCreate reads the widget id from the intent first, because
 * the click listener acts only when that id is valid. PostaviWidget then saves the position,
 * redraws the widgets and returns RESULT_OK. Every opening also asks Utils to schedule the weekend
 * reminder.
 */
package com.app.classes;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the ringtones as a grid. Started by the launcher, by a reminder notification, or by
 * the home screen as the configure step of a new widget, where a tap on a ringtone binds it to
 * that widget.
 */
public class GlavnaActivity extends Activity {

    /**
     * Stays INVALID_APPWIDGET_ID when the launcher or a notification starts the screen, so grid
     * taps then do nothing.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glavna);

        if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(getIntent().getAction()))
        {
            widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // Backing out of the configure step leaves the widget unplaced.
            setResult(RESULT_CANCELED);
        }

        List<String> imena = new ArrayList<>();
        for (int i = 0; i < Utils.ReturnNumberOfRingtones(this); i++)
        {
            imena.add(Utils.returnRingtoneName(this, i));
        }
        GridView grid = findViewById(R.id.ringtones_grid);
        grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, imena));
        grid.setOnItemClickListener((parent, view, pozicija, id) -> {
            if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
            {
                PostaviWidget(pozicija);
            }
        });

        Utils.ScheuduleWeekendNotif(this);
    }

    private void PostaviWidget(int pozicija)
    {
        DatabaseHandler base = new DatabaseHandler(this);
        base.addContact(widgetId, pozicija);
        base.close();

        // Saving before redrawing lets the new widget find its row on the first update.
        Utils.UpdateWidgets(this);

        // The host places the widget only when it gets RESULT_OK back with the same id.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        finish();
    }
}
