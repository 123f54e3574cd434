/*
 * Lets other components call into this app's provider through the authority "<package>.p1", and on
 * the receiving side passes each call to CallDispatcher. callProvider acquires a client, makes the
 * call and releases the client in finally. Any failure returns null.
 */
package com.qihoo.litegame.cocos.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.qihoo.litegame.impl.SimpleProvider;

public class CocosProvider extends SimpleProvider {

    /**
     * Built once, from the package name of the first context passed in, and reused.
     * getAuthorityUri guards it with double-checked locking.
     */
    private static Uri authorityUri;

    public static Bundle callProvider(Context context, String method, String arg, Bundle extras){
        Bundle bundle = null;
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(getAuthorityUri(context));
            // With an unstable client, the death of the provider's process surfaces here as an
            // exception rather than killing the caller. That exception, or a null client, ends in
            // the empty catch, and the method returns null.
            bundle = client.call(method, arg, extras);
        } catch (Throwable e){

        } finally {
            if (client != null) {
                client.release();
            }
        }
        return bundle;
    }

    private static Uri getAuthorityUri(Context context){
        if(authorityUri==null){
            synchronized (CocosProvider.class){
                if (authorityUri==null){
                    authorityUri = Uri.parse("content://"+context.getPackageName()+".p1");
                }
            }
        }
        return authorityUri;
    }

    public CocosProvider() {
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return CallDispatcher.dispatch(method, arg, extras);
    }
}
