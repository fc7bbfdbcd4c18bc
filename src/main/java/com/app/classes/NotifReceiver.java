/*
 * Handles the alarm broadcasts that Utils schedules. Each one cancels and re-arms the two-week
 * alarm, then posts a notification showing one of three randomly chosen texts, which opens
 * GlavnaActivity when tapped.
 */
package com.app.classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Random;

public class NotifReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // This runs for every broadcast, including the weekend alarm that also targets this
        // receiver.
        Utils.UnscheduleTwoWeekNotifications(context);

        Utils.ScheuduleTwoWeekNotif(context);

        Random rand = new Random();
        // nextInt(3) gives 0 to 2, so the id is 1 to 3. It picks the text and is also the
        // notification id, so a later notification with the same id replaces the earlier one.
        int notifikacija_id=(rand.nextInt(3)+1);

        String notifikacija_tekst="unused";

        if (notifikacija_id==1)notifikacija_tekst=context.getResources().getString(R.string.notif_text1);
        if (notifikacija_id==2)notifikacija_tekst=context.getResources().getString(R.string.notif_text2);
        if (notifikacija_id==3)notifikacija_tekst=context.getResources().getString(R.string.notif_text3);


        Intent notificationIntent = new Intent(context, GlavnaActivity.class);
        notificationIntent.putExtra("notifikacija_id",notifikacija_id);

        // Request code 0 is shared by every notification, so FLAG_UPDATE_CURRENT rewrites the
        // extra of any pending intent still outstanding.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, Utils.NOTIF_CHANNEL_NAME)
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setColor(ContextCompat.getColor(context,R.color.app_background))
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(notifikacija_tekst)
                        .setContentIntent(pendingIntent)
                        .setChannelId(Utils.NOTIF_CHANNEL_NAME);

                        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));


          NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

                          try{

                // Creating a channel whose id already exists leaves the importance the user set
                // unchanged, so running this on every receive does no harm.
                NotificationChannel mChannel =  new NotificationChannel(Utils.NOTIF_CHANNEL_NAME,  Utils.NOTIF_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);

                           }catch (Exception e){}

          }

        notificationManager.notify(notifikacija_id, mBuilder.build());
    }
}
