/*
 * Runs 1000 ms after services are discovered and resends the query that ResendQueryTask sent at
 * 200 ms, but only while alarmListFragment reports no reply.
 */
package com.nortaria.ble.Activity;

import com.nortaria.zdtcq.util.PacketUtil;

class ConditionalQueryTask implements Runnable {
   final BluetoothActionReceiver receiver;
   ConditionalQueryTask (BluetoothActionReceiver widget) {
   super();
   this.receiver = widget;
   }
   @Override
   public void run () {
   // Повторный запрос, если ответ ещё не получен
   if (!receiver.activity.alarmListFragment.alarmReceived) {
   receiver.activity.sendBroadcastData("com.nortaria.ble.ACTION_DATA","AA550611260051"+PacketUtil.computeChecksum("AA550611260051"));
   }
   }
}
