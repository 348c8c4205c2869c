package com.nortaria.ble.Activity;

import com.nortaria.zdtcq.util.PacketUtil;

/**
 * Clears the alarm list and its received flag, then sends the query, so ConditionalQueryTask can
 * see whether a reply came.
 */
class ResendQueryTask implements Runnable {
   final BluetoothActionReceiver receiver;
   ResendQueryTask (BluetoothActionReceiver widget) {
   super();
   this.receiver = widget;
   }
   @Override
   public void run () {
   receiver.activity.alarmListFragment.clearAlarms();
   receiver.activity.sendBroadcastData("com.nortaria.ble.ACTION_DATA","AA550611260051"+PacketUtil.computeChecksum("AA550611260051"));
   }
}
