package com.bb.prize.download.progress;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Shows a download's progress in percent.
 */
public class DownloadProgressDialog extends Dialog {
    private final ProgressBar progressBar;

    public DownloadProgressDialog(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        setContentView(progressBar);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
