/*
 * Keeps a newest-first list of alarm events in a ListView. onCreateView builds the list and its
 * SimpleAdapter, then registers a SensorEventReceiver for the E6 and GATT-connected actions, and
 * onDestroyView unregisters it. addAlarm turns four strings into a row map and refreshes the
 * adapter, while clearAlarms empties the list and resets alarmReceived. Rows only show because the
 * map keys in addAlarm match the adapter's from-array.
 */
package com.nortaria.zdtcq.advanced;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nortaria.zdtcq.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmListFragment extends BaseFragment//报警事件展示
{
    private ListView listView;// 报警事件展示列表
    private int timeoutSeconds = 120;
    private Handler handler;
    private SensorEventReceiver alarmReceiver;
    private ArrayList alarms;// 用于ListView的data数据绑定
    private SimpleAdapter adapter;//适配器
    private TextView timeView;
    private TextView alarmTypeView;
    private TextView alarmValueView;
    private TextView curValueView;
    public Boolean alarmReceived = false;

    private void registerAlarmReceiver() {//接受广播
        alarmReceiver = new SensorEventReceiver(this);
        // Registered on the host activity, so it must be balanced by the unregister in
        // onDestroyView; each onCreateView registers a new receiver.
        getActivity().registerReceiver(alarmReceiver, createIntentFilter());
        handler = new Handler();
    }

    void addAlarm(String time, String alarmType, String alarmValue, String curValue) {//加入广播报警
        HashMap map = new HashMap();
        map.put("time", time);
        map.put("type", alarmType);
        map.put("alarmValue", alarmValue);
        map.put("curValue", curValue);
        // Inserting at index 0 keeps the newest alarm on top; after alarms A then B, the list
        // reads B, A.
        alarms.add(0,map);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nortaria.ble.ACTION_E6");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");//蓝牙连接
        return filter;
    }

    private void initViews(View view) {//ListView绑定
        listView = (ListView) view.findViewById(R.id.list_alarm);
        timeView = (TextView) view.findViewById(R.id.tv_time);// 报警时间
        alarmTypeView = (TextView) view.findViewById(R.id.tv_alarm_type); //报警类型
        alarmValueView = (TextView) view.findViewById(R.id.tv_alarm_value); //报警阈值
        curValueView = (TextView) view.findViewById(R.id.tv_curValue);//实时数值

        // The adapter wraps this exact list object, so later code must change it in place rather
        // than reassign it, or the ListView stops seeing updates.
        alarms = new ArrayList();
        adapter = new SimpleAdapter(view.getContext(), alarms, R.layout.item_event,
                new String[]{"time", "type", "alarmValue", "curValue"}, new int[]{R.id.tv_time,
                R.id.tv_alarm_type, R.id.tv_alarm_value, R.id.tv_curValue});

        listView.setAdapter(adapter);
    }

    public void clearAlarms() {//清楚历史信息
        alarmReceived = false;
        // alarms is created in initViews, so this needs onCreateView to have run first.
        if (alarms.size() > 0)
            alarms.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return alarms.size() <= 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) //加载布局文件
    {
        View view = inflater.inflate(R.layout.fragment_event_list, null);
        initViews(view);
        // Registration comes after initViews, so alarms and adapter already exist when the
        // receiver starts getting broadcasts.
        registerAlarmReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {//解除广播监听
        super.onDestroyView();
        getActivity().unregisterReceiver(alarmReceiver);
    }
}
