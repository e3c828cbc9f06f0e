/*
 * Describes a collage layout as an array of cells in unit coordinates and draws a preview of it:
 * getBitmap scales each cell by thumbSize onto a grey square and fills it white. The other
 * BlendSource methods return null or 0 because a layout carries no shader or texture files.
 */
package app.editor.blend.source.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.blend.source.BlendSource;

public class GridTemplate implements BlendSource {
    protected final String name;
    protected final RectF[] cells;
    protected int thumbSize = 120;

    public GridTemplate(String name, RectF[] cells) {
        this.name = name;
        this.cells = cells;
    }

    public int getPhotoCount() {
        return cells.length;
    }

    public RectF getCell(int index) {
        // Returns a copy, so a caller that edits the rectangle leaves the template's own cell
        // unchanged.
        return new RectF(cells[index]);
    }

    /**
     * Takes effect on the next getBitmap call only; a bitmap already made keeps its size.
     */
    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    @Override
    public int getTextureUnit() {
        return 0;
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The inset keeps neighbouring cells apart and never drops below 1; at the default 120 it
        // is 3, so a cell (0, 0, 0.5, 1) becomes the white rectangle 3, 3, 57, 117.
        float gap = Math.max(1, thumbSize / 40f);
        for (RectF cell : cells) {
            canvas.drawRect(cell.left * thumbSize + gap, cell.top * thumbSize + gap,
                    cell.right * thumbSize - gap, cell.bottom * thumbSize - gap, paint);
        }
        return bitmap;
    }

    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderBody() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getShaderHead() {
        return null;
    }
}
