package com.renlatra.createdservice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The transitions between two pictures. A mask transition paints, opaque, where the previous
 * picture is cut away to show the next one; a frame transition paints the whole frame. Step 0
 * shows the previous picture and the last step the next one.
 */
public class TransitionEffects {
    public static final int frameCount = 30;
    private static final int GRID = 8;
    private static final List<Integer> cellOrder = new ArrayList<>();

    /**
     * Readies a pair of pictures: a new random order for the cells of RECT_RANDOM.
     */
    public static synchronized void prepare() {
        cellOrder.clear();
        for (int i = 0; i < GRID * GRID; i++) {
            cellOrder.add(i);
        }
        Collections.shuffle(cellOrder);
    }

    static float progress(int step) {
        return Math.min(1f, step / (frameCount - 1f));
    }

    /**
     * Where column i of n stands at progress p, when the columns start one after another.
     */
    static float staggered(float p, int i, int n) {
        float delay = 0.5f / (n - 1);
        return Math.max(0f, Math.min(1f, (p - i * delay) / (1f - (n - 1) * delay)));
    }

    public abstract static class Transition {
        Bitmap previous;
        Bitmap next;

        public void setImages(Bitmap previous, Bitmap next) {
            this.previous = previous;
            this.next = next;
        }

        public Bitmap getFrame(Bitmap previous, Bitmap next, int step) {
            return null;
        }

        public Bitmap getMask(int width, int height, int step) {
            return null;
        }
    }

    abstract static class MaskTransition extends Transition {
        @Override
        public Bitmap getMask(int width, int height, int step) {
            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            float p = progress(step);
            if (p >= 1f) {
                canvas.drawColor(Color.BLACK);
            } else if (p > 0f) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                drawMask(canvas, paint, width, height, p);
            }
            return mask;
        }

