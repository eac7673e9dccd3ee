/*
 * Turns a list of integer scores into item_score rows, each showing a rank and the score formatted
 * with score_with_unit. The list is kept as the reference passed in, and the row count always
 * equals its current size.
 */
package com.alnolin.reflextest.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolin.reflextest.R;

import java.util.ArrayList;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ViewHolder> {


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_score;
        public TextView tv_counter;

        public ViewHolder(View v) {
            super(v);
            tv_counter = v.findViewById(R.id.tv_counter);
            tv_score = v.findViewById(R.id.tv_score);
        }
    }

    /**
     * Row order follows this list's order; the adapter never sorts it.
     */
    ArrayList<Integer> listOfScores;

    Context context;

    public ScoreAdapter(Context context, ArrayList<Integer> listOfScores) {
        this.listOfScores = listOfScores;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_score, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rank is one-based, so position 0 shows "1-".
        holder.tv_counter.setText((position + 1) + "-");
        holder.tv_score.setText(context.getString(R.string.score_with_unit, listOfScores.get(position)));
    }

    @Override
    public int getItemCount() {
        return listOfScores.size();
    }
}
