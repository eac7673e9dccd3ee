/*
 * Runs one reaction-time round per attempt. startGameTimer turns the button red and posts
 * startedRunnable after a random delay; the runnable turns it green and records startTime. A
 * touch-down then goes to handleButtonClicked, which either reports a too-early touch or measures
 * the elapsed milliseconds, saves them through ScoreManager and offers to retry, leave or view
 * scores. The started and timerPending flags carry the round's state between the handler, the
 * touch path and the pause/resume callbacks.
 */
package com.alnolin.reflextest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alnolin.reflextest.db.ScoreManager;

import java.util.Random;

public class GameActivity extends BaseActivity implements View.OnTouchListener {


    /**
     * Set when the button turns green; endTime is set at the touch, and their difference in
     * milliseconds is the score.
     */
    long startTime = 0;
    long endTime = 0;
    Button btn_main;
    /**
     * Set true only by startedRunnable and reset only by startGameTimer, so it tells
     * handleButtonClicked whether green has appeared in the current round.
     */
    boolean started;
    /** True while a startedRunnable is posted and the round waits for green. */
    boolean timerPending;

    Handler mHandler;
    /**
     * Runs on mHandler's thread; clearing timerPending here stops onResume from restarting a round
     * that has already gone green.
     */
    Runnable startedRunnable = new Runnable() {
        @Override
        public void run() {
            timerPending = false;
            started = true;
            btn_main.setBackgroundColor(Color.GREEN);
            btn_main.setText(R.string.click);
            startTime = System.currentTimeMillis();
        }
    };

    @Override
    public boolean hasInterstitialAds() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or the framework throws, so
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);
        // A no-argument Handler binds to the looper of the thread running onCreate, so
        // startedRunnable updates the button on the UI thread.
        mHandler = new Handler();

        btn_main = findViewById(R.id.btn_main);
        btn_main.setOnTouchListener(this);
        // Needs both mHandler and btn_main, so it is called only after both are assigned.
        startGameTimer();
    }

    /**
     * Delay in ms is 3000 plus 0 to 8000 inclusive, so 3000 to 11000; for example nextInt
     * returning 4500 gives 7500 ms.
     */
    private int getRandomTimerTime() {
        int minimum = 3000;
        return minimum + new Random().nextInt(8001);
    }

    private void startGameTimer() {
        started = false;
        btn_main.setBackgroundColor(Color.RED);
        btn_main.setText(R.string.wait_for_green);
        // Removing any earlier post first keeps at most one pending runnable, so a restart never
        // makes the button go green twice.
        mHandler.removeCallbacks(startedRunnable);
        mHandler.postDelayed(startedRunnable, getRandomTimerTime());
        timerPending = true;
    }

    /**
     * A round that waits for green while the screen is away starts again on return, so time away
     * is never measured.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // timerPending is left as it is, which is how onResume knows the round was still waiting
        // and must be reposted with a fresh delay.
        mHandler.removeCallbacks(startedRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After green, or after an early touch, timerPending is false, so returning does not reset
        // a round whose result or dialog is showing.
        if (timerPending) {
            startGameTimer();
        }
    }

    /**
     * Non-cancelable, so the player must choose either a new round or leaving this screen.
     */
    private void showTooEarlyDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.too_early_clicked)
                .content(R.string.click_after_you_see_green)
                .positiveText(R.string.try_again)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startGameTimer();
                    }
                })
                .negativeText(R.string.later)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .cancelable(false)
                .autoDismiss(true)
                .show();
    }

    private void showScoreDialog(int score) {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.you_scored_, score))
                .positiveText(R.string.keep_trying)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startGameTimer();
                    }
                })
                .negativeText(R.string.later)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .neutralText(R.string.check_high_score)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // finish after starting the score screen so going back from it skips this
                        // game screen.
                        ScoreActivity.start(GameActivity.this);
                        finish();
                    }
                })
                .cancelable(false)
                .autoDismiss(true)
                .show();

    }

    private void handleButtonClicked() {
        // Called on every touch, in either branch.
        showInterstitialAdsIfRequired();
        if (started == false) {
            // Cancels the pending green so it cannot appear behind the dialog, and clears
            // timerPending so onResume does not start a round while the dialog waits.
            mHandler.removeCallbacks(startedRunnable);
            timerPending = false;
            showTooEarlyDialog();
        } else {
            btn_main.setBackgroundColor(Color.BLUE);
            btn_main.setText(R.string.good_job);
            endTime = System.currentTimeMillis();
            // For example green at 1000 ms and a touch at 1287 ms gives 287.
            int finalAsInt = (int) (endTime - startTime);

            Toast.makeText(GameActivity.this, finalAsInt + "", Toast.LENGTH_LONG).show();
            // Saving runs on its own thread, so the dialog does not wait for storage.
            new ScoreManager(this).addScoreInBackground(finalAsInt);
            showScoreDialog(finalAsInt);
        }
    }

    /**
     * Sends a click on btn_main to the same handler as the touch path.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main:
                handleButtonClicked();
                break;
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, GameActivity.class);
        context.startActivity(starter);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN counts, so the time is taken at first contact, not on release;
        // returning true consumes every event, so the button's own click handling does not also
        // run.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                handleButtonClicked();
            }
            break;
        }
        return true;
    }
}
