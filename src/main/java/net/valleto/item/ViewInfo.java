/*
 * Carries the settings for one promotion view (ids, layout resource, promotion kind, background
 * and typeface strings) so they can cross activity boundaries as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, because a parcel holds values
 * without names. CREATOR is what the platform calls to rebuild an instance, for example when an
 * activity reads it back from an intent extra.
 */
package net.valleto.item;

import android.os.Parcel;
import android.os.Parcelable;

import net.valleto.factory.PromotionFactory;

public class ViewInfo implements Parcelable {

    public int id;
    public int layoutRes;
    public int promotionType;
    public int mBackgroundRes;
    public String mBackgroundUrl;
    public String mWeekTypeface;
    public String mDateTypeface;
    public String mTimeTypeface;

    public ViewInfo(int id, int layoutRes, PromotionFactory.Promotion promotion, int backgroundRes,
                    String backgroundUrl, String weekTypeface, String dateTypeface, String timeTypeface) {
        this.id = id;
        this.layoutRes = layoutRes;
        // Only the enum's ordinal is kept, so reordering the constants of
        // PromotionFactory.Promotion changes what a stored value means.
        this.promotionType = promotion.ordinal();
        mBackgroundRes = backgroundRes;
        mBackgroundUrl = backgroundUrl;
        mWeekTypeface = weekTypeface;
        mDateTypeface = dateTypeface;
        mTimeTypeface = timeTypeface;
    }


    public ViewInfo(Parcel input) {
        id = input.readInt();
        layoutRes = input.readInt();
        promotionType = input.readInt();
        mBackgroundRes = input.readInt();
        mBackgroundUrl = input.readString();
        mWeekTypeface = input.readString();
        mDateTypeface = input.readString();
        mTimeTypeface = input.readString();
    }


    /**
     * No file descriptors are written, so the content mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(layoutRes);
        dest.writeInt(promotionType);
        dest.writeInt(mBackgroundRes);
        dest.writeString(mBackgroundUrl);
        dest.writeString(mWeekTypeface);
        dest.writeString(mDateTypeface);
        dest.writeString(mTimeTypeface);
    }


    public static final Creator<ViewInfo> CREATOR = new Creator<ViewInfo>() {
        @Override
        public ViewInfo createFromParcel(Parcel source) {
            return new ViewInfo(source);
        }

        @Override
        public ViewInfo[] newArray(int size) {
            return new ViewInfo[size];
        }
    };
}
