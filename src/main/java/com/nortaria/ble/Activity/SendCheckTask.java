/*
 * Posted 1000 ms after an UPDATE request while connected. It writes a fixed frame with its
 * checksum appended and starts firmwareTimer, which the E8 branch cancels when the reply's seventh
 * byte is 00.
 */
package com.nortaria.ble.Activity;

import com.nortaria.zdtcq.util.CommandBuilder;
import com.nortaria.zdtcq.util.PacketUtil;

class SendCheckTask implements Runnable {
   final BluetoothActionReceiver receiver;
   SendCheckTask (BluetoothActionReceiver widget) {
   super();
   this.receiver = widget;
   }
   @Override
   public void run () {
   receiver.activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes((("AA5506112800FE"+PacketUtil.computeChecksum("AA5506112800FE"))).toCharArray()));
   receiver.activity.firmwareTimer.start();
   }
}
