/*
 * Base fragment for this package: it shows a placeholder text view unless a subclass overrides
 * onCreateView, sends command broadcasts with the payload under the "data" extra key that the
 * receivers here read, and shows a one-button alert dialog.
 */
package com.nortaria.zdtcq.advanced;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortaria.zdtcq.R;

public class BaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setText(R.string.hello_blank_fragment);
        return textView;
    }

    /**
     * A detached fragment has no activity; that failure and any other are caught and printed, so
     * the command is dropped without an error reaching the caller.
     */
    public void sendBroadcastCommand(String action, String order) {
        try {
            Intent intent = new Intent(action);
            intent.putExtra("data", order);
            getActivity().sendBroadcast(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(message);
        // Tapping the button runs DialogOkListener, after which AlertDialog dismisses itself.
        builder.setPositiveButton("确定", new DialogOkListener(this));
        builder.show();
    }
}
