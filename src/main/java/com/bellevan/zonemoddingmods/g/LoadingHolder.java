package com.bellevan.zonemoddingmods.g;

import cn.pedant.SweetAlert.l;

import com.mackhartley.roundedprogressbar.RoundedProgressBar;

public class LoadingHolder {
    RoundedProgressBar progressBar;

    public RoundedProgressBar getProgressBar() {
        return progressBar;
    }

    public l getDialog() {
        return dialog;
    }

    l dialog;

    public void setProgressBar(RoundedProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setDialog(l dialog) {
        this.dialog = dialog;
    }


}
