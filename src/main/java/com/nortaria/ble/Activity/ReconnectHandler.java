/*
 * Handles message 404, posted by ConnectRetryTimer after five failures. It clears mVersion and
 * calls onDisconnected unless reconnectLocked is set; other codes are ignored.
 */
package com.nortaria.ble.Activity;

import android.os.Handler;
import android.os.Message;

class ReconnectHandler extends Handler {
   final MainActivity activity;
   ReconnectHandler (MainActivity parent) {
   super();
   this.activity = parent;
   }
   @Override
   public void handleMessage (Message msg) {
   switch(msg.what) {
   case 404:
   activity.mVersion = "";
   if (!activity.reconnectLocked) {
   activity.onDisconnected();
   }
   break;
   default:
   break;
   }
}
}
