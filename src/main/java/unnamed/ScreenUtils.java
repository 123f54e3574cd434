package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getLcdDensity() {
        int lcd_densqity = -1;
        try
        {
            final String PROP_NAME = "ro.sf.lcd_density";
            Class<?> c = Class.forName("android.os.SystemProperties");
            final Object systemProperties = null;
            final Method get = c.getMethod("get", new Class[]{String.class,String.class});
            // An unset property yields the "0" default, so 0 means unset and -1 means reflection
            // or parsing failed.
            lcd_densqity= Integer.parseInt(get.invoke(systemProperties, PROP_NAME, "0").toString());
        } catch (Exception ce)
        {
           ce.printStackTrace();
        }
        return lcd_densqity;
    }

    public static double getScreenDiagonal(int widthPixels, int heightPixels, float xdpi, float ydpi) {
        return computeDiagonal(widthPixels, heightPixels, xdpi, ydpi);
    }

    private static double computeDiagonal(int mWidthPixels, int mHeightPixels, float xdpi, float ydpi) {
        // Pixels over dpi gives inches: 1080x1920 at 480 dpi is 2.25 by 4.0, a diagonal near 4.59
        // in. A zero dpi yields infinity, or NaN with zero pixels.
        float x = mWidthPixels / xdpi;
        float y = mHeightPixels / ydpi;
        return Math.sqrt(x*x + y*y);
    }
}
