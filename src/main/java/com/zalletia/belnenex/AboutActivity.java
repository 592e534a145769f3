/*
 * Shows the installed version name and closes when its back button is pressed. It registers with
 * ActivityCollector when created and unregisters when destroyed, so ActivityCollector.finishAll
 * can close it along with the rest.
 */
package com.zalletia.belnenex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mmxcanvasplus.R;

public class AboutActivity extends Activity {

    private ImageButton backButton;
    private LinearLayout layout;

    private Context appContext;

    private TextView versionView;

    /**
     * Looks up versionName for this app's own package, with flags 0. If the lookup fails, the
     * stack trace is printed and the screen shows an empty string.
     */
    private String getVersionName(Context context) {
        String name = "";
        try {
            name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ActivityCollector.addActivity(this);

        appContext = getApplicationContext();

        versionView = (TextView) findViewById(R.id.tv_version);
        versionView.setText(getVersionName(appContext));


        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
