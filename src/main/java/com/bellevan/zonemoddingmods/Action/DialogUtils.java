/*
 * Builds and shows modal dialogs on a given Activity, mostly SweetAlertDialog, through static
 * helpers with no shared state. Each helper first checks activity.isFinishing(). If it is, the
 * helper returns null, or simply returns, and shows nothing, so callers must handle a null result.
 * Button handlers pass the choice to a CancelListener or ChoiceListener, in most cases after
 * IntentUtils.hideSystemUi and dismissWithAnimation. showProgressDialog instead hands back a
 * LoadingHolder with the dialog and its RoundedProgressBar, leaving the caller to drive the bar
 * and close the dialog.
 */
package com.bellevan.zonemoddingmods.Action;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gokugame.mcpeaddonsmods.R;
import com.mackhartley.roundedprogressbar.RoundedProgressBar;
import com.bellevan.zonemoddingmods.util.IntentUtils;
import com.bellevan.zonemoddingmods.g.LoadingHolder;

public class DialogUtils {
    /**
     * listener must be non-null, since it is called on tap without a check. The order on tap is
     * hideSystemUi, then dialog.dismissWithAnimation(), then the listener.
     */
    public static SweetAlertDialog showCancelDialog(final Activity activity, String title, final CancelListener listener) {
        if (activity.isFinishing()) {
            return null;
        }
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
        // This red confirm button is the only button, because showCancelButton(false) below hides
        // the cancel one. Tapping it is the only path to listener.onCancel(), and a back
        // dismissal, where allowed, skips the listener.
        dialog.setConfirmButtonBackgroundColor(Color.parseColor("#c0392b"));

        dialog.setConfirmButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                IntentUtils.hideSystemUi(activity);
                dialog.dismissWithAnimation();
                listener.onCancel();
            }
        });
        dialog.showCancelButton(false);

        dialog.setTitleText(title);
        dialog.setCancelable(true);
        // Cancelable everywhere except when the activity's local class name ends with
        // "Activity.SplashActivity".
        if (activity.getLocalClassName().endsWith("Activity.SplashActivity")) {
            dialog.setCancelable(false);
        }

        dialog.show();

        return dialog;
    }


    /**
     * Shows a spinning PROGRESS_TYPE dialog with a green bar and no buttons. It is not cancelable,
     * so the caller must dismiss the returned dialog.
     */
    public static SweetAlertDialog showSuccessDialog(final Activity activity, String title) {
        if (activity.isFinishing()) {
            return null;
        }
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText(title);

        dialog.setCancelable(false);

        dialog.show();

        return dialog;
    }


    /**
     * message is the positive button label, not the body, and title and content are optional and
     * skipped when null. There is no negative button, and any exception thrown while building or
     * showing is caught, so then nothing appears and listener is never called.
     */
    public static void showTryCatchDialog(final Activity activity, String message, String title, String content, final ChoiceListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (title != null) {
                builder.setTitle(title);
            }

            if (content != null) {
                builder.setMessage(content);
            }

            builder.setPositiveButton(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onPositive();
                }
            });

            builder.show();
        } catch (Exception e) {

        }
    }


    /**
     * Only onPositive is ever called, and it runs before sDialog.dismissWithAnimation().
     */
    public static SweetAlertDialog showOkDialog(Activity activity, String message, final ChoiceListener listener) {
        if (activity.isFinishing()) {
            return null;
        }
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                listener.onPositive();
                sDialog.dismissWithAnimation();
            }
        });

        dialog.setTitleText(message);
        // Back dismisses the dialog without calling listener, so a caller that needs an answer
        // cannot rely on onPositive.
        dialog.setCancelable(true);

        dialog.show();

        return dialog;
    }

    public static SweetAlertDialog showConfirmDialog(final Activity activity, String message, String positive, String negative, final ChoiceListener listener) {
        if (activity.isFinishing()) {
            return null;
        }
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        // message becomes the title, and positive and negative are the two button labels. listener
        // must be non-null, since both handlers call it without a check.
        dialog.showCancelButton(true);
        // Both buttons follow the same order: hideSystemUi, then dialog.dismissWithAnimation(), then the listener.
        dialog.setConfirmButton(positive, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                IntentUtils.hideSystemUi(activity);
                dialog.dismissWithAnimation();
                listener.onPositive();
            }
        });

        dialog.setCancelButton(negative, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                IntentUtils.hideSystemUi(activity);
                dialog.dismissWithAnimation();
                listener.onNegative();
            }
        });

        dialog.setTitleText(message);
        dialog.setCancelable(true);
        // Same rule as showCancelDialog; where the dialog is cancelable, dismissing it with back
        // calls neither listener method.
        if (activity.getLocalClassName().endsWith("Activity.SplashActivity")) {
            dialog.setCancelable(false);
        }
        dialog.show();

        return dialog;
    }

    public static LoadingHolder showProgressDialog(Activity activity, String message, int type, final ChoiceListener listener) {
        // The holder is built before the finishing check, but it is discarded in that case because
        // null is returned.
        LoadingHolder holder = new LoadingHolder();

        if (activity.isFinishing()) {
            return null;
        }

        // Inflated with no parent because the view is handed to setCustomView. The layout must
        // contain progressDownload, which becomes the holder's bar.
        View viewDialog = activity.getLayoutInflater().inflate(R.layout.dialog_with_progressbar_view, null);
        final RoundedProgressBar progressBar = viewDialog.findViewById(R.id.progressDownload);

        final SweetAlertDialog dialog = new SweetAlertDialog(activity, type);

        dialog.setCustomView(viewDialog);
        // Only PROGRESS_TYPE gets the green spinner colour; other type values keep the library's
        // default look.
        if (type == SweetAlertDialog.PROGRESS_TYPE) {
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        }

        dialog.setTitleText(message);
        // The dialog is not cancelable and gets no button handlers here, so it stays until the
        // caller dismisses the dialog kept in the holder.
        dialog.setCancelable(false);

        dialog.show();
        holder.setDialog(dialog);
        holder.setProgressBar(progressBar);

        return holder;
    }

    /**
     * Not cancelable, so the user has to answer with one of the two buttons. Unlike
     * showConfirmDialog, sDialog.dismissWithAnimation() runs here before hideSystemUi.
     */
    public static SweetAlertDialog showCustomDialog(Activity activity, int type, String message, String positiveText, String negativeText, final ChoiceListener listener) {
        if (activity.isFinishing()) {
            return null;
        }
        // type is a SweetAlertDialog type constant that sets the icon style, for example
        // WARNING_TYPE, and listener must be non-null.
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, type);

        dialog.setCancelButton(negativeText, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                IntentUtils.hideSystemUi(activity);
                listener.onNegative();
            }
        });

        dialog.setConfirmButton(positiveText, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                IntentUtils.hideSystemUi(activity);
                listener.onPositive();
            }
        });

        dialog.setTitleText(message);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }
}
