package com.zalvedex.rdau.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** The file-change monitor behind rdau's sponsor zones: a change of the watched file is told once; an unknown file is refused. */
public class FileMonitorTest {

    @Test
    public void aChangedFileIsToldToItsListenerOnce() throws Exception {
        File file = File.createTempFile("sponsors", ".properties");
        file.deleteOnExit();
        // The listener can be called from outside the test thread, so the list has to be safe to
        // read while it is being written.
        final List<String> changes = new CopyOnWriteArrayList<String>();
        FileMonitor.getInstance().addFileChangeListener(new FileChangeListener() {
            public void fileChanged(String fileName) {
                changes.add(fileName);
            }
        }, file.getPath(), 50);
        // 200 ms is four 50 ms periods. Registering alone must not report a change.
        Thread.sleep(200);
        assertTrue(changes.isEmpty());
        // written beside it and moved in, so the file changes once (a FileWriter truncates, then writes)
        File written = new File(file.getPath() + ".new");
        FileWriter out = new FileWriter(written);
        out.write("1368=rdau_sponsor_health\n");
        out.close();
        Files.move(written.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Waits at most 40 × 50 ms = 2 s for the first notice.
        for (int i = 0; i < 40 && changes.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Another four periods, so a second notice for the same change would be caught.
        Thread.sleep(200);
        assertEquals(1, changes.size());
        assertEquals(file.getPath(), changes.get(0));
    }

    /**
     * A path that does not exist is refused when it is registered, not when it is polled.
     */
    @Test(expected = FileNotFoundException.class)
    public void aFileThatIsNowhereIsRefused() throws Exception {
        FileMonitor.getInstance().addFileChangeListener(new FileChangeListener() {
            public void fileChanged(String fileName) {
            }
        }, "no/such/file.properties", 50);
    }
}
