/*
 * Lazily created singleton that keeps one DuplicateResults object, so code that sets it and code
 * that reads it share the same instance.
 */
package com.taltanix.allfileremanager.managers;

import com.taltanix.allfileremanager.models.DuplicateResults;

public class DuplicateFilesResultsManager {

    public DuplicateResults duplicateResults;

    public static DuplicateFilesResultsManager manager;

    public static DuplicateFilesResultsManager getInstance() {
        if (manager == null)
            manager = new DuplicateFilesResultsManager();
        return manager;
    }

    /**
     * Returns null until setDuplicateResults has been called on this instance.
     */
    public DuplicateResults getDuplicateResults() {
        return duplicateResults;
    }

    public void setDuplicateResults(DuplicateResults duplicateResults) {
        this.duplicateResults = duplicateResults;
    }
}
