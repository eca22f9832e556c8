/*
 * Robolectric tests open the report detail page against the stub server returned by
 * DetailsTestSupport.reset and check the report body, how its links are handled, the paged list of
 * related reports, favorites, and the retry dialog. open builds the page from an intent shaped
 * like a home report row's, then waits until the title is set and the list has 21 rows, which is a
 * full first page plus its loading row. Paging is checked through the offset query of each
 * /v1/reports request the server logged, in the order they came.
 */
package com.priviria.ikidanenippon.ui;

import static com.priviria.ikidanenippon.ui.DetailsTestSupport.favorite;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.imageRes;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.tableRows;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.texts;
import static com.priviria.ikidanenippon.ui.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.FavoriteList;
import com.priviria.ikidanenippon.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A report with its related reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailPageTest {
    /**
     * Stub server from DetailsTestSupport.reset, reset before each test; its log and fail status
     * drive the paging tests.
     */
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = DetailsTestSupport.reset();
    }

    /** As a home report row opens it: report 201, food reports (101) in Tokyo (1). */
    private static Intent reportIntent(int reportId) {
        // The category (101) and area (1) extras are what the favorite rows and the related-report
        // intents are checked against below.
        return new Intent(Intent.ACTION_VIEW).putExtra("ShowDetailItemId", reportId)
                .putExtra("ReportCategoriesId", 101).putExtra("ShowDetailItemAreaId", 1)
                .putExtra("ShowDetailItemLanguage", "en");
    }

    private static ShowReportDetailPageActivity open(Intent intent) {
        ShowReportDetailPageActivity page = Robolectric.buildActivity(ShowReportDetailPageActivity.class, intent).setup().get();
        // Both conditions matter: the title shows the report loaded, and 21 rows show that the
        // first page of related reports arrived.
        waitFor(() -> page.show_report_detail_page_top_title.length() > 0 && rows(page) == 21);
        return page;
    }

    /** The list's rows, with the loading row under a full page. */
    private static int rows(ShowReportDetailPageActivity page) {
        return page.show_report_page_recycle_view.getAdapter().getItemCount();
    }

    private static View row(ShowReportDetailPageActivity page, int position, int id) {
        // Returns a view inside a list row; the holder is null for rows not laid out, and then the
        // call throws.
        return page.show_report_page_recycle_view.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Offsets of every /v1/reports request in log order, so a repeated offset shows up as a
     * repeated page request; a request without an offset query fails Integer.valueOf.
     */
    private List<Integer> offsetsAsked() {
        List<Integer> offsets = new ArrayList<>();
        for (ReplacementServer.Request r : server.requests()) {
            if (r.path.equals("/v1/reports")) {
                offsets.add(Integer.valueOf(r.query.get("offset")));
            }
        }
        return offsets;
    }

    @Test
    public void showsTheReportWithLinksAndPagesItsRelatedReports() {
        ShowReportDetailPageActivity page = open(reportIntent(201));
        assertEquals("Eating out in Kanda", page.show_report_detail_page_top_title.getText().toString());
        assertEquals("Aki", page.show_report_detail_page_writer_name.getText().toString());
        assertEquals("2026-11-28", page.show_report_detail_page_publish_date.getText().toString());
        assertEquals("Food writer living in Tokyo.", page.show_report_page_about_writer_introduction.getText().toString());
        ViewGroup sections = page.findViewById(R.id.show_report_detail_page_describe_item);
        assertTrue(texts(sections).containsAll(List.of("Where to start", "Kanda's ramen row", "Then coffee",
                "Finish with coffee by the station.", "Kanda Ramen House")));
        // the bare URL of a description became a link; the text's own markup stays markup
        URLSpan link = null;
        // Finds the description whose plain text has the bare URL and takes its first URLSpan; if
        // none matches, link stays null and the assertion below fails.
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof TextView && ((TextView) sections.getChildAt(i)).getText()
                    .toString().equals("Start at Kanda Ramen House; the menu is at https://kanda-ramen.example/menu")) {
                Spanned text = (Spanned) ((TextView) sections.getChildAt(i)).getText();
                link = text.getSpans(0, text.length(), URLSpan.class)[0];
            }
        }
        assertEquals("https://kanda-ramen.example/menu", link.getURL());
        View chip = page.findViewById(R.id.spot_source_text);
        chip.performClick();
        // The source chip opens the spot's site as the data of a view intent.
        assertEquals("https://kanda-ramen.example/", shadowOf(page).getNextStartedActivity().getDataString());

        // Opening the page asks only for offset 0.
        assertEquals(List.of(0), offsetsAsked());
        // Scrolling far past the end reaches the bottom and asks for the next page at offset 20.
        page.show_report_detail_page_my_scroll_view.scrollTo(0, 1000000);
        waitFor(() -> rows(page) == 22);
        assertEquals(List.of(0, 20), offsetsAsked());
        page.show_report_detail_page_my_scroll_view.scrollTo(0, 1000000);
        // The pause leaves room for an extra request to be logged before the check.
        DetailsTestSupport.pause(300);
        assertEquals("a short page ends the paging", List.of(0, 20), offsetsAsked());

        // Row 1 opens its related report, 202, for a result and keeps the category of the report
        // it came from.
        row(page, 1, R.id.list_detail_items).performClick();
        Intent related = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ShowReportDetailPageActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(202, related.getIntExtra("ShowDetailItemId", 0));
        assertEquals(101, related.getIntExtra("ReportCategoriesId", 0));
    }

    @Test
    public void aRelatedReportsFavoriteIsAddedAndRemovedInTheTableAndTheList() {
        ShowReportDetailPageActivity page = open(reportIntent(201));
        ImageView icon = (ImageView) row(page, 0, R.id.detail_item_favorite_image);
        icon.performClick();
        // The favorite's row holds the report id, type R, its title, then the area 1 and category
        // 101 from the intent.
        assertEquals("201 R Eating out in Kanda 1 101", tableRows());
        assertEquals("R", FavoriteList.getInstance().favorites.get(0).type);
        assertEquals(R.mipmap.add_favorite, imageRes(icon));
        icon.performClick();
        assertEquals("", tableRows());
        assertTrue(FavoriteList.getInstance().favorites.isEmpty());
        assertEquals(R.mipmap.not_add_favorite, imageRes(icon));
    }

    /** A spot favorite with a listed report's id leaves that report's row 'not added'; a tap adds the report. */
    @Test
    public void aSpotFavoriteWithAReportsIdDoesNotMarkTheReport() {
        // A spot favorite shares id 201 with the report; the type column keeps the two apart.
        DetailsTestSupport.insert(favorite(201, "S", "Spot 201", "35.69", "139.77", 1, 0));
        ShowReportDetailPageActivity page = open(reportIntent(201));
        ImageView icon = (ImageView) row(page, 0, R.id.detail_item_favorite_image);
        assertEquals(R.mipmap.not_add_favorite, imageRes(icon));
        icon.performClick();
        String rows = tableRows();
        // The tap adds a report row next to the spot row instead of treating the spot as this
        // report.
        assertTrue(rows, rows.contains("201 R Eating out in Kanda 1 101") && rows.contains("201 S Spot 201 1 0"));
        assertEquals(R.mipmap.add_favorite, imageRes(icon));
    }

    /** The bottom reached again while a page is coming asks nothing more; a page that failed is asked again. */
    @Test
    public void eachPageIsAskedOnceWhileComingAndAgainAfterAFailure() {
        ShowReportDetailPageActivity page = open(reportIntent(201));
        MyScrollView scroll = page.show_report_detail_page_my_scroll_view;
        // Every reply fails with 500 until the status is set back to 0.
        server.setFailStatus(500);
        scroll.scrollTo(0, 1000000);
        // Reaching the bottom a second time while the failing page is still in flight must not ask
        // for it again.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 1000000);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        server.setFailStatus(0);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 1000000);
        waitFor(() -> rows(page) == 22);
        // Offset 20 is asked once for the failed try and once for the retry, with no duplicate
        // from the second scroll.
        assertEquals(List.of(0, 20, 20), offsetsAsked());
    }

    /** An error reply for the report itself (one the server no longer has) offers the retry. */
    @Test
    public void anErrorReplyForTheReportOffersTheRetry() {
        // The server has no report 999, so the page gets an error reply and must show its retry
        // dialog.
        Robolectric.buildActivity(ShowReportDetailPageActivity.class, reportIntent(999)).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
