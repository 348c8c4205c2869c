/*
 * Runs 2000 ms after services are discovered. It writes a fixed frame when the service is bound,
 * then sets jumpFlag and clears jumpCount and statusReceived, so a later E7 can start blinking and
 * polling.
 */
package com.nortaria.ble.Activity;

import com.nortaria.zdtcq.util.CommandBuilder;

class ResetStateTask implements Runnable {
   final BluetoothActionReceiver receiver;
   ResetStateTask (BluetoothActionReceiver widget) {
   super();
   this.receiver = widget;
   }
   @Override
   public void run () {
   if (receiver.activity.bluetoothLeService != null) {
   receiver.activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes("AA550611270001CE".toCharArray()));
   }
   receiver.activity.jumpFlag = true;
   receiver.activity.jumpCount = 0;
   MainActivity.statusReceived = false;
   }
}
