/*
 * Resends the whole activity.packets list through sendPackets, reading the list when it runs.
 */
package com.nortaria.ble.Activity;

class ResendFirmwareTask implements Runnable {
   final MainActivity activity;
   ResendFirmwareTask (MainActivity parent) {
   super();
   this.activity = parent;
   }
   @Override
   public void run () {
   activity.sendPackets(activity.packets);
   }
}
