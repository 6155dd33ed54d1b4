/*
 * Sends through EmailUtils and EmailSender to a message service started once for the class, then
 * reads its /messages listing to see what arrived. The listing is read again after each send and
 * holds every message received so far, so the assertions only look for the expected values rather
 * than an exact list.
 */
package com.zalvedex.messageservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalvedex.emailutil.EmailSender;
import com.zalvedex.messageservice.client.bean.MessageTemplateBean;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.email.EmailUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Messages go through the client to the message service stand-in (its own web.xml) and are seen received there. */
public class EmailSendingTest {

    private static WebAppTestSupport server;

    @BeforeClass
    public static void startMessageService() throws Exception {
        // Started once and shared by the class's tests; stopped in stop().
        server = WebAppTestSupport.messageService();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static String received() throws Exception {
        return server.get("/messages").body;
    }

    @Test
    public void sendsAndServiceRefusesMessageWithoutRecipients() throws Exception {
        MessageTemplateBean bean = new MessageTemplateBean();
        bean.setRecipients(new ArrayList(Collections.singletonList("reader@mail.example")));
        HashMap params = new HashMap();
        params.put("name", "Ann");
        // sendEmail reports success with true; the listing then holds the recipient, the quoted
        // "1062" and the parameter value.
        assertTrue(new EmailUtils().sendEmail(bean, "1062", params));
        String list = received();
        assertTrue(list, list.contains("reader@mail.example") && list.contains("\"1062\"") && list.contains("Ann"));

        try {
            // A bean with no recipients is refused with an EmailException whose message names the
            // cause.
            new EmailUtils().sendEmail(new MessageTemplateBean(), "1062", params);
            fail("a message without recipients was taken");
        } catch (EmailException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no recipients"));
        }

        // the "##" tokens of EmailSender reach the template as parameters 1, 2, 3 (an empty one kept)
        assertEquals(0, new EmailSender().sendEmail("parent@mail.example", 77, "Tom Lee####Ohio"));
        list = received();
        assertTrue(list, list.contains("\"1\": \"Tom Lee\"") && list.contains("\"2\": \"\"") && list.contains("\"3\": \"Ohio\""));
    }
}
