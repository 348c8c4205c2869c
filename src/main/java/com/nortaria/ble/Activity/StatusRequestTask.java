/*
 * Runs 50 ms after services are discovered. It broadcasts a fixed frame with its checksum
 * appended, and the receiver's ACTION_DATA branch writes that frame to the service.
 */
package com.nortaria.ble.Activity;

import com.nortaria.zdtcq.util.PacketUtil;

class StatusRequestTask implements Runnable {
   final BluetoothActionReceiver receiver;
   StatusRequestTask (BluetoothActionReceiver widget) {
   super();
   this.receiver = widget;
   }
   @Override
   public void run () {
   receiver.activity.sendBroadcastData("com.nortaria.ble.ACTION_DATA","AA550611340000"+PacketUtil.computeChecksum("AA550611340000"));
   }
}
