/*
 * Shows discovered Bluetooth devices in a ListView backed by devices, a list of row maps holding
 * name, mac and state display strings, kept alongside parallel names, addresses and states lists.
 * onCreateView stores the context, registers a DeviceStateReceiver for scan, connect and E7
 * broadcasts, then builds the views; onDestroyView unregisters the receiver. addDevice pins the
 * address last saved to BLE.txt at the top and appends all others. updateDeviceState rewrites one
 * row's state, and setScanning switches the scan button's look.
 */
package com.nortaria.zdtcq.advanced;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.zdtcq.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceListFragment extends BaseFragment {
    Button scanButton;// 设备搜索按钮
    /**
     * Set true by DeviceStateReceiver on BLECONNECT.
     */
    boolean connected = false;
    /**
     * Set by DeviceItemClickListener when a connect request is sent, and cleared by
     * DeviceStateReceiver on E7.
     */
    boolean connecting = false;
    Context context;// 上下文
    private ListView deviceListView;// 设备列表
    private SimpleAdapter adapter;// 适配器类
    /**
     * Row maps the adapter displays; the adapter holds this same list, so it must be changed in
     * place.
     */
    ArrayList devices;// 设置和展示信息类
    /**
     * names and addresses serve the duplicate check in addDevice; states records each row's state
     * text at insertion.
     */
    private ArrayList names, addresses, states;// 蓝牙名称、地址、现在状态
    private DeviceStateReceiver stateReceiver;

    private static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("STARTSCAN");
        intentFilter.addAction("STOPSCAN");
        intentFilter.addAction("BLECONNECT");
        intentFilter.addAction("com.nortaria.ble.ACTION_E7");
        return intentFilter;
    }

    /**
     * The null checks let this run before initViews has created the lists.
     */
    public void clearDevices() {
        if (devices != null) {
            devices.clear();
        }
        if (names != null) {
            names.clear();
        }
        if (addresses != null) {
            addresses.clear();
        }
        if (states != null) {
            states.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, null);
        // Must be set before initViews, which hands it to the SimpleAdapter; addDevice also uses
        // it to open BLE.txt.
        context = view.getContext();
        //注册接受的广播消息
        stateReceiver = new DeviceStateReceiver(this);
        getActivity().registerReceiver(stateReceiver, createIntentFilter());
        initViews(view);
        return view;
    }

    // 更新蓝牙设备链接状态
    public void updateDeviceState(String address, String name, String state) {
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                HashMap m = (HashMap) devices.get(i);
                String rawName = "", rawMac = "";
                Object nameObject = m.get("name");
                Object mac = m.get("mac");
                int addressPrefixLength = "Address : ".length();
                int namePrefixLength = "名称 : ".length();
                try {
                    // Strips the display prefixes added in addDevice; if a map value is missing,
                    // the caught exception leaves the raw values empty, so that row can only match
                    // an empty address and name.
                    rawMac = mac.toString().substring(addressPrefixLength, mac.toString().length());
                    rawName = nameObject.toString().substring(namePrefixLength, nameObject.toString().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both address and name must match; only the first matching row is changed, then
                // the loop stops.
                if (rawMac.equals(address) && rawName.equals(name)) {
                    m.put("state", state);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    public void initViews(View view) {
        names = new ArrayList();
        addresses = new ArrayList();
        states = new ArrayList();
        devices = new ArrayList();
        //（1）上下文（2）数据源List<? extends Map<String, ?>> data（3）资源文件id
        adapter = new SimpleAdapter(context, devices,
                R.layout.item_device, new String[]{"name", "mac", "state"}, new int[]{
                R.id.tv_DevName, R.id.tv_DevMac, R.id.tv_DevState});
        scanButton = ((Button) view.findViewById(R.id.scanBtn));
        deviceListView = ((ListView) view.findViewById(R.id.DevlistView));

        deviceListView                          //将适配器添加到控件ListView上
                .setAdapter(adapter);
        deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
        // Timer built with a 10000 ms span and 1000 ms ticks; the reference is not kept.
        new ScanCountDownTimer(this, 10000, 1000);
        scanButton.setOnClickListener(new ScanButtonListener(this));
    }

    public void addDevice(String name, String address) {
        // A device is added only if both its name and its address are new, so a device whose name
        // was already seen is skipped even at a different address.
        if (!names.contains(name) && !addresses.contains(address)) {
            try {//读取上次点击连接的设备地址
                // Re-read for every new device; it holds the address DeviceItemClickListener last
                // saved.
                FileInputStream inStream = context.openFileInput("BLE.txt");
                byte[] buffer = new byte[1024];
                int hasRead;
                StringBuilder sb = new StringBuilder("");
                // Loops until read returns no bytes, so a file longer than the 1024-byte buffer is
                // read whole.
                while ((hasRead = inStream.read(buffer)) > 0) {
                    sb.append(new String(buffer, 0, hasRead));
                }
                inStream.close();
                // An exact match puts this device first: if BLE.txt holds X, a later scan result X
                // goes to index 0 of all four lists even when other devices were found earlier.
                if (sb.toString().equals(address)) {//判断地址是否相等
                    names.add(0, name);// 将name添加到names的0
                    addresses.add(0, address);//将address添加到addresses的0
                    HashMap map = new HashMap();
                    map.put("name", "名称 : " + name);
                    map.put("mac", "Address : " + address);
                    // The label follows the static bleConnected flag.
                    if (MainActivity.bleConnected) {//当蓝牙连接后
                        states.add(0, "已连接");//states的0位置加入已连接
                        map.put("state", "已连接");
                    } else {
                        states.add(0, " 最近连接");//否则，state的0位置加入最近连接链接
                        map.put("state", " 最近连接");
                    }
                    devices.add(0, map);// 将map添加到devices的0
                } else {
                    names.add(name);// names 加入name
                    addresses.add(address);//address加入address
                    states.add(" ");// 状态 加入空
                    HashMap map = new HashMap();
                    map.put("name", "名称 : " + name);
                    map.put("mac", "Address : " + address);
                    map.put("state", " ");
                    devices.add(map);
                }
            } catch (FileNotFoundException e) {//文件没有打开
                e.printStackTrace();
                names.add(name);
                addresses.add(address);
                states.add(" ");
                HashMap map = new HashMap();
                map.put("name", "名称 : " + name);
                map.put("mac", "Address : " + address);
                map.put("state", " ");
                devices.add(map);
            } catch (IOException e) {
                e.printStackTrace();
                names.add(name);
                addresses.add(address);
                states.add(" ");
                HashMap map = new HashMap();
                map.put("name", "名称 : " + name);
                map.put("mac", "Address : " + address);
                map.put("state", " ");
                devices.add(map);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setScanning(boolean scanning) {
        // The try covers a call made before initViews has set scanButton.
        try {
            // 搜索按钮状态
            if (scanning) {
                scanButton.setClickable(false);
                scanButton.setText("正在搜索...");
                scanButton.setBackgroundColor(Color.LTGRAY);
                scanButton.setTextColor(Color.BLACK);
            } else {
                scanButton.setClickable(true);
                scanButton.setText("搜索设备");
                // Opaque ARGB color for the idle button.
                scanButton.setBackgroundColor(0xFF3F51B5);
                scanButton.setTextColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(stateReceiver);//解除注册广播
    }
}
