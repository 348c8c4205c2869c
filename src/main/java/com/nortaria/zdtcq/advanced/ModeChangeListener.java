/*
 * Reacts to radio changes on the mode screen. The checked button sets selectedMode, and unless the
 * fragment is busy, firmware with versionCode 150 or above is sent the mode while a progress
 * dialog shows. Versions 1 to 149 get a notice instead.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;
import android.widget.RadioGroup;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.zdtcq.R;
import com.nortaria.zdtcq.util.PacketUtil;

class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final AdvancedModelFragment fragment;
    final View view;

    ModeChangeListener(AdvancedModelFragment advancedModelFragment, View view1) {
        fragment = advancedModelFragment;
        view = view1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id keeps the previous selectedMode.
        if (checkedId == R.id.rb_vibrate) {
            fragment.selectedMode = 1;
        } else if (checkedId == R.id.rb_move) {
            fragment.selectedMode = 2;
        }
        if (!fragment.busy) {
            if (MainActivity.versionCode >= 150) {
                // For example, mode 2 gives "AA550611390002" followed by its checksum;
                // UpdateTimeoutTimer closes the dialog 3 seconds later.
                String packet = "AA550611" + "39000" + Integer.toString(fragment.selectedMode);
                fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", packet + PacketUtil.computeChecksum(packet));
                fragment.updateTimeout.start();
                fragment.progressDialog.show();
            } else if (MainActivity.versionCode > 0 && MainActivity.versionCode < 150) {
                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(view.getContext());
                alertDialogBuilder.setTitle("提示");
                alertDialogBuilder.setMessage("固件版本过低，无法使用该功能");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("确定", new DismissDialogListener(this));
                alertDialogBuilder.show();
            }
        }
    }
}
