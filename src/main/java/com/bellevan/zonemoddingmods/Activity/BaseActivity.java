/*
 * Common base for the app's screens. onCreate opens the shared favorites database before any
 * subclass builds its views. Small helpers set up a full-screen window that keeps the screen on,
 * and force a relayout after an ad container changes.
 */
package com.bellevan.zonemoddingmods.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.zonemoddingmods.util.IntentUtils;
import com.gokugame.mcpeaddonsmods.R;

import core.data.storage.database.AddonDatabase;

/**
 * The screens' common base: the favorites database is open before a screen builds its views.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so a subclass may query AddonDatabase as soon as its
        // own call to super returns.
        openDatabase();
    }

    public void openDatabase() {
        // The table name comes from a string resource, so every screen opens the same table.
        AddonDatabase.open(this, getResources().getString(R.string.table_string));
    }

    /**
     * Full-screen window, as the home screen sets it up.
     */
    public void setupWindow(Activity activity) {
        IntentUtils.hideSystemUi(activity);
        IntentUtils.keepScreenOn(activity);
    }

    /**
     * An ad container was shown or hidden: lay the content out again.
     */
    public void onAdLayoutChanged() {
        getWindow().getDecorView().requestLayout();
    }
}
