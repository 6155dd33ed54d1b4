package com.zalvedex.commerce.order;

import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Charges the credit card of an order at the payment gateway, whose address is the setting
 * gateway.url of the bundle com.zalvedex.commerce.order.CreditCardChargeHandler. The gateway answers
 * a line "APPROVED &lt;authorization&gt;" or "DECLINED &lt;reason&gt;"; a declined or failed charge leaves its
 * message in getErrors().
 */
public class CreditCardChargeHandler {
    private static final String BUNDLE_NAME = "com.zalvedex.commerce.order.CreditCardChargeHandler";

    private ArrayList errors = new ArrayList();
    private String communicationError = "Payment gateway could not be reached";
    private String authorizationCode;

    public void setCommunicationError(String communicationError) {
        this.communicationError = communicationError;
    }

    public ArrayList getErrors() {
        return errors;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    /**
     * Charges the payment amount of the order (its order total when unset) to its credit card for
     * the named application; true only when the gateway approves.
     */
    public boolean chargeOrder(Order order, String application) {
        // Errors are reset on every call, so getErrors reflects only the last charge.
        // authorizationCode is not reset, so after a failure it may still hold an earlier
        // approval.
        errors = new ArrayList();
        PaymentInfo paymentInfo = order.getPaymentInfo();
        CreditCard card = paymentInfo == null ? null : paymentInfo.getCreditCard();
        if (card == null) {
            errors.add("The order has no credit card to charge");
            return false;
        }
        // An amount set on the payment info wins; otherwise the order total is calculated with the
        // flag true.
        double amount = paymentInfo.getAmount() != null ? paymentInfo.getAmount().doubleValue()
                : new OrderHandler().calculateOrderTotal(order, true);
        PostMethod post = new PostMethod(ResourceBundle.getBundle(BUNDLE_NAME).getString("gateway.url"));
        post.addParameter("application", application == null ? "" : application);
        post.addParameter("orderId", String.valueOf(order.getOrderId()));
        // String.valueOf(double) sends 19.5 for 19.50, and scientific notation such as 1.0E7 from
        // ten million up.
        post.addParameter("amount", String.valueOf(amount));
        // A null card type, month or year is sent as the text "null", since String.valueOf of a
        // null Integer gives that.
        post.addParameter("cardType", String.valueOf(card.getCreditCardTypeId()));
        post.addParameter("cardNumber", card.getCardNumber() == null ? "" : card.getCardNumber());
        post.addParameter("nameOnCard", card.getNameOnCard() == null ? "" : card.getNameOnCard());
        post.addParameter("expMonth", String.valueOf(card.getExpMonth()));
        post.addParameter("expYear", String.valueOf(card.getExpYear()));
        post.addParameter("securityCode", card.getSecurityCode() == null ? "" : card.getSecurityCode());
        try {
            int status = new HttpClient().executeMethod(post);
            String answer = post.getResponseBodyAsString();
            answer = answer == null ? "" : answer.trim();
            // Approval needs both status 200 and an answer starting APPROVED. The rest of the
            // line, trimmed, is the authorization code: "APPROVED 1A2B" gives "1A2B".
            if (status == 200 && answer.startsWith("APPROVED")) {
                authorizationCode = answer.substring("APPROVED".length()).trim();
                return true;
            }
            // A declined answer puts its reason in errors. Any other answer or status gives the
            // communication error message.
            errors.add(answer.startsWith("DECLINED") ? answer.substring("DECLINED".length()).trim() : communicationError);
            return false;
        } catch (IOException e) {
            LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "chargeOrder", e);
            errors.add(communicationError);
            return false;
        } finally {
            // Releases the connection on every path, including approval.
            post.releaseConnection();
        }
    }
}
