/*
 * OneSignal extender service that opens the link field of a notification's additional data through
 * a view Intent. Returning true tells OneSignal not to display the notification, so it is always
 * suppressed, whether or not a link exists.
 */
package com.bellevan.zonemoddingmods.onesignal;

import android.content.Intent;
import android.net.Uri;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;

public class NotifiPushData extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult result) {
        try {
            JSONObject data = result.payload.additionalData;
            // The Intent is built before the empty check. If additionalData is null, the
            // NullPointerException is caught below and true is still returned.
            Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(data.optString("link", "")));
            // NEW_TASK is needed because the activity is started from a service context rather
            // than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (data.optString("link", "").isEmpty()) return true;
            else
                startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
