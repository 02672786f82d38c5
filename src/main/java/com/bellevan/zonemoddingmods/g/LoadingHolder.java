/*
 * Carries a progress bar and a SweetAlertDialog together in one object. Each getter returns
 * whatever its setter last stored, or null if it was never set.
 */
package com.bellevan.zonemoddingmods.g;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mackhartley.roundedprogressbar.RoundedProgressBar;

public class LoadingHolder {
    RoundedProgressBar progressBar;

    public RoundedProgressBar getProgressBar() {
        return progressBar;
    }

    public SweetAlertDialog getDialog() {
        return dialog;
    }

    SweetAlertDialog dialog;

    public void setProgressBar(RoundedProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setDialog(SweetAlertDialog dialog) {
        this.dialog = dialog;
    }


}
