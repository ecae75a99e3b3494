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

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The only style is determinate, which the bar already is.
     */
    public void setStyle(Style style) {
    }

    /**
     * Returns nothing, unlike the library, whose setters return the HUD so calls can be chained.
     */
    public void setLabel(String text) {
        label.setText(text);
    }

    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    public void show() {
        dialog.show();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
