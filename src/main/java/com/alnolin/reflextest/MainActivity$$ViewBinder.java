/*
 * Binds the tv_bestScore view from MainActivity's layout into its field, requiring the view to
 * exist, and sets the field back to null on unbind.
 */
package com.alnolin.reflextest;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bestScore, "field 'tv_bestScore'");
    target.tv_bestScore = finder.castView(view, R.id.tv_bestScore, "field 'tv_bestScore'");
  }

  @Override public void unbind(T target) {
    target.tv_bestScore = null;
  }
}
