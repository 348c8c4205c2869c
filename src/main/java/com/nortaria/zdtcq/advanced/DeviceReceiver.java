/*
 * Turns device broadcasts into updates on the owning MainFragment, with one branch per intent
 * action. Reply actions carry a hex string in the "data" extra, and the values start at character
 * 12; most branches parse them as hex and set text, sliders, arcs or the shared Coordinate fields.
 * Settings acknowledgements reset the owner's sending, commandSent and counter fields, and two of
 * them then send a follow-up packet and restart ackTimer. The configuration reads advance
 * owner.phase one step each, from 1 through 8 and back to 0, but only when the phase matches.
 * Errors inside the try blocks are printed, and the broadcast is otherwise ignored.
 */
package com.nortaria.zdtcq.advanced;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.zdtcq.R;
import com.nortaria.zdtcq.ui.Coordinate;
import com.nortaria.zdtcq.util.PacketUtil;

import java.math.BigDecimal;

public class DeviceReceiver extends BroadcastReceiver {
    /**
     * Fragment whose views and fields every branch writes; JumpToSetClickListener and
     * RefreshRunnable also reach it through this field.
     */
    final MainFragment owner;

    public DeviceReceiver(MainFragment mainFragment) {
        owner = mainFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        String stringData = intent.getStringExtra("data");
        // Scratch value reused by the E3, E5 and E6 branches.
        int n = 0;

        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            // Firmware with versionCode below 132 is treated as fixed at high sensitivity with a
            // range maximum of 100.
            if (MainActivity.versionCode < 132) {
                owner.rangeText.setText("灵敏度 : 高");
                Coordinate.label = "灵敏度 : 高";
                Coordinate.threshold = 100;
            }
        } else if ("com.nortaria.ble.ACTION_E0".equals(action)) {
            // Each acknowledgement first resets the owner's send state: sending true, commandSent
            // false and counter 0. The E1, E2, EE and FC branches repeat the same three writes.
            owner.sending = true;
            owner.commandSent = false;
            owner.counter = 0;
            try {
                // Characters 12-13 are the result byte: "00" reports success and "01" failure; any
                // other value changes nothing beyond the reset above.
                if (stringData.substring(12, 14).equals("00")) {
                    Snackbar.make(owner.getView(), "振动强度阈值修改成功", Snackbar.LENGTH_SHORT).show();
                } else if (stringData.substring(12, 14).equals("01")) {
                    owner.showDialog("转动幅度阈值设置失败，请重新设置");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.nortaria.ble.ACTION_E1".equals(action)) {
            owner.sending = true;
            owner.counter = 0;
            owner.commandSent = false;
            try {
                if (stringData.substring(12, 14).equals("00")) {
                    // On success the typed high value is stored as a hex string in
                    // AdvancedSetFragment.highTempCode, e.g. 60 gives "3c", and then the low value
                    // is sent as a second packet.
                    int highTemp = Integer.parseInt(owner.highTempValue.getText().toString());

                    AdvancedSetFragment.highTempCode = Integer.toHexString(highTemp);

                    // Cleared because a follow-up packet goes out next; the plain acknowledgement
                    // branches leave sending true.
                    owner.sending = false;
                    // Adding 256 modulo 256 keeps the -30..0 input in one byte, e.g. -20 gives 236,
                    // formatted as "EC", and 0 gives "00".
                    int lowTempByte = Integer.parseInt(owner.lowTempValue.getText().toString()) + 256;
                    String str = String.format("%02X", lowTempByte % 256);
                    // The low value's byte is appended to a fixed prefix, and the checksum from
                    // PacketUtil is appended before the packet is broadcast.
                    str = "AA550611" + "3C" + "00" + str.toUpperCase();
                    String result = PacketUtil.computeChecksum(str);
                    owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", str + result);
                    // Cancelling before start makes ackTimer run its full span again instead of
                    // continuing an earlier countdown.
                    owner.ackTimer.cancel();
                    owner.ackTimer.start();
                }else if (stringData.substring(12, 14).equals("01")) {
                    owner.showDialog("实时温度阈值设置失败，请重新设置");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.nortaria.ble.ACTION_E2".equals(action)) {
            owner.sending = true;
            owner.commandSent = false;
            owner.counter = 0;
            try {
                if (stringData.substring(12, 14).equals("00")) {
                    Snackbar.make(owner.getView(), "灵敏度修改成功", Snackbar.LENGTH_SHORT).show();
                }else if (stringData.substring(12, 14).equals("01")) {
                    owner.showDialog("灵敏度设置失败，请重新设置");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.nortaria.ble.ACTION_E3".equals(action)) {
            try {
                // Advances only from phase 5, so a reading that arrives at another step does not
                // move the sequence.
                if (owner.phase == 5) {
                    owner.phase = 6;
                }
                // Characters 12-19 are a 32-bit hex count, divided by MainActivity.vibrationScale
                // and rounded half up through BigDecimal. For example, 1000 over a scale of 16 is
                // 62.5, which rounds to 63; any result above 100 is shown as 100.
                double data = (double) (Integer.parseInt(stringData.substring(12, 20), 16)) / MainActivity.vibrationScale;
                BigDecimal bd = new BigDecimal(Double.toString(data));
                n = bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                if (n <= 100) {
                    owner.vibrateSeekArc.setProgress(n);
                } else {
                    owner.vibrateSeekArc.setProgress(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.nortaria.ble.ACTION_E4".equals(action)) {
            try {
                if (owner.phase == 1) {
                    owner.phase = 2;
                }
                // Characters 12-13 are the high temperature as unsigned hex, e.g. "3C" shows 60;
                // the next two bytes are stored as raw two-character codes in moveCode and
                // rollCode.
                owner.highTempValue.setText(Integer.toString(Integer.parseInt(stringData.substring(12, 14), 16)));
                owner.moveCode =  stringData.substring(14, 16);
                owner.rollCode = stringData.substring(16,18);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if ("com.nortaria.ble.ACTION_E5".equals(action)) {
            try {
                if (2 == owner.phase) {
                    owner.phase = 3;
                }
                // A zero value leaves the display unchanged. Otherwise the 16-bit value is shown
                // divided by 100 and the seek bar gets one less, e.g. 0x01F4 = 500 shows 5 and
                // sets progress 4. This is the inverse of the EE branch's 100 * (progress + 1).
                if (Integer.parseInt(stringData.substring(12, 16), 16) != 0) {
                    owner.rollValueText.setText(Integer.toString (Integer.parseInt(stringData.substring(12, 16), 16) / 100));
                    n = Integer.parseInt(stringData.substring(12, 16), 16) / 100 - 1;
                    owner.rollSeekBar.setProgress(n);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("com.nortaria.ble.ACTION_E6".equals(action)) {
            // Codes "01" to "08" map to 0 to 7, but only 0, 2, 4, 5, 6 and 7 have a case below, so
            // "02", "04" and unknown codes do nothing.
            String warn = stringData.substring(12, 14);
            switch (warn) {
                case "01": n = 0; break;
                case "02": n = 1; break;
                case "03": n = 2; break;
                case "04": n = 3; break;
                case "05": n = 4; break;
                case "06": n = 5; break;
                case "07": n = 6; break;
                case "08": n = 7; break;
                default: n = -1; break;
            }

            switch (n) {
                case 0://振动强度预警
                    owner.vibrateArc.setAlarm(true);
                    break;
                case 2://实时温度预警
                    owner.tempArc.setAlarm(true);
                    break;
                case 4://旋转预警
                {
                    // A running animation is stopped before the background is replaced; then the
                    // new background is cast to AnimationDrawable and started. Cases 5 and 7
                    // repeat these steps with the move and tilt drawables.
                    if (owner.tiltAnimation.isRunning()) {
                        Log.e("MYDBG", "05");
                        owner.tiltAnimation.stop();
                        owner.animationImage.clearAnimation();
                        owner.animationImage.destroyDrawingCache();
                    }
                    owner.animationImage.setBackgroundResource(R.drawable.roll_animation);
                    owner.tiltAnimation=(AnimationDrawable) owner.animationImage.getBackground();
                    owner.tiltAnimation.start();}
                    break;
                case 5://位移预警
                {
                    if (owner.tiltAnimation.isRunning()) {
                        Log.e("MYDBG", "06");
                        owner.tiltAnimation.stop();
                        owner.animationImage.clearAnimation();
                        owner.animationImage.destroyDrawingCache();
                    }
                    owner.animationImage.setBackgroundResource(R.drawable.move_animation);
                    owner.tiltAnimation=(AnimationDrawable) owner.animationImage.getBackground();
                    owner.tiltAnimation.start();}
                    break;
                case 6:
                    owner.vibrateArc.setAlarm(true);
                    break;
                case 7://倾斜 动画
                {
                    if (owner.tiltAnimation.isRunning()) {
                        Log.e("MYDBG", "08");
                        owner.tiltAnimation.stop();
                        owner.animationImage.clearAnimation();
                        owner.animationImage.destroyDrawingCache();
                    }
                    owner.animationImage.setBackgroundResource(R.drawable.tilt_animation);
                    owner.tiltAnimation=(AnimationDrawable) owner.animationImage.getBackground();
                    owner.tiltAnimation.start();}
                    break;
                default:
                    break;
            }
        } else if ("com.nortaria.ble.ACTION_E7".equals(action)) {
            // Readings whose byte at 12-13 is "02" are skipped entirely.
            if (!stringData.substring(12, 14).equals("02")) {
                try {
                    // This is integer division by vibrationScale, so fractions are dropped here,
                    // while the E3 branch rounds.
                    int vibration = Integer.parseInt(stringData.substring(12, 20), 16) / MainActivity.vibrationScale;
                    int temp_button_event;
                    owner.vibrateArc.setCurrentValues(vibration);
                    // Each reading is drawn on vibrateArc and also buffered in history for the
                    // 20-sample peak below.
                    owner.history.add(vibration);
                    // The sensitivity hint shows only during the learning run, in mode 0, once a
                    // reading reaches half of Coordinate.threshold.
                    if (!owner.inputMode || vibration < Coordinate.threshold / 2 || owner.mode != 0) {
                    } else {
                        owner.arrowUp.setVisibility(View.INVISIBLE);
                        // The action button uses JumpToSetClickListener to broadcast JUMPTOSET;
                        // the snackbar shows grey text on white.
                        owner.snackbar = Snackbar.make(owner.getView(), "当前灵敏度过高，建议到“高级设置”界面进行灵敏度设置", Snackbar.LENGTH_LONG).setAction("去设置", new JumpToSetClickListener(this)).setActionTextColor(Color.BLACK);
                        View sbView = owner.snackbar.getView();
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.GRAY);
                        sbView.setBackgroundColor(Color.WHITE);
                        owner.snackbar.show();
                        // Restarted from its full span every time the hint is shown.
                        owner.timeoutTimer.cancel();
                        owner.timeoutTimer.start();
                    }
                    // After every 20 buffered readings, the largest one is plotted on coordinate
                    // and the buffer is cleared. If that peak beats owner.count, it becomes the
                    // new count, and the recommended value is 1.05 times it capped at 100: count
                    // 90 gives 94, while count 97 gives 101, shown as 100.
                    if (owner.history.size() >= 20) {
                        int temp_single_event = 0;
                        for (int i = 0; i < owner.history.size(); ++i) {
                            temp_single_event =
                                    (temp_single_event < ((Integer)owner.history.get(i)).intValue())
                                    ? ((Integer)owner.history.get(i)).intValue()
                                    : temp_single_event;
                        }
                        if (owner.count < temp_single_event) {
                            owner.count = temp_single_event;
                            owner.dynMaxText.setText("最大值 : " + owner.count);
                            temp_button_event = (int)(1.05 * (double)owner.count);
                            if (temp_button_event > 100) {
                                owner.advanceText.setText("推荐值 : 100");
                                owner.dynSetInput.setText((CharSequence)Integer.toString((int)100));
                            } else {
                                owner.advanceText.setText("推荐值 : " + (int)(1.05 * (double)owner.count));
                                owner.dynSetInput.setText((CharSequence)Integer.toString((int)(1.05 * (double)owner.count)));
                            }
                        }
                        owner.coordinate.setCurrentValues(temp_single_event);
                        owner.history.clear();
                    }
                    // Characters 20-21 are the temperature byte; temp_button_event is reused for
                    // it after holding the recommended value above.
                    temp_button_event = Integer.parseInt(stringData.substring(20, 22), 16);
                    Log.e("温度采样值 = ", "" + Integer.parseInt(stringData.substring(20, 22), 16));
                    // 采样值不小于226时按负温度处理
                    if (temp_button_event >= 226) {
                        temp_button_event -= 256;
                    }
                    owner.tempArc.setCurrentValues(temp_button_event);
                    if (Integer.parseInt(stringData.substring(24, 28), 16) != 0) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("com.nortaria.ble.ACTION_EE".equals(action)) {
            owner.sending = true;
            owner.commandSent = false;
            owner.counter = 0;
            try {
                if (stringData.substring(12, 14).equals("00")) {
                    owner.sending = false;
                    // On success the roll threshold is sent next: 100 * (progress + 1) in hex
                    // overwrites the tail of the 16-character template. For example, progress 4
                    // gives 500, hex "1f4", which replaces the template's last three characters.
                    String hexThreshold = Integer.toHexString(100 * (owner.rollSeekBar.getProgress() + 1));
                    String progressCode = "AA55071122000000".substring(0, 16 - hexThreshold.length()) + hexThreshold;
                    String result = PacketUtil.computeChecksum(progressCode);
                    owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", progressCode + result);
                    owner.ackTimer.cancel();
                    owner.ackTimer.start();
                }else if (stringData.substring(12, 14).equals("01")) {
                    owner.showDialog("灵敏度设置失败，请重新设置");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.nortaria.ble.ACTION_EF".equals(action)) {
            try {
                if (4 == owner.phase) {
                    owner.phase = 5;
                }
                // A zero byte is ignored. Otherwise the value is shown in decimal and
                // moveSeekBar's progress is that value minus owner.moveBase, e.g. value 20 with a
                // base of 5 gives progress 15.
                if (Integer.parseInt(stringData.substring(12, 14), 16) != 0) {
                    owner.moveValueText.setText((CharSequence)Integer.toString((int)Integer.parseInt(stringData.substring(12, 14), 16)));
                    owner.moveSeekBar.setProgress(Integer.parseInt(stringData.substring(12, 14), 16) - owner.moveBase);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.nortaria.ble.ACTION_F3".equals(action)) {
            if (owner.phase == 6) {
                owner.phase = 7;
            }
            // Levels 0 to 3 set rangeText and the static Coordinate.label to the same text; any
            // other value changes only the phase.
            switch (Integer.parseInt(stringData.substring(12, 14), 16)) {
                case 0://高
                    owner.rangeText.setText("灵敏度 : 高");
                    Coordinate.label = "灵敏度 : 高";
                    break;
                case 1://中高
                    owner.rangeText.setText("灵敏度 : 中高");
                    Coordinate.label = "灵敏度 : 中高";
                    break;
                case 2://中
                    owner.rangeText.setText("灵敏度 : 中");
                    Coordinate.label = "灵敏度 : 中";
                    break;
                case 3://低
                    owner.rangeText.setText("灵敏度 : 低");
                    Coordinate.label = "灵敏度 : 低";
                    break;
                default:
                    break;
            }
        } else if ("com.nortaria.ble.ACTION_F4".equals(action)) {
            try {
                if (owner.phase == 3) {
                    owner.phase = 4;
                }
                // Sets the shared divisor used by the E3 and E7 branches: the 32-bit maximum at
                // characters 12-19 divided by owner.maxValue.
                MainActivity.vibrationScale = Integer.parseInt(stringData.substring(12, 20), 16)/ owner.maxValue;
                Log.e("MYDBG", "Max rang : " + Integer.parseInt(stringData.substring(12, 20), 16));
                Log.e("MYDBG", "vibrationCal : " + MainActivity.vibrationScale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.nortaria.ble.ACTION_F6".equals(action)) {
            // F6, F9, FB and notifyGetCfg all just call owner.startBlink().
            owner.startBlink();
        } else if ("com.nortaria.ble.ACTION_F9".equals(action)) {
            owner.startBlink();
        } else if ("com.nortaria.ble.ACTION_FA".equals(action)) {
            try {
                // A nonzero mode byte is forwarded unchanged as the "model" extra of an
                // update_model broadcast; a zero byte is dropped.
                if (Integer.parseInt(stringData.substring(12, 14), 16) > 0) {
                    if (owner.phase == 7) {
                        owner.phase = 8;
                    }
                    Intent modelIntent = new Intent();
                    modelIntent.setAction("update_model");
                    modelIntent.putExtra("model", stringData.substring(12, 14));
                    owner.getActivity().sendBroadcast(modelIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.nortaria.ble.ACTION_FB".equals(action)) {
            owner.startBlink();
        } else if ("com.nortaria.ble.ACTION_FC".equals(action)) {
            owner.sending = true;
            owner.commandSent = false;
            owner.counter = 0;
            try {
                if (stringData.substring(12, 14).equals("00")) {
                    Snackbar.make(owner.getView(), "实时温度阈值修改成功", Snackbar.LENGTH_SHORT).show();
                }else if (stringData.substring(12, 14).equals("01")) {
                    owner.showDialog("实时温度阈值设置失败，请重新设置");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.nortaria.ble.ACTION_FD".equals(action)) {
            try {
                // A nonzero byte is read as a negative temperature by subtracting 256, e.g. 0xEC =
                // 236 gives -20, the same byte the E1 branch sends for -20.
                if (Integer.parseInt(stringData.substring(12, 14), 16) > 0) {
                    if (owner.phase == 8) {
                        owner.phase = 0;
                    }
                    int lowTemp = Integer.parseInt(stringData.substring(12, 14), 16) - 256;
                    owner.lowTempValue.setText(Integer.toString(lowTemp));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("bc.test102".equals(action)) {
            // EDIT enables the controls. NO disables them and calls startBlink at once. YES
            // disables them, sends the command and runs startBlink through RefreshRunnable 3000 ms
            // later on owner.handler. Any other string does nothing.
            switch (stringData) {
                default: break;
                case "EDIT":
                    owner.setControlsEnabled(true);
                    break;
                case "NO":
                    owner.setControlsEnabled(false);
                    owner.startBlink();
                    break;
                case "YES":
                    owner.setControlsEnabled(false);
                    owner.sendCommand();
                    owner.handler.postDelayed(new RefreshRunnable(this), 3000);
                    break;
            }
        } else if ("start_dynamic".equals(action)) {
            // Starts a learning run: it announces ACTION "3" on bc.test103 and sets inputMode so
            // E7 readings can raise the sensitivity hint. It also clears the plot, peak,
            // recommendation and history, then puts studyPage in slot 0 of the pager.
            owner.setControlsEnabled(false);
            Intent intentNo = new Intent();
            intentNo.setAction("bc.test103");
            intentNo.putExtra("ACTION", "3");
            owner.getActivity().sendBroadcast(intentNo);
            owner.inputMode = true;
            owner.coordinate.clear();
            owner.dynMaxText.setText("最大值 : ");
            owner.advanceText.setText("推荐值 : ");
            owner.dynSetInput.setText((CharSequence) "");
            if (owner.history.size() > 0) {
                owner.history.clear();
            }
            owner.count = 0;
            // The old page is removed from the ViewPager before slot 0 is replaced, and the
            // adapter is set again and notified so the pager rebuilds with the study page shown
            // first.
            owner.viewPager.removeView((View) owner.pages.get(0));
            owner.pages.set(0, owner.studyPage);
            owner.viewPager.setAdapter(owner.pagerAdapter);
            owner.pagerAdapter.notifyDataSetChanged();
            owner.viewPager.setCurrentItem(0);
        } else if ("start_vibrate".equals(action)) {
            // Sends the same broadcast with ACTION "0" and leaves the rest to owner.resetPage().
            owner.setControlsEnabled(false);
            Intent intentNo = new Intent();
            intentNo.setAction("bc.test103");
            intentNo.putExtra("ACTION", "0");
            owner.getActivity().sendBroadcast(intentNo);
            owner.resetPage();
        } else if ("notifyGetCfg".equals(action)) {
            owner.startBlink();
        } else if ("range_change".equals(action)) {
            // Uses the same level texts as the F3 branch, but reads the level from the "range"
            // string extra instead of the payload.
            switch (intent.getStringExtra("range")) {
                default:break;
                case "0":
                    owner.rangeText.setText("灵敏度 : 高");
                    Coordinate.label = "灵敏度 : 高";
                    break;
                case "1":
                    owner.rangeText.setText("灵敏度 : 中高");
                    Coordinate.label = "灵敏度 : 中高";
                    break;
                case "2":
                    owner.rangeText.setText("灵敏度 : 中");
                    Coordinate.label = "灵敏度 : 中";
                    break;
                case "3":
                    owner.rangeText.setText("灵敏度 : 低");
                    Coordinate.label = "灵敏度 : 低";
                    break;
            }
        }
    }
}
