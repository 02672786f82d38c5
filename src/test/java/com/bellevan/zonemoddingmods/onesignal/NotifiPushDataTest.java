/*
 * Checks under Robolectric that NotifiPushData.onNotificationProcessing starts a view intent for
 * the link in a notification's additional data, and starts no activity when that data has no link.
 */
package com.bellevan.zonemoddingmods.onesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifiPushDataTest {

    @Test
    public void aNotificationWithALinkOpensIt() throws Exception {
        // create() runs the service's onCreate, so the callbacks below reach a created service.
        NotifiPushData service = Robolectric.buildService(NotifiPushData.class).create().get();

        service.onNotificationProcessing(notification(new JSONObject().put("link", "http://example.org/x")));
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // what the second notification started.
        Intent open = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://example.org/x", open.getDataString());

        service.onNotificationProcessing(notification(new JSONObject().put("title", "no link")));
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    /**
     * Only payload.additionalData is filled in; every other field keeps its default.
     */
    private static OSNotificationReceivedResult notification(JSONObject data) {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        result.payload.additionalData = data;
        return result;
    }
}
