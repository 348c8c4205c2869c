/*
 * Single-method callback through which dialog listeners hand an integer value back.
 */
package com.nortaria.zdtcq.advanced;

public abstract interface ValueCallback
{
    public abstract void onValueSet(int value);
}
