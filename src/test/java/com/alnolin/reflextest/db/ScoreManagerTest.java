/*
 * Takes ScoreManager from empty through twelve additions. With ten stored, 900 is slower than all
 * of them and is not kept; 150 then becomes the best and pushes out 650, the slowest. The list
 * stays ascending whatever the order in which scores arrive.
 */
package com.alnolin.reflextest.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Robolectric provides the application context that ScoreManager is built with.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreManagerTest {

    @Test
    public void keepsTheTenFastestAscendingAndTheBestIsTheSmallest() {
        ScoreManager scores = new ScoreManager(RuntimeEnvironment.getApplication());
        assertEquals(0, scores.getBestScore());
        assertEquals(Arrays.asList(), scores.getHighestScoresIfFound());
        for (int ms : new int[] {500, 250, 650, 300, 450, 200, 600, 350, 550, 400}) {
            scores.addScore(ms);
        }
        scores.addScore(900);
        assertEquals(Arrays.asList(200, 250, 300, 350, 400, 450, 500, 550, 600, 650),
                scores.getHighestScoresIfFound());
        scores.addScore(150);
        assertEquals(150, scores.getBestScore());
        assertEquals(Arrays.asList(150, 200, 250, 300, 350, 400, 450, 500, 550, 600),
                scores.getHighestScoresIfFound());
    }
}
