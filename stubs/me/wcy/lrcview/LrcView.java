/*
 * Stand-in for LrcView (me.wcy:lrcview), which is not served here: a View that reads an .lrc
 * lyrics file and draws its lines, the line of the current playing time highlighted and centred.
 * Only the members the app calls.
 */
package me.wcy.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private final List<Line> lines = new ArrayList<>();
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private int currentLine;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.WHITE);
        currentPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static class Line implements Comparable<Line> {
        final long time;
        final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }

        @Override
        public int compareTo(Line other) {
            return Long.compare(time, other.time);
        }
    }

    /**
     * Reads the file's timed lines; a missing or unreadable file leaves the view without lyrics.
     */
    public void loadLrc(File file) {
        lines.clear();
        currentLine = 0;
        if (file != null && file.isFile()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String row;
                while ((row = reader.readLine()) != null) {
                    Matcher matcher = TIME.matcher(row);
                    List<Long> times = new ArrayList<>();
                    int end = 0;
                    while (matcher.find() && matcher.start() == end) {
                        long millis = Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2)) * 1000;
                        if (matcher.group(3) != null) {
                            String fraction = (matcher.group(3) + "00").substring(0, 3);
                            millis += Long.parseLong(fraction);
                        }
                        times.add(millis);
                        end = matcher.end();
                    }
                    String text = row.substring(end).trim();
                    for (Long time : times) {
                        lines.add(new Line(time, text));
                    }
                }
            } catch (Exception e) {
                lines.clear();
            }
            Collections.sort(lines);
        }
        invalidate();
    }

    public boolean hasLrc() {
        return !lines.isEmpty();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void updateTime(long time) {
        int line = findLine(time);
        if (line != currentLine) {
            currentLine = line;
            invalidate();
        }
    }

    /**
     * Jumps to the line of a position the user dragged to.
     */
    public void onDrag(long time) {
        currentLine = findLine(time);
        invalidate();
    }

    private int findLine(long time) {
        int found = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).time <= time) {
                found = i;
            } else {
                break;
            }
        }
        return found;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f - (currentPaint.descent() + currentPaint.ascent()) / 2;
        if (lines.isEmpty()) {
            canvas.drawText(label == null ? "" : label, centerX, centerY, currentPaint);
            return;
        }
        float lineHeight = currentPaint.getTextSize() * 1.8f;
        int visible = (int) (getHeight() / lineHeight / 2) + 1;
        for (int i = Math.max(0, currentLine - visible); i <= Math.min(lines.size() - 1, currentLine + visible); i++) {
            canvas.drawText(lines.get(i).text, centerX, centerY + (i - currentLine) * lineHeight,
                    i == currentLine ? currentPaint : normalPaint);
        }
    }
}
