package com.zalvedex.rdau.monitor;

/**
 * Interface for listening to changes to a particular file.
 */
public interface FileChangeListener {
    /**
     * Called with the name of the watched file after a change is detected.
     */
    void fileChanged(String fileName);
}
