/*
 * Static helpers that keep no state of their own.
 */
package com.evnerel.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class CommanUtilsApp {

    /**
     * True when the value has text (non-null and not blank), so callers show it.
     */
    public static boolean isNotEmpty(String value) {
        // Null is rejected before trim runs; after trimming, a value of only spaces counts as
        // empty.
        return value != null && value.trim().length() > 0;
    }

    /**
     * File names under assets/fonts; callers load them as "fonts/" + name.
     */
    public static ArrayList<String> getFontList(Context context) {
        ArrayList<String> fonts = new ArrayList<>();
        try {
            // Names are relative to the fonts folder, not full paths. If listing fails, the list
            // returned is empty.
            String[] names = context.getAssets().list("fonts");
            if (names != null) {
                fonts.addAll(Arrays.asList(names));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fonts;
    }

    public static void openWhatsapp(Context context, String number) {
        try {
            // The number is appended as given, without encoding. The toast shows only when no
            // installed app can handle the view intent.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
