/*
 * Runs LoadDataTask directly against the served content and checks the message its listener
 * receives for each way a load can end. The four cases are success, a reply that is not JSON, a
 * missing file and no active network. Each step breaks one more thing on top of the last, so the
 * steps must stay in order.
 */
package com.bellevan.zonemoddingmods.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bellevan.zonemoddingmods.f.ApiResponse;
import com.bellevan.zonemoddingmods.f.LoadDataTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import lib.common.core.task.RequestListener;

/** How a load fails: no network, a bad reply, no reply. */
public class LoadDataTaskTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Null means no callback has arrived yet; "none" marks success, and any other value is the
     * failure message.
     */
    private String failure;

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onSuccess(int requestCode, Object data, String message) {
            failure = "none";
        }

        @Override
        public void onFailure(int requestCode, String message) {
            failure = message;
        }
    };

    /**
     * Clears the result, runs the task with the given type and blocks until either callback fires.
     * The expected messages come from ApiResponse itself, so the test does not copy their text.
     */
    private String load(int type) throws InterruptedException {
        failure = null;
        new LoadDataTask(listener, type, context).execute();
        waitFor(() -> failure != null);
        return failure;
    }

    @Test
    public void failedLoadsReportWhy() throws Exception {
        serve();
        assertEquals("none", load(1));

        write(new File(content, "modern/datas.json"), "<html>maintenance</html>");
        ApiResponse parseFailed = new ApiResponse();
        parseFailed.markParseFailed();
        assertEquals(parseFailed.getMessage(), load(1));

        // Deleting the file that load type 4 requests makes the request fail rather than the
        // parse.
        new File(content, "setting/admob/get_adsid.php").delete();
        ApiResponse failed = new ApiResponse();
        failed.markFailed();
        assertEquals(failed.getMessage(), load(4));

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the task reports the fixed offline message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Không có kết nối internet", load(4));
    }
}
