// Stand-in for the support-library class android.support.v4.app.Fragment (obfuscated name n);
// it hands on to the framework class android.app.Fragment.
package android.support.v4.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class n extends android.app.Fragment {

    public n() {
    }

    /** The hosting activity. */
    public AppCompatActivity e() {
        return (AppCompatActivity) getActivity();
    }

    /** The context the fragment is attached to. */
    public Context d() {
        return getContext();
    }

    /** The fragment's resources. */
    public Resources f() {
        return getResources();
    }

    /** The fragment's root view. */
    public View j() {
        return getView();
    }

    /** Called when the fragment's view is destroyed; subclasses call super.p(). */
    public void p() {
    }

    /** Builds the view; subclasses override this or onCreateView itself. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        p();
    }
}
