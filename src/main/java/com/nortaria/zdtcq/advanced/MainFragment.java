/*
 * Drives a swipeable three-page screen for vibration, movement and temperature, plus a study page,
 * turning control values into hex command packets and listening for device broadcasts through a
 * DeviceReceiver that lives as long as the fragment's view. onCreateView inflates every page
 * before initViews runs, because initViews looks up controls inside those pages and wires
 * listeners that each hold this fragment. sendCommand picks a packet layout from mode, appends a
 * PacketUtil checksum, hands the result to sendBroadcastCommand and starts ackTimer. Ranges and
 * labels switch on MainActivity.versionCode, with 152 as the dividing value.
 */
package com.nortaria.zdtcq.advanced;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.zdtcq.R;
import com.nortaria.zdtcq.ui.ArrowUp;
import com.nortaria.zdtcq.ui.ColorArcProgressBar;
import com.nortaria.zdtcq.ui.Coordinate;
import com.nortaria.zdtcq.ui.SeekArc;
import com.nortaria.zdtcq.util.PacketUtil;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment
{
  Handler handler;
  /**
   * Selects the packet layout in sendCommand: 0 is the vibration threshold, 1 the move threshold,
   * 2 the high temperature with pitch and roll codes; any other value sends nothing.
   */
  int mode = 0;
  int maxValue = 100;

  int counter = 0;
  int phase = 0;
  /**
   * Cleared by every branch of sendCommand before its packet goes out.
   */
  boolean sending=false;
  List history = new ArrayList();
  int count = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_main, null);
    // The pages must exist before initViews, which reads their controls directly.
    realDataPage = inflater.inflate(R.layout.layout_real_data, null);
    movePage = inflater.inflate(R.layout.layout_move, null);
    realTempPage = inflater.inflate(R.layout.layout_real_temp, null);
    studyPage = inflater.inflate(R.layout.layout_study, null);
    initViews(rootView);
    // Registered here and unregistered in onDestroyView(). The two calls must stay paired so the
    // receiver does not leak.
    this.receiver = new DeviceReceiver(this);
    getActivity().registerReceiver(this.receiver, createActionFilter());
    this.handler = new Handler();
    return rootView;
  }

  /**
   * Lists the actions the receiver is registered for: device codes from ACTION_E0 to ACTION_FD, a
   * GATT-connected event, and app-local actions such as "notifyGetCfg", which CfgCheckTimer
   * broadcasts.
   */
  private static IntentFilter createActionFilter()
  {
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.nortaria.ble.ACTION_E0");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_E1");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_E2");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_E3");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_E4");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_E5");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_E6");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_E7");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_ED");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_EE");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_EF");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_F3");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_F4");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_F6");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_F9");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_FA");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_FC");
    localIntentFilter.addAction("com.nortaria.ble.ACTION_FD");
    localIntentFilter.addAction("bc.test102");
    localIntentFilter.addAction("start_dynamic");
    localIntentFilter.addAction("start_vibrate");
    localIntentFilter.addAction("range_change");
    localIntentFilter.addAction("notifyGetCfg");
    localIntentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
    return localIntentFilter;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Cancelling the timers keeps their callbacks from running against views of a page layout that
    // is being torn down.
    this.blinkTimer.cancel();
    this.ackTimer.cancel();
    this.timeoutTimer.cancel();
    getActivity().unregisterReceiver(this.receiver);
  }

  private TextView vibrateTab;
  private TextView rollTab;
  private TextView tempTab;
  TextView vibrateText;
  TextView advanceText;
  TextView moveValueText;
  TextView rollValueText;
  ImageView cursorImage;
  private View realDataPage;
  private View movePage;
  private View realTempPage;
  View studyPage;
  SeekArc vibrateSeekArc;
  ColorArcProgressBar vibrateArc;
  ColorArcProgressBar tempArc;
  private Button setButton;
  SeekBar moveSeekBar;
  SeekBar rollSeekBar;
  private TextView dynSetLabel;
  TextView dynMaxText;
  EditText dynSetInput;
  /**
   * When true, sendCommand takes the vibration value from dynSetInput, and resetPage puts
   * realDataPage back at page index 0 and clears the flag.
   */
  boolean inputMode = false;
  ViewPager viewPager;
  PagerAdapter pagerAdapter;
  /**
   * Pager pages in tab order: realDataPage, movePage, realTempPage; resetPage may replace the
   * entry at index 0.
   */
  List pages;
  Coordinate coordinate;
  TextView rangeText;
  private TextView moveSensitiveText;
  private TextView moveInsensitiveText;

  private TextView highTempLabel;
  TextView highTempValue;
  private TextView lowTempLabel;
  TextView lowTempValue;

  private boolean paused = false;

  ArrowUp arrowUp;
  ImageView animationImage;
  AnimationDrawable tiltAnimation;
  Snackbar snackbar;

  private DeviceReceiver receiver;

  /**
   * Hex codes sent as the pitch and roll bytes of the mode 2 packet; a one-digit string is
   * left-padded with 0 before sending.
   */
  String moveCode = "32";
  String rollCode = "1E";

  float cursorWidth;

  /**
   * Set by every sendCommand call, including a call that returns early on empty input.
   */
  boolean commandSent = false;

  /**
   * Built during field initialisation with this fragment as owner, so they exist before any view
   * does; durations are 3000, 300 and 1000 ms with ticks of 1000, 100 and 1000 ms. When
   * timeoutTimer finishes it dismisses snackbar and shows arrowUp, so both must be set by then.
   */
  CountDownTimer timeoutTimer = new ArrowHideTimer(this, 3000, 1000);
  CountDownTimer blinkTimer = new DataRequestTimer(this, 300, 100);
  CountDownTimer ackTimer = new RetryTimer(this, 1000, 1000);


  /**
   * Each branch builds one fixed-length hex packet, appends the PacketUtil checksum, sends it
   * under ACTION_DATA and starts ackTimer.
   */
  final void sendCommand()
  {
    commandSent = true;
    String packet;
    String checksum;
    switch (mode)
    {
      case 0: // vibration threshold
        sending = false;
        if(inputMode)
        {
          String input = dynSetInput.getText().toString();
          // An empty field returns before any packet is built or any timer starts.
          if(input.equals("")) return;

          try
          {
            // Text that does not parse leaves the arc unchanged, so its current progress is sent
            // instead.
            vibrateSeekArc.setProgress(Integer.parseInt(input));
          } catch (NumberFormatException e1)
          {
            e1.printStackTrace();
          }
        }

        // The UI value is scaled up by vibrationScale, the inverse of the scaling in the alarm
        // decoder. It is then sent as hex.
        packet = Integer.toHexString((int) ((double) vibrateSeekArc.getProgress() * MainActivity.vibrationScale));
        // Left-pads by cutting the 20-character template to 20 minus the hex length: a scaled
        // value of 60 gives "3c", and "AA5509112000000000" + "3c" forms the packet. toHexString
        // produces lower-case digits.
        packet = "AA550911200000000000".substring(0, 20 - packet.length()) + packet;
        checksum = PacketUtil.computeChecksum(packet);
        sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", packet + checksum);
        ackTimer.start();
        break;
      case 1:
        sending = false;
        // The sent threshold equals the displayed label value: with moveBase 3 and progress 47 it
        // is 50, hex "32", and the packet becomes "AA5506112E00" + "32".
        int moveThres = moveSeekBar.getProgress() + moveBase;
        packet = Integer.toHexString(moveThres);
        packet = "AA5506112E0000".substring(0, 14 - packet.length()) + packet;
        checksum = PacketUtil.computeChecksum(packet);
        sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", packet + checksum);
        ackTimer.start();

        break;

      case 2:
        sending = false;
        // The high-temperature label must hold a decimal integer; otherwise parseInt throws, and
        // nothing in this method catches it.
        String highTempStr = Integer.toHexString(Integer.parseInt(highTempValue.getText().toString()));
        String pitch = this.moveCode;
        String roll = this.rollCode;

        // Pads each field to two hex digits, so 5 becomes "05"; a value above FF makes the
        // substring end negative and throws.
        highTempStr = "00".substring(0, 2 - highTempStr.length()) + highTempStr;
        pitch = "00".substring(0, 2 - pitch.length()) + pitch;
        roll = "00".substring(0, 2 - roll.length()) + roll;

        // For a high temperature of 85 with the default codes, the tail after the fixed prefix is
        // "55" + "32" + "1E".
        packet = "AA5508112100" + highTempStr + pitch + roll;
        checksum = PacketUtil.computeChecksum(packet);
        sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", packet + checksum);
        ackTimer.start();
        break;
    }
  }


  void setPage(int page)
  {
  }


  /**
   * Lowest move threshold; added to moveSeekBar progress for both the label and the mode 1 packet,
   * and set to 10 or 3 by updateMoveRange.
   */
  int moveBase = 3;

  /**
   * Full display width in pixels, read from the default display's metrics.
   */
  private int screenWidth()
  {
    WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(outMetrics);
    return outMetrics.widthPixels;
  }

  float cursorOffset = 0.0F;

  /**
   * Requires realDataPage, movePage, realTempPage and studyPage to be inflated already; looks up
   * their controls, builds the pager from the first three, and attaches listeners that keep a
   * reference to this fragment.
   */
  private void initViews(View parent)
  {
    this.pages = new ArrayList();
    this.viewPager = ((ViewPager) parent.findViewById(R.id.viewPager));
    this.vibrateTab = ((TextView) parent.findViewById(R.id.tv_vibrate));
    this.rollTab = ((TextView) parent.findViewById(R.id.tv_roll));
    this.tempTab = ((TextView) parent.findViewById(R.id.tv_temp));

    this.vibrateTab.setOnClickListener(new VibrateTabClickListener(this));
    this.rollTab.setOnClickListener(new RollTabClickListener(this));
    this.tempTab.setOnClickListener(new TempTabClickListener(this));


    // Insertion order fixes the page index behind each tab.
    this.pages.add(this.realDataPage);
    this.pages.add(this.movePage);
    this.pages.add(this.realTempPage);
    this.pagerAdapter = new TabPagerAdapter(this);
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

    this.animationImage = ((ImageView) this.movePage.findViewById(R.id.image_animation));
    this.animationImage.setBackgroundResource(R.drawable.tilt_animation);
    // The cast depends on the background that was just set being an animation drawable.
    this.tiltAnimation = ((AnimationDrawable) this.animationImage.getBackground());


    this.setButton = ((Button) this.studyPage.findViewById(R.id.bt_set));
    this.dynMaxText = ((TextView) this.studyPage.findViewById(R.id.tv_dynMax));
    this.advanceText = ((TextView) this.studyPage.findViewById(R.id.tv_advance));
    this.dynSetLabel = ((TextView) this.studyPage.findViewById(R.id.tv_dynSet));
    this.dynSetInput = ((EditText) this.studyPage.findViewById(R.id.et_dynSet));
    // TYPE_NULL keeps the soft keyboard from opening on this field; its touches go to
    // VibrateTouchListener, attached below.
    this.dynSetInput.setInputType(InputType.TYPE_NULL);

    this.rangeText = ((TextView) this.realDataPage.findViewById(R.id.tv_range));
    this.vibrateText = ((TextView) this.realDataPage.findViewById(R.id.vibrate_tv));

    this.highTempLabel = ((TextView) this.realTempPage.findViewById(R.id.high_temp_tv));
    this.highTempValue = ((TextView) this.realTempPage.findViewById(R.id.high_temp_tv_value));
    this.lowTempLabel = ((TextView) this.realTempPage.findViewById(R.id.low_temp_tv));
    this.lowTempValue = ((TextView) this.realTempPage.findViewById(R.id.low_temp_tv_value));

    this.moveValueText = ((TextView) this.movePage.findViewById(R.id.tv_move_value));
    this.rollValueText = ((TextView) this.movePage.findViewById(R.id.tv_roll_value));
    this.moveSeekBar = ((SeekBar) this.movePage.findViewById(R.id.sb_move));
    this.rollSeekBar = ((SeekBar) this.movePage.findViewById(R.id.sb_roll));
    this.moveSensitiveText = ((TextView) this.movePage.findViewById(R.id.tv_move_sensitive));
    this.moveInsensitiveText = ((TextView) this.movePage.findViewById(R.id.tv_move_insensitive));
    // Initial labels: the move label shows moveBase plus progress, and the roll label shows 1 plus
    // progress.
    this.moveValueText.setText(Integer.toString(moveBase + this.moveSeekBar.getProgress()));
    this.rollValueText.setText(Integer.toString(1 + this.rollSeekBar.getProgress()));

    this.vibrateArc = ((ColorArcProgressBar) this.realDataPage.findViewById(R.id.ColorArcProgressBar_vibrate));
    this.tempArc = ((ColorArcProgressBar) this.realTempPage.findViewById(R.id.ColorArcProgressBar_temp));

    this.vibrateArc.active = true;


    this.vibrateSeekArc = ((SeekArc) this.realDataPage.findViewById(R.id.seekArc_vibrate));
    this.coordinate = ((Coordinate) this.studyPage.findViewById(R.id.Coordinate));
    this.arrowUp = ((ArrowUp) this.studyPage.findViewById(R.id.ArrowUp));

    // Controls start disabled and stay that way until setControlsEnabled(true) is called.
    setControlsEnabled(false);
    setPage(1);

    //拿到游标图片
    this.cursorImage = ((ImageView) parent.findViewById(R.id.cursor));
    // The bitmap is decoded only to read its width in pixels.
    this.cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_set).getWidth();

    // The three tabs share 90% of the screen, one third each, so centring the cursor under the
    // first gives (screenW/3 − w)/2 = (screenW − 3w)/6. With a 1080 px screen and a 60 px cursor,
    // screenW is 972 and the offset is (972 − 180)/6 = 132.
    float screenW = screenWidth() * 9 / 10.0F;
    this.cursorOffset = ((screenW - 3.0F * this.cursorWidth) / 6.0F);

    Log.e("MYDBG", "offset = " + this.cursorOffset + "; bmpW = " + this.cursorWidth + ";screenW = " + screenW);

    Matrix matrix = new Matrix();
    // Shifts the cursor drawing right by the offset inside its ImageView without moving the view
    // itself.
    matrix.postTranslate(this.cursorOffset, 0.0F);
    this.cursorImage.setImageMatrix(matrix);



    this.setButton.setOnClickListener(new RefreshClickListener(this));
    this.moveSeekBar.setOnSeekBarChangeListener(new MoveSeekBarListener(this));
    this.rollSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
    this.dynSetInput.setOnTouchListener(new VibrateTouchListener(this));
    this.vibrateText.setOnClickListener(new VibrateClickListener(this));
    this.highTempLabel.setOnClickListener(new HighTempClickListener(this));
    this.highTempValue.setOnClickListener(new HighTempTapListener(this));

    this.lowTempLabel.setOnClickListener(new LowTempClickListener(this));
    this.lowTempValue.setOnClickListener(new LowTempTapListener(this));
    this.vibrateSeekArc.setOnSeekArcChangeListener(new AlarmArcListener(this));
  }

  /**
   * phase is set to 1 before blinkTimer, which runs 300 ms with 100 ms ticks, is started.
   */
  public void startBlink()
  {
    this.phase = 1;
    this.blinkTimer.start();
  }

  public void stopBlink()
  {
    this.blinkTimer.cancel();
  }

  /**
   * Always returns the pager to the first tab; only in input mode does it also swap page 0 back to
   * realDataPage.
   */
  public void resetPage()
  {
    this.viewPager.setCurrentItem(0);
    if(inputMode)
    {
      Log.e("MYDBG", "start_vibrate");

      this.inputMode = false;
      int viewIndex = 0;
      // The old page view is detached before its list entry changes, then the adapter is set again
      // so the pager builds its pages from the updated list.
      this.viewPager.removeView((View) this.pages.get(viewIndex));
      this.pages.set(viewIndex, this.realDataPage);
      this.viewPager.setAdapter(this.pagerAdapter);
      this.pagerAdapter.notifyDataSetChanged();
    }

  }

  /**
   * Numeric prompt for a vibration threshold; when OK is pressed, VibrateThresholdDialogListener
   * receives the edit text and the callback.
   */
  public void showRangeDialog(String title, ValueCallback callback)
  {
    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
    final EditText editText = new EditText(getActivity());
    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    // Three digits are enough for the upper limit of 100; the filter does not enforce the stated
    // range.
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

    builder.setTitle("提示");
    // Models whose versionCode is 152 or above take a minimum of 1, older ones a minimum of 2. This
    // matches the seek-arc ranges set in updateMoveRange.
    if (MainActivity.versionCode >= 152 )
    {
      builder.setMessage(title + "(取值范围为:1~" + 100 + ")");
    }
    else
    {
      builder.setMessage(title + "(取值范围为:2~" + 100 + ")");
    }

    builder.setView(editText, 20, 20, 20, 20);
    // Cancel has a null listener, so pressing it only closes the dialog.
    builder.setNegativeButton("取消", null);
    builder.setPositiveButton("确定", new VibrateThresholdDialogListener(this, editText, callback));
    builder.show();
  }

  /**
   * Matches the move seek bar to the device model: below 152 the threshold runs from 10 to 30
   * (base 10, max 20), otherwise from 3 to 50 (base 3, max 47), and the labels name those two
   * ends. Progress goes back to 0, the sensitive end.
   */
  public void updateMoveRange()
  {
    if(MainActivity.versionCode < 152)
    {
      this.moveBase = 10;
      this.moveSeekBar.setMax(20);
      this.moveSeekBar.setProgress(0);
      this.moveInsensitiveText.setText("30(不灵敏)  ");
      this.moveSensitiveText.setText("  10(灵敏)");
      this.vibrateSeekArc.setRange(2, 100);
    }
    else
    {
      this.moveBase = 3;
      this.moveSeekBar.setMax(47);
      this.moveSeekBar.setProgress(0);
      this.moveInsensitiveText.setText("50(不灵敏)  ");
      this.moveSensitiveText.setText("  3(灵敏)");
      this.vibrateSeekArc.setRange(1,100);
    }
  }

  public void showTempDialog(String title, ValueCallback callback)
  {
    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
    final EditText editText = new EditText(getActivity());
    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    // Two digits cover the top value of 85; the filter does not enforce the stated minimum.
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

    builder.setTitle("提示");

    if ( MainActivity.versionCode >= 152 )
    {
      builder.setMessage(title + "(取值范围为:0~85)");
    }
    else
    {
      builder.setMessage(title + "(取值范围为:55~85)");
    }

    builder.setView(editText, 20, 20, 20, 20);
    builder.setNegativeButton("取消", null);
    builder.setPositiveButton("确定", new TempThresholdDialogListener(this, editText, callback));
    builder.show();
  }

  public void showNegativeDialog(String title, ValueCallback callback)
  {
    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
    final EditText editText = new EditText(getActivity());
    // Signed numeric input, and three characters are enough to type "-30".
    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
    builder.setTitle("提示");
    builder.setMessage(title + "(取值范围为:-30~0)");
    builder.setView(editText, 20, 20, 20, 20);
    builder.setNegativeButton("取消", null);
    builder.setPositiveButton("确定", new TempOffsetDialogListener(this, editText, callback));
    builder.show();
  }

  /**
   * The dialog cannot be cancelled, so OK, handled by DialogCancelListener, is the only way to
   * close it.
   */
  @Override
  public void showDialog(String title)
  {
    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
    builder.setTitle("提示");
    builder.setMessage(title);
    builder.setCancelable(false);
    builder.setPositiveButton("确定", new DialogCancelListener(this));
    builder.show();
  }

  /**
   * Toggles the vibration seek arc, the vibration text, the four temperature texts and both seek
   * bars; setButton, the tabs and dynSetInput are left as they are.
   */
  public void setControlsEnabled(boolean paramBoolean)
  {
    this.vibrateSeekArc.setEnabled(paramBoolean);
    this.vibrateText.setEnabled(paramBoolean);
    this.highTempLabel.setEnabled(paramBoolean);
    this.lowTempLabel.setEnabled(paramBoolean);
    this.highTempValue.setEnabled(paramBoolean);
    this.lowTempValue.setEnabled(paramBoolean);
    this.moveSeekBar.setEnabled(paramBoolean);
    this.rollSeekBar.setEnabled(paramBoolean);
  }
}
