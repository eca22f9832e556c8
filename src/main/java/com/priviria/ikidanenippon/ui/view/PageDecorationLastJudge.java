/*
 * Tells a decoration whether a column, row or position ends its page.
 */
package com.priviria.ikidanenippon.ui.view;

public interface PageDecorationLastJudge {
    boolean isLastColumn(int column);

    boolean isLastRow(int row);

    boolean isPageLast(int position);
}
