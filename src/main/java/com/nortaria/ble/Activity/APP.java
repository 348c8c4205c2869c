/*
 * Starts crash reporting once when the application is created, after the base setup, then keeps
 * the application in a static field.
 */
package com.nortaria.ble.Activity;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class APP extends Application {
    private static Context instance;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        instance = this;
    }
}
