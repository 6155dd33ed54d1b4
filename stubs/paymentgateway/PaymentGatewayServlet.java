/*
 * Stand-in for the payment gateway that com.zalvedex.commerce.order.CreditCardChargeHandler charges
 * credit cards at (a vendor's server that cannot be had here). It keeps every charge it is sent and
 * answers "DECLINED <reason>": it never takes money. Only a test's own call to setApproving(true)
 * makes it answer "APPROVED <authorization>" for a card number that passes the Luhn check.
 * Started with the applications at /paymentgateway (README).
 */
package paymentgateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PaymentGatewayServlet extends HttpServlet {

    private static final List CHARGES = new ArrayList();
    private static boolean approving = false;

    /** For tests only: whether charges with a valid card number are approved. */
    public static synchronized void setApproving(boolean approve) {
        approving = approve;
    }

    /** The charges received so far, each a map of the posted parameters. */
    public static synchronized List getCharges() {
        return new ArrayList(CHARGES);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Map charge = new HashMap();
        String[] names = {"application", "orderId", "amount", "cardType", "cardNumber", "nameOnCard", "expMonth", "expYear"};
        for (int i = 0; i < names.length; i++) {
            charge.put(names[i], request.getParameter(names[i]));
        }
        String answer;
        synchronized (PaymentGatewayServlet.class) {
            CHARGES.add(charge);
            if (!approving) {
                answer = "DECLINED Card declined";
            } else if (!luhn(request.getParameter("cardNumber"))) {
                answer = "DECLINED Invalid card number";
            } else {
                answer = "APPROVED A" + (100000 + CHARGES.size());
            }
        }
        response.setContentType("text/plain");
        response.getWriter().println(answer);
    }

    private static boolean luhn(String number) {
        if (number == null || !number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
