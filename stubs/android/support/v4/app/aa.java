// Stand-in for the support-library class android.support.v4.app.FragmentManager (obfuscated
// name aa); it hands on to the framework class android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class aa {
    private final FragmentManager manager;

    public aa(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public au a() {
        return new au(manager.beginTransaction());
    }
}
