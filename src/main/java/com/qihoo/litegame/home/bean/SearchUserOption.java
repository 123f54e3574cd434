/*
 * Holds a user-search filter made of a sex choice and an age choice, each an int code, and turns
 * it into either localized display text or fixed lowercase request values. It is Parcelable: the
 * two codes are written and read back in the same order, sex first and then age.
 */
package com.qihoo.litegame.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramebex.litegame.R;
import com.qihoo.utils.AppContextHolder;

public class SearchUserOption implements Parcelable {

    public static final int SEX_NULL = 0;
    public static final int SEX_M = 1;
    public static final int SEX_F = 2;

    public static final int AGE_NULL = 0;
    public static final int AGE_SAME = 1;
    public static final int AGE_ABOVE = 2;
    public static final int AGE_BELOW = 3;

    /**
     * Rebuilds an instance through the protected Parcel constructor, so reading mirrors
     * writeToParcel field for field.
     */
    public static final Creator<SearchUserOption> CREATOR = new Creator<SearchUserOption>() {
        @Override
        public SearchUserOption createFromParcel(Parcel source) {
            return new SearchUserOption(source);
        }

        @Override
        public SearchUserOption[] newArray(int size) {
            return new SearchUserOption[size];
        }
    };

    /**
     * Defaults to the *_NULL codes, so a new instance means "no filter" on both axes.
     */
    public int sex = SEX_NULL;
    public int age = AGE_NULL;

    /**
     * If both codes are unset this returns the single "no option" string; otherwise sex text and
     * age text are joined by a space. For example, sex=SEX_M and age=AGE_NULL gives the male
     * string followed by a trailing space, because getAgeText returns "".
     */
    public String getDisplayText() {
        if (age == AGE_NULL && sex == SEX_NULL) {
            return AppContextHolder.getContext().getString(R.string.find2play_option_null);
        }
        return getSexText() + " " + getAgeText();
    }

    public String getSexText() {
        if (sex == SEX_M) {
            return AppContextHolder.getContext().getString(R.string.find2play_option_sex_m);
        } else if (sex == SEX_F) {
            return AppContextHolder.getContext().getString(R.string.find2play_option_sex_f);
        }
        return "";
    }

    public String getAgeText() {
        if (age == AGE_SAME) {
            return AppContextHolder.getContext().getString(R.string.find2play_option_age_same);
        } else if (age == AGE_ABOVE) {
            return AppContextHolder.getContext().getString(R.string.find2play_option_age_above);
        } else if (age == AGE_BELOW) {
            return AppContextHolder.getContext().getString(R.string.find2play_option_age_below);
        }
        return "";
    }

    /**
     * Unset maps to "all". A code outside the three constants falls through the switch and keeps
     * the initial "unknown".
     */
    public String getSexValue() {
        String result = "unknown";
        switch (sex) {
            case SEX_NULL: {
                result = "all";
                break;
            }
            case SEX_M: {
                result = "male";
                break;
            }
            case SEX_F: {
                result = "female";
                break;
            }
        }
        return result;
    }

    /**
     * Same scheme as getSexValue: AGE_NULL gives "all", the three set codes give their own words,
     * and any other int stays "unknown".
     */
    public String getAgeValue() {
        String result = "unknown";
        switch (age) {
            case AGE_NULL: {
                result = "all";
                break;
            }
            case AGE_SAME: {
                result = "sameage";
                break;
            }
            case AGE_ABOVE: {
                result = "older";
                break;
            }
            case AGE_BELOW: {
                result = "younger";
                break;
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (sex, then age) must match the read order in the Parcel constructor, or
        // the two values swap.
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
    }

    public SearchUserOption() {
    }

    protected SearchUserOption(Parcel in) {
        this.sex = in.readInt();
        this.age = in.readInt();
    }
}
