/*
 * Closes the given activity when a dialog is clicked or cancelled. Because it is also a Runnable,
 * the same finish can be posted directly.
 */
package com.jalsaria.qrcode.scan.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener that finishes the activity when a dialog is clicked or cancelled.
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener,
                                                     DialogInterface.OnCancelListener,
                                                     Runnable {

  private final Activity activity;

  public FinishActivityListener(Activity activity) {
    this.activity = activity;
  }

  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    run();
  }

  /**
   * Both dialog callbacks route here, so finishing happens in one place.
   */
  public void run() {
    activity.finish();
  }

}
