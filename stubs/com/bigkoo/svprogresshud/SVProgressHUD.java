// Stand-in for com.bigkoo:svprogresshud (SVProgressHUD), which no registry serves.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A HUD laid over the activity's content frame: a box in the middle with a spinner, a progress
 * bar and a message, on a mask that either blocks the screen (Black) or lets touches through
 * (None).
 */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        None,
        Black
    }

    private static final long INFO_DISMISS_DELAY = 1000;

    private final Context context;
    private final FrameLayout rootView;
    private final ProgressBar spinner;
    private final ProgressBar progressBar;
    private final TextView textView;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xCC000000);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        spinner = new ProgressBar(context);
        box.addView(spinner);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        box.addView(progressBar, new LinearLayout.LayoutParams(padding * 8,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        box.addView(textView);
        rootView.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the spinner with a message over a black mask. */
    public void showWithStatus(String status) {
        showWithStatus(status, SVProgressHUDMaskType.Black);
    }

    /** Shows the spinner with a message over the given mask. */
    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, maskType, spinner);
    }

    /** Shows an info message, which goes away by itself after a second. */
    public void showInfoWithStatus(String status) {
        show(status, SVProgressHUDMaskType.Black, null);
        rootView.postDelayed(dismissRunnable, INFO_DISMISS_DELAY);
    }

    /** The progress bar shown by {@link #showWithProgress(String, SVProgressHUDMaskType)}. */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /** Shows the progress bar with a message over the given mask. */
    public void showWithProgress(String status, SVProgressHUDMaskType maskType) {
        show(status, maskType, progressBar);
    }

    /** Changes the message shown. */
    public void setText(String status) {
        textView.setText(status);
    }

    /** Whether the HUD is on screen. */
    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /** Takes the HUD off the screen. */
    public void dismiss() {
        rootView.removeCallbacks(dismissRunnable);
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void show(String status, SVProgressHUDMaskType maskType, View indicator) {
        rootView.removeCallbacks(dismissRunnable);
        spinner.setVisibility(indicator == spinner ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(indicator == progressBar ? View.VISIBLE : View.GONE);
        textView.setText(status);
        boolean black = maskType == SVProgressHUDMaskType.Black;
        rootView.setBackgroundColor(black ? 0x66000000 : Color.TRANSPARENT);
        // A black mask swallows the touches meant for the screen under it; None lets them through.
        rootView.setClickable(black);
        if (!isShowing()) {
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            content.addView(rootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
