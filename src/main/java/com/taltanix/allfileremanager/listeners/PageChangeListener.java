/*
 * Contract for a host that reports page changes along with selected item indices, exposes its
 * toolbar and toolbar text, and returns files grouped under Long keys for a file name or
 * extension.
 */
package com.taltanix.allfileremanager.listeners;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public interface PageChangeListener {

    void onPageChanged(int position, ArrayList<Integer> selectedItems);

    Toolbar getToolbar();

    TextView getToolbarText();

    void hideToolbar(boolean hide);

    HashMap<Long, ArrayList<File>> getDuplicates(String fileNameOrExtension);

    ArrayList<Integer> getSelectedItems();
}
