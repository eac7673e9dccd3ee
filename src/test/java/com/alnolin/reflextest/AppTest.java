/*
 * Launches the app through Start.launch, finds the home buttons by their position beside the
 * best-score view, and builds each next screen from the intent the click started. Time moves only
 * when the paused main looper is idled, so waits of seconds run at once and delays are counted in
 * virtual milliseconds. Preferences and stored scores are fresh in each test, but static fields
 * such as the ad counter carry over from earlier tests. Dialogs are read back through
 * ShadowDialog, and ads through the log entries written under InterstitialAd.TAG.
 */
package com.alnolin.reflextest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import adnetwork.InterstitialAd;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alnolin.reflextest.adapters.ScoreAdapter;
import com.alnolin.reflextest.db.ScoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The app's jobs, each driven from the launcher activity through the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Child indexes inside the parent of tv_bestScore; click depends on this layout order.
     */
    private static final int START = 1, HIGH_SCORES = 2, RATE_US = 3, SHARE = 4;

    /**
     * Each call creates a new launcher activity, which counts as one more start for the rating
     * prompt.
     */
    private static MainActivity home() throws Exception {
        return (MainActivity) Start.launch().get();
    }

    /**
     * Clicks the child at that index, then takes the intent the click started from the home
     * activity's queue.
     */
    private static Intent click(MainActivity home, int button) {
        ((ViewGroup) home.tv_bestScore.getParent()).getChildAt(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Builds the game from the intent that the start button fires, so any extras the home screen
     * adds arrive as they would in the app; setup runs create through resume.
     */
    private static GameActivity game() throws Exception {
        return Robolectric.buildActivity(GameActivity.class, click(home(), START)).setup().get();
    }

    /**
     * Advances the main looper's clock by ms and runs every message that falls due, which is how
     * delayed posts such as the switch to green fire.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles until the button turns green, failing unless that takes 3 to 11 s. */
    private static void waitForGreen(GameActivity game) {
        long waited = 0;
        // Stepping 1 ms at a time makes waited equal to the delay in ms. The cap stops the loop
        // just past 11000, so a switch that never comes fails the test instead of hanging it.
        while (!game.started && waited <= 11000) {
            idle(1);
            waited++;
        }
        assertTrue("delay " + waited, game.started && waited >= 3000);
    }

    private static void touch(GameActivity game) {
        // Only a down event at (0,0) is dispatched, with no up event; the assertions after a touch
        // rely on the screen reacting to the down event alone.
        game.btn_main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static void assertButton(GameActivity game, int color, int text) {
        // The cast expects a plain color background; any other drawable fails with
        // ClassCastException.
        assertEquals(color, ((ColorDrawable) game.btn_main.getBackground()).getColor());
        assertEquals(game.getString(text), game.btn_main.getText().toString());
    }

    /**
     * The cast expects the screens to show MaterialDialog instances.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(MaterialDialog dialog) {
        return dialog.getTitleView().getText().toString();
    }

    /**
     * Plays one round whose measured time is exactly ms: wait for green, idle ms of virtual time,
     * touch.
     */
    private static GameActivity scored(int ms) throws Exception {
        GameActivity game = game();
        waitForGreen(game);
        idle(ms);
        touch(game);
        return game;
    }

    @Test
    public void homeShowsTheBestTimeFreshOnResume() throws Exception {
        ActivityController<? extends Activity> start = Start.launch();
        MainActivity home = (MainActivity) start.get();
        // With no stored scores the best time shows as 0.
        assertEquals("Best time: 0 ms", home.tv_bestScore.getText().toString());
        // Scores written straight to storage appear only after pause and resume, which shows that
        // the home screen reads the best score again on resume.
        new ScoreManager(home).addScore(420);
        new ScoreManager(home).addScore(310);
        start.pause().resume();
        assertEquals("Best time: 310 ms", home.tv_bestScore.getText().toString());
    }

    @Test
    public void roundTimesTheFirstTouchAfterGreen() throws Exception {
        GameActivity game = game();
        assertButton(game, Color.RED, R.string.wait_for_green);
        waitForGreen(game);
        assertButton(game, Color.GREEN, R.string.click);
        idle(350);
        touch(game);
        assertButton(game, Color.BLUE, R.string.good_job);
        // The toast reads 350 because exactly 350 ms of virtual time passed between green and the
        // touch.
        assertEquals("350", ShadowToast.getTextOfLatestToast());
        ScoreManager scores = new ScoreManager(game);
        // Polls for up to about one second and stops as soon as a nonzero best appears.
        for (int i = 0; i < 100 && scores.getBestScore() == 0; i++) {
            Thread.sleep(10); // the time is stored on a background thread
        }
        assertEquals(350, scores.getBestScore());
        assertEquals("You scored 350 ms", title(dialog()));

        // Leaving during the red wait: the round waits afresh on return.
        ActivityController<GameActivity> away =
                Robolectric.buildActivity(GameActivity.class, click(home(), START)).setup();
        // The screen leaves while still red, then idles past the 11 s maximum. If the pending
        // switch to green had survived the stop, the button would be green on return.
        away.pause().stop();
        idle(11001);
        away.start().resume();
        assertButton(away.get(), Color.RED, R.string.wait_for_green);
        waitForGreen(away.get());
    }

    @Test
    public void scoreDialogButtons() throws Exception {
        GameActivity game = scored(200);
        // The positive button restarts the round on the same screen, which stays open.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertButton(game, Color.RED, R.string.wait_for_green);
        waitForGreen(game);
        assertFalse(game.isFinishing());

        game = scored(200);
        // The negative button closes the game screen.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(game.isFinishing());

        game = scored(200);
        // The neutral button opens the score list and closes the game.
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(ScoreActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void tooEarlyTouchDropsTheGreenAndOffersARetry() throws Exception {
        GameActivity game = game();
        // 1000 ms is below the 3 s minimum, so the touch lands while the button is still red.
        idle(1000);
        touch(game);
        assertEquals(game.getString(R.string.too_early_clicked), title(dialog()));
        // Idling past the longest delay while the retry dialog is open leaves the button red, so
        // the early touch cancelled the pending switch.
        idle(11000);
        assertButton(game, Color.RED, R.string.wait_for_green);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitForGreen(game);

        game = game();
        // A touch with no idling at all is also too early.
        touch(game);
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void scoreListShowsTheTenFastestInOrder() throws Exception {
        MainActivity home = home();
        ScoreActivity list = Robolectric.buildActivity(ScoreActivity.class, click(home, HIGH_SCORES))
                .setup().get();
        assertEquals(0, list.rv_scores.getAdapter().getItemCount());

        // Eleven scores, from 600 down to 100 in steps of 50: one more than the list keeps.
        for (int ms = 600; ms >= 100; ms -= 50) {
            new ScoreManager(home).addScore(ms);
        }
        // A new list screen is needed because the first one read the scores while they were empty.
        list = Robolectric.buildActivity(ScoreActivity.class, click(home, HIGH_SCORES)).setup().get();
        ScoreAdapter adapter = (ScoreAdapter) list.rv_scores.getAdapter();
        assertEquals(10, adapter.getItemCount());
        // Creates and binds one holder by hand so single rows can be read. Row 0 is the fastest,
        // 100, and row 9 is 550, so the slowest score, 600, was dropped.
        ScoreAdapter.ViewHolder row = adapter.onCreateViewHolder(list.rv_scores, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("1-100 ms", row.tv_counter.getText() + "" + row.tv_score.getText());
        adapter.onBindViewHolder(row, 9);
        assertEquals("10-550 ms", row.tv_counter.getText() + "" + row.tv_score.getText());
    }

    @Test
    public void rateUsOpensTheStorePage() throws Exception {
        Intent intent = click(home(), RATE_US);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The id comes from the running package's name.
        assertEquals("market://details?id=com.alnolin.reflextest", intent.getDataString());
    }

    @Test
    public void shareSendsTheBestTimeAndThePackage() throws Exception {
        // Written before home() runs, so the home screen reads them when it is created.
        new ScoreManager(RuntimeEnvironment.getApplication()).addScore(420);
        new ScoreManager(RuntimeEnvironment.getApplication()).addScore(300);
        MainActivity home = home();
        Intent chooser = click(home, SHARE);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(home.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // 300 is the better of the two times; only these two parts of the shared text are checked.
        assertTrue(text, text.contains("300 ms") && text.contains("com.alnolin.reflextest"));
    }

    @Test
    public void ratingPromptAfterSevenStarts() throws Exception {
        // Six launches stay below the start criterion, so no dialog appears yet.
        for (int i = 0; i < 6; i++) {
            home();
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        MainActivity home = home();
        assertEquals(home.getString(R.string.rate_title), title(dialog()));

        // Remind-later erases the count, so the next six launches keep the total at one dialog and
        // the seventh shows a second.
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        for (int i = 0; i < 6; i++) {
            home();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        home = home();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // Rating opens the store from the home activity and opts out, so the launch after it shows
        // no dialog.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=com.alnolin.reflextest",
                shadowOf(home).getNextStartedActivity().getDataString());
        home();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ratingPromptAfterSevenDaysAndNeverAfterNoThanks() throws Exception {
        home();
        // The test relies on this also moving System.currentTimeMillis, which RateUsUtils reads,
        // so the second launch falls seven days after the first.
        ShadowSystemClock.advanceBy(Duration.ofDays(7));
        home();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Declining opts out, so seven more launches show nothing, even though their number alone
        // would be enough.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        for (int i = 0; i < 7; i++) {
            home();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void interstitialOnTheGameScreenAfterThreeHomeCreations() throws Exception {
        // The counter lives as long as the process: a first touch clears what earlier tests left.
        touch(game());
        // The test counts on each home creation adding one. Whatever count earlier tests left, the
        // first touch leaves it below three: a count of 2 or more reaches 3 and resets, and 0 or 1
        // becomes 1 or 2. Three more creations then always reach 3.
        int shown = ShadowLog.getLogsForTag(InterstitialAd.TAG).size();
        home();
        home();
        GameActivity game = game();
        touch(game);
        // That ad reset the counter, so the two creations below leave it at 2 and show no ad.
        assertEquals(shown + 1, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());

        home();
        touch(game());
        assertEquals(shown + 1, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());
    }
}
