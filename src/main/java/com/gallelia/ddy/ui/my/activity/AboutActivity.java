/*
 * Shows the app name and version on an about screen. Utils.replaceAppName fills the name view, and
 * the version comes from the package manager with a "V" prefix. The back image closes the screen.
 */
package com.gallelia.ddy.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;

/**
 * 关于我们：应用名与版本号
 */
public class AboutActivity extends LocalActivity {

    public static void toAboutActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView name = (TextView) findViewById(R.id.activity_about_txt_name);
        TextView version = (TextView) findViewById(R.id.activity_about_txt_version);
        Utils.replaceAppName(name);
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup leaves versionName empty, and a null one is replaced by empty, so either
        // case shows just "V"; a versionName of "2.3.1" shows "V2.3.1".
        version.setText("V" + (versionName == null ? "" : versionName));
        findViewById(R.id.activity_about_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
