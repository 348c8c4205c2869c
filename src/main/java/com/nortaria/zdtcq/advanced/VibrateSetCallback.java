/*
 * Sets vibrateSeekArc's progress to the value delivered by the dialog opened from
 * VibrateClickListener.
 */
package com.nortaria.zdtcq.advanced;

class VibrateSetCallback implements ValueCallback
{
    final VibrateClickListener listener;

    VibrateSetCallback(VibrateClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onValueSet(int value)
    {
        this.listener.fragment.vibrateSeekArc.setProgress(value);
    }
}
