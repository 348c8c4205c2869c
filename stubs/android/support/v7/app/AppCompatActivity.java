// Stand-in for the support-library class android.support.v7.app.AppCompatActivity; it hands on
// to the framework class android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * Each call returns a new wrapper, unlike the real method.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
