/*
 * Callback handed to showInputDialog, which receives a single int through accept.
 */
package com.nortaria.zdtcq.advanced;

public interface InputCallback {
    public abstract void accept(final int value);
}
