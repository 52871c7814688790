// Stand-in for emojione's Java Client: turns unicode emoji into :shortname: codes, from the app's assets/emojione.json.
package com.emojione.tools;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class Client {

    private static final char VARIATION_SELECTOR = '\uFE0F';

    /** Emoji text (without variation selectors) to its shortname, read once from the asset. */
    private static Map<String, String> shortnames;
    private static int longest;

    public Client(Context context) {
        synchronized (Client.class) {
            if (shortnames == null) load(context);
        }
    }

    // The table holds unicode emoji alone (no ASCII smileys, no other shortcodes), so these options change nothing.
    public void setAscii(boolean ascii) {
    }

    public void setShortcodes(boolean shortcodes) {
    }

    public void setGreedyMatch(boolean greedyMatch) {
    }

    public void setRiskyMatchAscii(boolean riskyMatchAscii) {
    }

    /** Replaces each emoji in the text by its shortname, the longest match first; other text stays as it is. */
    public String toShortname(String text) {
        Map<String, String> table = shortnames != null ? shortnames : new HashMap<>();
        StringBuilder out = new StringBuilder();
        int at = 0;
        while (at < text.length()) {
            String shortname = null;
            int end = Math.min(text.length(), at + 2 * longest); // a variation selector may follow each code point
            while (end > at && (shortname = table.get(text.substring(at, end).replace(String.valueOf(VARIATION_SELECTOR), ""))) == null) {
                end--;
            }
            if (shortname == null) {
                out.append(text.charAt(at++));
                continue;
            }
            out.append(shortname);
            at = end;
            if (at < text.length() && text.charAt(at) == VARIATION_SELECTOR) at++;
        }
        return out.toString();
    }

    /**
     * The asset is one JSON object from shortname to code points in hex, as the app's own parsers read it:
     * {":smile:": "1f604", ":family_mwg:": "1f468-1f469-1f467", ":flag_fr:": "1f1eb_1f1f7"}, where "-" joins
     * code points with a zero-width joiner and "_" sets them side by side.
     */
    private static void load(Context context) {
        try (InputStream in = context.getAssets().open("emojione.json")) {
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            Map<String, String> table = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String shortname = keys.next();
                StringBuilder emoji = new StringBuilder();
                for (String joined : json.getString(shortname).split("-")) {
                    if (emoji.length() > 0) emoji.append('\u200D');
                    for (String codePoint : joined.split("_")) emoji.appendCodePoint(Integer.parseInt(codePoint.trim(), 16));
                }
                table.putIfAbsent(emoji.toString(), shortname);
                longest = Math.max(longest, emoji.length());
            }
            shortnames = table;
        } catch (Exception e) {
            Log.e("emojione", "emojione.json could not be read; emoji stay as they are", e);
        }
    }
}
