package com.zalvedex.ace.standin;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * STAND-IN for the address-correction (ACE) service that com.zalvedex.ace.service.stubs posts
 * addresses to (a vendor's server with its postal database, which cannot be had). It holds no
 * postal database: it takes the five-digit zip code of the postal code line (addressLine5) and
 * gives the delivery point a +4 extension worked out from the street line (addressLine1), the
 * same street always getting the same extension. An address without a street or a five-digit zip
 * is not corrected: the answer has no zip. It answers "ace_zip=...", "ace_zip4=..." lines.
 */
public class AddressServiceServlet extends HttpServlet {

    private static final Pattern ZIP = Pattern.compile("^\\s*(\\d{5})(?:-?\\d{4})?\\s*$");

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        request.setCharacterEncoding("UTF-8");
        String street = request.getParameter("addressLine1");
        String postalCode = request.getParameter("addressLine5");
        String zip = "";
        String zip4 = "";
        Matcher m = ZIP.matcher(postalCode == null ? "" : postalCode);
        if (m.matches() && street != null && street.trim().length() > 0) {
            zip = m.group(1);
            String normalized = street.trim().toUpperCase().replaceAll("\\s+", " ");
            zip4 = String.format("%04d", Math.abs(normalized.hashCode() % 10000));
        }
        response.setContentType("text/plain; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("ace_zip=" + zip);
        out.println("ace_zip4=" + zip4);
    }
}
