/*
 * Decides whether a scanned device is accepted. It builds an expected name from the MD5 of the
 * device address plus a fixed suffix: six hex characters of the digest, prefixed with VBLE- and
 * uppercased. A device matches if its name equals that or contains BT05. Matching devices go to
 * deviceListFragment and foundDevices, and their name is shown in tv_address.
 */
package com.nortaria.ble.Activity;

import android.bluetooth.BluetoothDevice;
import android.widget.TextView;

import com.nortaria.zdtcq.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DeviceAddressCheckTask implements Runnable {
   final DeviceScanCallback scanCallback;
   final BluetoothDevice device;
   DeviceAddressCheckTask (DeviceScanCallback callback,BluetoothDevice deviceInfo) {
   super();
   this.scanCallback = callback;
   this.device = deviceInfo;
   }
   @Override
   public void run () {
   String generated =new String ("");
   try
   {
   // Ожидаемое имя устройства: "VBLE-" + часть MD5 от адреса
   MessageDigest messageDigest = MessageDigest.getInstance("MD5");
   messageDigest.update((device.
   getAddress() + "<DEVICE_NAME_SALT>").getBytes());
   byte [] array = messageDigest.digest();
   int len = array.length;
   String sTemp = "";
   int i;
   for (i=0;i < len;i++) {
   // Masking turns each signed byte into 0 to 255, and one-digit values get a leading zero, so -1
   // gives ff and 10 gives 0a; the 16 digest bytes yield 32 characters.
   int n = (int) array[i] & 0xFF;
   String hexa = Integer.toHexString(n);
   if (hexa.length() == 1) {
   hexa = "0"+hexa;
   }
   sTemp += hexa;
   }
   // Characters 24 to 29 are the hex of digest bytes 12 to 14; the loop below runs exactly once.
   String substring = sTemp.substring(24,30);
   do
   {
   generated = ("VBLE-"+substring);
   generated = generated .toUpperCase();
   break;
   }
   while(false);
   }
   catch (NoSuchAlgorithmException e) {
   e.printStackTrace();
   }
   catch (NumberFormatException e2) {
   e2.printStackTrace();
   }
   // deviceAddress and deviceName are overwritten for every scanned device, matching or not;
   // foundDevices keeps name=address entries without duplicates.
   scanCallback.activity.deviceAddress =device.getAddress();
   scanCallback.activity.deviceName =device.getName();
   if (scanCallback.activity.deviceName != null && (generated.equals(scanCallback.activity.deviceName) || scanCallback.activity.deviceName.indexOf("BT05") != -1)) {
   if (scanCallback.activity.deviceListFragment != null) {
   scanCallback.activity.deviceListFragment.addDevice(scanCallback.activity.deviceName,scanCallback.activity.deviceAddress);
   }
   String item = scanCallback.activity.deviceName+"="+scanCallback.activity.deviceAddress;
   if (!scanCallback.activity.foundDevices.contains(item)) {
   scanCallback.activity.foundDevices.add(item);
   }
   ((TextView) scanCallback.activity.findViewById(R.id.tv_address)).setText (scanCallback.activity.deviceName);
   }
   }
}
