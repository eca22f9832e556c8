/*
 * Static helpers shared by the detail, favorites and map tests. Favorites live in two places, the
 * SQLite favorite table and the FavoriteList singleton, so reset empties both and insert writes
 * both. reset also fills the AreasList and SpotCategoriesList singletons that the pages read.
 * tableRows reads the table back as one string for exact comparisons, and pause, texts and
 * imageRes support checks on views.
 */
package com.priviria.ikidanenippon.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priviria.ikidanenippon.DB.DbHelper;
import com.priviria.ikidanenippon.MainApp;
import com.priviria.ikidanenippon.model.Json.Area;
import com.priviria.ikidanenippon.model.Json.AreasList;
import com.priviria.ikidanenippon.model.Json.Favorite;
import com.priviria.ikidanenippon.model.Json.FavoriteList;
import com.priviria.ikidanenippon.model.Json.SpotCategories;
import com.priviria.ikidanenippon.model.Json.SpotCategoriesList;
import com.priviria.ikidanenippon.stubserver.ReplacementServer;

import org.robolectric.shadows.ShadowLooper;


/** What the detail, favorites and map tests share: the server, waiting, the favorite table and the areas. */
final class DetailsTestSupport {
    private DetailsTestSupport() {
    }

    /**
     * Points the app at the replacement server; empties the favorites (table and list) and sets the areas;
     * lets bound clicks through.
     */
    static ReplacementServer reset() {
        TestSupport.openClicks();
        ReplacementServer server = ReplacementServer.shared();
        server.setDown(false);
        server.setFailStatus(0);
        server.clearRequests();
        // Both favorite stores are cleared so that a favorite left by an earlier test cannot show
        // up.
        FavoriteList.getInstance().favorites.clear();
        SQLiteDatabase db = new DbHelper(MainApp.getContext()).getWritableDatabase();
        db.delete("favorite", null, null);
        db.close();
        // As WelcomeActivity leaves them: the whole country, the server's areas with Japanese names; spot tabs.
        AreasList.getInstance().areas.clear();
        // The whole-country entry has a null id and no Japanese name, and it is placed first,
        // before the three numbered areas.
        AreasList.getInstance().areas.add(area(null, "All of Japan", null));
        AreasList.getInstance().areas.add(area(1, "Tokyo", "東京都"));
        AreasList.getInstance().areas.add(area(2, "Kyoto", "京都府"));
        AreasList.getInstance().areas.add(area(3, "Osaka", "大阪府"));
        SpotCategoriesList.getInstance().spot_categories.clear();
        // Five categories with ids 1 to 5, all of them spot tabs.
        for (int id = 1; id <= 5; id++) {
            SpotCategories category = new SpotCategories();
            category.id = id;
            category.name = "Category " + id;
            category.tabType = SpotCategories.SPOT_TAB;
            SpotCategoriesList.getInstance().spot_categories.add(category);
        }
        return server;
    }

    static Area area(Integer id, String name, String nameJapanese) {
        Area area = new Area();
        area.id = id;
        area.name = name;
        area.nameJapanese = nameJapanese;
        return area;
    }

    /** Lets the app's requests reach the server for a while, then idles the main looper. */
    static void pause(long millis) {
        try {
            // A real sleep gives the app's background requests time to reach the server, and the
            // idle then runs their callbacks on the main looper.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt is turned into an AssertionError, so the test fails instead of going on
            // early.
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the TextViews under a view, in layout order. */
    static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Subclasses of TextView count as TextViews, and the walk is depth-first, so the nested
        // texts keep their layout order.
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The resource a view's image was made from. */
    static int imageRes(android.widget.ImageView view) {
        return org.robolectric.Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static Favorite favorite(int id, String type, String title, String latitude, String longitude, int areaId,
                             int reportCategoriesId) {
        Favorite favorite = new Favorite();
        favorite.id = id;
        favorite.type = type;
        favorite.title = title;
        // The overview is made from the title, so for example "Spot 3" gets "Spot 3 overview", and
        // image_url is empty.
        favorite.overview = title + " overview";
        favorite.image_url = "";
        favorite.latitude = latitude;
        favorite.longitude = longitude;
        favorite.areaid = areaId;
        favorite.language = "en";
        favorite.reportCategoriesid = reportCategoriesId;
        return favorite;
    }

    /** The favorite table's rows as "Id Type Title AreaId ReportCategoriesid", in Id order. */
    static String tableRows() {
        SQLiteDatabase db = new DbHelper(MainApp.getContext()).getReadableDatabase();
        StringBuilder rows = new StringBuilder();
        // The cursor is closed by try-with-resources before the database is closed after it.
        try (Cursor c = db.rawQuery("select Id, Type, Title, AreaId, ReportCategoriesid from favorite order by Id", null)) {
            while (c.moveToNext()) {
                // Rows are joined with "; ", so one report favorite reads "220 R Eating out in
                // Roppongi 1 101".
                rows.append(rows.length() == 0 ? "" : "; ").append(c.getInt(0)).append(' ').append(c.getString(1))
                        .append(' ').append(c.getString(2)).append(' ').append(c.getString(3)).append(' ')
                        .append(c.getInt(4));
            }
        }
        db.close();
        return rows.toString();
    }

    static void insert(Favorite f) {
        SQLiteDatabase db = new DbHelper(MainApp.getContext()).getWritableDatabase();
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put("Id", f.id);
        cv.put("Type", f.type);
        cv.put("Title", f.title);
        cv.put("AreaId", f.areaid);
        cv.put("ReportCategoriesid", f.reportCategoriesid);
        // insertOrThrow throws instead of returning -1, so a row that fails to insert fails the
        // test at once.
        db.insertOrThrow("favorite", null, cv);
        db.close();
        // The in-memory list gets the same object after the table row is written, so both stores
        // hold it.
        FavoriteList.getInstance().favorites.add(f);
    }
}
