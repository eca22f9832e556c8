/*
 * Holds fixed values the app shares: the OS name sent to the server, on and off codes for the push
 * and location settings, the birth-year choice count, the search radius, the parent spot category
 * ids, page sizes and the Payke partner id.
 */
package com.priviria.ikidanenippon.config;

public class Constant {

    // 端末の種類 (user.os)
    public static final String ANDROID = "android";

    // プッシュ通知・位置情報の設定値 (未設定の 0 はオフ)
    public static final Integer PUSH_OFF = 0;
    /**
     * These are boxed Integers, so compare them with equals against other Integers rather than
     * with ==.
     */
    public static final Integer PUSH_ON = 1;
    public static final Integer LOCATION_OFF = 0;
    public static final Integer LOCATION_ON = 1;

    // 生まれ年の選択肢の数 (今年まで)
    public static final int BETWEEN_YEAR = 100;

    // 距離順の検索範囲 (km)
    public static final Integer DISTANCE = 50;

    // スポットの親カテゴリ
    public static final Integer CATEGORY_ID_ONE = 1;
    public static final Integer CATEGORY_ID_TWO = 2;
    public static final Integer CATEGORY_ID_THREE = 3;
    public static final Integer CATEGORY_ID_FOUR = 4;
    public static final Integer CATEGORY_ID_FIVE = 5;

    // 一度に取得する件数
    public static final int DATA_LIMIT_TEN = 10;
    public static final int DATA_LIMIT_TWENTY = 20;

    // Payke のパートナー ID
    public static final String PAYKE_PARTNER_ID = "YOUR_PAYKE_PARTNER_ID";
}
