/*
 * Sends one packet per run: the packet at packetIndex, after which the index advances. The packet
 * is written in chunks of 40 hex characters with a 30 ms sleep after each chunk, which blocks the
 * running thread. Once packetIndex reaches the list size, the fixed end frame is written instead,
 * so callers must reset the index before a new upload.
 */
package com.nortaria.ble.Activity;

import com.nortaria.zdtcq.util.CommandBuilder;

import java.util.ArrayList;

class SendPacketsTask implements Runnable {
   final MainActivity activity;
   final ArrayList packets;
   SendPacketsTask (MainActivity parent,ArrayList packets) {
   super();
   this.activity = parent;
   this.packets = packets;
   }
   @Override
   public void run () {
   if (activity.packetIndex < packets.size()) {
   String cmd = (String) packets.get(activity.packetIndex);
   activity.packetIndex ++;

   // Пакет отправляется частями по 40 символов
   int count = cmd.length() % 40 >0 ? cmd.length() / 40 + 1 : cmd.length()/ 40;
   for (int i = 0; i < count; i++) {
   int beginIndex = i * 40;
   int endIndex = (i + 1) * 40 > cmd.length() ? cmd.length() : (i + 1) * 40;
   String subCommand = cmd.substring(beginIndex, endIndex);
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes(subCommand.toCharArray()));
   try {
   Thread.sleep(30);
   }
   catch (InterruptedException e) {
   e.printStackTrace();
   }
   }
   } else {
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes("AA00070000530054".toCharArray()));
   }
}
}
