/*
 * Shows a value delivered by the low-temperature dialog as decimal text in the fragment's
 * lowTempValue field.
 */
package com.nortaria.zdtcq.advanced;

class LowTempTapCallback implements ValueCallback
{
    final LowTempTapListener listener;

    LowTempTapCallback(LowTempTapListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onValueSet(int value)
    {
        this.listener.fragment.lowTempValue.setText(Integer.toString(value));
    }
}
