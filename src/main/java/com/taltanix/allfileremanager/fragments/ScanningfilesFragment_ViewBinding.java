/*
 * Binds the stop button to the fragment. The constructor looks up R.id.stopbtn in the inflated
 * view, assigns it to stopScanning and forwards debounced clicks to onStopScanningClicked. unbind
 * clears these references and the listener, and throws if it is called a second time.
 */
package com.taltanix.allfileremanager.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.allfileremanager.R;

public class ScanningfilesFragment_ViewBinding implements Unbinder {
  public ScanningfilesFragment target;

  /**
   * Keeps the bound button so that unbind can still remove its click listener after the fragment's
   * field is cleared.
   */
  public View view2131362005;

  @UiThread
  public ScanningfilesFragment_ViewBinding(final ScanningfilesFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.stopbtn, "field 'stopScanning' and method 'onStopScanningClicked'");
    target.stopScanning = Utils.castView(view, R.id.stopbtn, "field 'stopScanning'", AppCompatButton.class);
    view2131362005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopScanningClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanningfilesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stopScanning = null;

    view2131362005.setOnClickListener(null);
    view2131362005 = null;
  }
}
