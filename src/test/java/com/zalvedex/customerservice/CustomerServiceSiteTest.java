/*
 * Runs the customer service site against CustomerServiceBackEnd on a free port and against a
 * message service, then drives subscriber flows as form posts. Setup sets db.mode=mem, starts the
 * back end, points the HTTP request sender's SERV and SERVPF port properties at it, and starts the
 * message service before the site. Many tests first post /account.do so the session holds an
 * account, then ask a dispatch action for a change form and post it. Tests that create orders read
 * the transaction id from the page and load the order through storedOrder. Sent mail is checked on
 * the message service's /messages page.
 */
package com.zalvedex.customerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.customerservice.standin.CustomerServiceBackEnd;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;

/**
 * The customer service application (/customerservice): a subscriber looks up a magazine (SERV) or series
 * (SERVPF) account kept by the back end (its stand-in), and asks for the changes customer service offers.
 */
public class CustomerServiceSiteTest {

    private static WebAppTestSupport site;
    private static WebAppTestSupport messageService;
    /**
     * Prefix of the system properties that set the sender's ports. Both products get the same port
     * because one back end serves both.
     */
    private static final String SENDER = "resources.com.zalvedex.customerservice.util.HTTPRequestSender";

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        // the back end stand-in on a free port, which the sender's settings are pointed at
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        CustomerServiceBackEnd.start(port);
        System.setProperty(SENDER + ".servPort", String.valueOf(port));
        System.setProperty(SENDER + ".servpfPort", String.valueOf(port));
        messageService = WebAppTestSupport.messageService();
        // The site starts last, after the port properties are set.
        site = new WebAppTestSupport("customerservice");
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty(SENDER + ".servPort");
        System.clearProperty(SENDER + ".servpfPort");
        site.stop();
        messageService.stop();
    }

    @Test
    public void magazineAccount() throws Exception {
        // the account number is padded to the system's length
        Response account = site.post("/account.do", "productId=1&accountNumber=12345678&zipCode=10001");
        // The eight digits entered come back as ten, with two leading zeros.
        assertTrue(account.body, account.body.contains("<span id=\"accountNumber\">0012345678</span>"));
        assertTrue(account.body.contains("MARY SUBSCRIBER"));
        assertTrue(account.body.contains("<span id=\"balance\">24.98</span>"));

        // The right account number with another zip code is refused.
        assertTrue(site.post("/account.do", "productId=1&accountNumber=12345678&zipCode=99999").body
                .contains("The zip code does not match"));
        // A productId of -1 gives the prompt to choose a magazine.
        Response noProduct = site.post("/account.do", "productId=-1&accountNumber=1&zipCode=10001");
        assertTrue(noProduct.body, noProduct.body.contains("Please choose your magazine"));
        Response unknown = site.post("/account.do", "productId=1&accountNumber=55&zipCode=10001");
        assertTrue(unknown.body, unknown.body.contains("We could not find this account number."));
    }

    @Test
    public void landingFromALink() throws Exception {
        // The acctNum query parameter fills the account number field of the form.
        assertTrue(site.get("/landing.do?acctNum=12345678").body.contains("name=\"accountNumber\" value=\"12345678\""));
    }

    @Test
    public void upsellOrderConfirmation() throws Exception {
        com.zalvedex.commerce.order.Order order = new com.zalvedex.commerce.order.Order();
        // A new empty order is inserted so that it has an id. The confirmation page for product
        // RDA24 must show its title, term, price and that id.
        assertTrue(new com.zalvedex.commerce.order.OrderHandler().insertOrder(order));
        Response r = site.get("/upsellOrderConfirm.do?pid=RDA24&orderId=" + order.getOrderId());
        assertTrue(r.body, r.body.contains("<span id=\"title\">Reader&#39;s Digest 24 issues</span>")
                && r.body.contains("<span id=\"term\">24</span>") && r.body.contains("<span id=\"price\">44.98</span>")
                && r.body.contains("<span id=\"orderId\">" + order.getOrderId() + "</span>"));
    }

    @Test
    public void seriesAccount() throws Exception {
        // Product 65 with an eleven-digit number is a series account, shown on the series page.
        Response account = site.post("/account.do", "productId=65&accountNumber=12345678901&zipCode=73301");
        assertTrue(account.body, account.body.contains("Your series"));
        assertTrue(account.body.contains("JOHN COLLECTOR"));
    }

    @Test
    public void changeAddress() throws Exception {
        site.post("/account.do", "productId=1&accountNumber=12345678&zipCode=10001");
        // The button label is posted as method, with + for spaces, and picks the dispatch action.
        Response form = site.post("/magAccountDispatch.do", "method=Change+my+address");
        assertTrue(form.body, form.body.contains("name=\"newAddress1\""));
        String address = "newFirstName=Mary&newLastName=Subscriber&newAddress1=9+Elm+St&newCity=Albany&newState=NY"
                + "&newCountry=1&newPostalCode=12207&addressEffectiveMonth=12&addressEffectiveDay=1&addressEffectiveYear=2030";
        // An e-mail address without @ gives the validation message.
        Response bad = site.post("/changeAddress.do", address + "&emailAddress=mary-at-mail");
        assertTrue(bad.body, bad.body.contains("E-mail address is not a valid e-mail address."));
        // %40 is the encoded @, so this address passes and the page shows the new address.
        Response done = site.post("/changeAddress.do", address + "&emailAddress=mary%40mail.example");
        assertTrue(done.body, done.body.contains("9 Elm St") && done.body.contains("Albany, NY 12207"));
        // The confirmation goes through the message service, whose /messages page lists the
        // recipient.
        assertTrue(messageService.get("/messages").body.contains("mary@mail.example"));
    }

    @Test
    public void missingIssue() throws Exception {
        site.post("/account.do", "productId=1&accountNumber=12345678&zipCode=10001");
        Response form = site.get("/missingIssue.do");
        // Takes the first issue option, whose value is a word and a four-digit year, as two
        // groups.
        java.util.regex.Matcher issue = java.util.regex.Pattern.compile("<option value=\"(\\w+) (\\d{4})\"").matcher(form.body);
        assertTrue(form.body, issue.find());
        // The word and the year are posted back joined by +, the encoded space.
        Response done = site.post("/reportMissingIssue.do", "issue=" + issue.group(1) + "+" + issue.group(2)
                + "&reason=1&type=replace&emailAddress=mary%40mail.example");
        // a replacement of the issue, asked for as its abbreviation and the year's last two digits
        com.zalvedex.commerce.order.Order order = storedOrder(done);
        assertEquals(Integer.valueOf(1600), order.getFulfillmentChannelId());
        // For a year of 2030, the comments must be two capital letters followed by 30.
        assertTrue(order.getComments(), order.getComments().matches("[A-Z]{2}" + issue.group(2).substring(2)));
    }

    @Test
    public void cancelSeries() throws Exception {
        // nothing chosen: the form says what is missing
        Response empty = site.post("/cancelSeries.do", "");
        assertTrue(empty.body, empty.body.contains("The reason is required."));

        // The series account is looked up first, so the cancel form can offer its plans.
        site.post("/account.do", "productId=65&accountNumber=12345678901&zipCode=73301");
        Response form = site.post("/bheAccountDispatch.do", "method=Cancel+my+series");
        assertTrue(form.body, form.body.contains("value=\"P100\""));
        assertTrue(form.body.contains("Too expensive"));
        // P100 is the plan value offered on the form above.
        Response done = site.post("/cancelSeries.do", "cancel=P100&reason=1&email=john%40example.com");
        com.zalvedex.commerce.order.Order order = storedOrder(done);
        // any reason but 5 goes to channel 2400, for the invoice of the plan
        assertEquals(Integer.valueOf(2400), order.getFulfillmentChannelId());
        assertEquals("INV1", order.getSourceOrderId());
        assertTrue(messageService.get("/messages").body.contains("john@example.com"));
    }

    @Test
    public void paymentIsDeclined() throws Exception {
        site.post("/account.do", "productId=1&accountNumber=12345678&zipCode=10001");
        Response form = site.post("/magAccountDispatch.do", "method=Pay+my+bill");
        assertTrue(form.body, form.body.contains("name=\"cardNumber\""));
        String card = "paymentType=0&cardType=2&nameOnCard=Mary+Subscriber&expMonth=12&expYear=30"
                + "&emailAddress=mary%40example.com&cardNumber=";
        // This number differs from the next one only in its last digit. It fails the site's card
        // number check, while the next one passes and reaches the gateway.
        Response bad = site.post("/payment.do", card + "4111111111111112");
        assertTrue(bad.body, bad.body.contains("Card number is not a valid card number."));
        // the gateway takes no money here
        Response declined = site.post("/payment.do", card + "4111111111111111");
        // Either decline message is accepted. (?s) lets the dot match across line breaks in the
        // body.
        assertTrue(declined.body, declined.body.matches("(?s).*(Your card was declined|Your payment could not be processed).*"));
        // the declined order (paying unpaid order 9001) is kept with its payment marked failed (6)
        java.sql.Connection c = com.zalvedex.commerce.order.OrderHandler.openConnection();
        // The highest order id with source order id 9001 is the order just made by the declined
        // payment.
        java.sql.ResultSet id = c.createStatement().executeQuery("select max(order_id) from dbo.orders where source_order_id = '9001'");
        assertTrue(id.next());
        com.zalvedex.commerce.order.Order order = new com.zalvedex.commerce.order.Order();
        assertTrue(new com.zalvedex.commerce.order.OrderHandler().getOrder(order, id.getInt(1)));
        c.close();
        assertEquals(Integer.valueOf(6), order.getPaymentInfo().getPayStatusId());
    }

    @Test
    public void emailUs() throws Exception {
        site.post("/account.do", "productId=1&accountNumber=12345678&zipCode=10001");
        Response form = site.get("/emailUsLanding.do");
        assertTrue(form.body, form.body.contains("name=\"comments\""));
        // The page shows a transaction id element once the message is sent.
        Response sent = site.post("/email.do", "reason=Billing&emailAddress=mary%40mail.example&comments=Where+is+my+bill");
        assertTrue(sent.body, sent.body.contains("id=\"transactionId\""));
        // customer care gets the comments of the account holder
        String messages = messageService.get("/messages").body;
        assertTrue(messages, messages.contains("Where is my bill") && messages.contains("care@mail.example"));
        // with no account looked up, a reader who gives no name or address is sent on too
        site.newSession();
        site.get("/emailUsLanding.do");
        Response noName = site.post("/email.do", "reason=Billing&emailAddress=nn%40mail.example&comments=Who+sends+this");
        assertTrue(noName.body, noName.body.contains("id=\"transactionId\""));
        assertTrue(messageService.get("/messages").body.contains("Who sends this"));
    }

    @Test
    public void theTestPageShowsTheStoredServAccount() throws Exception {
        Response r = site.get("/test.do");
        assertTrue(r.body, r.body.contains("<span id=\"accountNumber\">0012345678</span>") && r.body.contains("MARY SUBSCRIBER"));
    }

    /** The order stored for the transaction whose id the page shows. */
    private static com.zalvedex.commerce.order.Order storedOrder(Response done) throws Exception {
        // Takes the digits between the transactionId element's opening tag and the next '<'. The
        // test fails if the page has none, or if getOrder finds no order for that id.
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("id=\"transactionId\">(\\d+)<").matcher(done.body);
        assertTrue(done.body, id.find());
        com.zalvedex.commerce.order.Order order = new com.zalvedex.commerce.order.Order();
        assertTrue(new com.zalvedex.commerce.order.OrderHandler().getOrder(order, Integer.parseInt(id.group(1))));
        return order;
    }
}
