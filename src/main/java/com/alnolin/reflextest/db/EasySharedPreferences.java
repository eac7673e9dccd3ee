/*
 * Saves and reads the scores as one string under a single key in a private preferences file named
 * by PREF_NAME.
 */
package com.alnolin.reflextest.db;

import android.content.Context;
import android.content.SharedPreferences;

public class EasySharedPreferences {

    public static final String PREF_NAME = "best_scores";
    public static final String KEY_SCORES = "email";

    public static void SetScores(Context context, String scores) {

        SharedPreferences sAppPreference = getMySharedPrefs(context);
        SharedPreferences.Editor editor = sAppPreference.edit();

        editor.putString(KEY_SCORES, scores);
        // apply updates the in-memory value at once and writes to disk in the background, without
        // reporting failure.
        editor.apply();

    }

    public static String GetScores(Context context) {
        SharedPreferences sAppPreference = getMySharedPrefs(context);
        // Returns the empty default when nothing is stored, which ScoreManager treats as having no
        // scores.
        return sAppPreference.getString(KEY_SCORES, "");
    }


    private static SharedPreferences getMySharedPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

}
