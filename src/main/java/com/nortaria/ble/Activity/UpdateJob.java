package com.nortaria.ble.Activity;

/**
 * A bootloader start that waits: when its timer ends, the start packet is sent again.
 */
class UpdateJob {
    final UpdateStartTimer timer;

    UpdateJob(MainActivity activity) {
        // Built once per job with the activity it reports to; both timer arguments are 1000.
        timer = new UpdateStartTimer(activity, 1000, 1000);
    }
}
