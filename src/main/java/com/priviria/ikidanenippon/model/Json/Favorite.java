/*
 * A favorite spot or report that can cross screens in an Intent as a Parcelable. writeToParcel
 * writes the fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR links the two.
 */
package com.priviria.ikidanenippon.model.Json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved spot ("S") or report ("R"), as kept in the favorite table; passed between screens as
 * the extra "FavoriteItem".
 */
public class Favorite implements Parcelable {
    public Integer id;
    public String type;
    public String title;
    public String overview;
    public String image_url;
    /**
     * Coordinates are kept as strings here, unlike the Double fields of Spot.
     */
    public String latitude;
    public String longitude;
    public Integer areaid;
    public String language;
    public Integer reportCategoriesid;

    public Favorite() {
    }

    protected Favorite(Parcel in) {
        // The Integer fields go through readValue and writeValue so that a null id, area or
        // category survives the trip; plain ints could not carry null.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        type = in.readString();
        title = in.readString();
        overview = in.readString();
        image_url = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        areaid = (Integer) in.readValue(Integer.class.getClassLoader());
        language = in.readString();
        reportCategoriesid = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field; a new field has to be
        // added at the same place in both.
        dest.writeValue(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(overview);
        dest.writeString(image_url);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeValue(areaid);
        dest.writeString(language);
        dest.writeValue(reportCategoriesid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };
}
