/*
 * Drawer toggle for MainActivity's toolbar. While the drawer slides, it fills the drawer's version
 * and device-name labels from the activity's fields and rebuilds the options menu, and it rebuilds
 * the menu again when the drawer closes.
 */
package com.nortaria.ble.Activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nortaria.zdtcq.R;

class DrawerToggle extends ActionBarDrawerToggle{
    final MainActivity activity;

    /**
     * The first activity receives the label and menu updates. The second, with the drawer, toolbar
     * and description strings, is only handed to the base toggle.
     */
    DrawerToggle(MainActivity activity, Activity activity1, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes){
        super(activity1, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // 获取版本号
        activity.versionText = drawerView.findViewById(R.id.tv_version);
        activity.versionText.setText("固件版本 : " + activity.mVersion);

        // 获取设备名称
        activity.deviceNameText = drawerView.findViewById(R.id.tv_mac);
        activity.deviceNameText.setText("设备名称 : " + activity.deviceName);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.invalidateOptionsMenu();
    }
}
