/*
 * Keeps one shared daemon Timer and a table of scheduled tasks, keyed by the file name joined to
 * the listener's hash code. addFileChangeListener first resolves the name to a File, then cancels
 * any task stored under the same key, and finally schedules a new FileMonitorTask at a fixed
 * delay. Each task compares the file's lastModified with the value it saw last, and calls the
 * listener on the timer thread.
 */
package com.zalvedex.rdau.monitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches files named by classpath resource (or by path) and tells each registered
 * FileChangeListener when its file's last-modified time changes, checking every period ms.
 * Registering the same listener and file again replaces the earlier watch.
 */
public class FileMonitor {
    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final FileMonitor instance = new FileMonitor();

    private Timer timer;
    private Map timerEntries;

    private FileMonitor() {
        // Passing true makes the timer thread a daemon, so it does not keep the JVM alive.
        timer = new Timer(true);
        timerEntries = new Hashtable();
    }

    public static FileMonitor getInstance() {
        return instance;
    }

    public void addFileChangeListener(FileChangeListener listener, String fileName, long period)
            throws FileNotFoundException {
        File file = toFile(listener, fileName);
        // For example, fileName "app.properties" and a listener hash of 42 give the key
        // "app.properties42".
        String key = fileName + listener.hashCode();
        // Removing the old task first and cancelling it leaves a single live task for each key.
        FileMonitorTask task = (FileMonitorTask) timerEntries.remove(key);
        if (task != null) {
            task.cancel();
        }
        task = new FileMonitorTask(listener, fileName, file);
        timerEntries.put(key, task);
        // The first check runs after one period and then every period ms after that.
        timer.schedule(task, period, period);
    }

    private static File toFile(FileChangeListener listener, String fileName) throws FileNotFoundException {
        // A plain path is used if it exists; only when it does not is the name looked up on the
        // listener class's class loader.
        File file = new File(fileName);
        if (!file.exists()) {
            URL fileURL = listener.getClass().getClassLoader().getResource(fileName);
            if (fileURL == null) {
                throw new FileNotFoundException("File Not Found: " + fileName);
            }
            try {
                // toURI decodes escapes such as %20; if the URL cannot become a URI, the raw path
                // from getFile is used instead.
                file = new File(fileURL.toURI());
            } catch (Exception e) {
                file = new File(fileURL.getFile());
            }
        }
        return file;
    }

    private static class FileMonitorTask extends TimerTask {
        private FileChangeListener listener;
        private String fileName;
        private File monitoredFile;
        private long lastModified;

        FileMonitorTask(FileChangeListener listener, String fileName, File file) {
            this.listener = listener;
            this.fileName = fileName;
            this.monitoredFile = file;
            // The baseline is read when the task is built, so the listener hears only of changes
            // made after registration.
            this.lastModified = file.lastModified();
        }

        public void run() {
            long modified = monitoredFile.lastModified();
            // Any difference counts as a change, whether the new time is earlier or later.
            // File.lastModified returns 0 for a missing file, so deleting the file also fires the
            // listener once.
            if (modified != lastModified) {
                lastModified = modified;
                listener.fileChanged(fileName);
            }
        }
    }
}
