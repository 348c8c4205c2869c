/*
 * Checks the firmware update flow end to end: choosing a file, checking its CRC, splitting it into
 * packets and driving the bootloader reply by reply. Helpers build a firmware file in the layout
 * the app checks, pass it through the system chooser, confirm the update and build bootloader
 * replies. Sensor.written records what reaches the GATT. Each test starts a fresh Sensor, so the
 * write log and static flags such as upgrading begin cleared. The tests pin down the whole write
 * sequence, the resends after a failing status, and the timeouts that end an update.
 */
package com.nortaria.ble.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.nortaria.zdtcq.R;
import com.nortaria.zdtcq.util.PacketUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Sensor.Recorder.class)
public class FirmwareUpdateTest {
    static final String CLOSE_DATA = "AA550611270000CF";
    /**
     * The check command with PacketUtil's checksum appended, so it matches what the app computes
     * for the same bytes.
     */
    static final String CHECK = "AA5506112800FE" + PacketUtil.computeChecksum("AA5506112800FE");
    static final String START = "AA00070000500057";
    static final String END = "AA00070000530054";
    static final String FAILED = "升级失败，请检查蓝牙连接和设备电源";

    /** A user's connect, then the app's start-up queries. */
    private static Sensor connect(Sensor sensor) {
        sensor.connect();
        Sensor.advance(2000);
        return sensor;
    }

