// Stand-in for com.tomerrosenfeld.customanalogclockview (CustomAnalogClock), which is not served on
// Maven Central.
package com.tomerrosenfeld.customanalogclockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * An analog clock drawn from drawables: the face fills a centred square (the view's smaller side
 * times scale), and each hand is drawn over that same square, pointing at 12, then turned about its
 * centre to the time.
 */
public class CustomAnalogClock extends View {
    private final Calendar calendar = Calendar.getInstance();
    private Drawable face, hourHand, minuteHand, secondHand;
    private boolean is24, hourOnTop, autoUpdate;
    private float scale = 1f;

    public CustomAnalogClock(Context context) {
        super(context);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The four ints are drawable ids; secondHand 0 draws no second hand. is24 turns the hour hand
     * once a day instead of twice; hourOnTop draws the hour hand above the minute hand.
     */
    public void init(Context context, int watchFace, int hourHand, int minuteHand, int secondHand,
                     boolean is24, boolean hourOnTop) {
        face = context.getDrawable(watchFace);
        this.hourHand = context.getDrawable(hourHand);
        this.minuteHand = context.getDrawable(minuteHand);
        this.secondHand = secondHand == 0 ? null : context.getDrawable(secondHand);
        this.is24 = is24;
        this.hourOnTop = hourOnTop;
        invalidate();
    }

    /**
     * When on, the clock shows the current time and redraws every second.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        invalidate();
    }

    public void setTime(long millis) {
        calendar.setTimeInMillis(millis);
        invalidate();
    }

    public TimeZone getTimezone() {
        return calendar.getTimeZone();
    }

    public void setTimezone(TimeZone timezone) {
        calendar.setTimeZone(timezone);
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (autoUpdate) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            postInvalidateDelayed(1000);
        }
        int half = (int) (Math.min(getWidth(), getHeight()) * scale / 2);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        float seconds = calendar.get(Calendar.SECOND);
        float minutes = calendar.get(Calendar.MINUTE) + seconds / 60;
        float hours = calendar.get(Calendar.HOUR_OF_DAY) + minutes / 60;
        drawTurned(canvas, face, 0, cx, cy, half);
        float hourAngle = hours * (is24 ? 15 : 30);
        if (hourOnTop) {
            drawTurned(canvas, minuteHand, minutes * 6, cx, cy, half);
            drawTurned(canvas, hourHand, hourAngle, cx, cy, half);
        } else {
            drawTurned(canvas, hourHand, hourAngle, cx, cy, half);
            drawTurned(canvas, minuteHand, minutes * 6, cx, cy, half);
        }
        drawTurned(canvas, secondHand, seconds * 6, cx, cy, half);
    }

    private void drawTurned(Canvas canvas, Drawable drawable, float degrees, int cx, int cy, int half) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        drawable.setBounds(cx - half, cy - half, cx + half, cy + half);
        drawable.draw(canvas);
        canvas.restore();
    }
}
