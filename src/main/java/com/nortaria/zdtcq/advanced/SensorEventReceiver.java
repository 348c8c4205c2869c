/*
 * Handles two actions: a GATT-connected broadcast is only logged, and an ACTION_E6 record of
 * exactly 40 hex characters becomes one alarm row. In the record, characters 12–14 hold the type
 * code, 14–22 the seconds since the alarm, and 22–30 and 30–38 two values, j and k. The type code
 * selects the label and how j and k are formatted before addAlarm is called. Any exception while
 * parsing, including a missing data extra, is caught and printed, so a bad record adds no row.
 */
package com.nortaria.zdtcq.advanced;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nortaria.ble.Activity.MainActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/**
 * Receives BLE broadcasts for one fragment and turns "com.nortaria.ble.ACTION_E6" alarm records into
 * rows in its alarm list.
 */
public class SensorEventReceiver extends BroadcastReceiver
{
  final AlarmListFragment fragment;

  public SensorEventReceiver(AlarmListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Alarm index; it starts at 0, which is also the result for type "01", whose case leaves it
    // unchanged.
    int m = 0;
    String action = intent.getAction();
    String data = intent.getStringExtra("data");
    if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action))
    {
      Log.e("MYDBG", "EventAlarmFragment !!!");
    }
    else if ("com.nortaria.ble.ACTION_E6".equals(action))
    {
      Log.e("DBG1", "data = " + data);
      try
      {
        // Read before the length check, so data shorter than 14 characters throws and is caught
        // below; any length other than 40 adds nothing.
        String typeCode = data.substring(12, 14);
        if (data.length() == 40)
        {
          // Eight hex digits above 7FFFFFFF do not fit an int, so parseInt throws and the record
          // is dropped; the same holds for j and k.
          int secondsAgo = Integer.parseInt(data.substring(14, 22), 16);
          long now = System.currentTimeMillis();
          // the record carries the seconds elapsed since the alarm
          String str4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now - secondsAgo * 1000L);
          int j = Integer.parseInt(data.substring(22, 30), 16);
          int k = Integer.parseInt(data.substring(30, 38), 16);
          String str5 = "";
          String str6 = "";
          // Set once all three numeric fields have parsed and before the type code is checked, so
          // an unknown code still sets it.
          this.fragment.alarmReceived = true;
          // Codes "01" to "0B" map to 0 to 10; matching is case-sensitive, so "0a" goes to
          // default, and -1 falls through the next switch without adding a row.
          switch (typeCode)
          {
          case "01":
            break;
          case "02":
            m = 1;
            break;
          case "03":
            m = 2;
            break;
          case "04":
            m = 3;
            break;
          case "05":
            m = 4;
            break;
          case "06":
            m = 5;
            break;
          case "07":
            m = 6;
            break;
          case "08":
            m = 7;
            break;
          case "09":
            m = 8;
            break;
          case "0A":
            m = 9;
            break;
          case "0B":
            m = 10;
            break;
          default:
            m = -1;
            break;
          }
          // 65535 marks a value the device did not supply
          switch (m)
          {
          case 0:
            if (j != 65535)
            {
              // Raw values are scaled down by MainActivity.vibrationScale, then rounded half-up to
              // whole numbers. The first value is capped at 100.
              double d1 = (double) j / MainActivity.vibrationScale;
              // Double.toString makes BigDecimal round the printed decimal: a quotient of 42.5
              // gives 43, and 130.2 gives 130, which is then capped at 100.
              int i5 = new BigDecimal(Double.toString(d1)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
              str5 = Integer.toString(i5 <= 100 ? i5 : 100);
            }
            if (k != 65535)
            {
              double d2 = (double) k / MainActivity.vibrationScale;
              // The second value is rounded the same way but is not capped.
              str6 = new BigDecimal(Double.toString(d2)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            }
            this.fragment.addAlarm(str4, "振动报警", str5, str6);
            break;
          case 1:
            // For this type and the other plain types, j and k are shown as unscaled decimal
            // numbers.
            if (j != 65535)
              str5 = Integer.toString(j);
            if (k != 65535)
              str6 = Integer.toString(k);
            this.fragment.addAlarm(str4, "持续振动", str5, str6);
            break;
          case 2:
            if (j != 65535)
              str5 = Integer.toString(j);
            if (k != 65535)
              str6 = Integer.toString(k);
            this.fragment.addAlarm(str4, "正绝对温度报警", str5, str6);
            break;
          case 3:
            if (j != 65535)
              str5 = Integer.toString(j);
            if (k != 65535)
              str6 = Integer.toString(k);
            this.fragment.addAlarm(str4, "温度上升报警", str5, str6);
            break;
          case 4:
            if (j != 65535)
              str5 = Integer.toString(j);
            if (k != 65535)
              str6 = Integer.toString(k);
            this.fragment.addAlarm(str4, "转动报警", str5, str6);
            break;
          case 5:
            if (j != 65535)
              str5 = Integer.toString(j);
            if (k != 65535)
              str6 = Integer.toString(k);
            this.fragment.addAlarm(str4, "移动报警", str5, str6);
            break;
          case 6:
            if (j != 65535)
            {
              // Uses the same scaling, rounding and cap of 100 as case 0.
              double d3 = (double) j / MainActivity.vibrationScale;
              int i9 = new BigDecimal(Double.toString(d3)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
              if (i9 > 100)
                i9 = 100;
              str5 = Integer.toString(i9);
            }
            if (k != 65535)
            {
              double d4 = (double) k / MainActivity.vibrationScale;
              str6 = new BigDecimal(Double.toString(d4)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            }
            this.fragment.addAlarm(str4, "强烈振动报警", str5, str6);
            break;
          case 7:
            if (j != 65535)
              str5 = Integer.toString(j);
            if (k != 65535)
              str6 = Integer.toString(k);
            this.fragment.addAlarm(str4, "倾斜报警", str5, str6);
            break;
          case 8:
            if (j != 65535)
              str5 = Integer.toString(j);
            if (k != 65535)
              str6 = Integer.toString(k);
            this.fragment.addAlarm(str4, "温度下降报警", str5, str6);
            break;
          case 9:
            // Raw values are offset by 256, so 236 reads as -20, and raw 0 to 255 give -256 to -1.
            if (j != 65535)
              str5 = Integer.toString(j - 256);
            if (k != 65535)
              str6 = Integer.toString(k - 256);
            this.fragment.addAlarm(str4, "负温度报警", str5, str6);
            break;
          case 10:
            if (j != 65535)
              str5 = Integer.toString(j);
            if (k != 65535)
              str6 = Integer.toString(k);
            this.fragment.addAlarm(str4, "防拆报警", str5, str6);
            break;
          default:
            break;
          }
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
}
