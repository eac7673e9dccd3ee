/*
 * Builds system intents and starts them from the given context: a view intent for the market URI
 * made from the running package's name, and a plain-text send intent wrapped in a chooser.
 */
package com.alnolin.reflextest.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page and shares text through the system chooser.
 */
public class CommonUtils {

    public static void rateUsPage(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void share(Context context, String title, String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The title only heads the chooser; subject and content travel inside the wrapped send
        // intent.
        context.startActivity(Intent.createChooser(intent, title));
    }
}
