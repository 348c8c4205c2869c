// Stand-in for the support-library class android.support.v4.app.Fragment; it hands on to the
// framework class android.app.Fragment, whose getActivity, getContext, getResources, getView,
// onCreateView and onDestroyView the subclasses use.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
