/*
 * AsyncTask base for the app's loads. The constructor fixes the listener, request code and
 * context, and setParams supplies named inputs before execute. onPostExecute turns the Boolean
 * from doInBackground into one listener call on the main thread. data and message are the only
 * channels from the background work to the listener.
 */
package lib.common.core.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A background request. Subclasses do the work in doInBackground for their type (the request
 * code), hand the result to processData and return successResult or failResult; the listener
 * then gets onSuccess with that data or onFailure with message.
 */
public abstract class RequestBuilder extends AsyncTask<TaskParams, Void, Boolean> {
    protected RequestListener requestListener;
    protected int requestCode;
    protected int type;
    protected Context context;
    protected String message = "";
    /**
     * Returned by subclasses from doInBackground; onPostExecute only tests the value.
     */
    protected Boolean failResult = false;
    protected Boolean successResult = true;
    protected Object data;
    /**
     * Empty by default, so getParam returns null for every key when setParams was never called.
     */
    private TaskParams params = new TaskParams();

    public RequestBuilder(RequestListener requestListener, int requestCode, Context context) {
        this.requestListener = requestListener;
        this.requestCode = requestCode;
        // type starts out equal to the request code.
        this.type = requestCode;
        this.context = context;
    }

    public RequestBuilder setParams(TaskParams params) {
        this.params = params;
        return this;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void processData(Object data) {
        this.data = data;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // With a null listener, the result is dropped silently.
        if (requestListener == null) {
            return;
        }
        if (result) {
            requestListener.onSuccess(requestCode, data, message);
        } else {
            requestListener.onFailure(requestCode, message);
        }
    }
}
