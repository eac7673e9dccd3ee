/*
 * Home screen. onCreate sets up the rating prompt and counts a visit for interstitial ads. Each
 * onResume reloads the best score through ScoreManager and shows it, so the value is fresh after a
 * game screen closes. The button handlers open the game, the score list, the rating page or a
 * share chooser, and the share text uses the bestScore last loaded.
 */
package com.alnolin.reflextest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnolin.reflextest.db.ScoreManager;
import com.alnolin.reflextest.utils.CommonUtils;
import com.alnolin.reflextest.utils.InterstitialAdsUtils;
import com.alnolin.reflextest.utils.RateUsUtils;

public class MainActivity extends BaseActivity {


    @Bind(R.id.tv_bestScore)
    TextView tv_bestScore;
    int bestScore = 0;


    @Override
    public boolean hasInterstitialAds() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView so tv_bestScore can be found in the inflated layout.
        ButterKnife.bind(this);
        checkForRating();
        // Counted once per creation of this screen, not on every resume.
        InterstitialAdsUtils.increaseAdsCounter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate so a score saved by GameActivity shows when this
        // screen returns to the front.
        bestScore = new ScoreManager(this).getBestScore();
        tv_bestScore.setText(getString(R.string.bestScore, bestScore));
    }

    private boolean checkForRating() {
        RateUsUtils.Config azkariRateDialogConfig = new RateUsUtils.Config(7, 7);
        azkariRateDialogConfig.setMessage(R.string.rate_message);
        azkariRateDialogConfig.setmNoThanks(R.string.rate_no_thanks);
        azkariRateDialogConfig.setmOkButton(R.string.rate_ok);
        azkariRateDialogConfig.setmRemindMeLater(R.string.rate_remind_me);
        azkariRateDialogConfig.setTitle(R.string.rate_title);
        RateUsUtils.init(azkariRateDialogConfig);
        RateUsUtils.onStart(this);
        // show dialog if needed
        return RateUsUtils.showRateDialogIfNeeded(this);
    }

    public void onStartClicked(View v) {
        GameActivity.start(this);
    }

    public void onHighScoreClicked(View v) {
        ScoreActivity.start(this);
    }

    public void onRateUsClicked(View v) {
        CommonUtils.rateUsPage(this);
    }

    public void onShareClicked(View v) {
        // bestScore is the value loaded by the last onResume.
        CommonUtils.share(this, getString(R.string.share_app), getString(R.string.share_subject),
                getString(R.string.share_content, bestScore, getPackageName()));
    }

}
