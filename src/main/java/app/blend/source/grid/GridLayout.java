/*
 * Holds a grid of photo cells in 0 to 1 units, each a float array of x, y, width, height and an
 * optional rotation in degrees, and lets the user drag the dividers between cells. containsPoint
 * finds a divider near a touch, collects every cell along it and snapshots the layout. applyDrag
 * then moves that divider from the snapshot, so containsPoint must run first. getRect and
 * getRotatedRect give the inset rectangles that indexAt tests. getBitmap draws a cached preview
 * from the layout passed to the constructor.
 */
package app.blend.source.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.blend.source.BlendSource;
import app.gl.overlay.base.LayerTransform;
import app.gl.touch.TouchHandler.DragEvent;

import java.util.ArrayList;
import java.util.List;

public class GridLayout extends LayerTransform implements BlendSource {
    /**
     * Layout as passed in; init copies it into cells, and drags change only cells.
     */
    private final float[][] definition;
    private float[][] cells;
    private float borderWidth;
    /**
     * Surface width over height; stays 1 until setSize gets two positive sizes, so it never
     * divides by zero.
     */
    private float aspect = 1.0f;
    private Bitmap thumbnail;
    /**
     * 0 while dragging a divider on x edges, 1 for one on y edges.
     */
    private int dragAxis;
    private float dragLine;
    private final List<Integer> dragCells = new ArrayList<>();
    /**
     * Copy of cells taken in containsPoint; applyDrag always computes from it.
     */
    private float[][] dragStart;

    public GridLayout(float[][] cells) {
        super("GridLayout", 0, 0);
        this.definition = cells;
        init();
    }

    public void init() {
        cells = copyOf(definition);
    }

    /**
     * Deep copy with one cloned row per cell, so edits to the copy don't reach the source rows.
     */
    private static float[][] copyOf(float[][] from) {
        float[][] copy = new float[from.length][];
        for (int i = 0; i < from.length; i++) {
            copy[i] = from[i].clone();
        }
        return copy;
    }

