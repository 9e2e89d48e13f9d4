package com.taltanix.allfileremanager.listeners;

import java.io.File;
import java.util.ArrayList;

public interface DuplicateResultsListener {


    ArrayList<Object> getDuplicateResults(String directory);

    void deleteDuplicateFile(String directory, ArrayList<File> files, ArrayList<File> removedList);



}
