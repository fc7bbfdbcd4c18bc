package com.app.classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Utils {


   public static final String NOTIF_CHANNEL_NAME ="com.ringtonesforlg.freesounds";

    /**
     * These are used as alarm request codes and NOTIF_ID extras. The two must differ or one alarm
     * replaces the other.
     */
    public static final int weekendNotifID = 123456;
    public static final int twoWeekNotifID=234567;


    public static String FILTER_LED_SERVIS_GASI = "FILTER_LED_SERVIS_GASI"+NOTIF_CHANNEL_NAME;
    public static String FILTER_LED_SERVIS_PALI = "FILTER_LED_SERVIS_PALI"+NOTIF_CHANNEL_NAME;
    public static String FILTER_LED_SERVIS_TEST_MODE_POZIV = "FILTER_LED_SERVIS_TEST_MODE_POZIV"+NOTIF_CHANNEL_NAME;
    public static String FILTER_LED_SERVIS_TEST_MODE_SMS = "FILTER_LED_SERVIS_TEST_MODE_SMS"+NOTIF_CHANNEL_NAME;
    public static String FILTER_LED_SERVIS_PALI_SMS= "FILTER_LED_SERVIS_PALI_SMS"+NOTIF_CHANNEL_NAME;
    public static String FILTER_UPALI_DIJALOG_TEST_MODE="FILTER_UPALI_DIJALOG_TEST_MODE"+NOTIF_CHANNEL_NAME;
    public static String FILTER_UGASI_DIJALOG_TEST_MODE="FILTER_UGASI_DIJALOG_TEST_MODE"+NOTIF_CHANNEL_NAME;

    public static String KLJUC_VREME_UGASEN_BLIC_POZIV="KLJUC_VREME_UGASEN_BLIC_POZIV";
    public static String KLJUC_VREME_UPALJEN_BLIC_POZIV ="KLJUC_VREME_UPALJEN_BLIC_POZIV";
    public static String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE";
    public static String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE";
    public static String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE";
    public static String KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE";
    public static String KLJUC_UKLJUCENo_BLICANJE_ZA_CALL="KLJUC_UKLJUCENE_BLICANJE_ZA_CALL";

    public static String KLJUC_VREME_UGASEN_BLIC_SMS="KLJUC_VREME_UGASEN_BLIC_SMS";
    public static String KLJUC_VREME_UPALJEN_BLIC_SMS="KLJUC_VREME_UPALJEN_BLIC_SMS";
    public static String KLJUC_BROJ_BLICEVA_SMS="KLJUC_BROJ_BLICEVA_SMS";
    public static String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE";
    public static String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE";
    public static String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE";
    public static String KLJUC_ISKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE="KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_BATERY_LEVEL_MODE";
    public static String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS="KLJUC_UKLJUCENO_BLICANJE_ZA_SMS";

    public static float donjiNivoBaterije=15.00f;
    public static int brojBlicevaTestModePoziv=3;
    public static int defaultBrojBlicevaSMS=3;
    public static long defaultVremeUgasenBlicPoziv=300;//millis
    public static long defaultVremeUpaljenBlicPoziv=300;
    public static long defaultVremeUgasenBlicSMS =300;
	public static long defaultVremeUpaljenBlicSMS =300;

    public static long duzinaTrajanjaAnimacije =300;//millis

    private static String UTILS_CLASS_LOG_TAG="UTILS_CLASS_LOG_TAG";





	public static int ringtonesNumber=-1;


    /**
     *  Method to return the number of ringtones in this app
     */
    public static int ReturnNumberOfRingtones(Context context)
	{

		// The count is taken once per process and cached, and -1 means not yet counted.
		if (ringtonesNumber < 0)
		{
            boolean countingFinished = false;
			int broj = 0;
			while (!countingFinished)
			{
				// Probes sound1, sound2, ... and stops at the first missing raw resource, so a gap
				// ends the count. With sound1 to sound12 present, sound13 fails and 12 is
				// returned.
				broj++;
				String trenutniRaw = "sound" + broj;
				int resID = context.getResources().getIdentifier(trenutniRaw, "raw", context.getPackageName());
				if (resID == 0)
				{
					countingFinished = true;
				}
			}
			// broj je prvi zvuk koji ne postoji
			ringtonesNumber = broj - 1;
        }
		return ringtonesNumber;
	}

    /**
     *  Method to return the name of the ringtone
     */
    public static String returnRingtoneName(Context context, int broj)
	{
		// broj is a zero-based index into sound_names, and an index past its end throws.
		return context.getResources().getStringArray(R.array.sound_names)[broj];
	}


	/**
	 * Ova metoda uvek posle update-uje sve widgetsove na homescreeenu, bilo da im je promenjena pozicija ili trenutno sviraju, tako da se uvek dobije ispravan prikaz widgeta
	 */
	public static void UpdateWidgets(Context context) 
	{

        //update UI for all AppWidgets because this will refresh is current state - eg if it is playing not playing; not like one widget 
	    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        //get appWidgetIDs from Provider 
	    ComponentName appWidgetProvider = new ComponentName(context, ExampleAppWidgetProvider.class); 
	    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetProvider); 
		int widgetsNum = appWidgetIds.length;

		//read() vraca prazan string ako jos nijedan zvuk nije pusten, pa Integer.valueOf baca izuzetak
		int pozicijaPrethodnog=-1;
		try
		{
			pozicijaPrethodnog = Integer.parseInt(read(context,"prethodniZvuk"));
			
		}	catch (Exception  ex){}


	    //za dohvatanje u listi slika da se prikazuju za odgovarajuci zvuk
		int slikeBroj=ReturnNumberOfRingtones(context);		
		// Index q holds drawable slika_(q+1), so widget position 0 shows slika_1. A missing
		// drawable gives id 0.
		int[] lista_id_slika = new int[slikeBroj];

		for (int q=0;q<slikeBroj;q++)
		{
			String trenutni_id_naziv="slika_"+(q+1);
			int trenutni_id_broj=context.getResources().getIdentifier(trenutni_id_naziv, "drawable", context.getPackageName());
			lista_id_slika[q]=trenutni_id_broj;
		}

		DatabaseHandler base=new DatabaseHandler(context);


		for(int i=0; i < widgetsNum; i++)
		{

			int widgetsId = appWidgetIds[i];  

			if(base.getContact(appWidgetIds[i])!=null)
			{

				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layoute);
				
				//int pozicija iz grida odnosno iz baze trenutnog widget-a!
				int trenutna_pozicija_widgeta_iz_grida=base.getContact(appWidgetIds[i]).getPozicija();

				//poseban requestCode (id widgeta) u PendingIntent za svaki widget, da se extras ne preklapaju
				Intent soundPlayIntent = new Intent(context, WidgetSoundPlayReceiver.class);
				soundPlayIntent.putExtra("BR_ZVUKA",trenutna_pozicija_widgeta_iz_grida);
				// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this widget, so the new
				// BR_ZVUKA value is the one delivered.
				PendingIntent mojPendingIntentWidgeta = PendingIntent.getBroadcast(context, widgetsId, soundPlayIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.widget_parrent,mojPendingIntentWidgeta);



	  
	            //Set the image od specific icon
	            remoteViews.setImageViewResource(R.id.ringtone_image, lista_id_slika[trenutna_pozicija_widgeta_iz_grida]);
	            
	            //set PLAY/STOP image for current position, depending it's just played (or playing now)

	            if (pozicijaPrethodnog==trenutna_pozicija_widgeta_iz_grida && WidgetSoundPlayReceiver.widgetMediaPlayer!=null)
	            {
	            	// The stop icon appears only on the widget whose position matches the last
	            	// played sound, and only while the player is playing.
	            	if(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying())    remoteViews.setImageViewResource(R.id.play_stop_image, R.drawable.sr_item_stop);
	            	else                                                        remoteViews.setImageViewResource(R.id.play_stop_image, R.drawable.sr_item_play);
	            						
	            }
	            //just PLAY image for current position
	            else
	            {
	            	remoteViews.setImageViewResource(R.id.play_stop_image, R.drawable.sr_item_play);
	            }
      

		        // Instruct the widget manager to update the widget 
		        appWidgetManager.updateAppWidget(widgetsId, remoteViews);
			}
		}

		// The handler is closed after the loop because every widget looks up its row through it.
		base.close(); 
	  
	}

    /**
     *  Method to read the file with entered name
     */
    public static String read(Context context, String fileName)
    {
        String text = "";
        try (FileInputStream fis = context.openFileInput(fileName))
        {
            // The buffer is sized by available() at open. The loop reads until end of stream or,
            // for an empty file, until nothing is read; bytes are decoded with the platform default
            // charset. The stream is closed when the try block ends.
            byte[] bytesBuffer = new byte[fis.available()];

            while (fis.read(bytesBuffer) > 0)
            {

            }
            text = text + (new String(bytesBuffer));
        }
        catch (Exception e)
        {


        }
        // Returns an empty string when the file is missing or any read fails.
        return text;
    }

    /**
     *  Method to get the package of default SMS app; use on KitKat and above, otherwise return null
     */
    public static String GetDefaultSmsPackage(Context context)
	{
		String my_package = null;
		try
		{
            // API 19 is KitKat. The result is null below it, with no default app, when the default
            // is com.android.mms, or on any exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                //above KitKat
                String package_name = Telephony.Sms.getDefaultSmsPackage(context);
                if (package_name != null && !package_name.equals("com.android.mms"))
                {
                    my_package = package_name;
                }

            }


        }
        catch (Exception e)
        {

        }
        return my_package;
	}

    /**
     * Zakazuje lokalnu notifikaciju u petak ili subotu uvece, jednom po nedelji
     * @param context
     */
	public static void ScheuduleWeekendNotif(Context context)
    {
        LogToConsole(" poziva ScheuduleWeekendNotif");
        Calendar weekendKalendar=ReturnDateForWeekendNotif(context);
        // Null means this week's key is already in preferences.
        if(weekendKalendar==null)
        {
            LogToConsole(" vec je zakazano za ovu nedelju, ne zakazuj ponovo");
        }
        else
        {
            LogToConsole(" nije zakazano za ovaj viken, poziva ScheuduleWeekendNotif");
            SqueduleLocalNotifications(context,weekendKalendar,weekendNotifID);
        }
    }

    /**
     * Zakazuje lokalnu notifikaciju za posle 2 nedelje u petak ili subotu uvece
     * @param context
     */
    public static void ScheuduleTwoWeekNotif(Context context)
    {
        LogToConsole("Poziva ScheuduleTwoWeekNotif");
        Calendar twoWeekKalendar=ReturnDateForTwoWeekNotif(context);
        // This is not deduplicated by week, and each call replaces the pending two-week alarm.
        SqueduleLocalNotifications(context,twoWeekKalendar,twoWeekNotifID);
    }

    /**
     * Zakazuje lokalnu notifikaciju
     * @param context
     * @param notifKalendar
     */
	private static void SqueduleLocalNotifications(Context context,Calendar notifKalendar,int notifIDToSqueduled)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
        LogToConsole(" zakazuje SqueduleLocalNotifications za notif id= "+notifIDToSqueduled+" za datum "+sdf.format(notifKalendar.getTime()));
    // Set up an intent so that it triggers the NotifReceiver Class based on the time in Calendar Object 


        Intent intent = new Intent(context, NotifReceiver.class);
        intent.putExtra("NOTIF_ID",notifIDToSqueduled);
        // The notification id doubles as request code, so weekend and two-week alarms stay
        // separate and a new one with the same id replaces the old.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifIDToSqueduled, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device. Since API 19, set() may be
        // delivered late because the system batches alarms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, notifKalendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Ponisti zakazane lokalne two week notifikacije
     * @param context
     */
	public static void UnscheduleTwoWeekNotifications(Context context)
    {
        LogToConsole("Poziva UnscheduleTwoWeekNotifications");
        Intent intent = new Intent(context, NotifReceiver.class);
        // Cancellation matches on receiver class and request code twoWeekNotifID. Extras do not
        // count, so this intent needs no NOTIF_ID.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, twoWeekNotifID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     *  Method to return the calendar for weekend local notifications, to be squeduled; returns calendar if it should squedule or otherwise null if otherwise
     */
	private  static Calendar ReturnDateForWeekendNotif(Context context)
    {
        Calendar cal = Calendar.getInstance();
        // nextInt(999)+1 is 1 to 999, so Friday (6) gets 499 of 999 chances and Saturday (7) gets
        // 500.
        boolean scheduleForFriday = (new Random().nextInt(999) + 1) > 500;
        int daySetting=(scheduleForFriday ? Calendar.FRIDAY : Calendar.SATURDAY);// AKO JE TRUE, ZAKAZI ZA PETAK, U SUPROTNOM ZA SUBOTU
        // This moves within the current week, so the result may already be in the past.
        cal.set(Calendar.DAY_OF_WEEK, daySetting);

        int hourSetting=new Random().nextInt(1)+19;// nextInt(1) je uvek 0, pa je sat uvek 19
        // nextInt(59) yields 0 to 58, so the time is 19:00 to 19:58.
        int minuteSetting=new Random().nextInt(59);
        cal.set(Calendar.HOUR_OF_DAY, hourSetting);
        cal.set(Calendar.MINUTE, minuteSetting);
        cal.set(Calendar.SECOND, 0);



// DA LI JE OVO VREME I DATUM VEC PROSAO?? prvo probaj subotu u 20:59, pa pomeri za nedelju dana

        if((cal.getTimeInMillis()-Calendar.getInstance().getTimeInMillis())<=0)
        {
            // The chosen slot has passed, so fall back to Saturday 20:59 of this week.
            cal.set(Calendar.HOUR_OF_DAY, 20);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

        }



        if((cal.getTimeInMillis()-Calendar.getInstance().getTimeInMillis())<=0)
        {
            // Saturday 20:59 has also passed, so keep the chosen day and time one week later.
            cal.set(Calendar.HOUR_OF_DAY, hourSetting);
            cal.set(Calendar.MINUTE, minuteSetting);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.DAY_OF_WEEK, daySetting);
            cal.add(Calendar.DAY_OF_YEAR, 7);
        }







        int ovaNedelja=cal.get(Calendar.WEEK_OF_YEAR);

        // The key is the year followed by the week number with no separator, e.g. week 7 of 2024
        // gives "20247". It comes from the final date, so a slot pushed into next week marks that
        // week.
        String nedeljaZaUpis=Integer.toString(cal.get(Calendar.YEAR))+Integer.toString(ovaNedelja);

        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
        if(sp.contains(nedeljaZaUpis))
        {
            return null;
        }
        else
        {
            // The mark is written here, before the caller sets the alarm. This code never removes
            // it, so each week schedules at most once.
            sp.edit().putString(nedeljaZaUpis,"squeduled").apply();
            return cal;
        }


    }

    /**
     *  Method to return the calendar for two week notification
     */
    private  static Calendar ReturnDateForTwoWeekNotif(Context context)
    {
        Calendar cal = Calendar.getInstance();
        boolean scheduleForFriday = (new Random().nextInt(999) + 1) > 500;
        int daySetting=(scheduleForFriday ? Calendar.FRIDAY : Calendar.SATURDAY);// AKO JE TRUE, ZAKAZI ZA PETAK, U SUPROTNOM ZA SUBOTU
        cal.set(Calendar.DAY_OF_WEEK, daySetting);

        int hourSetting=new Random().nextInt(1)+19;// nextInt(1) je uvek 0, pa je sat uvek 19
        int minuteSetting=new Random().nextInt(59);
        cal.set(Calendar.HOUR_OF_DAY, hourSetting);
        cal.set(Calendar.MINUTE, minuteSetting);
        cal.set(Calendar.SECOND, 0);
        // Moving within the current week shifts back by less than seven days, so adding 14 keeps
        // the result at least a week ahead and no past check is needed.
        cal.add(Calendar.DAY_OF_YEAR, 14);
        return cal;
    }

    /**
     * Izmeni {{APP_NAME }}u tekstu, ako ga ima
     * @param view
     */
	public static void fixAppNameOccurencies(View view)
    {
        if(view!=null )
            if(view instanceof TextView)
            {
                TextView textView = (TextView)view;
                String old_text=textView.getText().toString();
                // Every exact "{{APP_NAME}}" is replaced. This needs AppClass.appContext set, and
                // views other than TextView are ignored.
                textView.setText(old_text.replace("{{APP_NAME}}",AppClass.appContext.getString(R.string.app_name)));
            }
    }



    ///////////////////////////////////////////logovanje u konzolu
    private static void LogToConsole(String input)
    {
        Log.i(UTILS_CLASS_LOG_TAG,input);
    }
    //////////////////////////////logika za logovanje za FIREBASE
    private static String FormEventNameForInterstitialClicked(String placementID,INTERSTIAL_TYPE type)
    {
        String whatLayout="";
        // This gives "Interst__Click" for standard and "Interst_ntv_Click" for native fullscreen.
        if(type==INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL) whatLayout="ntv";
        String positionInLayout="";
        StringBuilder sb=new StringBuilder();

        sb.append("Interst_").append(whatLayout).append(positionInLayout).append("_").append("Click");
        return sb.toString();
    }

    public static void LogInterstitialClicked(Context context,String placementID,INTERSTIAL_TYPE type)
    {

        String eventName=Utils.FormEventNameForInterstitialClicked(placementID,type);

        // Two events per click: the type-specific one and the aggregate over all interstitials.
        Utils.LogIntersttialAndNativeEventsOnFirebase(context,eventName);
        Utils.LogIntersttialAndNativeEventsOnFirebase(context,"Interstitial_all_Click");
    }

    private static String FormEventNameForInterstitialImpression(String placementID,INTERSTIAL_TYPE type)
    {

        String whatLayout="";
        if(type==INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL) whatLayout="ntv";
        String positionInLayout="";

        StringBuilder sb=new StringBuilder();

        // Same pattern as clicks, giving "Interst__Impres" or "Interst_ntv_Impres".
        sb.append("Interst_").append(whatLayout).append(positionInLayout).append("_").append("Impres");
        return sb.toString();
    }
    public static void LogInterstitialImpression(Context context,String placementID,INTERSTIAL_TYPE type)
    {
        String eventName=Utils.FormEventNameForInterstitialImpression(placementID,type);

        Utils.LogIntersttialAndNativeEventsOnFirebase(context,eventName);

        //zbirno svi inters impresije
        Utils.LogIntersttialAndNativeEventsOnFirebase(context,"Interstitial_all_Impression");
    }


    public static void LogIntersttialAndNativeEventsOnFirebase(Context context,String eventName)
    {
        LogEventUsingFirebase(context,eventName);
    }


    private static void LogEventUsingFirebase(Context context,String eventName)
    {
        // Failures are swallowed, so analytics never interrupts the caller.
        try
        {
            //zameni space i :
            eventName=eventName.replace(" ","_").replace(":","_");


            // Firebase event names allow only letters, digits and underscores, hence the
            // replacement above.
            Bundle eventParams = new Bundle();
            eventParams.putString("event_name",eventName);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(eventName, eventParams);
        }
        catch (Exception e)
        {
        }
    }


// JAVNI STANDARDNI ENU za tipove

public enum INTERSTIAL_TYPE
{
    STANDARD_INTERSTITIAL(1),
    NATIVE_FULLSCREEN_INTERSTITIAL(2);
    private int value;
    private INTERSTIAL_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}



 
}
