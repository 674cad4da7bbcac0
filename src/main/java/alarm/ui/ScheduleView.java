/*
 * Draws a weekly opening-hours chart from a list of OpeningHours. The grid has 9 columns: the
 * first holds day names, and each of the other 8 spans three hours, covering 00:00 to 24:00. Of
 * its 8 rows, the first holds hour labels and the rest are Sunday to Saturday. The constructor
 * turns each OpeningHours into a ScheduleEntry with decimal open and close hours. onDraw paints
 * background, then bars, then grid, so lines stay on top of bars, and onMeasure fixes the height
 * at eight slots and trims the width to whole columns.
 */
package alarm.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.awcc.OpeningHours;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduleView extends View {
    private Paint backgroundPaint;
    private Paint barPaint;
    private Paint labelPaint;
    private Paint gridPaint;
    private Paint halfGridPaint;

    /**
     * Pixel height of the letter A at label size, used to centre text vertically in a slot.
     */
    private int labelHeight;

    private final int columnCount = 9;
    private final int rowCount = 8;

    /**
     * columnWidth is recomputed from the canvas width on every draw.
     */
    int columnWidth;
    int slotHeight;

    private String [] dayNames;

    private List<ScheduleEntry> entries;

    /**
     * Holds one OpeningHours with its open and close times as fractional hours.
     */
    private static class ScheduleEntry {
        OpeningHours hours;
        float startHour;
        float endHour;

        public ScheduleEntry(OpeningHours hours) {
            this.hours = hours;
            startHour = parseTime(hours.getHoraApertura());
            endHour = parseTime(hours.getHoraCierre());
        }

        /**
         * Expects hours:minutes, e.g. 17:45 gives 17 + 45/60 = 17.75. A string without a colon or
         * with non-numeric parts throws.
         */
        private float parseTime(String time) {
            String[] parts = time.split(":");
            return Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]) / 60.f;
        }

        public float getEndHour() {
            return endHour;
        }

        public float getStartHour() {
            return startHour;
        }

        public OpeningHours getHours() {
            return hours;
        }
    }


    public ScheduleView(Context context, List<OpeningHours> hours) {
        super(context);

        entries = new ArrayList<>();

        for (OpeningHours h : hours) {
            entries.add(new ScheduleEntry(h));
        }

        initPaints(context);
    }

    private void drawBackground(Canvas canvas) {
        final int height = canvas.getHeight();
        final int width = canvas.getWidth();

        columnWidth = width/columnCount;

        canvas.drawRect(0.f, 0.f, width, height, backgroundPaint);

    }

    /**
     * Each column spans three hours, so oneThird is the pixel width of one hour, and hour h sits
     * at columnWidth + h·oneThird. With columnWidth 111, 08:30 starts at 111 + round(8.5·37) =
     * 426. An entry whose closing day is before its opening day draws nothing.
     */
    private void drawBars(Canvas canvas) {
        final int width = canvas.getWidth();

        columnWidth = width/columnCount;

        float oneThird = columnWidth/3.f;

        for (ScheduleEntry e : entries) {
            // Day value d uses row d, which drawGrid labels dayNames[d-1], so 1 is Sunday and 7 is
            // Saturday.
            for (int i = e.getHours().getDiaApertura(); i <= e.getHours().getDiaCierre(); i++) {
                // The opening day starts at the opening hour and later days at 00:00. The closing
                // day ends at the closing hour; earlier days run to columnWidth + width, past the
                // right edge, where the view clips them.
                canvas.drawRect(columnWidth + ((i == e.getHours().getDiaApertura()) ? Math.round(e.getStartHour() * oneThird) : 0),       //left
                        slotHeight * i,                                                      //top
                        columnWidth + ((i == e.getHours().getDiaCierre()) ? Math.round(e.getEndHour() * oneThird) : width),   //right
                        slotHeight * i + slotHeight,                                                       //bottom
                        barPaint);
            }
        }
    }

    private void drawGrid(Canvas canvas) {
        final int height = canvas.getHeight();
        final int width = canvas.getWidth();

        columnWidth = width/columnCount;

        final int textPadding = dp(4);

        /**
         * vertical lines
         */
        for (int i = 0; i < columnCount; i++) {
            final float x = i * columnWidth;
            canvas.drawLine(x, 0, x, height, gridPaint);

            // Column i starts at hour (i-1)·3: column 0 gives -3 and gets no label, while columns
            // 1 to 8 get 00:00 to 21:00.
            final int hour = (i - 1) * 3;
            final String label = String.format(Locale.US, "%02d:00", hour);

            /**
             * draw hour label
             */
            if (hour >= 0) {
                // The label sits in the top row. Adding half the letter height to the row middle
                // centres the text, which is drawn from its baseline.
                canvas.drawText(label, x + textPadding/2, (slotHeight / 2) + (labelHeight / 2), labelPaint);

                // Two thin lines split each hour column into three one-hour parts, running from
                // below the label row to the bottom.
                for (int j = 1; j < 3; j++) {
                    final float hourX = (x + ((columnWidth/3) * j));

                    // hour lines
                    canvas.drawLine(hourX, slotHeight, hourX, height, halfGridPaint);
                }
            }

        }

        /**
         * horizontal lines
         */
        for (int i = 0; i < rowCount; i++) {

            final float y = i * slotHeight;

            canvas.drawLine(0, y, width, y, gridPaint);

            /**
             * draw weekday name
             */
            if (i > 0 && i - 1 < dayNames.length) {
                // Row 0 is the hour-label row, so row i shows dayNames[i-1].
                canvas.drawText(dayNames[i - 1], textPadding, y + (slotHeight / 2) + (labelHeight / 2), labelPaint);
            }
        }

    }

    private void initPaints(Context context) {
        // A slot height of 20 dp sets every row, including the label row.
        slotHeight = dp(20);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setAntiAlias(true);

        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(ContextCompat.getColor(context, R.color.horarioGreen));
        barPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(dp(10));
        labelPaint.setAntiAlias(true);

        Rect textBounds = new Rect();
        labelPaint.getTextBounds("A", 0, 1, textBounds);
        labelHeight = textBounds.height();

        halfGridPaint = new Paint();
        halfGridPaint.setStyle(Paint.Style.FILL);
        halfGridPaint.setColor(Color.BLACK);
        halfGridPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(Color.BLACK);
        gridPaint.setAntiAlias(true);

        dayNames = new String[7];
        dayNames[0] = context.getString(R.string.sunday);
        dayNames[1] = context.getString(R.string.monday);
        dayNames[2] = context.getString(R.string.tuesday);
        dayNames[3] = context.getString(R.string.wednesday);
        dayNames[4] = context.getString(R.string.thursday);
        dayNames[5] = context.getString(R.string.friday);
        dayNames[6] = context.getString(R.string.saturday);

    }

    /**
     * Converts dp to pixels with the app's display density, rounded to nearest; e.g. 20 dp at
     * density 2.625 gives 52.5 + 0.5, which becomes 53.
     */
    int dp(int value) {
        return (int) ((value * RenvaTroApplication.instance.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawBars(canvas);
        drawGrid(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * set view width and height to the exact size of our grid
         */
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Rounds the available width down to a multiple of 9 so the columns divide it exactly,
        // e.g. 1000 becomes 999 with columnWidth 111. The measure mode is ignored, and the height
        // is always eight slots.
        int measuredWidth = (widthSize - widthSize % columnCount) / columnCount * columnCount;
        int measuredHeight = slotHeight * rowCount;
        setMeasuredDimension(measuredWidth, measuredHeight);

    }
}
