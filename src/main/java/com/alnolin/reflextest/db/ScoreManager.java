/*
 * Keeps at most ten scores as a JSON list in EasySharedPreferences, sorted ascending so the lowest
 * time comes first. Reads parse the stored string with Gson, or give an empty list when nothing is
 * stored. Adding loads the list, appends, sorts, trims from the end to ten and saves it back;
 * addScoreInBackground does the same on a new thread. getBestScore returns the first entry after
 * sorting, or 0 for no scores.
 */
package com.alnolin.reflextest.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

public class ScoreManager {

    Context mContext;

    public ScoreManager(Context context) {
        this.mContext = context;
    }


    public ArrayList<Integer> getHighestScoresIfFound() {
        ArrayList<Integer> retList = new ArrayList<>();
        String arrayAsJson = EasySharedPreferences.GetScores(mContext);
        // An empty stored string means no save yet, so parsing is skipped and the empty list is
        // returned.
        if (!arrayAsJson.equals("")) {
            retList = listOfScoresFromJson(arrayAsJson);
        }
        return retList;
    }

    public int getBestScore() {
        ArrayList<Integer> retList = new ArrayList<>();
        String arrayAsJson = EasySharedPreferences.GetScores(mContext);
        if (!arrayAsJson.equals("")) {
            retList = listOfScoresFromJson(arrayAsJson);
        }
        return getHighestScore(retList);
    }

    private void saveScoresList(ArrayList<Integer> arrayList) {
        EasySharedPreferences.SetScores(mContext, listOfScoresToJson(arrayList));
    }

    public void addScoreInBackground(final int score) {
        // Starts a new thread on each call; the caller does not wait for the save.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> arrayList = getHighestScoresIfFound();
                arrayList = addScore(score, arrayList);
                saveScoresList(arrayList);
            }
        }).start();
    }


    public void addScore(int score) {
        ArrayList<Integer> arrayList = getHighestScoresIfFound();
        arrayList = addScore(score, arrayList);
        saveScoresList(arrayList);
    }

    /**
     * For example, with ten stored scores and a new 180, the list grows to eleven, sorts
     * ascending, and the largest is removed, keeping the ten smallest.
     */
    private ArrayList<Integer> addScore(int score, ArrayList<Integer> scoreList) {
        scoreList.add(score);
        // A single-element list is already sorted.
        if (scoreList.size() > 1) {
            sortScores(scoreList);
        }
        if (scoreList.size() > 10) {
            while (scoreList.size() > 10) {
                scoreList.remove(scoreList.size()-1);
            }
        }
        return scoreList;
    }

    private int getHighestScore(ArrayList<Integer> scoreList) {
        sortScores(scoreList);
        // For example [310, 287] sorts to [287, 310] and returns 287; an empty list returns 0.
        return scoreList.size() != 0 ? scoreList.get(0) : 0;
    }

    private void sortScores(ArrayList<Integer> scoreList) {
        // Natural Integer order is ascending, so faster times come first.
        Collections.sort(scoreList);
    }


    //region serialization and deserialization
    private String listOfScoresToJson(Object jsonObject) {
        Gson gson = new Gson();
        return gson.toJson(jsonObject);
    }


    private ArrayList<Integer> listOfScoresFromJson(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the ArrayList<Integer> element type, which
        // erasure would otherwise hide from Gson.
        return gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {
        }.getType());
    }

    //  endregion

}
