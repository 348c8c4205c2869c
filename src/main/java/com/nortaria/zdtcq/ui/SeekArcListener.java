package com.nortaria.zdtcq.ui;

/**
 * Receives a SeekArc's progress changes and the start and end of a drag.
 */
public interface SeekArcListener {
    /**
     * fromUser separates changes made by the user from changes made in code.
     */
    void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

    /**
     * Called once when a drag begins; onStopTracking ends the same drag.
     */
    void onStartTracking(SeekArc seekArc);

    void onStopTracking(SeekArc seekArc);
}
