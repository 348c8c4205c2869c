package com.nortaria.ble.Activity;

/**
 * Starts a fresh connect to the MAC it was given. The flag is cleared first so the next discovery
 * notifies again.
 */
class SendStoredDataTask implements Runnable {
   final String command;
   final BluetoothActionReceiver receiver;
   SendStoredDataTask (BluetoothActionReceiver widget,String command) {
   super();
   this.receiver = widget;
   this.command = command;
   }
   @Override
   public void run () {
   receiver.activity.connectionNotified = false;
   receiver.activity.bluetoothLeService.connect(command);
   receiver.activity.connectTimer.start();
   }
}
