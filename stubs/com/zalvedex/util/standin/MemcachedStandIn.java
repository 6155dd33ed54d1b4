/*
 * Unlike a memcached server, values here never expire or get evicted, and each connection gets its
 * own daemon thread.
 */
package com.zalvedex.util.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * STAND-IN for the memcached server of the second-level cache, which is not run here. Started with
 * its web application, it listens on the loopback port of the context parameter "port" (or
 * of the system property memcached.standin.port) and keeps
 * values in memory, answering the text-protocol commands get, set, add, incr and delete (other
 * commands get ERROR).
 */
public class MemcachedStandIn implements ServletContextListener, Runnable {

    private final Map<String, String> values = new HashMap<String, String>();
    private ServerSocket server;

    public void contextInitialized(ServletContextEvent event) {
        int port = Integer.parseInt(System.getProperty("memcached.standin.port", event.getServletContext().getInitParameter("port")));
        try {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("memcached stand-in cannot listen on " + port + ": " + e);
        }
        Thread acceptor = new Thread(this, "memcached-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void contextDestroyed(ServletContextEvent event) {
        try {
            server.close();
        } catch (IOException e) {
            // closed anyway
        }
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread client = new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                });
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                // server closed
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                out.write(answer(line.trim().split("\\s+"), in).getBytes("US-ASCII"));
                out.flush();
            }
        } catch (IOException e) {
            // client gone
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
    }

    private String answer(String[] command, BufferedReader in) throws IOException {
        synchronized (values) {
            String name = command[0];
            if (name.equals("get") && command.length > 1) {
                String value = values.get(command[1]);
                // Only the first key named is answered, where memcached answers every key, and the
                // flags always read 0.
                return (value == null ? "" : "VALUE " + command[1] + " 0 " + value.length() + "\r\n" + value + "\r\n") + "END\r\n";
            }
            if ((name.equals("set") || name.equals("add")) && command.length >= 5) {
                // The data is read as one line, not by the byte count given; flags, expiry and
                // noreply are ignored, so STORED is always sent.
                String data = in.readLine();
                if (name.equals("add") && values.containsKey(command[1])) return "NOT_STORED\r\n";
                values.put(command[1], data);
                return "STORED\r\n";
            }
            if (name.equals("incr") && command.length > 2) {
                String value = values.get(command[1]);
                if (value == null) return "NOT_FOUND\r\n";
                String next = String.valueOf(Long.parseLong(value.trim()) + Long.parseLong(command[2]));
                values.put(command[1], next);
                return next + "\r\n";
            }
            if (name.equals("delete") && command.length > 1) {
                return values.remove(command[1]) != null ? "DELETED\r\n" : "NOT_FOUND\r\n";
            }
            return "ERROR\r\n";
        }
    }
}
