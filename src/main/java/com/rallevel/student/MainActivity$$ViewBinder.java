/*
 * Looks up the web view and the bottom bar by id in the given source on bind, casts each into
 * MainActivity's fields, and sets both fields back to null on unbind.
 */
package com.rallevel.student;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class MainActivity$$ViewBinder<T extends com.rallevel.student.MainActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.js_webview, "field 'bridgeWebView'");
    target.bridgeWebView = finder.castView(view, R.id.js_webview, "field 'bridgeWebView'");
    view = finder.findRequiredView(source, R.id.buttom_edt, "field 'buttom_edt'");
    target.buttom_edt = finder.castView(view, R.id.buttom_edt, "field 'buttom_edt'");
  }

  @Override public void unbind(T target) {
    target.bridgeWebView = null;
    target.buttom_edt = null;
  }
}
