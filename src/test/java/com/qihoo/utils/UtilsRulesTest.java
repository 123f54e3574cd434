/*
 * Covers small helpers in com.qihoo.utils. These are connectivity broadcasts reaching
 * NetworkMonitor observers, pinyin initials, the two-layer DesCrypto round trip, and AgeUtils' age
 * and birthday parsing. The rest are NumberFormatUtils counting and formatting, BackPressHandler's
 * two-second window, and ZipUtils extraction with FileUtils size and delete. Each test stands
 * alone; the network test removes its observer before asserting.
 */
package com.qihoo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.qihoo.utils.net.NetworkChangeBroadcastReceiver;
import com.qihoo.utils.net.NetworkMonitor;
import com.qihoo.utils.pinyin.PinyinHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void connectivityBroadcastReachesNetworkObservers() {
        Context app = RuntimeEnvironment.getApplication();
        final List<Boolean> seen = new ArrayList<>();
        NetworkMonitor.Observer observer = new NetworkMonitor.Observer() {
            @Override
            public void onConnectivityChanged(boolean isConnected) {
                seen.add(isConnected);
            }
        };
        // The receiver is registered with the application, so the broadcasts sent below reach it
        // and then the observer.
        NetworkChangeBroadcastReceiver.register(app, true);
        NetworkMonitor.getInstance().addObserver(observer);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        NetworkMonitor.getInstance().removeObserver(observer);

        // Only the last two notifications are checked, so any earlier ones do not matter: first
        // disconnected, then connected.
        assertEquals(false, seen.get(seen.size() - 2));
        assertEquals(true, seen.get(seen.size() - 1));
    }

    @Test
    public void contactSectionsUseTheInitialsOfTheName() {
        // Each Chinese character gives the first letter of its pinyin, and spaces are dropped.
        // Latin text gives just its first letter in lowercase ("Tom张" → "tz"), and a blank name
        // gives "#".
        assertEquals("zs", PinyinHelper.getInstance().getInitials("张 三"));
        assertEquals("tz", PinyinHelper.getInstance().getInitials("Tom张"));
        assertEquals("#", PinyinHelper.getInstance().getInitials(" "));
    }

    @Test
    public void storedLoginFieldsRoundTripThroughBothDesLayers() throws Exception {
        // The inner layer uses DesCrypto.signature and the outer uses the padded uid. Decryption
        // peels the outer layer first.
        byte[] inner = DesCrypto.encrypt("T=abc".getBytes(), DesCrypto.signature);
        byte[] outer = DesCrypto.encrypt(inner, DesCrypto.getPaddedUid());
        byte[] back = DesCrypto.decrypt(DesCrypto.decrypt(outer, DesCrypto.getPaddedUid()), DesCrypto.signature);
        assertEquals("T=abc", new String(back));
    }

    @Test
    public void ageCountsWholeYearsUpToTheBirthday() {
        Calendar c = Calendar.getInstance();
        // A birthday 20 years ago plus one day has not come round yet, so the age is 19; moving it
        // two days earlier passes it, giving 20.
        c.add(Calendar.YEAR, -20);
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, AgeUtils.getAge(c.getTimeInMillis()));
        c.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(20, AgeUtils.getAge(c.getTimeInMillis()));
        assertEquals("1999-09-01", AgeUtils.formatBirthday(AgeUtils.parseBirthday("1999-09-01")));
        // An unparseable birthday gives 0.
        assertEquals(0, AgeUtils.parseBirthday("not a date"));
    }

    @Test
    public void nicknameLengthCountsChineseTwice() {
        // "ab" counts 2 and each of 张三 counts 2, so the total is 2 + 4 = 6.
        assertEquals(6, NumberFormatUtils.getCharCount("ab张三"));
        assertEquals(7, NumberFormatUtils.parseInt(" 7 ", 0));
        assertEquals(116, NumberFormatUtils.parseIntOrDefault("wide", 116));
        // 123456 is shown in units of 万 with one decimal: 12.3456 → "12.3万".
        assertEquals("12.3万", NumberFormatUtils.format(123456));
    }

    @Test
    public void leavingNeedsASecondBackPressWithinTwoSeconds() {
        BackPressHandler handler = new BackPressHandler();
        // The press at 10000 ms is refused and starts the window. The press at 13000 comes after 3
        // s, so it is refused and restarts the window. The press at 14000 comes 1 s after that and
        // is allowed.
        SystemClock.setCurrentTimeMillis(10_000);
        assertFalse(handler.canGoBack());
        SystemClock.setCurrentTimeMillis(13_000);
        assertFalse(handler.canGoBack());
        SystemClock.setCurrentTimeMillis(14_000);
        assertTrue(handler.canGoBack());
    }

    @Test
    public void unzipExtractsGameFilesAndRefusesEntriesOutsideTheDir() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File zip = new File(dir, "game.zip");
        writeZip(zip, "main.js", "res/a.txt");
        File out = new File(dir, "game");
        // Each entry holds its own name: "main.js" (7 bytes) + "res/a.txt" (9 bytes) = 16 bytes in
        // total.
        assertTrue(ZipUtils.unzip(zip, out.getPath()));
        assertEquals("res/a.txt", FileUtils.readText(new File(out, "res/a.txt")));
        assertEquals(16, FileUtils.getFileSize(out.getPath()));

        // The zip is rewritten with one entry that climbs out of the target folder. unzip must
        // return false and write nothing into the parent folder.
        writeZip(zip, "../evil.txt");
        assertFalse(ZipUtils.unzip(zip, out.getPath()));
        assertFalse(new File(dir, "evil.txt").exists());

        // The folder still holds extracted files, so returning true with the folder gone shows the
        // delete removed its contents too.
        assertTrue(FileUtils.deleteFile(out.getPath()));
        assertFalse(out.exists());
    }

    /**
     * Each entry's content is its name in UTF-8, which gives the sizes above; try-with-resources
     * closes the stream even if a write fails.
     */
    private static void writeZip(File zip, String... names) throws Exception {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                z.putNextEntry(new ZipEntry(name));
                z.write(name.getBytes("UTF-8"));
                z.closeEntry();
            }
        }
    }
}
