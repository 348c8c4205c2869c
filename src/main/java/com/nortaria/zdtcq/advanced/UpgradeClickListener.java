/*
 * Offers a firmware upgrade only after a file name has been set through setUpdateFileName. If none
 * is set, it shows a message instead of the confirmation dialog.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
    final AdvancedSetFragment owner;

    UpgradeClickListener(final AdvancedSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An empty field means no file has been chosen, so the method stops after showing the
        // message.
        if (owner.updateFileEdit.getText().length() < 1) {
            owner.showMessage("请先选择升级文件");
            return;
        }
        owner.showUpgradeDialog();
    }
}
