/*
 * When run, pushes one fixed progress value, set at construction, to the shared ProgressManager
 * instance.
 */
package com.taltanix.allfileremanager.activity;

import com.taltanix.allfileremanager.managers.ProgressManager;

public class DeleteProgressRunnable implements Runnable {
    public final int progress;

    /**
     * Only the progress value is kept.
     */
    public DeleteProgressRunnable(ResultActivity.DeleteAsyntask deleteAsyntask, int progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        ProgressManager.getInstance().setProgress(this.progress);
    }
}
