package com.zalvedex.test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zalvedex.util.sql.ConnectionFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts one site (its web.xml and struts-config) in an embedded Jetty on a free loopback port, as the
 * README's start does, and sends it the requests a browser would. Cookies are kept, so a test is one user.
 */
public class WebAppTestSupport {

    private final Server server;
    /** The site's address, e.g. "http://127.0.0.1:41234/rdau". */
    public final String base;
    /**
     * Cookies as "name=value" pairs, at most one per name.
     */
    private final List<String> cookies = new ArrayList<String>();
    /** The setting this site's address was given to, cleared again by stop(). */
    private String setting;
    /** The browser this user sends requests with. */
    public String userAgent = "Mozilla/5.0 (X11; Linux x86_64) test";

    /** @param site "" for the rd application, else the folder suffix of src/main/webapp-&lt;site&gt; */
    public WebAppTestSupport(String site) throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port; it is only known after start() and is read back
        // for base.
        connector.setPort(0);
        server.addConnector(connector);
        WebAppContext context = new WebAppContext();
        // The rd application is mounted at the root, so base carries no path and request paths are
        // appended directly.
        String contextPath = site.length() == 0 ? "/" : "/" + site;
        context.setContextPath(contextPath);
        context.setResourceBase(new File(site.length() == 0 ? "src/main/webapp" : "src/main/webapp-" + site)
                .getAbsolutePath());
        // The web app loads classes from the test's class path first, so the test and the site use
        // the same classes and the same static state.
        context.setParentLoaderPriority(true);
        // A site that fails to start makes the constructor throw rather than leaving a server that
        // answers with errors.
        context.setThrowUnavailableOnStartupException(true);
        // Adds annotation scanning ahead of jetty-web.xml processing.
        Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                "org.eclipse.jetty.annotations.AnnotationConfiguration");
        // Only jars on the test class path matching taglibs, struts or oscache are scanned for tag
        // libraries, so their tags resolve in the JSPs; tags in any other jar are not found.
        context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/[^/]*taglibs.*\\.jar$|.*/struts[^/]*\\.jar$|.*/oscache[^/]*\\.jar$");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + connector.getLocalPort() + (site.length() == 0 ? "" : contextPath);
    }

    /** Starts the message service stand-in and points the setting messageservice.url at it until its stop(). */
    public static WebAppTestSupport messageService() throws Exception {
        WebAppTestSupport service = new WebAppTestSupport("messageservice");
        // Set after the service has started, when its base address is known.
        service.setting = "messageservice.url";
        System.setProperty(service.setting, service.base + "/messages");
        return service;
    }

    public void stop() throws Exception {
        server.stop();
        // Only messageService() sets a setting, so only that site clears one here.
        if (setting != null) {
            System.clearProperty(setting);
        }
    }

    /**
     * The count the query gives on the data source once it is the one expected, asked again for up to five seconds
     * (the rows of a request are stored as its transaction commits, just after the page is sent).
     */
    public static int count(String dataSource, String sql, int expected) throws Exception {
        // -1 until the query has been read once.
        int n = -1;
        // 50 tries, 100 ms apart, give about five seconds. The last count is returned even when it
        // never matched, so the caller must still assert it.
        for (int i = 0; i < 50 && n != expected; i++) {
            Connection c = ConnectionFactory.getInstance(dataSource).getConnection();
            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                rs.next();
                n = rs.getInt(1);
            } finally {
                c.close();
            }
            // No wait once the expected count is seen.
            Thread.sleep(n == expected ? 0 : 100);
        }
        return n;
    }

    /** GET of a path under the site (e.g. "/openContent.do?id=1"); returns the status and body. */
    public Response get(String path) throws IOException {
        return send("GET", path, null, null);
    }

    /** POST of a url-encoded form ("a=1&b=2") to a path under the site. */
    public Response post(String path, String form) throws IOException {
        // The form must already be url-encoded; it is sent as ISO-8859-1 bytes.
        return send("POST", path, "application/x-www-form-urlencoded", form.getBytes("ISO-8859-1"));
    }

    /**
     * POST of a form as a browser sends it with files (multipart): "name=value" fields and "@name=file name" file
     * fields (an empty file name is a file field left empty), each file holding "IMG " and its name, or the given
     * number of bytes when above 0.
     */
    public Response postMultipart(String path, String fields, int fileSize) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String field : fields.split("&")) {
            // The limit of 2 keeps any further "=" in the value. Every field needs an "=", or f[1]
            // does not exist.
            String[] f = field.split("=", 2);
            boolean file = f[0].startsWith("@");
            body.write(("--formboundary\r\nContent-Disposition: form-data; name=\"" + f[0].substring(file ? 1 : 0) + "\""
                    + (file ? "; filename=\"" + f[1] + "\"\r\nContent-Type: image/jpeg" : "") + "\r\n\r\n").getBytes("ISO-8859-1"));
            // fileSize applies to every file field of the form that has a name; an empty file name
            // always gives an empty part.
            body.write(!file ? f[1].getBytes("ISO-8859-1") : f[1].length() == 0 ? new byte[0]
                    : fileSize > 0 ? new byte[fileSize] : ("IMG " + f[1]).getBytes("ISO-8859-1"));
            body.write("\r\n".getBytes("ISO-8859-1"));
        }
        // The closing boundary ends with "--"; without it the form is incomplete.
        body.write("--formboundary--\r\n".getBytes("ISO-8859-1"));
        return send("POST", path, "multipart/form-data; boundary=formboundary", body.toByteArray());
    }

    /** Forgets this user's cookies: the next request starts a new session, as a new visitor's does. */
    public void newSession() {
        cookies.clear();
    }

    private Response send(String method, String path, String contentType, byte[] form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod(method);
        c.setRequestProperty("User-Agent", userAgent);
        // Each cookie goes in its own Cookie header.
        for (String cookie : cookies) {
            c.addRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(form);
            out.close();
        }
        // Sends the request and waits for the reply; the headers and body are read after it.
        int status = c.getResponseCode();
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(h.getKey())) {
                for (String v : h.getValue()) {
                    // Only "name=value" is kept; path, expiry and other attributes are dropped.
                    String pair = v.split(";", 2)[0];
                    String name = pair.split("=", 2)[0];
                    // An earlier cookie of the same name is replaced, as a browser does.
                    for (int i = cookies.size() - 1; i >= 0; i--) {
                        if (cookies.get(i).startsWith(name + "=")) {
                            cookies.remove(i);
                        }
                    }
                    if (!v.contains("Max-Age=0")) { // a browser drops a cookie that is cleared
                        cookies.add(pair);
                    }
                }
            }
        }
        // A 4xx or 5xx body comes from the error stream, since getInputStream throws for these.
        // The error stream can be null, which gives an empty body.
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                body.write(buf, 0, n);
            }
            in.close();
        }
        // The body is always decoded as UTF-8, whatever charset the response declares.
        return new Response(status, c.getHeaderField("Location"), body.toString("UTF-8"), c.getHeaderFields());
    }

    /** What came back: status, redirect target (or null) and body. */
    public static class Response {
        public final int status;
        public final String location;
        public final String body;
        /** Every response header, by name. */
        public final Map<String, List<String>> headers;

        Response(int status, String location, String body, Map<String, List<String>> headers) {
            this.status = status;
            this.location = location;
            this.body = body;
            this.headers = headers;
        }
    }
}
