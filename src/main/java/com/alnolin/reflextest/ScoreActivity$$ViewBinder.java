/*
 * Binds the rv_scores view from ScoreActivity's layout into its field, requiring the view to
 * exist, and sets the field back to null on unbind.
 */
package com.alnolin.reflextest;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class ScoreActivity$$ViewBinder<T extends ScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_scores, "field 'rv_scores'");
    target.rv_scores = finder.castView(view, R.id.rv_scores, "field 'rv_scores'");
  }

  @Override public void unbind(T target) {
    target.rv_scores = null;
  }
}
