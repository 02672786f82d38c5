package com.bellevan.zonemoddingmods.onesignal;

import android.content.Intent;
import android.net.Uri;

import com.onesignal.a0;
import com.onesignal.f1;

import org.json.JSONObject;

public class NotifiPushData extends a0 {

    @Override
    protected boolean l(f1 result) {
        try {
            JSONObject data = result.a.e;
            Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(data.optString("link", "")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (data.optString("link", "").isEmpty() && (data.optString("link", "").equals(""))) return true;
            else
                startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
