package com.zalvedex.hibernate.memcached;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * The overall clear index kept on the memcached stand-in: created by the first increment, raised
 * by later ones, read back by update; a server that does not answer is counted as errors.
 */
public class MemcachedManagerTest {

    @Test
    public void clearIndexLivesOnTheServer() throws Exception {
        // Finds a free port for the memcached application. Both properties are set before that
        // application is created.
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        System.setProperty("memcached.standin.port", String.valueOf(port));
        System.setProperty("memcached.server", "127.0.0.1:" + port);
        WebAppTestSupport memcached = new WebAppTestSupport("memcached");
        try {
            MemcachedManager.incrementOverallClearIndex();
            // The first increment creates the index at 1; the next one raises it to 2.
            assertEquals(1, MemcachedManager.getClearIndex(null, false));
            MemcachedManager.incrementOverallClearIndex();
            assertEquals(2, MemcachedManager.getClearIndex(null, true));
            assertTrue(MemcachedManager.isServerAvailable());
        } finally {
            memcached.stop();
        }
        // Read after the server is stopped, so one failed update must add exactly one error.
        int errors = MemcachedManager.getErrorCount();
        MemcachedManager.updateOverallClearIndex();
        assertFalse(MemcachedManager.isServerAvailable());
        assertEquals(errors + 1, MemcachedManager.getErrorCount());
        // The clearable count is expected to be exactly 1, whatever the total was before.
        assertEquals(1, MemcachedManager.getClearableErrorCount());
        // the last index read is kept while the server is away
        assertEquals(2, MemcachedManager.getClearIndex(null, false));
        // The properties are cleared so later tests do not reach the stopped port.
        System.clearProperty("memcached.server");
        System.clearProperty("memcached.standin.port");
    }
}
