/*
 * Hex terminal screen: the user types hex, SendClickListener frames and broadcasts it and arms a
 * reply window, and ResponseReceiver logs the first reply that arrives inside that window. The
 * listener, receiver and timer use this fragment's package-private views, adapter, timer and
 * waitingResponse flag as their shared state. onCreateView registers the receiver before building
 * the views, and onDestroyView cancels the timer and unregisters the receiver.
 */
package com.nortaria.zdtcq.advanced;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.nortaria.zdtcq.R;
import com.nortaria.zdtcq.util.HexInputWatcher;

public class SendReceiveFragment extends BaseFragment {

    private Button sendButton;
    ListView messageList;
    EditText inputField;
    /**
     * Raw adapter of log strings; TX and RX lines share it in the order they occur.
     */
    ArrayAdapter messageAdapter;
    private ResponseReceiver responseReceiver;

    CountDownTimer responseTimer;

    /**
     * True only between a send and either the first reply or the end of the timer.
     */
    boolean waitingResponse = false;

    /**
     * The receiver is registered on the host activity, so it has to be unregistered in onDestroyView() or
     * it outlives the fragment.
     */
    private void registerResponseReceiver() {
        responseReceiver = new ResponseReceiver(this);
        getActivity().registerReceiver(responseReceiver, createResponseFilter());
    }

    /**
     * Any of these actions counts as a reply, because ResponseReceiver checks only for
     * GATT-connected and not which action arrived.
     */
    private static IntentFilter createResponseFilter() {
        IntentFilter responseFilter = new IntentFilter();
        responseFilter.addAction("com.nortaria.ble.ACTION_SEND");
        responseFilter.addAction("com.nortaria.ble.ACTION_E0");
        responseFilter.addAction("com.nortaria.ble.ACTION_E1");
        responseFilter.addAction("com.nortaria.ble.ACTION_E2");
        responseFilter.addAction("com.nortaria.ble.ACTION_E9");
        responseFilter.addAction("com.nortaria.ble.ACTION_EA");
        responseFilter.addAction("com.nortaria.ble.ACTION_EE");
        responseFilter.addAction("com.nortaria.ble.ACTION_F0");
        responseFilter.addAction("com.nortaria.ble.ACTION_F2");
        responseFilter.addAction("com.nortaria.ble.ACTION_F9");
        responseFilter.addAction("com.nortaria.ble.ACTION_E3");
        responseFilter.addAction("com.nortaria.ble.ACTION_E4");
        responseFilter.addAction("com.nortaria.ble.ACTION_E5");
        responseFilter.addAction("com.nortaria.ble.ACTION_EB");
        responseFilter.addAction("com.nortaria.ble.ACTION_ED");
        responseFilter.addAction("com.nortaria.ble.ACTION_EF");
        responseFilter.addAction("com.nortaria.ble.ACTION_F1");
        responseFilter.addAction("com.nortaria.ble.ACTION_F3");
        responseFilter.addAction("com.nortaria.ble.ACTION_F4");
        responseFilter.addAction("com.nortaria.ble.ACTION_F5");
        responseFilter.addAction("com.nortaria.ble.ACTION_F6");
        responseFilter.addAction("com.nortaria.ble.ACTION_FA");
        responseFilter.addAction("com.nortaria.ble.ACTION_FC");
        responseFilter.addAction("com.nortaria.ble.ACTION_FD");
        responseFilter.addAction("bc.test102");
        // Registered but ignored by ResponseReceiver, so connecting does not end a wait.
        responseFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        return responseFilter;
    }

    private void bindViews(View rootView) {
        inputField = (EditText) rootView.findViewById(R.id.et_send);
        inputField.addTextChangedListener(new HexInputWatcher(inputField));
        sendButton = (Button) rootView.findViewById(R.id.sendButton);
        messageList = (ListView) rootView.findViewById(R.id.listMessage);
        messageAdapter = new ArrayAdapter(getActivity(), R.layout.message_detail);
        messageList.setAdapter(messageAdapter);
        messageList.setDivider(null);

        sendButton.setOnClickListener(new SendClickListener(this));
        // The reply window is 2000 ms; the 1000 ms tick is unused because onTick is empty.
        responseTimer = new ResponseTimeoutTimer(this, 2000L, 1000L);
    }

    // Inflates the layout, registers the receiver and wires the views.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes from the XML are not applied.
        View rootView = inflater.inflate(R.layout.fragment_send_rec, null);
        // Registering before bindViews is harmless: waitingResponse starts false, so replies that
        // arrive before the views exist are dropped without touching messageAdapter.
        registerResponseReceiver();
        bindViews(rootView);
        return rootView;
    }

    // Stops the response timer and unregisters the receiver.
    @Override
    public void onDestroyView() {
        // Receiver and timer are created in onCreateView(), so this must follow it or both fields are null.
        super.onDestroyView();
        responseTimer.cancel();
        // This must pair with the single registration in onCreateView, because unregistering an
        // unknown receiver throws IllegalArgumentException.
        getActivity().unregisterReceiver(responseReceiver);
    }
}