    public int getCount() {
        return cells.length;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void setSize(float w, float h) {
        super.setSize(w, h);
        if (w > 0 && h > 0) {
            aspect = w / h;
        }
    }

    /**
     * Returns left and top, with width and height stored in right and bottom. Edges at 0 or 1 get
     * a full border, inner edges half, so neighbours share one border. Example: border 0.02,
     * aspect 2, cell 0,0,0.5,1 gives left 0.02, top 0.04, width 0.47, height 0.92.
     */
    public RectF getRect(int i) {
        float[] c = cells[i];
        // Scaling the y border by aspect makes it as many pixels thick as the x border.
        float bx = borderWidth, by = borderWidth * aspect;
        float left = c[0] + (c[0] <= 0 ? bx : bx / 2);
        float top = c[1] + (c[1] <= 0 ? by : by / 2);
        float right = c[0] + c[2] - (c[0] + c[2] >= 1 ? bx : bx / 2);
        float bottom = c[1] + c[3] - (c[1] + c[3] >= 1 ? by : by / 2);
        return new RectF(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
    }

    public boolean isRotated(int i) {
        return cells[i].length > 4 && cells[i][4] % 360 != 0;
    }

    /**
     * Scales x by aspect so the rotation is done in square units, takes the rotated bounding box,
     * then scales x back. The result is packed like getRect. The cell must have a fifth value.
     */
    public RectF getRotatedRect(int i) {
        RectF r = getRect(i);
        RectF bounds = new RectF(r.left * aspect, r.top, (r.left + r.right) * aspect, r.top + r.bottom);
        Matrix m = new Matrix();
        m.setRotate(cells[i][4], bounds.centerX(), bounds.centerY());
        m.mapRect(bounds);
        return new RectF(bounds.left / aspect, bounds.top, bounds.width() / aspect, bounds.height());
    }

    /**
     * Tests y as 1 - y, counts points on an edge as inside, and returns the first hit in array
     * order, or -1.
     */
    public int indexAt(float x, float y) {
        for (int i = 0; i < cells.length; i++) {
            RectF r = isRotated(i) ? getRotatedRect(i) : getRect(i);
            if (x >= r.left && x <= r.left + r.right && 1 - y >= r.top && 1 - y <= r.top + r.bottom) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        float tolerance = 0.03f;
        dragCells.clear();
        // x edges are tried first; y edges are checked only if no x divider was found.
        for (int axis = 0; axis < 2 && dragCells.isEmpty(); axis++) {
            float along = axis == 0 ? x : y, across = axis == 0 ? y : x;
            for (float[] c : cells) {
                float edge = c[axis] + c[axis + 2];
                // Edges within tolerance of 1 are outer borders and can't be grabbed. The touch
                // must also fall within the cell's span on the other axis.
                if (edge < 1 - tolerance && Math.abs(along - edge) < tolerance
                        && across >= c[1 - axis] && across <= c[1 - axis] + c[3 - axis]) {
                    dragAxis = axis;
                    dragLine = edge;
                    collectDivider(edge, c[1 - axis], c[1 - axis] + c[3 - axis]);
                    break;
                }
            }
        }
        // The snapshot is taken even when no divider was found.
        dragStart = copyOf(cells);
        return !dragCells.isEmpty();
    }

    private void collectDivider(float line, float from, float to) {
        boolean grown = true;
        while (grown) {
            grown = false;
            for (int i = 0; i < cells.length; i++) {
                float[] c = cells[i];
                boolean beside = Math.abs(c[dragAxis] + c[dragAxis + 2] - line) < 0.001f || Math.abs(c[dragAxis] - line) < 0.001f;
                float a = c[1 - dragAxis], b = a + c[3 - dragAxis];
                if (beside && !dragCells.contains(i) && b > from + 0.001f && a < to - 0.001f) {
                    dragCells.add(i);
                    from = Math.min(from, a);
                    to = Math.max(to, b);
                    grown = true;
                }
            }
        }
    }

    public void applyDrag(DragEvent event, int mode, int pointerId) {
        float move = dragAxis == 0 ? event.getDeltaX() / getSurfaceWidth() : -event.getDeltaY() / getSurfaceHeight();
        for (int i : dragCells) {
            float[] c = dragStart[i];
            // Positive for a cell starting on the line, negative for one ending there.
            float size = Math.abs(c[dragAxis] - dragLine) < 0.001f ? c[dragAxis + 2] : -c[dragAxis + 2];
            // Keeps every cell at least 0.05 wide. With a width of 0.3 starting and 0.5 ending on
            // the line, a move of 0.4 becomes 0.25 and -0.6 becomes -0.45.
            move = size > 0 ? Math.min(move, size - 0.05f) : Math.max(move, size + 0.05f);
        }
        // Writes from dragStart rather than cells, so each call sets the layout anew instead of
        // adding to the last call.
        for (int i : dragCells) {
            float[] c = dragStart[i];
            if (Math.abs(c[dragAxis] - dragLine) < 0.001f) {
                cells[i][dragAxis] = c[dragAxis] + move;
                cells[i][dragAxis + 2] = c[dragAxis + 2] - move;
            } else {
                cells[i][dragAxis + 2] = c[dragAxis + 2] + move;
            }
        }
    }

    @Override
    public void draw() {
    }

    @Override
    public int getTextureUnit() {
        return 0;
    }

    @Override
    public Bitmap getBitmap() {
        if (thumbnail == null) {
            int size = 120, gap = 4;
            thumbnail = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(thumbnail);
            canvas.drawColor(Color.DKGRAY);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            for (float[] c : definition) {
                canvas.save();
                // Rotates about the cell center; y is flipped because canvas rows grow downward.
                canvas.rotate(c.length > 4 ? c[4] : 0, (c[0] + c[2] / 2) * size, (1 - c[1] - c[3] / 2) * size);
                canvas.drawRect(c[0] * size + gap, (1 - c[1] - c[3]) * size + gap,
                        (c[0] + c[2]) * size - gap, (1 - c[1]) * size - gap, paint);
                canvas.restore();
            }
        }
        return thumbnail;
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
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getShaderHead() {
        return null;
    }
}
