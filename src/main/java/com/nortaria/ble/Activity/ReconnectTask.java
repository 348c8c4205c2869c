/*
 * Reconnects to the activity's stored device address, then restarts the realtime-data countdown so
 * the new link is checked again.
 */
package com.nortaria.ble.Activity;

import android.util.Log;

class ReconnectTask implements Runnable{

    final ReconnectTimer owner;

    ReconnectTask(ReconnectTimer owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.bluetoothLeService.connect(owner.activity.codeMac);
        Log.e("MYDBG", "因为没有收到实时数据而断开蓝牙并开始重连");
        // 启动断开重连的倒计时
        owner.activity.realtimeDataTimer.start();
    }
}
