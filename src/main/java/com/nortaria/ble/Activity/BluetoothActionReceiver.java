/*
 * Receives broadcasts and dispatches them by action string to MainActivity's state, timers,
 * fragments and BLE service. GATT broadcasts maintain the static connection flags, and service
 * discovery schedules four staged tasks on activity.handler. Incoming data goes to
 * processUpdateData while the static upgrading flag is set, and to handleData otherwise. Outgoing
 * frames arrive as hex strings through ACTION_DATA, while the E7, E8 and ED actions carry replies
 * whose fields start at hex character 12. CONNECT_BLE and UPDATE cancel pending timers and polling
 * before they reconnect or start a firmware upload; all state lives on the activity, not in the
 * receiver.
 */
package com.nortaria.ble.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.util.Log;

import com.nortaria.zdtcq.util.CommandBuilder;
import com.nortaria.zdtcq.util.PacketUtil;

class BluetoothActionReceiver extends BroadcastReceiver {
   final MainActivity activity;
   BluetoothActionReceiver(MainActivity activity) {
   super();
   this.activity = activity;
   }
   @Override
   public void onReceive (Context context,Intent intent) {
   String action = intent.getAction();
   // Only per-connection state is reset here; bleConnected stays false until services are
   // discovered. Clearing mVersion makes the E7 branch send its request frame again.
   if("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
   Log.e(MainActivity.TAG,"Only gatt, just wait");
   MainActivity.upgrading = false;
   MainActivity.versionCode = 0;
   activity.retryCount = 0;
   activity.mVersion = "";
   } else if("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
   MainActivity.bleConnected = false;
   activity.invalidateOptionsMenu ();
   } else if("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
   Log.e(MainActivity.TAG,"ACTION_GATT_SERVICES_DISCOVERED");
   MainActivity.bleConnected = true;
   // connectionNotified makes onDeviceConnected and the Snackbar run once per connection;
   // ConnectTask clears it before each connect.
   if (!activity.connectionNotified) {
   activity.connectionNotified = true;
   activity.onDeviceConnected();
   Snackbar.make(activity.findViewById(android.R.id.content),"设备连接成功！",Snackbar.LENGTH_SHORT).show ();
   }
   // Cancelling connectTimer here stops the connect timeout that ConnectTask or RetryConnectTask
   // started.
   activity.connectTimer.cancel();
   // Staged start-up: at 50 ms a status request, at 200 ms the alarm query, at 1000 ms the same
   // query again if no alarm reply came, and at 2000 ms a frame write plus setting jumpFlag for
   // the E7 branch.
   activity.handler.postDelayed(new StatusRequestTask (this),50);
   activity.handler.postDelayed(new ResendQueryTask (this),200);
   activity.handler.postDelayed(new ConditionalQueryTask (this),1000);
   activity.handler.postDelayed(new ResetStateTask (this),2000);
   activity.invalidateOptionsMenu ();
   } else if("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
   byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
   Log.e("RECV","RECV DATA = "+CommandBuilder.bytesToHex(data,false)+";isupdate ="+MainActivity.upgrading);
   // Any received data clears retryCount, so ConnectRetryTimer's count of five failures starts
   // over.
   activity.retryCount = 0;
   if (MainActivity.upgrading) {
   activity.processUpdateData(CommandBuilder.bytesToHex(data,false));
   } else {
   activity.handleData(CommandBuilder.bytesToHex(data,false));
   }
   } else if("com.nortaria.ble.ACTION_DATA".equals(action)) {
   String stringExtra = intent.getStringExtra("data");
   try {
   // A missing extra throws NullPointerException inside the try and is only logged; nothing is
   // written while the service is unbound.
   if (activity.bluetoothLeService != null) {
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes(stringExtra.toCharArray()));
   }
   }
   catch (Exception e) {
   Log.e(MainActivity.TAG,e.toString());
   }
   } else if("com.nortaria.ble.ACTION_E8".equals(action)) {
   String stringExtra = intent.getStringExtra("data");
   Log.e(MainActivity.TAG,stringExtra);
   // Hex characters 12 and 13 are the seventh byte of the reply, so the string must hold at least
   // 14 characters. Only 00 there starts the upload: upgrading routes later data to
   // processUpdateData, and firmwareTimer, started by SendCheckTask, is cancelled.
   if (stringExtra.substring(12,14).equals("00")) {
   MainActivity.upgrading = true;
   activity.mVersion = "";
   activity.firmwareTimer.cancel();
   Log.e(MainActivity.TAG,"update start == "+PacketUtil.computeChecksum("AA00070000500057"));
   if (activity.bluetoothLeService != null) {
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes("AA00070000500057".toCharArray()));
   }
   // As after UpdateStartTimer's start: a bootloader that never answers ends in the failure message.
   activity.sendTimer.start();
   }
   } else if("com.nortaria.ble.ACTION_E7".equals(action)) {
   MainActivity.statusReceived = true;
   // jumpFlag is set by ResetStateTask; the first E7 after it, once a version is known, starts
   // blinking and polling with 6000 and then clears the flag so this runs once.
   if (activity.jumpFlag && !activity.mVersion.equals("")) {
   activity.jumpFlag = false;
   if (activity.bluetoothLeService != null) {
   activity.mainFragment.startBlink();
   }
   if (activity.advancedSetFragment != null) {
   activity.advancedSetFragment.startPolling(6000);
   }
   }
   String stringExtra = intent.getStringExtra("data");
   // Outside an upload, a seventh byte of 02 clears retryCount and restarts ackTimer from its full
   // length.
   if (!MainActivity.upgrading && stringExtra.substring(12,14).equals("02")) {
   activity.retryCount = 0;
   activity.ackTimer.cancel();
   activity.ackTimer.start();
   }
   // While no version is known, every E7 sends this fixed frame with its computed checksum through
   // the ACTION_DATA branch above.
   if (activity.mVersion.equals("")) {
   activity.sendBroadcastData("com.nortaria.ble.ACTION_DATA","AA5506112D0000"+PacketUtil.computeChecksum("AA5506112D0000"));
   }
   } else if("com.nortaria.ble.ACTION_ED".equals(action)) {
   String stringExtra = intent.getStringExtra("data");
   try {
   // Characters 12 to 15 are read as one hex number only to skip an all-zero field; major and
   // minor are then parsed as decimal, so a hex letter throws NumberFormatException, which is only
   // printed. Example for 0132: major 1, minor 32, mVersion 1.3.2, versionCode 1.32 × 100 = 132.
   if (Integer.parseInt(stringExtra.substring(12,16),16) != 0) {
   int version_major = Integer.parseInt(stringExtra.substring(12,14));
   int version_minor = Integer.parseInt(stringExtra.substring(14,16));
   if (version_minor >= 10) {
   StringBuilder sb1=new StringBuilder ();
   activity.mVersion =sb1.append(Integer.toString(version_major)).append(".").append(Integer.toString(version_minor / 10)).append(".").append(Integer.toString(version_minor % 10)).toString();
   } else {
   StringBuilder sb2=new StringBuilder ();
   activity.mVersion =sb2.append(Integer.toString(version_major)).append(".").append(Integer.toString(version_minor)).toString();
   }
   StringBuilder sb3=new StringBuilder ();
   MainActivity.versionCode = (int)(Float.parseFloat(sb3.append(Integer.toString(version_major)).append(".").append(Integer.toString(version_minor)).toString()) * 100.0f);
   Log.e("MYDBG","mVersion = "+MainActivity.versionCode);
   // Only from versionCode 132 up, and never during an upload, is ackTimer started and the fixed
   // frame written.
   if (MainActivity.versionCode >= 132 && !MainActivity.upgrading) {
   activity.ackTimer.start();
   if (activity.bluetoothLeService != null) {
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes("AA550611270102CC".toCharArray()));
   }
   }
   }
   // This refresh also runs when the version field is zero, showing whatever mVersion already
   // holds.
   if (activity.versionText != null) {
   activity.versionText.setText("固件版本 : "+activity.mVersion);
   }
   activity.mainFragment.updateMoveRange();
   activity.invalidateOptionsMenu ();
   }
   catch (NumberFormatException e2) {
   e2.printStackTrace();
   }
   } else if("SCAN_BLE".equals(action)) {
   activity.scanLeDevice(true);
   } else if("CONNECT_BLE".equals(action)) {
   String mac = intent.getStringExtra("dataMac");
   String name = intent.getStringExtra("dataName");
   // Does nothing unless a device address is known and the service is bound.
   if (!activity.deviceAddress.equals("") && activity.bluetoothLeService != null) {
   // When already connected, a fixed frame goes to the old device first; the 100 ms sleep blocks
   // the thread delivering this broadcast.
   if (MainActivity.bleConnected) {
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes("AA550611270000CF".toCharArray()));
   }
   try {
   Thread.sleep(100);
   }
   catch (InterruptedException e3) {
   e3.printStackTrace();
   }
   activity.deviceListFragment.updateDeviceState(mac,name,"正在连接...");
   activity.scanLeDevice(false);
   activity.retryCount = 0;
   activity.ackTimer.cancel();
   if (activity.mainFragment != null) {
   activity.mainFragment.stopBlink();
   }
   if (activity.advancedSetFragment != null) {
   activity.advancedSetFragment.stopPolling();
   }
   activity.openDataTimer.cancel();
   activity.connectTimer.cancel();
   if (activity.updateJob != null) {
   activity.updateJob.timer.cancel();
   }
   // The old link's timers, blinking, polling and update job are all stopped before switching
   // devices, so none of them keeps running against the new connection.
   activity.modelType = 0;
   activity.invalidateOptionsMenu ();
   if (MainActivity.bleConnected) {
   activity.bluetoothLeService.disconnect();
   }
   // codeMac is the address RetryConnectTask reconnects to; ConnectTask runs 200 ms later, after
   // the disconnect above.
   activity.codeMac = mac;
   activity.codeName = name;
   activity.handler.postDelayed(new ConnectTask (this,mac),200);
   }
   } else if("SCANFILE".equals(action)) {
   activity.scanFiles();
   } else if("UPDATE".equals(action)) {
   // Preparing an upload clears updateBuffer and cancels timers; without a connection it only
   // calls onDisconnected.
   activity.updateBuffer = "";
   activity.openDataTimer.cancel();
   activity.retryCount = 0;
   activity.ackTimer.cancel();
   activity.connectTimer.cancel();
   // Unlike CONNECT_BLE, these calls have no null checks, so mainFragment and advancedSetFragment must exist
   // here.
   activity.mainFragment.stopBlink();
   activity.advancedSetFragment.stopPolling();
   if (activity.updateJob != null) {
   activity.updateJob.timer.cancel();
   }
   if (!MainActivity.bleConnected) {
   activity.onDisconnected();
   } else {
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes("AA550611270000CF".toCharArray()));
   // packetIndex must restart at 0 because SendPacketsTask sends the packet at that index and then
   // advances it; SendCheckTask follows 1000 ms later.
   activity.packetIndex = 0;
   activity.updateCounter = 0;
   activity.messageHelper.show("正在升级中，请不要断开蓝牙连接和设备电源。",PacketUtil.packetCount);
   activity.handler.postDelayed(new SendCheckTask (this),1000);
   }
   } else if("JUMPTOSET".equals(action)) {
   activity.jumpToSettings();
   } else if("update_model".equals(action)) {
   String model = intent.getStringExtra("model");
   // Only 01 and 02 change modelType; any other value keeps the old one, and a missing extra
   // throws NullPointerException.
   if (model.equals("01")) {
   activity.modelType = 1;
   } else if (model.equals("02")) {
   activity.modelType = 2;
   }
   activity.invalidateOptionsMenu ();
   } else if ( "bc.test103".equals(action)) {
   // Acts only when editState is 0: actions 0 to 2 allow tab editing, 3 forbids it, and others
   // leave it as is. pendingScan is a one-shot flag, cleared after it may have started the blink.
   if (activity.editState == 0) {
   switch (intent.getStringExtra("ACTION")) {
   case "0":
   activity.tabEditable = true;
   break;
   case "1":
   activity.tabEditable = true;
   break;
   case "2":
   activity.tabEditable = true;
   break;
   case "3":
   activity.tabEditable = false;
   break;
   default:
   break;
   }
   if (activity.pendingScan) {
   activity.mainFragment.startBlink();
   }
   activity.pendingScan = false;
   activity.invalidateOptionsMenu ();
   }
   }
}
}
