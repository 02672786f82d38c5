/*
 * Sends analytics events through Firebase Analytics, appending the app name and the fixed suffix
 * "7018" to each event name. One shared instance, created on first use, keeps the Context it was
 * first built with.
 */
package com.bellevan.zonemoddingmods.analytics;

import android.content.Context;
import android.os.Bundle;

import com.gokugame.mcpeaddonsmods.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    public static AnalyticsLogger instance;

    Context context;

    public AnalyticsLogger(Context context)  {
        this.context=context;
    }

    /**
     * Later calls get the first instance back even when they pass a different Context.
     */
    public static AnalyticsLogger getInstance(Context ctx){
        if(instance ==null){
            instance=new AnalyticsLogger(ctx);
        }
        return instance;
    }


    /**
     * The Bundle is always empty, so only the event name is recorded.
     */
    public void logEvent(String action) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(context)
                .logEvent(
                        action+context.getResources().getString(R.string.app_name)+ "7018", bundle);
    }
}
