package com.priviria.ikidanenippon.ui.view;

/**
 * The page of a horizontally paged list: rows × columns items a page, filled row by row. It tells
 * a PagingItemDecoration which positions end a row, a column or a page.
 */
public class HorizontalPageLayoutManager implements PageDecorationLastJudge {

    private int rows;
    private int columns;
    private int onePageSize;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.onePageSize = rows * columns;
    }

    /**
     * @param position adapter position; true when it stands in the last column of its page
     */
    @Override
    public boolean isLastColumn(int position) {
        return (position % onePageSize) % columns == columns - 1;
    }

    /**
     * @param position adapter position; true when it stands in the last row of its page
     */
    @Override
    public boolean isLastRow(int position) {
        return (position % onePageSize) / columns == rows - 1;
    }

    @Override
    public boolean isPageLast(int position) {
        return (position + 1) % onePageSize == 0;
    }
}
