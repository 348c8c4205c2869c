/*
 * Writes the value from the touch-opened vibration-strength dialog into the fragment's dynSetInput
 * field as decimal text.
 */
package com.nortaria.zdtcq.advanced;

class VibrateValueCallback implements ValueCallback
{
    final VibrateTouchListener listener;

    VibrateValueCallback(VibrateTouchListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onValueSet(int value)
    {
        this.listener.fragment.dynSetInput.setText(Integer.toString(value));
    }
}
