package com.nortaria.zdtcq.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortaria.ble.Activity.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LogManagerTest {
    @Test
    public void appStartOpensTodaysLogUnderVtdLogWhichKeepsTheLinesWithThePid() throws Exception {
        // The singleton outlives a test; an earlier test's one would point at its own folder.
        ReflectionHelpers.setStaticField(LogManager.class, "instance", null);
        new Sensor();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VTD_LOG");
        String[] logs = dir.list();
        assertEquals(1, logs.length);
        assertTrue(logs[0], logs[0].matches("\\d{4}-\\d\\d-\\d\\d\\.log"));

        // There is no logcat here (that thread has ended); echo stands in for it.
        File log = new File(dir, logs[0]);
        new ProcessLogThread("echo 4321 kept", "4321", log).run();
        new ProcessLogThread("echo 1234 dropped", "4321", log).run();
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}  4321 kept\n"));
    }
}
