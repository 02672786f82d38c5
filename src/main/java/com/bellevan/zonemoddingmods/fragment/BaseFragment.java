/*
 * Base fragment that hides an optional loading view one second after any request callback, whether
 * it succeeds or fails. It also logs when a fragment is created and started. Subclasses set
 * rootView and loadingView; the other overrides only pass through to AppFragment.
 */
package com.bellevan.zonemoddingmods.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import lib.core.base.ui.AppFragment;

public class BaseFragment extends AppFragment {

    protected View rootView;
    protected View loadingView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * Does nothing when no subclass has set loadingView. Otherwise it posts the hide to the view's
     * own queue, so it runs on the UI thread 1000 ms later.
     */
    public void hideLoadingView(){
        if(loadingView==null) return;
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        },1000);

    }
    @Override
    public void onStart() {
        super.onStart();
        Log.d("fragment", "onStart");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFailure(int requestCode, String error_msg) {
        super.onFailure(requestCode, error_msg);
        hideLoadingView();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("fragment", (this.getClass().getSimpleName()));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSuccess(int requestCode, Object obj, String msg) {
        super.onSuccess(requestCode, obj, msg);
        hideLoadingView();
    }
}
