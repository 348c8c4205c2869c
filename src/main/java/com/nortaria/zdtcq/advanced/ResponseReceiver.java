/*
 * Logs the first device reply after a send: while waitingResponse is set, it clears the flag,
 * stops the reply timer and appends a timestamped RX line with the data hex-spaced, then scrolls
 * to that line.
 */
package com.nortaria.zdtcq.advanced;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortaria.zdtcq.util.PacketUtil;

import java.text.DateFormat;
import java.util.Date;

public class ResponseReceiver extends BroadcastReceiver {

    final SendReceiveFragment owner;

    public ResponseReceiver(SendReceiveFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String recvData = intent.getStringExtra("data");

        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            return;
        }

        // Replies that arrive outside the window opened by SendClickListener, or after the first
        // reply, are dropped.
        if (!owner.waitingResponse) {
            return;
        }

        owner.waitingResponse = false;
        owner.responseTimer.cancel();
        String timeStamp = DateFormat.getTimeInstance().format(new Date());
        owner.messageAdapter.add("[" + timeStamp + "] RX: " + PacketUtil.formatHexSpaced(recvData));
        owner.messageAdapter.notifyDataSetChanged();
        // getCount() - 1 is the index of the line just added.
        owner.messageList.smoothScrollToPosition(owner.messageAdapter.getCount() - 1);
    }
}
