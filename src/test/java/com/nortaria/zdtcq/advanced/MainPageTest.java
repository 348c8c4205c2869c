package com.nortaria.zdtcq.advanced;

import static com.nortaria.ble.Activity.Sensor.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.ble.Activity.Sensor;
import com.nortaria.zdtcq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Sensor.Recorder.class)
public class MainPageTest {
    /**
     * These are static so the static helpers can reach them; connect() replaces them in every
     * test.
     */
    static Sensor sensor;
    static MainActivity activity;
    static MainFragment main;

    /** Connects a sensor of firmware 1.5.2 (versionCode 152) and full scale 10000 (vibrationScale 100). */
    static void connect() {
        sensor = new Sensor();
        activity = sensor.activity;
        main = page(MainFragment.class);
        sensor.connect();
        reply("ED", "000152");
        reply("F4", "0000002710");
        // The start-up queries are waited out and then cleared, so each test sees only its own
        // writes.
        Sensor.advance(2000);
        Sensor.written.clear();
    }

    static void reply(String command, String payload) {
        sensor.notify(frame(command, payload));
    }

    static boolean sent(String command, String payload) {
        return Sensor.written.contains(frame(command, payload));
    }

    static void realtime(int raw, String temperature) {
        // raw is 4 bytes and temperature 1 byte; with vibrationScale 100, raw 5000 shows as 50 and
        // 0xEC as -20.
        reply("E7", String.format("00%08X%s000000", raw, temperature));
    }