    /** 5 header bytes, the payload, and the CRC register as verifyCrc32 checks it (little-endian). */
    private static File firmware(Activity activity, String name, byte[] payload, int crcError) throws IOException {
        CRC32 crc = new CRC32();
        for (byte b : payload) {
            // Each payload byte is XORed with 0x01 before the CRC, the same change the first test
            // expects on the wire.
            crc.update(b ^ 0x01);
        }
        // The ~ flips all 64 bits of the long, so the mask keeps the 32 that form the register. A
        // non-zero crcError flips some of them; for example, 0x100 changes only the lowest bit of
        // the second stored byte.
        long register = (~crc.getValue() & 0xFFFFFFFFL) ^ crcError;
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
            out.write(payload);
            for (int i = 0; i < 4; i++) {
                // The lowest byte goes first, and write keeps only the low 8 bits of each shifted
                // value.
                out.write((int) (register >> (8 * i)));
            }
        }
        return file;
    }

    /** The update tab's scan button, then the file picked in the system chooser. */
    private static Intent choose(Sensor sensor, File file) {
        sensor.activity.advancedSetFragment.getView().findViewById(R.id.bt_scan).performClick();
        Sensor.idle();
        // The bt_scan click must have started a chooser for a result. Answering it with RESULT_OK
        // and the file's URI plays the user picking that file.
        ShadowActivity.IntentForResult chooser = shadowOf(sensor.activity).getNextStartedActivityForResult();
        shadowOf(sensor.activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        Sensor.idle();
        return chooser.intent;
    }

    /** The update tab's update button; "确定" in its dialog when one asks. */
    private static void tapUpdate(Sensor sensor) {
        sensor.activity.advancedSetFragment.getView().findViewById(R.id.bt_update).performClick();
        Sensor.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the start prompt is answered; any other dialog stays showing for the caller to
        // read.
        if (shadowOf(dialog).getMessage().toString().equals("是否开始升级")) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Sensor.idle();
        }
    }

    /** The message of the dialog on screen, "" when none is showing. */
    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog can still be the latest one, so isShowing decides.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : "";
    }

    /** A bootloader reply "AA 0007 0000 CC SS XX". */
    private static String boot(String command, String status) {
        String body = "00070000" + command + status;
        return "AA" + body + PacketUtil.computeXorHex(body, 0);
    }

    /** The frame in the 40-character pieces that go to the GATT. */
    private static void addPieces(List<String> list, String frame) {
        // Pieces of 40 hex characters, 20 bytes each, with a shorter last piece when the frame
        // does not divide evenly.
        for (int i = 0; i < frame.length(); i += 40) {
            list.add(frame.substring(i, Math.min(frame.length(), i + 40)));
        }
    }

    @Test
    public void chosenFileGoesPacketByPacketToTheBootloaderAndEndsInSuccess() throws IOException {
        Sensor sensor = connect(new Sensor());
        MainActivity activity = sensor.activity;
        byte[] payload = new byte[1100];
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) (i * 7);
            // The plain string holds what the app must send: each byte XOR 0x01 as two upper-case
            // hex digits, so 1100 bytes give 2200 characters.
            plain.append(String.format("%02X", (i * 7 ^ 0x01) & 0xFF));
        }
        Intent chooser = choose(sensor, firmware(activity, "fw.bin", payload, 0));
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("fw.bin", ((TextView) activity.advancedSetFragment.getView().findViewById(R.id.et_update))
                .getText().toString());

        int before = Sensor.written.size();
        tapUpdate(sensor);
        // 1100 bytes in packets of 512 bytes make three packets, which is the dialog's maximum.
        assertEquals(3, activity.messageHelper.dialog.getMax());
        // After 1000 ms the app waits for the E8 reply, and that reply makes it send START.
        Sensor.advance(1000);
        sensor.notify(Sensor.frame("E8", "0000"));
        sensor.notify(boot("50", "01"));   // not ready: the start again 1 s later
        Sensor.advance(1000);
        sensor.notify(boot("50", "00"));
        // Each status-00 reply to 51 or 52 lets the next packet go out.
        sensor.notify(boot("51", "00"));
        sensor.notify(boot("52", "00"));
        sensor.notify(boot("52", "00"));
        sensor.notify(boot("52", "01"));   // the last packet failed: sent again
        Sensor.advance(100);
        sensor.notify(boot("52", "00"));
        // The resent last packet counts only once, so progress reaches the maximum of 3.
        assertEquals(3, activity.messageHelper.dialog.getProgress());
        sensor.notify(boot("53", "00"));

        // The payload length 1100 as eight hex digits is 0000044C.
        String header = "000B00005100" + String.format("%08X", payload.length);
        // The writes expected after the start-up queries: the close and check commands, then START
        // twice because of the not-ready reply, then the header packet.
        List<String> expected = new ArrayList<>(Arrays.asList(CLOSE_DATA, CHECK, START, START,
                "AA" + header + PacketUtil.computeXorHex(header, 0)));
        String[] packets = new String[3];
        for (int k = 0; k < 3; k++) {
            String chunk = plain.substring(k * 1024, Math.min(plain.length(), (k + 1) * 1024));
            // A chunk of 1024 hex characters is 512 bytes. The length field is that byte count
            // plus 8 (520, or 0x0208, for a full chunk), and the last field counts down 3, 2, 1.
            String body = String.format("%04X00005200%02X", chunk.length() / 2 + 8, 3 - k) + chunk;
            packets[k] = "AA" + body + PacketUtil.computeXorHex(body, 0);
            addPieces(expected, packets[k]);
        }
        // The third packet is sent again because of its failed status, and then END follows.
        addPieces(expected, packets[2]);
        expected.add(END);
        assertEquals(expected, Sensor.written.subList(before, Sensor.written.size()));
        assertEquals("升级成功", shownMessage());
        // Success removes the progress dialog and clears upgrading.
        assertNull(activity.messageHelper.dialog);
        assertFalse(MainActivity.upgrading);
    }

    @Test
    public void updateNeedsAFileAndAWrongCrcIsRefused() throws IOException {
        Sensor sensor = new Sensor();
        tapUpdate(sensor);
        // With no file chosen, the update stops at a message.
        assertEquals("请先选择升级文件", shownMessage());

        byte[] payload = new byte[600];
        choose(sensor, firmware(sensor.activity, "good.bin", payload, 0));
        ArrayList loaded = sensor.activity.packets;
        // 600 bytes are 1200 hex characters, split at 1024 into two packets.
        assertEquals(2, loaded.size());
        choose(sensor, firmware(sensor.activity, "bad.bin", payload, 0x100));
        assertEquals("升级文件校验失败", shownMessage());
        // The refused file leaves the earlier packet list and file name in place.
        assertSame(loaded, sensor.activity.packets);
        assertEquals("good.bin", ((TextView) sensor.activity.advancedSetFragment.getView().findViewById(R.id.et_update))
                .getText().toString());
    }

    @Test
    public void noLinkSilentBootloaderAndMissingE8EachEndTheUpdate() {
        Sensor sensor = new Sensor();
        // The UPDATE broadcast with no link shows the disconnect dialog instead of starting.
        sensor.activity.sendBroadcast(new Intent("UPDATE"));
        Sensor.idle();
        assertEquals("蓝牙连接已断开，是否重新搜索设备？", shownMessage());

        connect(sensor);
        sensor.activity.sendBroadcast(new Intent("UPDATE"));
        Sensor.idle();
        Sensor.advance(1000);
        sensor.notify(Sensor.frame("E8", "0000"));
        // E8 has arrived, so START is the last write before the bootloader stays silent.
        assertEquals(START, Sensor.written.get(Sensor.written.size() - 1));
        Sensor.advance(10000);   // the bootloader never answers
        assertEquals(FAILED, shownMessage());
        assertNull(sensor.activity.messageHelper.dialog);
        // Dismissed so the next check cannot pass on this old dialog; only a new failure dialog
        // can show FAILED.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        sensor.activity.sendBroadcast(new Intent("UPDATE"));
        Sensor.idle();
        Sensor.advance(1000);
        // With no E8 reply, the check command stays the last write.
        assertEquals(CHECK, Sensor.written.get(Sensor.written.size() - 1));
        Sensor.advance(10000);   // no E8
        assertEquals(FAILED, shownMessage());
        assertNull(sensor.activity.messageHelper.dialog);
        // The timed-out update also clears upgrading.
        assertFalse(MainActivity.upgrading);
    }
}
