package com.bellevan.zonemoddingmods.f;

import android.content.Context;

import lib.common.core.task.RequestBuilder;
import lib.common.core.task.RequestListener;

public class DataTask extends RequestBuilder {
    public DataTask(RequestListener requestListener, int requestCode, Context context) {
        super(requestListener, requestCode, context);
    }

    protected Object doInBackground(Object[] objects) {
        throw new AbstractMethodError();
    }
}
