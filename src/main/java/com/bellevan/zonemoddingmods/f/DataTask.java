/*
 * Base task over RequestBuilder that only forwards its listener, request code and context. Its
 * doInBackground throws AbstractMethodError, so a subclass such as LoadDataTask must override it
 * before the task can run.
 */
package com.bellevan.zonemoddingmods.f;

import android.content.Context;

import lib.common.core.task.RequestBuilder;
import lib.common.core.task.RequestListener;
import lib.common.core.task.TaskParams;

public class DataTask extends RequestBuilder {
    public DataTask(RequestListener requestListener, int requestCode, Context context) {
        super(requestListener, requestCode, context);
    }

    protected Boolean doInBackground(TaskParams... objects) {
        throw new AbstractMethodError();
    }
}
