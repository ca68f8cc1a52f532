/*
 * A Canvas on a real ARGB_8888 bitmap. Its drawText and drawCircle only record the string, the x
 * position and the paint colour, and paint nothing. Tests then query these records by string,
 * colour and position, while every other draw call goes to Canvas unchanged.
 */
package com.vr9.cv62.tvl.view.weekAndMonth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** Test canvas that records the circles and texts drawn, with the paint colour at that time. */
public class RecordingCanvas extends Canvas {

    public static class Op {
        public final String text;
        public final float x;
        public final int color;

        Op(String text, float x, int color) {
            this.text = text;
            this.x = x;
            this.color = color;
        }
    }

    public final List<Op> texts = new ArrayList<>();
    public final List<Op> circles = new ArrayList<>();

    public RecordingCanvas(int width, int height) {
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        // The colour is read at call time, because one Paint may change colour between calls.
        texts.add(new Op(text, x, paint.getColor()));
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        // Only cx is kept, so circles in different rows at the same x look alike.
        circles.add(new Op(null, cx, paint.getColor()));
    }

    /** Colour of the last text drawn for this string. */
    public int lastTextColor(String text) {
        // Gives 0 when the string was never drawn.
        int color = 0;
        for (Op op : texts) {
            if (op.text.equals(text)) color = op.color;
        }
        return color;
    }

    public boolean hasCircle(float x, int color) {
        for (Op op : circles) {
            // The tolerance of less than one pixel absorbs rounding, so 250.4 matches 250.
            if (Math.abs(op.x - x) < 1 && op.color == color) return true;
        }
        return false;
    }
}
