/*
 * Shows the stored scores in a vertical list. onCreate reads the list once through ScoreManager,
 * hands it to ScoreAdapter and attaches the adapter with a linear layout, so scores saved later
 * appear only when this screen is created again. start() is a static helper that launches it from
 * any Context.
 */
package com.alnolin.reflextest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnolin.reflextest.adapters.ScoreAdapter;
import com.alnolin.reflextest.db.ScoreManager;

public class ScoreActivity extends BaseActivity {

    @Bind(R.id.rv_scores)
    RecyclerView rv_scores;

    ScoreAdapter scoreAdapter;

    @Override
    public boolean hasInterstitialAds() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);
        // Gets the list in stored order, which ScoreManager keeps sorted from fastest to slowest.
        scoreAdapter = new ScoreAdapter(this, new ScoreManager(this).getHighestScoresIfFound());
        // Tells RecyclerView that changes to its items never change its own size, so it can skip
        // relayout.
        rv_scores.setHasFixedSize(true);
        rv_scores.setLayoutManager(new LinearLayoutManager(this));
        rv_scores.setAdapter(scoreAdapter);


    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ScoreActivity.class);
        context.startActivity(starter);
    }
}
