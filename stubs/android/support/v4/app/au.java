// Stand-in for the support-library class android.support.v4.app.FragmentTransaction (obfuscated
// name au); it hands on to the framework class android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class au {
    private final FragmentTransaction transaction;

    public au(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment to the container with the given id. */
    public au a(int containerId, n fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    /** Shows a hidden fragment. */
    public au b(n fragment) {
        transaction.show(fragment);
        return this;
    }

    /** Commits the transaction. */
    public int b() {
        return transaction.commit();
    }
}
