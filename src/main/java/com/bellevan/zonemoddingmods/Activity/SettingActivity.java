package com.bellevan.zonemoddingmods.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.gokugame.mcpeaddonsmods.R;
import com.bellevan.zonemoddingmods.f.AppPrefs;
import com.bellevan.zonemoddingmods.util.IntentUtils;

public class SettingActivity extends BaseActivity {

    Toolbar toolbar;
    ImageView openFolderButton;
    SwitchCompat clearSwitch;

    public void setupLayout() {

        // The listener is attached before the stored state is applied. setChecked(true) therefore
        // writes the same true value back to AppPrefs.
        setListeners();
        toolbar.setPadding(0, AppPrefs.getStatusBarHeight(SettingActivity.this), 0, 0);

        if (AppPrefs.isClearMode(SettingActivity.this)) {
            clearSwitch.setChecked(true);
        }

    }

    public void bindViews() {
        clearSwitch = findViewById(R.id.swClear);
        openFolderButton = findViewById(R.id.imgOpenFolder);
    }

    public void setListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        clearSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.setClearMode(isChecked, SettingActivity.this);
            }
        });

        openFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app-name folder under the external cache directory, with a trailing
                // slash.
                IntentUtils.openFolder(getExternalCacheDir().getPath() + "/" + getResources().getString(R.string.app_name) + "/", SettingActivity.this);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The toolbar is found here and not in bindViews, and it has to exist before setupLayout
        // attaches its listener.
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        bindViews();

        setupLayout();

    }


}
