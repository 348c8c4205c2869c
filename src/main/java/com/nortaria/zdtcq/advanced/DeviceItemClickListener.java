/*
 * Handles a tap on a device row. It recovers the raw address and name from the row's display
 * strings and ignores the tap while that row shows "正在连接...". Otherwise it marks the fragment as
 * connecting, broadcasts CONNECT_BLE with the address and name, and saves the address to BLE.txt
 * so addDevice can pin that device on the next scan.
 */
package com.nortaria.zdtcq.advanced;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortaria.zdtcq.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {//ListView列表点击事件监听
    final DeviceListFragment list;

    DeviceItemClickListener(DeviceListFragment list) {
        this.list = list;
    }

    public void onItemClick(AdapterView adapterView,
                            View view, int i, long l) {
        HashMap m = (HashMap) list.devices.get(i);
        Object mac = m.get("mac");
        Object nameObject = m.get("name");
        // These lengths must match the prefixes addDevice adds; "Address : " is 10 characters, so
        // "Address : 01:02" yields "01:02".
        int addressPrefixLength = "Address : ".length();
        int namePrefixLength = "名称 : ".length();
        String address = mac.toString().substring(addressPrefixLength, mac.toString().length());
        String name = nameObject.toString().substring(namePrefixLength, nameObject.toString().length());
        TextView stateView = (TextView) view.findViewById(R.id.tv_DevState);
        if (stateView.getText().equals("正在连接...")) {
            Toast.makeText(list.context, "正在连接", Toast.LENGTH_SHORT).show();
            return;
        }//正在连接中时只提示，不重复连接
        Intent intent = new Intent();
        list.connecting = true;
        intent.setAction("CONNECT_BLE");
        intent.putExtra("dataMac", address);
        intent.putExtra("dataName", name);
        // The broadcast goes out before the file write, so a failed save does not stop the
        // connection request.
        view.getContext().sendBroadcast(intent);//点击成功之后，发送广播信息
        try {
            // MODE_PRIVATE overwrites the file, so only the last tapped address is kept.
            FileOutputStream outStream = list.context.openFileOutput("BLE.txt", Context.MODE_PRIVATE);
            outStream.write(address.getBytes());//保存点击连接项的地址
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
