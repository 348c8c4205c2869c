/*
 * Click listener that forwards any click on its view to the fragment's showResetDialog without
 * inspecting the view.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final AdvancedSetFragment owner;

    SettingsClickListener(AdvancedSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.showResetDialog();
    }
}