        abstract void drawMask(Canvas canvas, Paint paint, int w, int h, float p);
    }

    abstract static class FrameTransition extends Transition {
        @Override
        public Bitmap getFrame(Bitmap previous, Bitmap next, int step) {
            Bitmap frame = Bitmap.createBitmap(previous.getWidth(), previous.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            drawFrame(new Canvas(frame), paint, previous, next, previous.getWidth(), previous.getHeight(), progress(step));
            return frame;
        }

        abstract void drawFrame(Canvas canvas, Paint paint, Bitmap previous, Bitmap next, int w, int h, float p);
    }

    /** The next picture fades in through a white flash. */
    static class Shine extends FrameTransition {
        @Override
        void drawFrame(Canvas canvas, Paint paint, Bitmap previous, Bitmap next, int w, int h, float p) {
            canvas.drawBitmap(previous, 0f, 0f, null);
            paint.setAlpha(Math.round(255 * p));
            canvas.drawBitmap(next, 0f, 0f, paint);
            canvas.drawColor(Color.argb(Math.round(160 * (float) Math.sin(Math.PI * p)), 255, 255, 255));
        }
    }

    /** A cross opens from the centre. */
    static class CrossIn extends MaskTransition {
        @Override
        void drawMask(Canvas canvas, Paint paint, int w, int h, float p) {
            canvas.drawRect(w / 2f * (1 - p), 0, w / 2f * (1 + p), h, paint);
            canvas.drawRect(0, h / 2f * (1 - p), w, h / 2f * (1 + p), paint);
        }
    }

    /** Circles grow from the four corners. */
    static class FourCornerCircle extends MaskTransition {
        @Override
        void drawMask(Canvas canvas, Paint paint, int w, int h, float p) {
            float radius = p * (float) Math.hypot(w, h) * 0.55f;
            canvas.drawCircle(0, 0, radius, paint);
            canvas.drawCircle(w, 0, radius, paint);
            canvas.drawCircle(0, h, radius, paint);
            canvas.drawCircle(w, h, radius, paint);
        }
    }

    /** Triangles on the four edges grow to the centre. */
    static class FourTriangle extends MaskTransition {
        @Override
        void drawMask(Canvas canvas, Paint paint, int w, int h, float p) {
            // The apexes pass the centre a little, so the last triangles overlap.
            p *= 0.6f;
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w / 2f, p * h);
            path.close();
            path.moveTo(0, h);
            path.lineTo(w, h);
            path.lineTo(w / 2f, h - p * h);
            path.close();
            path.moveTo(0, 0);
            path.lineTo(0, h);
            path.lineTo(p * w, h / 2f);
            path.close();
            path.moveTo(w, 0);
            path.lineTo(w, h);
            path.lineTo(w - p * w, h / 2f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /** Blades sweep round the centre: four for the pin wheel, eight for the wind mill. */
    static class Wheel extends MaskTransition {
        final int blades;

        Wheel(int blades) {
            this.blades = blades;
        }

        @Override
        void drawMask(Canvas canvas, Paint paint, int w, int h, float p) {
            float radius = (float) Math.hypot(w, h);
            RectF oval = new RectF(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
            float blade = 360f / blades;
            for (int i = 0; i < blades; i++) {
                canvas.drawArc(oval, i * blade, blade * p, true, paint);
            }
        }
    }

    /** Cells of a grid open in a random order. */
    static class RectRandom extends MaskTransition {
        @Override
        void drawMask(Canvas canvas, Paint paint, int w, int h, float p) {
            float cellWidth = (float) w / GRID;
            float cellHeight = (float) h / GRID;
            int open = Math.round(p * GRID * GRID);
            synchronized (TransitionEffects.class) {
                if (cellOrder.isEmpty()) {
                    prepare();
                }
                for (int i = 0; i < open; i++) {
                    int cell = cellOrder.get(i);
                    float left = (cell % GRID) * cellWidth;
                    float top = (cell / GRID) * cellHeight;
                    canvas.drawRect(left, top, left + cellWidth, top + cellHeight, paint);
                }
            }
        }
    }

    /** The picture opens like two doors from the middle. */
    static class OpenDoor extends MaskTransition {
        @Override
        void drawMask(Canvas canvas, Paint paint, int w, int h, float p) {
            canvas.drawRect(w / 2f * (1 - p), 0, w / 2f * (1 + p), h, paint);
        }
    }

    /** Columns open downwards, one after another from the left. */
    static class ColumnDown extends MaskTransition {
        @Override
        void drawMask(Canvas canvas, Paint paint, int w, int h, float p) {
            float columnWidth = (float) w / GRID;
            for (int i = 0; i < GRID; i++) {
                canvas.drawRect(i * columnWidth, 0, (i + 1) * columnWidth, staggered(p, i, GRID) * h, paint);
            }
        }
    }

    /** A slanted edge sweeps from the right to the left. */
    static class SkewLeftMerge extends MaskTransition {
        @Override
        void drawMask(Canvas canvas, Paint paint, int w, int h, float p) {
            float skew = w / 3f;
            float top = w - p * (w + skew);
            Path path = new Path();
            path.moveTo(top, 0);
            path.lineTo(w, 0);
            path.lineTo(w, h);
            path.lineTo(top + skew, h);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /** Blinds: in each slat the next picture rises from the bottom. */
    static class Jalousie extends FrameTransition {
        @Override
        void drawFrame(Canvas canvas, Paint paint, Bitmap previous, Bitmap next, int w, int h, float p) {
            canvas.drawBitmap(previous, 0f, 0f, null);
            float slat = (float) h / GRID;
            for (int i = 0; i < GRID; i++) {
                canvas.save();
                canvas.clipRect(0, (i + 1 - p) * slat, w, (i + 1) * slat);
                canvas.drawBitmap(next, 0f, 0f, null);
                canvas.restore();
            }
        }
    }

    /** A cube turns downwards: the next face grows from the top as the previous one shrinks. */
    static class Whole3D extends FrameTransition {
        @Override
        void drawFrame(Canvas canvas, Paint paint, Bitmap previous, Bitmap next, int w, int h, float p) {
            canvas.drawBitmap(next, null, new RectF(0, 0, w, p * h), paint);
            canvas.drawBitmap(previous, null, new RectF(0, p * h, w, h), paint);
        }
    }

    /** The next picture rolls in from the top, pushing the previous one down. */
    static class Roll2D extends FrameTransition {
        @Override
        void drawFrame(Canvas canvas, Paint paint, Bitmap previous, Bitmap next, int w, int h, float p) {
            canvas.drawBitmap(previous, 0f, p * h, null);
            canvas.drawBitmap(next, 0f, (p - 1) * h, null);
        }
    }

    /** Like Roll2D, column by column in turn. */
    static class RollInTurn extends FrameTransition {
        @Override
        void drawFrame(Canvas canvas, Paint paint, Bitmap previous, Bitmap next, int w, int h, float p) {
            int columns = 6;
            float columnWidth = (float) w / columns;
            for (int i = 0; i < columns; i++) {
                float q = staggered(p, i, columns);
                canvas.save();
                canvas.clipRect(i * columnWidth, 0, (i + 1) * columnWidth, h);
                canvas.drawBitmap(previous, 0f, q * h, null);
                canvas.drawBitmap(next, 0f, (q - 1) * h, null);
                canvas.restore();
            }
        }
    }

    /** The previous picture splits, its halves moving up and down off the next one. */
    static class SeparateCombine extends FrameTransition {
        @Override
        void drawFrame(Canvas canvas, Paint paint, Bitmap previous, Bitmap next, int w, int h, float p) {
            canvas.drawBitmap(next, 0f, 0f, null);
            float shift = p * h / 2f;
            canvas.drawBitmap(previous, new Rect(0, 0, w, h / 2), new RectF(0, -shift, w, h / 2f - shift), paint);
            canvas.drawBitmap(previous, new Rect(0, h / 2, w, h), new RectF(0, h / 2f + shift, w, h + shift), paint);
        }
    }
}
