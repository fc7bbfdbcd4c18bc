/*
 * Sets up the application process: MultiDex is installed as the base context attaches, then
 * onCreate publishes this instance as a static context and starts the Flurry analytics agent.
 */
package com.app.classes;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

public class AppClass extends Application {
    
    /**
     * Set in onCreate and null before then, so code that reads it, such as
     * Utils.fixAppNameOccurencies, must run after the application is created.
     */
    public static Context appContext;
    
    @Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

    @Override
    public void onCreate() {
        super.onCreate();

        AppClass.appContext = this;
        
        InitializeExteranlSdkServices();
    }

    

    private void InitializeExteranlSdkServices(){
        Log.i("LoadInterstitials", "InitializeExteranlSdkServices called");

        InitializeFlurry();
    }

    private void InitializeFlurry(){
        // Verbose logging and uncaught-exception capture are turned on for the agent.
        new FlurryAgent.Builder()
        .withLogEnabled(true)
        .withCaptureUncaughtExceptions(true)
        .withLogLevel(Log.VERBOSE)
        .withListener(new FlurryAgentListener() {
            @Override
            public void onSessionStarted() {

            }
        })
        .build(this, "YOUR_FLURRY_API_KEY");
    }

    
}
