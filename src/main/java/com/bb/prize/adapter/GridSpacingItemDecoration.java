/*
 * Gives RecyclerView items spacing for grid, staggered-grid and linear layouts. getItemOffsets
 * finds the layout manager type and works out the item's column, then setGridOffsets splits the
 * horizontal gap across the columns so every gap between neighbouring items comes out equal. The
 * includeEdge flag controls whether the outer borders also get spacing.
 */
package com.bb.prize.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 两个属性，一个横向间隔，一个纵向间隔。
 * 支持 GridLayoutManager、StaggeredGridLayoutManager 和 LinearLayoutManager。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Horizontal gap in pixels between items; with includeEdge it also becomes the left and right
     * border width.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private boolean includeEdge = false;

    /**
     * All three settings are fixed when the object is built and read on every layout pass.
     */
    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default implementation zeroes outRect, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // This test must come before the LinearLayoutManager one: GridLayoutManager extends
        // LinearLayoutManager and would otherwise fall into the linear branch.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            // The column is taken as position modulo span count, which assumes each item takes
            // exactly one span.
            int column = position % spanCount;

            setGridOffsets(outRect, position, column, spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp
                    = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Staggered items can land in any column, so the span index comes from the item's
            // layout params rather than from its position.
            int column = lp.getSpanIndex();
            setGridOffsets(outRect, position, column, spanCount);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Linear lists pad both sides by the full horizontal gap; only the vertical edges
            // depend on includeEdge.
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;
            if (includeEdge) {
                if (position == 0) {
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
            } else {
                if (position > 0) {
                    outRect.top = verticalSpacing;
                }
            }
        }
    }

    /**
     * Integer division truncates. With spanCount 3 and spacing 30 and includeEdge, columns 0, 1
     * and 2 get left/right of 30/10, 20/20 and 10/30, so each inner gap is 10+20=30. Without
     * includeEdge they get 0/20, 10/10 and 20/0.
     */
    private void setGridOffsets(Rect outRect, int position, final int column, final int spanCount) {
        if (includeEdge) {
            // 包含边缘：左右间隔按列号分摊，第一行加顶部间隔，每行都加底部间隔
            outRect.left = horizontalSpacing * (spanCount - column) / spanCount;
            outRect.right = horizontalSpacing * (column + 1) / spanCount;
            // Positions below spanCount count as the first row, so only they get top spacing.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // 不含边缘：左右间隔按列号分摊，第一行以外加顶部间隔
            outRect.left = horizontalSpacing * column / spanCount;
            outRect.right = horizontalSpacing * (spanCount - 1 - column) / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
