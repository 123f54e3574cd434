// Stand-in for the account sign-in SDK's CountrySelectUtil: the phone country its pages remember.
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;

public class CountrySelectUtil {
    public static void clearSharedprefrencesCountry(Context context) {
        context.getSharedPreferences("qihoo_account_country", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
