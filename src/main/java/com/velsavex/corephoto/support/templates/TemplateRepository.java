/*
 * Turns the compact specs in GRIDS into unit-square cell layouts and wraps them as GridLayout
 * sources, SavedTemplate rectangles or GridTemplate rectangles. Each loader rebuilds everything
 * from GRIDS through cells() on every call, and the count-based loaders filter that full list
 * afterwards.
 */
package com.velsavex.corephoto.support.templates;

import android.graphics.RectF;

import app.blend.source.BlendSource;
import app.blend.source.grid.GridLayout;
import app.editor.blend.source.template.GridTemplate;
import app.editor.blend.source.template.SavedTemplate;

import java.util.ArrayList;
import java.util.List;

public class TemplateRepository {
    /**
     * The first number is a direction flag, 0 for stacked rows and 1 for side-by-side columns;
     * each later number is how many equal cells share that row or column.
     */
    static final int[][] GRIDS = {
            {0, 1},
            {0, 1, 1}, {1, 1, 1},
            {0, 1, 1, 1}, {1, 1, 1, 1}, {0, 1, 2}, {0, 2, 1}, {1, 1, 2}, {1, 2, 1},
            {0, 2, 2}, {0, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {0, 1, 3}, {0, 3, 1}, {1, 1, 3}, {1, 3, 1},
            {0, 2, 3}, {0, 3, 2}, {1, 2, 3}, {1, 3, 2}, {0, 2, 1, 2},
            {0, 3, 3}, {1, 3, 3}, {0, 2, 2, 2}, {1, 2, 2, 2},
            {0, 3, 1, 3}, {0, 2, 3, 2},
            {0, 4, 4}, {1, 4, 4}, {0, 3, 2, 3},
            {0, 3, 3, 3},
            {0, 3, 4, 3}, {1, 3, 4, 3},
            {0, 4, 3, 4},
            {0, 4, 4, 4}, {1, 4, 4, 4},
            {0, 3, 3, 4, 3},
            {0, 4, 3, 3, 4},
            {0, 3, 3, 3, 3, 3}, {0, 5, 5, 5},
    };

    /**
     * Returns {x, y, width, height} per cell with y measured up from the bottom, so the first line
     * lands at the top; {0, 1, 2} gives {0, 0.5, 1, 0.5}, {0, 0, 0.5, 0.5} and {0.5, 0, 0.5, 0.5}.
     */
    static float[][] cells(int[] spec) {
        List<float[]> cells = new ArrayList<>();
        int lines = spec.length - 1;
        for (int i = 0; i < lines; i++) {
            int n = spec[i + 1];
            for (int j = 0; j < n; j++) {
                float along = (float) j / n, across = 1 - (float) (i + 1) / lines;
                // With flag 1 the roles swap: i sets the column's x and j counts cells down from
                // the top.
                cells.add(spec[0] == 0 ? new float[]{along, across, 1f / n, 1f / lines}
                        : new float[]{(float) i / lines, 1 - (float) (j + 1) / n, 1f / lines, 1f / n});
            }
        }
        return cells.toArray(new float[0][]);
    }

    public static List<BlendSource> loadGrids() {
        List<BlendSource> grids = new ArrayList<>();
        for (int[] spec : GRIDS) {
            grids.add(new GridLayout(cells(spec)));
        }
        return grids;
    }

    public static List<BlendSource> getLayouts(int photoCount) {
        List<BlendSource> layouts = new ArrayList<>();
        for (BlendSource grid : loadGrids()) {
            if (((GridLayout) grid).getCount() == photoCount) {
                layouts.add(grid);
            }
        }
        return layouts;
    }

    public static List<BlendSource> loadSavedTemplates() {
        return makeTemplates(true);
    }

    public static List<BlendSource> loadTemplates(int photoCount) {
        List<BlendSource> templates = new ArrayList<>();
        for (BlendSource template : loadSavedTemplates()) {
            if (((SavedTemplate) template).getPhotoCount() == photoCount) {
                templates.add(template);
            }
        }
        return templates;
    }

    public static List<BlendSource> loadGridTemplates() {
        return makeTemplates(false);
    }

    private static List<BlendSource> makeTemplates(boolean saved) {
        List<BlendSource> templates = new ArrayList<>();
        for (int i = 0; i < GRIDS.length; i++) {
            float[][] grid = cells(GRIDS[i]);
            // Saved templates skip grids over nine cells, such as {0, 3, 4, 3} with ten; names
            // keep the GRIDS index, so saved names have gaps.
            if (saved && grid.length > 9) {
                continue;
            }
            RectF[] cells = new RectF[grid.length];
            for (int j = 0; j < cells.length; j++) {
                float[] c = grid[j];
                // Converts the bottom-up y to RectF's top-down form, so {0, 0.5, 1, 0.5} becomes
                // top 0, bottom 0.5.
                cells[j] = new RectF(c[0], 1 - c[1] - c[3], c[0] + c[2], 1 - c[1]);
            }
            templates.add(saved ? new SavedTemplate("grid" + i, cells) : new GridTemplate("grid" + i, cells));
        }
        return templates;
    }
}
