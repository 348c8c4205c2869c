/*
 * Click handler that asks the fragment to send its current command again through sendCommand, with
 * no checks of its own.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainFragment fragment;

    RefreshClickListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.sendCommand();
    }
}
