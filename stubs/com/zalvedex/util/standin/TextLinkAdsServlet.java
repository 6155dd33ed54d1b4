package com.zalvedex.util.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * STAND-IN for the Text Link Ads service (xml.php), which cannot be had. GET
 * xml.php?inventory_key=KEY answers the links sold on that inventory as the service's XML
 * (Links/Link with URL, Text, BeforeText, AfterText). The links of each key are read from
 * WEB-INF/inventory.properties of this stand-in's web application ("KEY.N=url|text|before|after");
 * a key with no links gets an empty Links element, a request without a key a 400.
 */
public class TextLinkAdsServlet extends HttpServlet {

    private final Properties inventory = new Properties();

    public void init() throws ServletException {
        InputStream in = getServletContext().getResourceAsStream("/WEB-INF/inventory.properties");
        if (in != null) {
            try {
                inventory.load(in);
                in.close();
            } catch (IOException e) {
                throw new ServletException(e);
            }
        }
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String key = request.getParameter("inventory_key");
        if (key == null || key.trim().length() == 0) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "inventory_key missing");
            return;
        }
        response.setContentType("text/xml; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Links>\n");
        for (int n = 1; inventory.getProperty(key.trim() + "." + n) != null; n++) {
            String[] link = inventory.getProperty(key.trim() + "." + n).split("\\|", -1);
            out.print("<Link><PostID>0</PostID>");
            out.print("<URL>" + xml(field(link, 0)) + "</URL>");
            out.print("<Text>" + xml(field(link, 1)) + "</Text>");
            out.print("<BeforeText>" + xml(field(link, 2)) + "</BeforeText>");
            out.print("<AfterText>" + xml(field(link, 3)) + "</AfterText>");
            out.print("</Link>\n");
        }
        out.print("</Links>\n");
    }

    private static String field(String[] fields, int i) {
        return i < fields.length ? fields[i].trim() : "";
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
