// Stand-in for the KProgressHUD library: a small dialog showing a label and a progress bar.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    private final Dialog dialog;
    private final TextView label;
    private final ProgressBar progressBar;

    public enum Style {
        ANNULAR_DETERMINATE
    }

    private KProgressHUD(Context context) {
        label = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(label);
        layout.addView(progressBar);
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
    }

    /**
     * Creates the HUD.
     */
    public static KProgressHUD i(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Sets the style. The only style is determinate, which the bar already is.
     */
    public void o(Style style) {
    }

    /**
     * Sets the label.
     */
    public void l(String text) {
        label.setText(text);
    }

    /**
     * Sets the maximum progress.
     */
    public void m(int max) {
        progressBar.setMax(max);
    }

    /**
     * Shows.
     */
    public void p() {
        dialog.show();
    }

    /**
     * Sets the progress.
     */
    public void n(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Dismisses.
     */
    public void j() {
        dialog.dismiss();
    }
}
