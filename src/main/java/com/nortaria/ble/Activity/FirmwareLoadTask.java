/*
 * Splits the firmware string into packets with PacketUtil.splitPackets and stores them in
 * activity.packets, the list that sendPackets and the resend tasks send.
 */
package com.nortaria.ble.Activity;

import com.nortaria.zdtcq.util.PacketUtil;

class FirmwareLoadTask implements Runnable {
   final String value;
   final MainActivity activity;
   FirmwareLoadTask (MainActivity subject,String value) {
   super();
   this.activity = subject;
   this.value = value;
   }
   @Override
   public void run () {
   activity.packets = PacketUtil.splitPackets(value);
   }
}
