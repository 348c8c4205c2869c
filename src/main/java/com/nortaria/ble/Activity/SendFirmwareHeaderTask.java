/*
 * Writes the header frame of a firmware upload. The header holds a length derived from the file at
 * activity.path, padded to eight hex digits, followed by a two-digit XOR checksum. An IOException
 * is only printed, and then nothing is written.
 */
package com.nortaria.ble.Activity;

import com.nortaria.zdtcq.util.CommandBuilder;
import com.nortaria.zdtcq.util.PacketUtil;

import java.io.File;
import java.io.IOException;

class SendFirmwareHeaderTask implements Runnable {
   final MainActivity activity;
   SendFirmwareHeaderTask (MainActivity parent) {
   super();
   this.activity = parent;
   }
   @Override
   public void run () {
   try {
   // The length is half the hex dump length minus nine: a 2066-character dump gives 1033 - 9 =
   // 1024, hex 400, padded to 00000400. A negative result prints as eight digits, for example -1
   // as ffffffff.
   String filelen = Integer.toHexString(PacketUtil.toHexDump(new File(activity.path)).length() / 2 - 9);
   // Дополнение длины нулями до 8 hex-символов
   int length = filelen.length();
   if (length == 0) {
   filelen = "00000000"+filelen;
   }
   if (length == 1) {
   filelen = "0000000"+filelen;
   }
   if (length == 2) {
   filelen = "000000"+filelen;
   }
   if (length == 3) {
   filelen = "00000"+filelen;
   }
   if (length == 4) {
   filelen = "0000"+filelen;
   }
   if (length == 5) {
   filelen = "000"+filelen;
   }
   if (length == 6) {
   filelen = "00"+filelen;
   }
   if (length == 7) {
   filelen = "0"+filelen;
   }
   // The XOR covers everything after the leading AA; a one-digit result gets a leading zero.
   String checksum = PacketUtil.computeXorHex("000B00005100"+filelen,0);
   String HeadPacket = "AA000B00005100"+filelen+(checksum.length() == 1 ? "0"+checksum : checksum);
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes(HeadPacket.toCharArray()));
   }
   catch (IOException e) {
   e.printStackTrace();
   }
}
}
