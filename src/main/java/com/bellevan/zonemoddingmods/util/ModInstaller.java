/*
 * Downloads an addon file for a chosen item, then offers to open it in the game. start stores the
 * activity, item, folder and base name in static fields. It sends non-subscribers to an upgrade
 * screen when the subscription setting is on; otherwise startDownload checks storage permission
 * and runs DownloadTask. DownloadTask streams the file to getDownloadPath behind a progress
 * dialog, then calls showInstallDialog. Every step reads the shared static fields, so start must
 * run first, and a later start overwrites them.
 */
package com.bellevan.zonemoddingmods.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gokugame.mcpeaddonsmods.R;
import com.bellevan.zonemoddingmods.Action.ChoiceListener;
import com.bellevan.zonemoddingmods.Action.DialogUtils;
import com.bellevan.zonemoddingmods.Action.PermissionHelper;
import com.bellevan.zonemoddingmods.Activity.UpgradeMemberActivity;
import com.bellevan.zonemoddingmods.analytics.AnalyticsLogger;
import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.bellevan.zonemoddingmods.g.JsonKeys;
import com.bellevan.zonemoddingmods.g.LoadingHolder;
import core.data.storage.model.AddonItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ModInstaller {

    /**
     * Item being downloaded. Its URL value sets both the server path and the file extension.
     */
    public static AddonItem downloadItem=new AddonItem();

    public static ModInstaller instance;

    /**
     * Assigned by the constructor, which getInstance calls only once, so this is the first Context
     * passed there.
     */
    public static Context context;
    public static Activity activity;
    public static String TAG="AddonLog";
    public static String addonFolder;
    public static String fileBaseName;
    /**
     * Kept static so the dialog's own listener can dismiss it.
     */
    public static SweetAlertDialog alertDialog = null;

    public ModInstaller (Context ctx) {
        context=ctx;
    }
    public  void start(Activity act, AddonItem item, String folder, String name) {
        activity=act;
        downloadItem=item;
        addonFolder=folder;
        fileBaseName=name;

        // When the upgrade screen is opened, the download is not started here. The fields above
        // are already set for a later startDownload call.
        if(!AppPrefs.isSubscribed(activity) && AppPrefs.isSubSetting(activity)){
            activity.startActivityForResult(new Intent(activity, UpgradeMemberActivity.class),1);
            return;
        }
        startDownload();
    }



    public static ModInstaller getInstance(Context ctx){
        if(instance ==null){
            instance =new ModInstaller(ctx);
        }
        return instance;
    }
    /**
     * Returns the first listed package that has a launch intent, meaning it is installed, or an
     * empty string when none is.
     */
    private static String findGamePackage(Context context) {
        String[] gamePackages = new String[]{"com.mojang.minecraftpe"};
        for (int i = 0; i < gamePackages.length; i++) {
            String pkg = gamePackages[i];
            if (context.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
                return pkg;
            }
        }
        return "";
    }
    /**
     * Expects the downloaded file to exist at getDownloadPath, which uses the same static item and
     * base name as the download did.
     */
    protected static void showInstallDialog() {

        try {
            String filePath = getDownloadPath();
            Log.d("InstallLog", filePath);
            File addonFile = new File(filePath);
            // FileProvider throws for a file outside its configured roots. Any exception in this
            // block leads to the not-installed dialogs below instead.
            Uri data = FileProvider.getUriForFile(context, context.getPackageName(), addonFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            String packageName = findGamePackage(context);
            if (packageName.isEmpty()) {

                Toast.makeText(activity, 1, 1).show();
            }
            intent.setPackage(packageName);


            intent.setData(data);
            // The game is started only when the user taps the positive button. Cancel only closes
            // the dialog and leaves the file in place.
            alertDialog = DialogUtils.showCustomDialog(activity,
                    SweetAlertDialog.SUCCESS_TYPE, "Install the mod and enjoy the game \uD83D\uDE0A", "Open game", "Cancel", new ChoiceListener() {
                        @Override
                        public void onPositive() {
                            alertDialog.dismissWithAnimation();
                            context.startActivity(intent);

                        }


                        @Override
                        public void onNegative() {
                        }

                    });
            return;


        } catch (Exception e) {
            // If the trial package is installed, the dialog says it cannot use the addon;
            // otherwise it says the game is missing. Both dialogs offer a store page.
            if (context.getPackageManager().getLaunchIntentForPackage("com.mojang.minecrafttrialpe") != null) {
                alertDialog = DialogUtils.showCustomDialog(activity,
                        SweetAlertDialog.WARNING_TYPE, "Minecraft trial cannot using this mod", "Install", "Close", new ChoiceListener() {
                            @Override
                            public void onPositive() {
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=com.mojang.minecrafttrialpe")));

                                } catch (android.content.ActivityNotFoundException anfe) {
                                    // Same browser fallback as IntentUtils.openStoreListing, built
                                    // from the application context.
                                    Intent intent = IntentUtils.buildBrowserIntent(context.getApplicationContext(),
                                            "https://play.google.com/store/apps/details?id=com.mojang.minecrafttrialpe");
                                    intent.putExtra("android.support.customtabs.extra.SESSION",
                                            context.getPackageName());
                                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                                    context.startActivity(intent);

                                }
                            }


                            @Override
                            public void onNegative() {
                            }

                        });

                return;
            }
            alertDialog = DialogUtils.showCustomDialog(activity,
                    SweetAlertDialog.WARNING_TYPE, "Minecraft not install", "Install", "Close", new ChoiceListener() {
                        @Override
                        public void onPositive() {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.mojang.minecrafttrialpe")));

                            } catch (android.content.ActivityNotFoundException anfe) {
                                Intent intent = IntentUtils.buildBrowserIntent(context.getApplicationContext(),
                                        "https://play.google.com/store/apps/details?id=com.mojang.minecrafttrialpe");
                                intent.putExtra("android.support.customtabs.extra.SESSION",
                                        context.getPackageName());
                                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                                context.startActivity(intent);

                            }
                        }


                        @Override
                        public void onNegative() {
                        }
                    });
        }

    }
    /**
     * Builds <external cache dir>/<app name>/<fileBaseName><extension>, creating the directory if
     * it is missing. The download and the install dialog both call it, so item and base name must
     * not change between them.
     */
    public static String getDownloadPath(){

        File MCPath =new File(context.getExternalCacheDir()+ "/"+ context.getResources().getString(R.string.app_name));
        MCPath.mkdir();



        // Extensions are checked in order and a later match overwrites an earlier one. A URL
        // containing both .mcpack and .mcaddon ends up with .mcaddon; with no match the extension
        // stays empty.
        String urlString=downloadItem.getValue(JsonKeys.urlKey);
        String extensition="";
        if(urlString.indexOf(".mcworld")!=-1){
            extensition=".mcworld";
        }
        if(urlString.indexOf(".mcpack")!=-1){
            extensition=".mcpack";
        }
        if(urlString.indexOf(".mcaddon")!=-1){
            extensition=".mcaddon";
        }
        if(urlString.indexOf(".mctemplate")!=-1){
            extensition=".mctemplate";
        }
        try{


            String fullPath=MCPath.getPath()+ "/" + fileBaseName+extensition;
            Log.d(TAG, "getFileName: "+fullPath);
            return  fullPath;

        }
        catch (Exception e){
            Log.w(TAG, "getFileName: "+e.getMessage());
        }
        // Reached only if building the path throws; the returned name is a relative path.
        return "file" + ".tmp";
    }
    /**
     * Runs through onPreExecute, then doInBackground, then onPostExecute. failed carries a
     * background exception from the worker thread over to onPostExecute on the UI thread.
     */
    private static class DownloadTask extends AsyncTask<Void, String, Void> {
        private LoadingHolder dialog;
        private boolean failed;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The remote path is the folder given to start followed by the item's URL value,
                // which is used as a file name relative to that folder.
                String url="http://203.0.113.13/ftp/addons/"+addonFolder+"/"+downloadItem.getValue(JsonKeys.urlKey);
                URL u = new URL(url);
                OutputStream output = new FileOutputStream(getDownloadPath());
                URLConnection conn = u.openConnection();
                conn.connect();
                // getContentLength gives -1 when the server sends no length, and then no progress
                // is published.
                int lenghtOfFile = conn.getContentLength();
                InputStream input = new BufferedInputStream(u.openStream());
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Computed in long so large files cannot overflow. Example: 512000 bytes in
                    // total and 256000 read gives "50".
                    if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                failed = true;
                Log.w(TAG, "DownloadFileAsyn: " + e.getMessage());
            }

            return null;

        }

        /**
         * Runs on the UI thread with the percentage string published in doInBackground.
         */
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);

            dialog.getProgressBar().setProgressPercentage(Integer.parseInt(values[0]),true);
        }

        /**
         * The dialog appears before the background work starts. Its buttons do nothing, so the
         * download cannot be cancelled from it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogUtils.showProgressDialog(activity,
                    "Downloading...",SweetAlertDialog.PROGRESS_TYPE, new ChoiceListener() {
                        @Override
                        public void onPositive() {
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed in both cases. Only a run with no exception goes on to the
            // install dialog.
            dialog.getDialog().dismissWithAnimation();
            if (failed) {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            showInstallDialog();
        }
    }
    public static void startDownload(){
        // The event is logged even when the permission check below then stops the download. In
        // that case startDownload has to be called again once permission is granted.
        AnalyticsLogger.getInstance(context).logEvent("startDownload");
        if(!PermissionHelper.getInstance(activity).requestStoragePermission()){
            return;
        }


        AsyncTask<Void, String, Void>  downloadTask= new DownloadTask();
        // THREAD_POOL_EXECUTOR runs the download in parallel with other AsyncTasks instead of
        // queueing it behind them on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            downloadTask.execute();

    }
}
