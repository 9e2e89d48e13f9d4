/*
 * Callback contract for reading duplicate results by category name and deleting given files within
 * a category.
 */
package com.taltanix.allfileremanager.listeners;

import java.io.File;
import java.util.ArrayList;

public interface DuplicateResultsListener {


    ArrayList<Object> getDuplicateResults(String category);

    void deleteDuplicateFile(String category, ArrayList<File> files, ArrayList<File> removedList);



}
