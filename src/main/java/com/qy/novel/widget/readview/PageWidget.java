package com.qy.novel.widget.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.qy.novel.bean.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Page turns like a paper page: a bottom (or top) right corner of the page is folded over along a
 * straight line and pulled across, showing the page under it and the back of the folded part.
 * Turning back unfolds the previous page over the one shown.
 */
public class PageWidget extends BaseReadView {

    private final Path path = new Path();
    private final Matrix reflection = new Matrix();
    private final float[] matrixValues = new float[9];
    private final Paint backPaint = new Paint();
    private final Paint shadowPaint = new Paint();

    public PageWidget(Context context, String bookId, List<ChapterInfo> chapters, PageListener listener) {
        super(context, bookId, chapters, listener);
    }

    @Override
    protected boolean isAnimated() {
        return true;
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The folding page lies on top; the page under it shows where it has been lifted.
        Bitmap top = turnNext ? currentBitmap : targetBitmap;
        Bitmap under = turnNext ? targetBitmap : currentBitmap;

        // The corner held, and where it is pulled to: flat at the corner, the page fully turned at
        // a width to the left of the page. A turn on runs from flat to turned, a turn back from
        // turned to flat, over a finger move of one width.
        float cornerX = width;
        float cornerY = downY > height / 2 ? height : 0;
        float moved = 2 * (touchX - downX);
        float pullX = Math.max(-width, Math.min(width, (turnNext ? width : -width) + moved));
        float pullY = cornerY + (touchY - downY);

        float dx = cornerX - pullX;
        float dy = cornerY - pullY;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length < 1) {
            canvas.drawBitmap(top, 0, 0, null);
            return;
        }
        // The fold line is midway between the corner and where it is pulled, square to that line;
        // the part of the page on the corner's side of it is folded over.
        float nx = dx / length;
        float ny = dy / length;
        float mx = (cornerX + pullX) / 2;
        float my = (cornerY + pullY) / 2;
        float[][] page = {{0, 0}, {width, 0}, {width, height}, {0, height}};
        List<float[]> kept = clip(page, mx, my, -nx, -ny);
        List<float[]> folded = clip(page, mx, my, nx, ny);

        canvas.save();
        canvas.clipPath(toPath(kept));
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();

        if (folded.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.clipPath(toPath(folded));
        canvas.drawBitmap(under, 0, 0, null);
        // The lifted page casts a shadow on the page under it along the fold.
        shadowPaint.setShader(new LinearGradient(mx, my, mx + nx * dp(25), my + ny * dp(25),
                0x66000000, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawPaint(shadowPaint);
        canvas.restore();

        // The back of the folded part: the folded part mirrored in the fold line, in the page's
        // own colour with the print showing faintly through.
        float d = mx * nx + my * ny;
        matrixValues[0] = 1 - 2 * nx * nx;
        matrixValues[1] = -2 * nx * ny;
        matrixValues[2] = 2 * d * nx;
        matrixValues[3] = -2 * nx * ny;
        matrixValues[4] = 1 - 2 * ny * ny;
        matrixValues[5] = 2 * d * ny;
        matrixValues[6] = 0;
        matrixValues[7] = 0;
        matrixValues[8] = 1;
        reflection.setValues(matrixValues);
        List<float[]> back = new ArrayList<>();
        float[] point = new float[2];
        for (float[] corner : folded) {
            point[0] = corner[0];
            point[1] = corner[1];
            reflection.mapPoints(point);
            back.add(new float[]{point[0], point[1]});
        }
        canvas.save();
        canvas.clipPath(toPath(back));
        canvas.concat(reflection);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        canvas.save();
        canvas.clipPath(toPath(back));
        backPaint.setColor((top.getPixel(0, 0) & 0x00FFFFFF) | 0xDD000000);
        canvas.drawPaint(backPaint);
        canvas.drawColor(0x22000000);
        canvas.restore();
    }

    /**
     * The part of the polygon on the side of the line through (mx, my) that the direction
     * (nx, ny) points to.
     */
    private static List<float[]> clip(float[][] polygon, float mx, float my, float nx, float ny) {
        List<float[]> result = new ArrayList<>();
        for (int i = 0; i < polygon.length; i++) {
            float[] a = polygon[i];
            float[] b = polygon[(i + 1) % polygon.length];
            float da = (a[0] - mx) * nx + (a[1] - my) * ny;
            float db = (b[0] - mx) * nx + (b[1] - my) * ny;
            if (da >= 0) {
                result.add(a);
            }
            if ((da >= 0) != (db >= 0)) {
                float t = da / (da - db);
                result.add(new float[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t});
            }
        }
        return result;
    }

    private Path toPath(List<float[]> polygon) {
        path.reset();
        for (int i = 0; i < polygon.size(); i++) {
            if (i == 0) {
                path.moveTo(polygon.get(i)[0], polygon.get(i)[1]);
            } else {
                path.lineTo(polygon.get(i)[0], polygon.get(i)[1]);
            }
        }
        path.close();
        return path;
    }
}