    static <T> T page(Class<T> type) {
        // This takes the first fragment of the given type and throws if none exists.
        return type.cast(activity.getFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    static void showPage(int index) {
        shadowOf((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(index);
        Sensor.idle();
    }

    /** The options menu's titles; "-" marks a disabled item. Chooses the item titled choice. */
    static String menu(String choice) {
        Sensor.idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        String titles = "";
        MenuItem chosen = null;
        for (int i = 0; i < menu.size(); i++) {
            titles += " " + menu.getItem(i).getTitle() + (menu.getItem(i).isEnabled() ? "" : "-");
            // If several items share a title, the last one wins.
            chosen = menu.getItem(i).getTitle().equals(choice) ? menu.getItem(i) : chosen;
        }
        if (chosen != null) {
            activity.onOptionsItemSelected(chosen);
            Sensor.idle();
        }
        return titles.trim();
    }

    /** Types the text into the open dialog's field and confirms. */
    static void answer(String text) {
        // The text field is the first child of the dialog's view.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sensor.idle();
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void touch(View view) {
        // Only ACTION_DOWN is sent, at (1, 1), with no ACTION_UP.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Sensor.idle();
    }

    static String snackbar() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The snackbar shown last is the last child of content.
        return ((TextView) content.getChildAt(content.getChildCount() - 1).findViewById(R.id.snackbar_text)).getText()
                .toString();
    }

    static boolean drawsRed(View gauge) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        gauge.draw(canvas);
        // Only arcs are checked; the paint of any red arc counts.
        return IntStream.range(0, shadowOf(canvas).getArcPaintHistoryCount())
                .anyMatch(i -> shadowOf(canvas).getDrawnArc(i).paint.getColor() == Color.RED);
    }

    static void alarm(int type) {
        // The type byte is followed by 12 zero bytes.
        reply("E6", String.format("00%02X%024d", type, 0));
    }

    @Test
    public void liveDataMovesGaugesLearningPlotsMaximaAndAlarmsShow() {
        connect();
        showPage(1);
        realtime(5000, "EC");
        assertEquals(50, main.vibrateArc.getCurValues(), 0);
        assertEquals(-20 + 30, main.tempArc.getCurValues(), 0); // the scale starts at -30

        ViewGroup realData = (ViewGroup) main.pages.get(0);
        touch(realData.getChildAt(realData.getChildCount() - 1)); // ArrowDown
        assertEquals(main.studyPage, main.pages.get(0));
        assertEquals("", menu(null)); // no editing while learning
        // The maximum stays empty until the twentieth frame; 20 × 400 = 8000 shows as 80.
        for (int i = 1; i <= 20; i++) {
            assertEquals("最大值 : ", main.dynMaxText.getText().toString());
            realtime(i * 400, "19");
        }
        assertEquals("最大值 : 80 推荐值 : 84", main.dynMaxText.getText() + " " + main.advanceText.getText());
        assertEquals("当前灵敏度过高，建议到“高级设置”界面进行灵敏度设置", snackbar());

        assertFalse(drawsRed(main.vibrateArc));
        alarm(1);
        assertTrue(drawsRed(main.vibrateArc));
        // The red arc lasts less than 2000 ms.
        Sensor.advance(2000);
        assertFalse(drawsRed(main.vibrateArc));
        int[][] animations = {{5, R.drawable.roll_animation}, {6, R.drawable.move_animation},
                {8, R.drawable.tilt_animation}};
        for (int[] animation : animations) {
            alarm(animation[0]);
            assertEquals(animation[1], shadowOf(main.animationImage.getBackground()).getCreatedFromResId());
            assertTrue(main.tiltAnimation.isRunning());
        }
    }

    @Test
    public void editMenuSendsTheVibrationThresholdAndItsAckShowsASnackbar() {
        connect();
        assertEquals("", menu(null));
        showPage(1);
        // Edit is offered only once page 1 is shown.
        assertEquals("编辑", menu("编辑"));
        main.vibrateText.performClick();
        assertEquals("振动强度(取值范围为:1~100)", message());
        answer("60");
        assertEquals("报警阈值：60", main.vibrateText.getText().toString());
        assertEquals("确定 取消", menu("确定"));
        assertEquals("编辑", menu(null));
        // 60 × vibrationScale 100 = 6000 = 0x1770.
        assertEquals(Collections.singletonList(frame("20", "0000001770")), Sensor.written);
        reply("E0", "0000");
        assertEquals("振动强度阈值修改成功", snackbar());
    }

    @Test
    public void pollingFillsThePageAndEachTabSendsItsThresholdsInTurn() {
        connect();
        showPage(1);
        realtime(0, "19"); // the first realtime frame after connecting starts the polling
        // Each phase is: command sent, its payload, reply command, reply payload; the sends are
        // 300 ms apart.
        String[] phases = {"24 0000 E4 0050141E", "25 0000 E5 0001F4", "34 0000 F4 0000002710", "2F 0000 EF 0014",
                "23 0000 E3 0000001770", "33 0000 F3 0001", "3A 0051 FA 0002", "3D 0000 FD 00EC"};
        for (String phase : phases) {
            String[] step = phase.split(" ");
            Sensor.written.clear();
            Sensor.advance(300);
            assertTrue(phase, sent(step[0], step[1]));
            reply(step[2], step[3]);
        }
        Sensor.written.clear();
        // No polling follows the last reply.
        Sensor.advance(600);
        assertFalse(sent("3D", "0000"));
        // 0x1F4 = 500 hundredths shows as 5; 0x1770 / 100 = 60.
        assertEquals("80 5 20 报警阈值：60 灵敏度 : 中高 -20", main.highTempValue.getText() + " "
                + main.rollValueText.getText() + " " + main.moveValueText.getText() + " "
                + main.vibrateText.getText() + " " + main.rangeText.getText() + " " + main.lowTempValue.getText());
        assertEquals("编辑 模式2-", menu(null));

        // Temperature: 0x21 carries the polled movement and roll codes; its ack sends the low one.
        main.getView().findViewById(R.id.tv_temp).performClick();
        menu("编辑");
        main.lowTempValue.performClick();
        answer("0");
        menu("确定");
        reply("E1", "0000");
        reply("FC", "0000");
        assertTrue(sent("21", "0050141E") && sent("3C", "0000"));
        assertEquals("实时温度阈值修改成功", snackbar());

        // Movement (progress + 3), then on its ack the roll threshold in hundredths.
        main.getView().findViewById(R.id.tv_roll).performClick();
        menu("编辑");
        // Progress 7 + 3 = 10, sent as 000A.
        main.moveSeekBar.setProgress(7);
        menu("确定");
        reply("EE", "0000");
        reply("E2", "0000");
        // The polled roll value 0x1F4 is sent back unchanged.
        assertTrue(sent("2E", "000A") && sent("22", "0001F4"));
        assertEquals("灵敏度修改成功", snackbar());
    }

    @Test
    public void rejectedInputsSayWhyAndUnansweredSendsEndInTheFailureDialog() {
        connect();
        showPage(1);
        menu("编辑");
        main.vibrateText.performClick();
        // 101 is outside the 1~100 range and is refused.
        answer("101");
        assertEquals("振动强度阈值修改失败，请重新输入", message());
        main.highTempValue.performClick();
        answer("86");
        assertEquals("温度阈值修改失败，请重新输入", message());
        main.lowTempValue.performClick();
        answer("1");
        assertEquals("温度阈值修改失败，请重新输入", message());
        // Refused inputs leave the shown values unchanged.
        assertEquals("55 -20", main.highTempValue.getText() + " " + main.lowTempValue.getText());

        main.vibrateText.performClick();
        answer("60");
        menu("确定");
        // Within 3000 ms the frame goes out three times before the failure dialog.
        Sensor.advance(3000);
        assertEquals(3, Collections.frequency(Sensor.written, frame("20", "0000001770")));
        assertEquals("振动强度阈值设置失败，请重新设置", message());
    }
}
