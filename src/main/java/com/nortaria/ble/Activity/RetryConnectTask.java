/*
 * Reconnects to codeMac, the address saved by CONNECT_BLE, and only prints any exception; it then
 * restarts connectTimer either way, so a failed attempt is still timed.
 */
package com.nortaria.ble.Activity;

class RetryConnectTask implements Runnable {
   final ConnectWaitTimer timer;
   RetryConnectTask (ConnectWaitTimer widget) {
   super();
   this.timer = widget;
   }
   @Override
   public void run () {
   try {
   timer.activity.bluetoothLeService.connect(timer.activity.codeMac);
   }
   catch (Exception e) {
   e.printStackTrace();
   }
   timer.activity.connectTimer.start();
}
}
