package com.nortaria.zdtcq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.nortaria.zdtcq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private View inflate(int layout, int id) {
        return LayoutInflater.from(activity).inflate(layout, null).findViewById(id);
    }

    /** In 10 ms steps: each step runs at most one animation frame. */
    private static void advance(long ms) {
        for (long step = 0; step < ms; step += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    @Test
    public void seekArcClampsToItsRangeAndFollowsADragOnlyWhenEnabled() {
        SeekArc arc = (SeekArc) inflate(R.layout.layout_real_data, R.id.seekArc_vibrate);
        arc.layout(0, 0, 400, 400);
        final List<String> heard = new ArrayList<>();
        arc.setOnSeekArcChangeListener(new SeekArcListener() {
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                heard.add(progress + (fromUser ? " user" : ""));
            }

            public void onStartTracking(SeekArc seekArc) {
                heard.add("start");
            }

            public void onStopTracking(SeekArc seekArc) {
                heard.add("stop");
            }
        });
        arc.setProgress(5);
        arc.setRange(20, 50);
        arc.setProgress(80);
        assertEquals(50, arc.getProgress());

        arc.setEnabled(false);
        assertFalse(touch(arc, MotionEvent.ACTION_DOWN, 200, 0));
        assertEquals(50, arc.getProgress());

        // Left of the centre is 45° into the 270° arc, the top is half way, the gap under the
        // arc goes to the nearer end, the right is 225°.
        arc.setEnabled(true);
        assertTrue(touch(arc, MotionEvent.ACTION_DOWN, 0, 200));
        touch(arc, MotionEvent.ACTION_MOVE, 200, 0);
        touch(arc, MotionEvent.ACTION_MOVE, 150, 400);
        touch(arc, MotionEvent.ACTION_UP, 400, 200);
        assertEquals(45, arc.getProgress());
        assertEquals("[5, 20, 50, start, 25 user, 35 user, 20 user, 45 user, stop]", heard.toString());
    }

    @Test
    public void gaugeAnimatesToItsValueHoldsThePeakAndClearsItsAlarmAfterTwoSeconds() {
        ShadowChoreographer.setPaused(true); // animation frames only as the clock is advanced
        ColorArcProgressBar gauge = (ColorArcProgressBar) inflate(R.layout.layout_real_data,
                R.id.ColorArcProgressBar_vibrate);
        // The layout's value 0 on the temperature gauge's min 30, max 120: 30 of 120 on 270°.
        ColorArcProgressBar temperature = (ColorArcProgressBar) inflate(R.layout.layout_real_temp,
                R.id.ColorArcProgressBar_temp);
        gauge.setCurrentValues(40);
        gauge.setAlarm(true);
        advance(80);
        assertTrue(gauge.currentAngle > 0 && gauge.currentAngle < 108);
        advance(120);
        assertEquals(108, gauge.currentAngle, 0.01); // 40 of 100 on a 270° arc
        assertEquals(67.5, temperature.currentAngle, 0.01);
        assertEquals(40, shown(gauge), 0.5);

        // A lower value moves the bar, the number holds the peak; the marker fades and is hidden,
        // then the next value, even a lower one, is shown.
        gauge.setCurrentValues(10);
        advance(200);
        assertEquals(27, gauge.currentAngle, 0.01);
        assertEquals(40, shown(gauge), 0.5);
        advance(1000);
        assertTrue(gauge.indicatorPaint.getAlpha() < 255);
        assertEquals(40, shown(gauge), 0.5);
        gauge.setCurrentValues(5);
        advance(200);
        assertEquals(5, shown(gauge), 0.5);

        assertTrue((Boolean) ReflectionHelpers.getField(gauge, "alarm"));
        advance(500);
        assertFalse((Boolean) ReflectionHelpers.getField(gauge, "alarm"));
        // Out of alarm the bar takes the layout's gradient: at 140°, a twelfth of the way from
        // #4CAF50 (at 130°) to #FFC107 (at 250°).
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        gauge.draw(new Canvas(bitmap));
        RectF arc = ReflectionHelpers.getField(gauge, "arcRect");
        double start = Math.toRadians(140);
        int pixel = bitmap.getPixel((int) (arc.centerX() + arc.width() / 2 * Math.cos(start)),
                (int) (arc.centerY() + arc.height() / 2 * Math.sin(start)));
        assertEquals(0x4C + (0xFF - 0x4C) / 12, Color.red(pixel), 6);
    }

    /** The number the gauge draws. */
    private static float shown(ColorArcProgressBar gauge) {
        gauge.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return ReflectionHelpers.getField(gauge, "displayValue");
    }

    @Test
    public void chartKeepsTheLast121SamplesClampedAndDrawsThem() {
        Coordinate chart = (Coordinate) inflate(R.layout.layout_study, R.id.Coordinate);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        chart.layout(0, 0, width, height);
        // 125 samples: the first four fall out, the fifth (-5, kept as 0) is column 0.
        for (int i = 0; i < 125; i++) {
            chart.setCurrentValues(i == 4 ? -5 : 200);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        chart.draw(canvas);

        int originX = ReflectionHelpers.getField(chart, "originX");
        int originY = ReflectionHelpers.getField(chart, "originY");
        float xStep = ReflectionHelpers.getField(chart, "xStep");
        float yScale = ReflectionHelpers.getField(chart, "yScale");
        for (int column : new int[]{0, 1, 60, 120}) {
            int x = Math.round(originX + xStep * (column + 1));
            boolean bar = column > 0;
            assertEquals("column " + column, bar, dark(bitmap, x, originY - 70 * yScale));
            assertEquals("column " + column, bar, dark(bitmap, x, originY - 119 * yScale));
            assertFalse("column " + column, dark(bitmap, x, originY - 123 * yScale));
            assertFalse("column " + column, dark(bitmap, x, originY + 3 * yScale));
        }
        // A touch reaches the chart.
        assertTrue(touch(chart, MotionEvent.ACTION_DOWN, width / 2f, height / 3f));

        // On a short screen the ticks are close enough for an eighth; the labels stop at seven.
        RuntimeEnvironment.setQualifiers("w360dp-h200dp-xhdpi");
        chart = (Coordinate) inflate(R.layout.layout_study, R.id.Coordinate);
        chart.layout(0, 0, width, 400);
        chart.draw(new Canvas(Bitmap.createBitmap(width, 400, Bitmap.Config.ARGB_8888)));
    }

    /** A bar is a thin antialiased line: any dark pixel in the three around x. */
    private static boolean dark(Bitmap bitmap, int x, float y) {
        for (int dx = -1; dx <= 1; dx++) {
            if (Color.red(bitmap.getPixel(x + dx, Math.round(y))) < 160) {
                return true;
            }
        }
        return false;
    }
}
