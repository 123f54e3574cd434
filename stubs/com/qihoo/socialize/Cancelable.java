// Stand-in for the social-login SDK's Cancelable: the pending social sign-in of the account
// pages (results routed to it, released when the pages close). The stand-in page needs no
// pending work, so there is nothing to route or cancel.
package com.qihoo.socialize;

import android.content.Context;
import android.content.Intent;

public class Cancelable {
    private static final Cancelable instance = new Cancelable();

    public static Cancelable getInstance(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public void cancel() {
    }
}
