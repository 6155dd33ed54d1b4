/*
 * Starts the contentstandins application and sets inform.wsdl.url to its web service description,
 * so the InformTextMiningService singleton calls it. The first test mines two texts and saves each
 * result's entities and topics under content ids 1001 and 1002 through InformRankingHandler. It
 * then flushes the Hibernate session and asks for topics and related contents. The second test
 * parses a small XML record, lets InformContentEnricher take its text out, mines that text, and
 * writes the enriched text back into the same DOM.
 */
package com.zalvedex.content.ws.inform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.InformRanking;
import com.zalvedex.content.business.InformRankingHandler;
import com.zalvedex.content.ws.inform.client.IEntity;
import com.zalvedex.content.ws.inform.client.ITopic;
import com.zalvedex.content.ws.inform.client.MiningResult;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Inform text mining client against its stand-in (contentstandins application), and the
 * rankings it gives stored and used to relate contents.
 */
public class InformTextMiningTest {

    private static WebAppTestSupport standIns;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        standIns = new WebAppTestSupport("contentstandins");
        Field base = WebAppTestSupport.class.getDeclaredField("base");
        base.setAccessible(true);
        // The URL must be set before the service singleton is first used in a test.
        System.setProperty("inform.wsdl.url", base.get(standIns) + "/inform/Extract.asmx?WSDL");
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("inform.wsdl.url");
        standIns.stop();
    }

    @Test
    public void anArticleIsMinedAndItsRankingsRelateItToAnother() throws Exception {
        MiningResult first = InformTextMiningService.getInstance().enrich(
                "A walk around Burlington. Good food for the heart, then dinner at a restaurant in Burlington.",
                "/search.do?q=");
        IEntity place = first.getEntities().get(0);
        assertEquals("Burlington", place.getName());
        assertEquals("PLACE", place.getCategory());
        assertEquals(20, place.getScore());
        assertEquals(3, first.getTopics().size());
        assertEquals("Restaurants", first.getIndustries().get(0).getName());
        assertTrue(first.getEnrichedArticle(), first.getEnrichedArticle().contains("<a href=\"/search.do?q=Burlington\">Burlington</a>"));

        // The second text is mined with an empty prefix, because only its entities and topics are
        // used.
        MiningResult second = InformTextMiningService.getInstance().enrich("Travel to Burlington by the lake.", "");
        InformRankingHandler rankings = InformRankingHandler.getInstance();
        rankings.saveInformEnities(first.getEntities(), 1001);
        rankings.saveInformTopics(first.getTopics(), 1001);
        rankings.saveInformEnities(second.getEntities(), 1002);
        rankings.saveInformTopics(second.getTopics(), 1002);
        // Flushing writes the saved rankings to the database before the queries below read them.
        HibernateUtil.getSession().flush();

        List<InformRanking> topics = rankings.getContentTopics(1002);
        assertEquals("Travel", topics.get(0).getKey().getSubject());
        // Both texts name Burlington. Asked for at most 5, content 1001 gets exactly one related
        // content, 1002.
        List<Content> related = rankings.getRankingBasedRelatedContent(1001, 5);
        assertEquals(1, related.size());
        assertEquals(1002, related.get(0).getContentId());
        // a content nothing was mined for has no related content at all
        assertNull(rankings.getRankingBasedRelatedContent(1004, 5));
    }

    @Test
    public void anArticlesBodiesAreEnrichedInPlaceAndGetTheQueryString() throws Exception {
        // Each body is an item named body_copy whose value holds the text. Two such bodies sit in
        // the content_page item of the record.
        String item = "<item name=\"body_copy\"><value>%s</value></item>";
        org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new org.xml.sax.InputSource(new java.io.StringReader("<record><item name=\"content_id\"><value>1002</value></item>"
                + "<item name=\"content_page\"><value>" + String.format(item, "Walk in Burlington.") + "</value><value>"
                + String.format(item, "and rest.") + "</value></item></record>")));
        com.zalvedex.content.business.InformContentEnricher enricher = new com.zalvedex.content.business.InformContentEnricher(doc);
        assertEquals(1002, enricher.getContentId());
        MiningResult mined = InformTextMiningService.getInstance().enrich(enricher.getText(), "/search.do?q=");
        enricher.enrichDocument(mined.getEnrichedArticle(), "q=walk");
        org.w3c.dom.NodeList values = doc.getElementsByTagName("value");
        // getElementsByTagName lists value elements in document order: index 0 is the content id,
        // 1 and 3 are the content_page values, and 2 and 4 hold the two body texts.
        assertTrue(values.item(2).getTextContent(), values.item(2).getTextContent().contains("<a href=\"/search.do?q=Burlington\">Burlington</a>"));
        // The second body has no name to link, so it keeps its text unchanged.
        assertEquals("and rest.", values.item(4).getTextContent());
        // The query string passed to enrichDocument ends up in the last value element of the
        // document.
        assertEquals("q=walk", values.item(values.getLength() - 1).getTextContent());
    }
}
