/*
 * Shows a value delivered by the high-temperature dialog as decimal text in the fragment's
 * highTempValue field.
 */
package com.nortaria.zdtcq.advanced;

class HighTempTapCallback implements ValueCallback
{
    final HighTempTapListener listener;

    HighTempTapCallback(HighTempTapListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onValueSet(int value)
    {
        this.listener.fragment.highTempValue.setText(Integer.toString(value));
    }
}
