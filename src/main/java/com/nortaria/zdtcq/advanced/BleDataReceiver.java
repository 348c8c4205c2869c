/*
 * Handles broadcasts carrying a device reply as a hex string in the "data" extra and writes the
 * results into an AdvancedSetFragment. Hex characters 12–13 hold the first payload byte. For the
 * set acknowledgements (E1, E9, F0, F2), the value "00" counts a success in sentCount and shows a
 * snackbar. The read replies (E4, F1, EB, F3) decode bytes into expectedValues and the edit
 * fields. successCount steps 1→2→3→4→0 only when E4, F1, EB and F3 arrive in that order, and F6 or
 * F9 reset it to 1 and call schedulePoll. Null, short or non-hex data is caught per action and
 * printed.
 */
package com.nortaria.zdtcq.advanced;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.util.Log;

import com.nortaria.ble.Activity.MainActivity;

import java.util.Arrays;

// 蓝牙广播接收处理类
public class BleDataReceiver extends BroadcastReceiver {
    /**
     * Fields of this fragment are read and written directly, so their names and types must stay in
     * step with AdvancedSetFragment.
     */
    final AdvancedSetFragment activity;

    public BleDataReceiver(AdvancedSetFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // data is null when the intent has no such extra; branches that use it then throw inside
        // their try, while the F6 and F9 branches never read it.
        String data = intent.getStringExtra("data");

        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            // 连接成功广播不做处理
        }
        else if ("com.nortaria.ble.ACTION_E1".equals(action)) {
            try{
                // Compared as text, so only the exact two characters "00" count as success.
                if(data.substring(12, 14).equals("00"))
                {
                    // sentCount is incremented before the snackbar, so the count stands even if
                    // showing the snackbar throws.
                    int temp1 = activity.sentCount;
                    temp1 += 1;
                    activity.sentCount = temp1;

                    Snackbar.make(activity.getView(), "设置成功", Snackbar.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if("com.nortaria.ble.ACTION_E4".equals(action))
        {
            try {
                // Advances only from 1, so E4 counts only as the first step of the sequence; it is
                // updated before any parsing, so a bad payload still advances it.
                int temp0 = activity.successCount;
                if (temp0 == 1){
                    temp0 += 1;
                    activity.successCount = temp0;
                }

                // From version code 132, both values come as plain bytes: characters 16–17 go to
                // slot 3 and 14–15 to slot 4, each as a decimal string; "1E" becomes "30".
                if(MainActivity.versionCode >= 132){
                    activity.expectedValues[3] = Integer.toString(Integer.parseInt(data.substring(16, 18), 16));
                    activity.expectedValues[4] = Integer.toString(Integer.parseInt(data.substring(14, 16), 16));
                    activity.fourthEdit.setText(Integer.toString(Integer.parseInt(data.substring(16, 18), 16)));
                    activity.fifthEdit.setText(Integer.toString(Integer.parseInt(data.substring(14, 16), 16)));
                }else if(MainActivity.versionCode > 0){
                    int tempUp, tempDown;
                    float tempActualFrequency;
                    tempUp = Integer.parseInt(data.substring(16, 18), 16);
                    activity.expectedValues[3] = Integer.toString(tempUp);
                    activity.fourthEdit.setText(Integer.toString(tempUp));

                    // 按百分比换算，有余数时向上取整
                    tempActualFrequency = tempUp * Integer.parseInt(data.substring(14, 16), 16) / 100.0f;
                    tempDown = tempUp * Integer.parseInt(data.substring(14, 16), 16) / 100;
                    // Example: tempUp 0x32 = 50 and percentage 0x21 = 33 give 1650 / 100.0 = 16.5
                    // against integer 16, so tempDown rounds up to 17; 40 × 25 = 1000 gives
                    // exactly 10 and stays 10.
                    if (tempActualFrequency > tempDown)
                        tempDown += 1;
                    activity.expectedValues[4] = Integer.toString(tempDown);
                    activity.fifthEdit.setText(Integer.toString(tempDown));
                }

                // Stored as the raw two hex characters, not decoded, in a static field shared by
                // all instances; a parse failure above skips this line.
                AdvancedSetFragment.highTempCode = data.substring(12, 14);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if("com.nortaria.ble.ACTION_E9".equals(action)){
            try{
                // Same success rule as E1.
                if(data.substring(12, 14).equals("00"))
                {
                    int temp1 = activity.sentCount;
                    temp1 += 1;
                    activity.sentCount = temp1;

                    Snackbar.make(activity.getView(), "设置成功", Snackbar.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if ("com.nortaria.ble.ACTION_EB".equals(action)){
            try {
                int temp0 = activity.successCount;
                // Advances only from 3, the step after F1.
                if (temp0 == 3){
                    temp0 += 1;
                    activity.successCount = temp0;
                }

                // A zero first byte leaves slot 0 and firstEdit at their previous values; any
                // other byte is written in decimal.
                if(Integer.parseInt(data.substring(12, 14), 16) != 0)
                {
                    activity.expectedValues[0] = Integer.toString(Integer.parseInt(data.substring(12, 14), 16));
                    activity.firstEdit.setText(Integer.toString(Integer.parseInt(data.substring(12, 14), 16)));
                }

                // The second byte is always written, including zero.
                activity.expectedValues[1] = Integer.toString(Integer.parseInt(data.substring(14, 16), 16));

                activity.secondEdit.setText(Integer.toString(Integer.parseInt(data.substring(14, 16), 16)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if("com.nortaria.ble.ACTION_F0".equals(action)){
            try{
                if(data.substring(12, 14).equals("00"))
                {
                    int temp1 = activity.sentCount;
                    temp1 += 1;
                    activity.sentCount = temp1;

                    Snackbar.make(activity.getView(), "设置成功", Snackbar.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        else if("com.nortaria.ble.ACTION_F1".equals(action)){
            try{
                int temp0 = activity.successCount;
                // Advances only from 2, the step after E4.
                if (temp0 == 2){
                    temp0 += 1;
                    activity.successCount = temp0;
                }
                // As in EB, zero leaves slot 2 and thirdEdit unchanged.
                if(Integer.parseInt(data.substring(12, 14), 16) != 0)
                {
                    activity.expectedValues[2] = Integer.toString(Integer.parseInt(data.substring(12, 14), 16));
                    activity.thirdEdit.setText(Integer.toString(Integer.parseInt(data.substring(12, 14), 16)));
                }

                // Kept as raw hex text, so "0F" stays "0F" rather than 15.
                activity.modeSuffix = data.substring(14, 16);

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else if("com.nortaria.ble.ACTION_F2".equals(action)){
            try{
                if(data.substring(12, 14).equals("00")) {
                    int temp1 = activity.sentCount;
                    temp1 += 1;
                    activity.sentCount = temp1;

                    Snackbar.make(activity.getView(), "设置成功", Snackbar.LENGTH_SHORT).show();

                    // On success, the current gearEdit label is also announced; "中" sends "2", and
                    // a label not in the list gives indexOf -1, sent as "-1".
                    Intent intentRangeChanged = new Intent();
                    intentRangeChanged.setAction("range_change");
                    // range_change takes the gear code "0".."3", the index of the shown label.
                    intentRangeChanged.putExtra("range", Integer.toString(Arrays.asList("高", "中高", "中", "低")
                            .indexOf(activity.gearEdit.getText().toString())));
                    activity.getContext().sendBroadcast(intentRangeChanged);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        else if("com.nortaria.ble.ACTION_F3".equals(action)){
            try {
                int temp0 = activity.successCount;
                // Completes the sequence: from 4 the counter returns to 0, and at any other value
                // it is left as is.
                if (temp0 == 4){
                    activity.successCount = 0;
                }
                int rangeIndex;
                String value;

                // Slot 5 is set before the label lookup, so it holds the decimal code even when
                // the code has no label.
                activity.expectedValues[5] = Integer.toString(Integer.parseInt(data.substring(12, 14), 16));

                value = data.substring(12, 14);
                // Exact text matching sends any code other than "00"–"03" to -1, which leaves
                // gearEdit unchanged; the label order matches the list indexOf uses in the F2
                // branch.
                switch (value) {
                    case "00": rangeIndex = 0; break;
                    case "01": rangeIndex = 1; break;
                    case "02": rangeIndex = 2; break;
                    case "03": rangeIndex = 3; break;
                    default:rangeIndex = -1; break;
                }
                switch (rangeIndex){
                    case 0:
                        activity.gearEdit.setText("高");
                        break;
                    case 1:
                        activity.gearEdit.setText("中高");
                        break;
                    case 2:
                        activity.gearEdit.setText("中");
                        break;
                    case 3:
                        activity.gearEdit.setText("低");
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if("com.nortaria.ble.ACTION_F5".equals(action)){//恢复出厂
            try{
                // The factory-reset reply only shows a longer snackbar; no counters change.
                if(data.substring(12, 14).equals("00"))
                    Snackbar.make(activity.getView(), "恢复出厂设置成功，设备即将重启", Snackbar.LENGTH_LONG).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if("com.nortaria.ble.ACTION_F6".equals(action)) {
            //reboot
            Log.e("MYDBG", "系统发生重启");
            // A reboot notice restarts the read sequence at step 1 and schedules a poll after 6500
            // ms.
            int temp0 = 1;
            activity.successCount = temp0;
            activity.schedulePoll(6500);
        }
        else if("com.nortaria.ble.ACTION_F9".equals(action)){
            int temp0 = 1;
            activity.successCount = temp0;
            // Same reset as F6, with a 3000 ms delay.
            activity.schedulePoll(3000);
        }

    }
}
