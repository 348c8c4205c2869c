package com.nortaria.zdtcq.advanced;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a four-level sensitivity picker. Confirming it applies the choice made in the list.
 */
class SensitivityDialogListener implements View.OnTouchListener {

    final AdvancedSetFragment owner;

    SensitivityDialogListener(AdvancedSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        final String[] options = new String[]{"高", "中高", "中", "低"};
        // Single-choice dialog preselected with the current sensitivity level.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(owner.getActivity());
        builder.setTitle("灵敏度等级设置");
        // expectedValues[5] must be a number from 0 to 3 matching the option order, or parseInt
        // throws. It is also the choice that confirm applies when no option is tapped.
        owner.selectedGear = Integer.parseInt(owner.expectedValues[5]);
        builder.setSingleChoiceItems(options, owner.selectedGear, new SensitivityChoiceListener(this));
        builder.setPositiveButton("确定", new SensitivityConfirmListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
        return false;
    }
}
