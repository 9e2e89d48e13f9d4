/*
 * Pairs a file with a checked flag that starts true, so every new entry counts as selected until
 * it is cleared.
 */
package com.taltanix.allfileremanager.models;

import java.io.File;

public class Duplicate {

    public File file;
    public boolean checked = true;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
