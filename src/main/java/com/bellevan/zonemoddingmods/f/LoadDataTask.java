/*
 * Background task that picks a RemoteData fetch by the inherited type and turns the resulting
 * ApiResponse into success or failure. With no context, or no network, it fails before any request
 * is made; only the network case sets a message.
 */
package com.bellevan.zonemoddingmods.f;

import android.content.Context;
import android.util.Log;

import lib.common.core.task.RequestListener;
import lib.common.core.task.TaskParams;

public class LoadDataTask extends DataTask {

    ApiResponse response;

    public LoadDataTask(RequestListener requestListener, int requestCode, Context context) {
        super(requestListener, requestCode, context);
    }
    @Override
    protected Boolean doInBackground(TaskParams... objects) {
        if (context == null) {
            return failResult;
        } else if (!lib.common.core.network.NetworkUtil.isNetworkAvailable(context)) {
            this.message = "Không có kết nối internet";
            return failResult;
        }
        // Only types 1, 2 and 4 start a fetch. Any other type leaves response null, so
        // processResult returns failResult.
        switch (type) {
            case 1:
                response = RemoteData.fetchMainData(context);
                Log.d("alexr", "dataCome ok : " );
                break;
            case 2:
                // The key parameter names the LocalStorage entry where fetchFromLink caches the
                // raw reply.
                response = RemoteData.fetchFromLink(context,getParam("link"),getParam("key"));
                Log.d("alexr", "dataCome ok : " );
                break;
            case 4:
                response = RemoteData.fetchSettingApp(context);
                Log.d("alexr", "dataCome ok : " );
                break;
        }
        return processResult();
    }

    /**
     * Status 1 passes the parsed data to processData and succeeds. Any other status copies the
     * response message for the listener, and a null response fails with message unchanged.
     */
    public boolean processResult() {
        if (response != null) {
            if (response.getStatus() == 1) {
                processData(response.getData());
                return successResult;
            } else {
                this.message = response.getMessage();
                return failResult;
            }
        }
        return failResult;
    }
}
