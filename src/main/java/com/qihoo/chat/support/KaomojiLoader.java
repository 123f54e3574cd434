/*
 * Reads the bundled kaomoji asset into emoticon entities for the keyboard's kaomoji tab, one
 * trimmed line per face.
 */
package com.qihoo.chat.support;

import android.content.Context;

import com.qihoo.chat.keyboard.data.EmoticonEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class KaomojiLoader {
    public static ArrayList<EmoticonEntity> loadKaomojis(Context context) {
        ArrayList<EmoticonEntity> items = new ArrayList<>();
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("kaomoji"));
             BufferedReader bf = new BufferedReader(reader)) {
            String line;
            while ((line = bf.readLine()) != null) {
                items.add(new EmoticonEntity(line.trim()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read failure returns null rather than a partial list. Blank lines still become
            // empty entries.
            items = null;
        }
        return items;
    }
}
