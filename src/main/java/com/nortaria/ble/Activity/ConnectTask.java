/*
 * Posted 200 ms after CONNECT_BLE. It clears connectionNotified so the next service discovery
 * announces the connection, connects to the address, and starts connectTimer as the timeout.
 */
package com.nortaria.ble.Activity;

class ConnectTask implements Runnable {
   final String mac;
   final BluetoothActionReceiver receiver;
   ConnectTask (BluetoothActionReceiver widget,String mac) {
   super();
   this.receiver = widget;
   this.mac = mac;
   }
   @Override
   public void run () {
   receiver.activity.connectionNotified = false;
   receiver.activity.bluetoothLeService.connect(mac);
   receiver.activity.connectTimer.start();
   }
}
