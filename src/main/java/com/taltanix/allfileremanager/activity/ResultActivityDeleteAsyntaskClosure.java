package com.taltanix.allfileremanager.activity;

import com.taltanix.allfileremanager.managers.ProgressManager;

public class ResultActivityDeleteAsyntaskClosure implements Runnable {
    public final int progress;

    public ResultActivityDeleteAsyntaskClosure(ResultActivity.DeleteAsyntask deleteAsyntask, int progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        ProgressManager.getInstance().setProgress(this.progress);
    }
}
