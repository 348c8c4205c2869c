/*
 * Binder that holds a BluetoothLeService and hands it back through getService.
 */
package com.nortaria.ble.Activity;

import android.os.Binder;

public class LocalBinder extends Binder {

    final BluetoothLeService bls;

    public LocalBinder(BluetoothLeService bls){
        this.bls = bls;
    }

    BluetoothLeService getService(){
        return bls;
    }

}
