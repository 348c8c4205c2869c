/*
 * Posted by DeviceReceiver after a YES command, so the owner's startBlink runs three seconds
 * later.
 */
package com.nortaria.zdtcq.advanced;

class RefreshRunnable implements Runnable {
    final DeviceReceiver receiver;

    RefreshRunnable(DeviceReceiver deviceReceiver) {
        receiver = deviceReceiver;
    }

    @Override
    public void run() {
        receiver.owner.startBlink();
    }
}
