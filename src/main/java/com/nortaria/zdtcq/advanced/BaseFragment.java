package com.nortaria.zdtcq.advanced;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.n;
import android.support.v7.app.ab;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortaria.zdtcq.R;

public class BaseFragment extends n {
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView textView = new TextView(e());
        textView.setText(R.string.hello_blank_fragment);
        return textView;
    }

    public void sendBroadcastCommand(String action, String order) {
        try {
            Intent intent = new Intent(action);
            intent.putExtra("data", order);
            e().sendBroadcast(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(String str) {
        ab builder = new ab(e());
        builder.a("提示");
        builder.b(str);
        builder.a("确定", new DialogOkListener(this));
        builder.c();
    }
}
