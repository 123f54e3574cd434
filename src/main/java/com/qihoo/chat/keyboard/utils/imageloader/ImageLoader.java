/*
 * Shows an icon on an ImageView by its uri's scheme: http(s) goes to the app's image loader, file
 * paths and assets are decoded to bitmaps, drawable names are looked up as resources, and any
 * other uri, null included, throws IOException. A single instance is kept and holds the
 * application context.
 */
package com.qihoo.chat.keyboard.utils.imageloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.qihoo.litegame.helper.ImageLoaderProvider;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a keyboard icon from its uri; network images go to the app's image loader.
 */
public class ImageLoader {

    private static ImageLoader instance;
    private final Context context;

    private ImageLoader(Context context) {
        // The application context is kept, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; contexts passed later are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) throws IOException {
        ImageBase.Scheme scheme = ImageBase.Scheme.ofUri(uri);
        switch (scheme) {
            case HTTP:
            case HTTPS:
                ImageLoaderProvider.getImageLoader().loadImage(imageView, uri);
                break;
            case FILE:
                imageView.setImageBitmap(BitmapFactory.decodeFile(scheme.crop(uri)));
                break;
            case ASSETS:
                InputStream in = context.getAssets().open(scheme.crop(uri));
                try {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                } finally {
                    in.close();
                }
                break;
            case DRAWABLE:
                int id = context.getResources().getIdentifier(scheme.crop(uri), "drawable", context.getPackageName());
                // getIdentifier returns 0 for an unknown name; the view then keeps its image and
                // no error is raised.
                if (id != 0) {
                    imageView.setImageResource(id);
                }
                break;
            default:
                // Reached for UNKNOWN, which ofUri also returns for a null uri.
                throw new IOException("unknown image uri " + uri);
        }
    }
}
