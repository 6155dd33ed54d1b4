/*
 * Each request scans every active content row, or every visible SKU of the store, with no index or
 * relevance ranking, unlike the appliance.
 */
package com.zalvedex.util.standin;

import com.zalvedex.util.sql.ConnectionFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * STAND-IN for the maker's search appliance (a Google Search Appliance), which cannot be had.
 * GET /search answers in the appliance's XML (output=xml_no_dtd): it searches the active content
 * of the rda_content database (title, teaser, byline) for every word of q (any word of as_oq),
 * keeps the hits whose meta tags (contentId, contentType, siteId) satisfy requiredfields
 * ("name:value", "." for and, "|" for or) and partialfields (the same, a value
 * holding the given text), and pages them by start and num. Words given as
 * inurl:... are matched against the hit's URL. A request without client or site gets a 400.
 * The collections of the stores (site "store&lt;store id&gt;") hold that store's visible SKUs instead (title,
 * short description, keywords of the store database), each at its /store/viewSku.do page.
 */
public class SearchApplianceServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        if (empty(request.getParameter("client")) || empty(request.getParameter("site"))) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "client and site are required");
            return;
        }
        boolean any = request.getParameter("q") == null && request.getParameter("as_oq") != null;
        String query = any ? request.getParameter("as_oq") : request.getParameter("q");
        int num = intParam(request, "num", 10);
        int start = intParam(request, "start", 0);

        List<Map<String, String>> hits;
        try {
            String site = request.getParameter("site");
            hits = site.matches("store\\d+") ? searchStore(query == null ? "" : query, any, Integer.parseInt(site.substring(5)))
                    : search(query == null ? "" : query, any, request.getParameter("requiredfields"), request.getParameter("partialfields"));
        } catch (Exception e) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString());
            return;
        }

        response.setContentType("text/xml; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GSP VER=\"3.2\">\n<Q>" + xml(query) + "</Q>\n");
        int end = Math.min(start + num, hits.size());
        if (start < end) {
            out.print("<RES SN=\"" + (start + 1) + "\" EN=\"" + end + "\">\n<M>" + hits.size() + "</M>\n");
            if (end < hits.size()) {
                out.print("<NB><NU>/search?" + xml(request.getQueryString().replaceAll("(^|&)start=\\d*", "")) + "&amp;start=" + end + "</NU></NB>\n");
            }
            for (int i = start; i < end; i++) {
                Map<String, String> hit = hits.get(i);
                out.print("<R N=\"" + (i + 1) + "\"><U>" + xml(hit.get("url")) + "</U><T>" + xml(hit.get("title"))
                        + "</T><S>" + xml(hit.get("Description")) + "</S>");
                for (String name : new String[] {"contentId", "contentType", "siteId", "title", "Description"}) {
                    out.print("<MT N=\"" + name + "\" V=\"" + xml(hit.get(name)) + "\"/>");
                }
                out.print("</R>\n");
            }
            out.print("</RES>\n");
        }
        out.print("</GSP>\n");
    }

    private List<Map<String, String>> search(String query, boolean any, String requiredFields, String partialFields) throws Exception {
        List<String> words = new ArrayList<String>();
        List<String> inUrl = new ArrayList<String>();
        // A word starting with "-" is only dropped here, where the appliance excludes the results
        // that hold it.
        for (String word : query.trim().toLowerCase().split("\\s+")) {
            if (word.startsWith("inurl:")) inUrl.add(word.substring(6));
            else if (word.length() > 0 && !word.startsWith("-")) words.add(word);
        }
        List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
        Connection connection = ConnectionFactory.getInstance("rda_content").getConnection();
        try {
            PreparedStatement statement = connection.prepareStatement(
                    "SELECT content_id, content_type_id, created_site_id, title_text, teaser_text, by_line, url_name "
                    + "FROM content WHERE active = ? ORDER BY published_date DESC, content_id DESC");
            statement.setString(1, "Y");
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                Map<String, String> hit = new LinkedHashMap<String, String>();
                hit.put("contentId", rs.getString(1));
                hit.put("contentType", rs.getString(2));
                hit.put("siteId", rs.getString(3));
                hit.put("title", rs.getString(4));
                hit.put("Description", rs.getString(5));
                hit.put("url", "http://127.0.0.1:8080/content/" + rs.getString(7) + "?contentId=" + rs.getString(1));
                // A word matches anywhere inside the text, so "art" hits "party", where the
                // appliance matches whole words.
                String text = (rs.getString(4) + " " + rs.getString(5) + " " + rs.getString(6)).toLowerCase();
                if (matches(text, words, any) && urlMatches(hit.get("url").toLowerCase(), inUrl) && required(hit, requiredFields, false) && required(hit, partialFields, true)) {
                    hits.add(hit);
                }
            }
            rs.close();
            statement.close();
        } finally {
            connection.close();
        }
        return hits;
    }

    private List<Map<String, String>> searchStore(String query, boolean any, int storeId) throws Exception {
        List<String> words = new ArrayList<String>();
        // As in search, a "-" word is dropped, not excluded; inurl: words are not split off here
        // and are searched as plain text.
        for (String word : query.trim().toLowerCase().split("\\s+")) {
            if (word.length() > 0 && !word.startsWith("-")) words.add(word);
        }
        List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
        Connection connection = ConnectionFactory.getInstance("store").getConnection();
        try {
            PreparedStatement statement = connection.prepareStatement(
                    "SELECT DISTINCT s.sku_id, s.title, s.description_short, s.keywords FROM sku s JOIN category_sku cs ON cs.sku_id = s.sku_id "
                    + "JOIN category c ON c.category_id = cs.category_id WHERE c.store_id = ? AND s.status_id <> ? ORDER BY s.sku_id");
            statement.setInt(1, storeId);
            statement.setInt(2, com.zalvedex.store.StoreConstants.STATUS_INVISIBLE);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                Map<String, String> hit = new LinkedHashMap<String, String>();
                hit.put("title", rs.getString(2));
                hit.put("Description", rs.getString(3));
                hit.put("url", "http://127.0.0.1:8080/store/viewSku.do?skuid=" + rs.getString(1));
                if (matches((rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4)).toLowerCase(), words, any)) {
                    hits.add(hit);
                }
            }
            rs.close();
            statement.close();
        } finally {
            connection.close();
        }
        return hits;
    }

    private static boolean matches(String text, List<String> words, boolean any) {
        if (words.isEmpty()) return true;
        for (String word : words) {
            if (text.contains(word) == any) return any;
        }
        return !any;
    }

    private static boolean urlMatches(String url, List<String> parts) {
        for (String part : parts) {
            if (!url.contains(part)) return false;
        }
        return true;
    }

    /** requiredfields (partialfields: the value holds the text): terms joined by "." (and) and "|" (or), parentheses ignored. */
    private static boolean required(Map<String, String> hit, String requiredFields, boolean partial) throws IOException {
        if (empty(requiredFields)) return true;
        for (String group : requiredFields.replace("(", "").replace(")", "").split("\\.")) {
            boolean groupOk = false;
            for (String term : group.split("\\|")) {
                int colon = term.indexOf(':');
                String wanted = colon > 0 ? URLDecoder.decode(term.substring(colon + 1), "UTF-8").toLowerCase() : null;
                String value = colon > 0 ? hit.get(term.substring(0, colon)) : null;
                if (value != null && (partial ? value.toLowerCase().contains(wanted) : value.equalsIgnoreCase(wanted))) {
                    groupOk = true;
                }
            }
            if (!groupOk) return false;
        }
        return true;
    }

    private static int intParam(HttpServletRequest request, String name, int defaultValue) {
        try {
            return Integer.parseInt(request.getParameter(name));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private static boolean empty(String value) {
        return value == null || value.trim().length() == 0;
    }

    private static String xml(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
