/*
 * Follows the start path a user takes, using HomeScreenTest's helpers: the first MainActivity
 * hands over to login, the guest button logs in and closes login, and the start that login queued
 * opens the home screen, whose game list is awaited. The visible texts are then collected by
 * walking the decor view's tree, and the screen is drawn into a bitmap saved as PNG; native
 * graphics mode is what makes that drawing produce real pixels.
 */
package com.qihoo.litegame.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.game.GameTestSupport;
import com.qihoo.litegame.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.api.ApiStandInRule;

/**
 * The start command (README): the application from the manifest with the stand-ins running, the
 * launcher activity, the login screen passed as a guest, then the home screen's texts printed and
 * its picture written to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    @Test
    public void start() throws Exception {
        MainActivity first = HomeScreenTest.launch(HomeScreenTest.launcher());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                HomeScreenTest.started(first, LoginActivity.class.getName())).setup().get();
        login.findViewById(R.id.login_guest).performClick();
        // Login finishes itself once the guest login completes, which happens asynchronously.
        GameTestSupport.await(() -> login.isFinishing());
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().visible().get();
        // Waits for the served games so the texts and picture include the list.
        HomeScreenTest.gameList(home);

        View screen = home.getWindow().getDecorView();
        List<String> texts = texts(screen, new ArrayList<String>());
        System.out.println("Home screen: " + texts);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        // This class has no tearDown, so the launch window is cleared here for any test that runs
        // after it.
        HomeScreenTest.leaveLaunchWindow();
        assertTrue(texts.contains(home.getString(R.string.top_game_title)));
    }

    /**
     * Walks the tree depth first and adds the text of each TextView that is shown and not empty,
     * buttons included since they extend TextView, in the order a person would read down the tree.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
