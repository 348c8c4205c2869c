/*
 * Sends the typed hex as a framed packet: it logs a TX line, adds the header and length, appends
 * the checksum, broadcasts the frame, and then opens the reply window.
 */
package com.nortaria.zdtcq.advanced;

import android.util.Log;
import android.view.View;

import com.nortaria.zdtcq.util.PacketUtil;

import java.text.DateFormat;
import java.util.Date;

class SendClickListener implements View.OnClickListener {

    final SendReceiveFragment owner;

    SendClickListener(SendReceiveFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        String rawInput = owner.inputField.getText().toString().replaceAll(" ", "");
        String timeStamp = DateFormat.getTimeInstance().format(new Date());
        owner.messageAdapter.add("[" + timeStamp + "] TX: " + rawInput);
        owner.messageAdapter.notifyDataSetChanged();
        owner.messageList.smoothScrollToPosition(owner.messageAdapter.getCount() - 1);
        Log.e("TAG", rawInput);

        // The length counts the input bytes plus two, so "0102" gives 4/2+2 = 4, padded to "04";
        // toHexString yields lowercase digits, and an odd character count drops the half byte.
        String lengthHex = Integer.toHexString(rawInput.length() / 2 + 2);
        if (lengthHex.length() < 2) {
            lengthHex = "0" + lengthHex;
        }
        Log.e("TAG", lengthHex);

        // Frame: AA55 header, length byte, input bytes, checksum.
        String checksum = PacketUtil.computeChecksum("AA55" + lengthHex + rawInput);
        owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA55" + lengthHex + rawInput + checksum);

        owner.inputField.setText("");
        // Cancelling and then starting restarts the full window, even if a previous send is still
        // waiting.
        owner.responseTimer.cancel();
        owner.responseTimer.start();
        owner.waitingResponse = true;
    }
}
