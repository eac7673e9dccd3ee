/*
 * Keeps the rating prompt's state in one private preferences file: onStart records the first start
 * date and a start count, and showRateDialogIfNeeded reads them against sConfig. The dialog's
 * buttons write back: rating and declining set the opt-out flag, and remind-later erases the date
 * and count so both criteria start over. init must run before the first check, because sConfig
 * starts out null and the check reads it.
 */
package com.alnolin.reflextest.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

/**
 * Asks for a rating once the app has been used for enough days or started enough times, until the
 * user rates it or declines. The dates and counts live in a private preferences file.
 */
public class RateUsUtils {

    private static final String PREF_NAME = "rate_us";
    private static final String KEY_FIRST_START = "first_start";
    private static final String KEY_STARTS = "starts";
    private static final String KEY_OPT_OUT = "opt_out";

    /**
     * Read on every check; the same object stays in use, so setter calls on it after init still
     * change the dialog.
     */
    private static Config sConfig;

    /**
     * The criteria for asking and the string ids of the prompt's texts.
     */
    public static class Config {
        /**
         * Days since the first recorded start; at 0 or below, the day criterion holds from the
         * first check on.
         */
        int installDays;
        /**
         * Recorded starts that are enough by themselves, without the day criterion.
         */
        int launchTimes;
        /**
         * This field and the three after it are string resource ids handed unchanged to the dialog
         * builder.
         */
        int title;
        int message;
        int mOkButton;
        int mRemindMeLater;
        int mNoThanks;

        /**
         * Sets only the two criteria; the text ids keep the int default until their setters run.
         */
        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }

        public void setTitle(int title) {
            this.title = title;
        }

        public void setMessage(int message) {
            this.message = message;
        }

        public void setmOkButton(int mOkButton) {
            this.mOkButton = mOkButton;
        }

        public void setmRemindMeLater(int mRemindMeLater) {
            this.mRemindMeLater = mRemindMeLater;
        }

        public void setmNoThanks(int mNoThanks) {
            this.mNoThanks = mNoThanks;
        }
    }

    /**
     * Stores the reference, not a copy, and replaces any earlier config for all later checks.
     */
    public static void init(Config config) {
        sConfig = config;
    }

    /**
     * Stores the date of the first start once and counts every start.
     */
    public static void onStart(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Testing for the key, not reading it with a default, writes the date only once. After
        // remind-later removes the key, the next start records a new first date.
        if (!prefs.contains(KEY_FIRST_START)) {
            editor.putLong(KEY_FIRST_START, System.currentTimeMillis());
        }
        // An absent count reads as 0, so the first start stores 1.
        editor.putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1);
        // apply updates the in-memory preferences at once, so a check made right after this start
        // already sees the new count.
        editor.apply();
    }

    /**
     * Shows the prompt unless the user opted out or neither the starts nor the days since the
     * first start have reached the configured criteria. Returns whether it was shown.
     */
    public static boolean showRateDialogIfNeeded(final Context context) {
        SharedPreferences prefs = getPrefs(context);
        long now = System.currentTimeMillis();
        // With no stored date the default is now, so the elapsed time is 0. Example: installDays 7
        // and a first start exactly 7 days ago give an elapsed time equal to 7 days in
        // milliseconds, and >= lets it pass.
        boolean enoughDays = now - prefs.getLong(KEY_FIRST_START, now)
                >= TimeUnit.DAYS.toMillis(sConfig.installDays);
        // The prompt appears when the user has not opted out and either criterion holds. With
        // launchTimes 7, the seventh start passes even on the first day; six starts below the day
        // limit return false.
        if (prefs.getBoolean(KEY_OPT_OUT, false)
                || (prefs.getInt(KEY_STARTS, 0) < sConfig.launchTimes && !enoughDays)) {
            return false;
        }
        // cancelable(false) leaves the three buttons as the only way to close the dialog, and
        // autoDismiss closes it after any of them.
        new MaterialDialog.Builder(context)
                .title(sConfig.title)
                .content(sConfig.message)
                .positiveText(sConfig.mOkButton)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Opens the store and then opts out, so a user who chose to rate is not
                        // asked again.
                        CommonUtils.rateUsPage(context);
                        stopPrompts(context);
                    }
                })
                .neutralText(sConfig.mRemindMeLater)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Removes the stored state instead of opting out: the next onStart stores
                        // a fresh date and a count of 1, so a full period or count must pass
                        // before the next prompt.
                        getPrefs(context).edit().remove(KEY_FIRST_START).remove(KEY_STARTS).apply();
                    }
                })
                .negativeText(sConfig.mNoThanks)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Declining opts out without opening the store.
                        stopPrompts(context);
                    }
                })
                .cancelable(false)
                .autoDismiss(true)
                .show();
        // True means the dialog was shown, not that the user has answered it yet.
        return true;
    }

    /**
     * Nothing here clears the flag; once it is set, every check returns false before the counts
     * are read.
     */
    private static void stopPrompts(Context context) {
        getPrefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    /**
     * One file name and mode for every caller, so onStart, the check and the button callbacks all
     * read and write the same keys.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
