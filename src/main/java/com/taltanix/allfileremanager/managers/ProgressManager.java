/*
 * Shows two kinds of progress dialog and carries a cancel flag between the dialog and the code
 * doing the work. The counted dialog variant inflates a layout with a numeric bar, a text view and
 * a cancel button. Pressing cancel sets the flag, and the work code can poll it with getFlag.
 * setProgress updates the bar and the text only after the counted variant has set up the views.
 * hideProgressDialog closes whichever dialog was shown last, and setInstanceNull drops the
 * singleton so the next getInstance starts with a false flag and max of 0.
 */
package com.taltanix.allfileremanager.managers;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.taltanix.allfileremanager.R;

public class ProgressManager {
    /**
     * Cancel request. It is written by CancelClickListener and read through getFlag. The
     * synchronized accessors make a write from the UI thread visible to another thread that reads
     * the flag.
     */
    public boolean flag;
    public TextView progrss;
    /**
     * Total shown after the slash in the progress text; only the counted dialog variant sets it.
     */
    public int max=0;
    public Button cancel_button;
    public NumberProgressBar progressBar;
    public static ProgressManager manager;
    public ProgressDialog progressDialog;

    public static ProgressManager getInstance() {
        if (manager == null)
            manager = new ProgressManager();
        return manager;
    }

    public class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            setFlag(true);
        }
    }

    /**
     * Nothing in this class sets the flag back to false; a caller must call setFlag(false), or use
     * a fresh instance after setInstanceNull.
     */
    public synchronized void setFlag(boolean flag) {
        this.flag = flag;
    }

    public synchronized boolean getFlag() {
        return this.flag;
    }

    /**
     * Indeterminate spinner with no count. It leaves progrss, progressBar and max untouched, so
     * setProgress must not rely on this variant.
     */
    public void showProgressDialog(Context context, String message, boolean isCancelable) {


        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    public void showProgressDialog(Context context, String message, boolean isCancelable,int no_of_files, Drawable headerBack, int textColor) {

      // Any exception, such as a view missing from the layout, is printed and swallowed, so the
      // fields may be only partly set afterwards.
      try {

            max =  no_of_files;
            progressDialog = new ProgressDialog(context);
            // Window features must be requested before content is added, so this call comes before
            // show and setContentView.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(isCancelable);
            progressDialog.setCanceledOnTouchOutside(isCancelable);
            progressDialog.show();
            // The custom layout is set after show, and views are looked up only after this point.
            progressDialog.setContentView(R.layout.progress_dialog_layout);
            progrss = progressDialog.findViewById(R.id.progress);
            progressBar = progressDialog.findViewById(R.id.number_progress_bar);
            RelativeLayout header = progressDialog.findViewById(R.id.header_delete);
            header.setBackground(headerBack);
            progressBar.setMax(max);
            // Starts the text at zero done, for example 0/25 when no_of_files is 25.
            progrss.setText("" + 0 + "/" + no_of_files);
            cancel_button = progressDialog.findViewById(R.id.cancel_button);
            cancel_button.setTextColor(textColor);
            cancel_button.setOnClickListener(new CancelClickListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Does nothing if no dialog was ever created or if the last one is no longer showing.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setInstanceNull() {
        manager = null;
    }

    /**
     * Takes a zero-based index and displays it one-based. With max 25, setProgress(0) shows 1/25
     * and sets the bar to 1, and index 24 shows 25/25.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress+1);
        progrss.setText("" + (progress+1) + "/" + this.max);
    }


}
