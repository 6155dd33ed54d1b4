/*
 * Implements questionnaire loading and response storage by combining a Hibernate session with an
 * XML file on disk. getQuestionnaire and completeQuestionaireFromContent both end in parseXml.
 * parseXml finds the file from a per-site path root and fills in pages, questions, responses,
 * media and results through a chain of get helpers. User responses are saved and queried through
 * the session that HibernateUtil returns. One eagerly built instance is shared through
 * getInstance, which the factory calls by reflection.
 */
package com.zalvedex.content.questionnaire.dao;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.questionnaire.QuestionnaireException;
import com.zalvedex.content.questionnaire.bean.Media;
import com.zalvedex.content.questionnaire.bean.Page;
import com.zalvedex.content.questionnaire.bean.Question;
import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.content.questionnaire.bean.Response;
import com.zalvedex.content.questionnaire.bean.Result;
import com.zalvedex.content.questionnaire.bean.UserResponse;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.expression.Expression;
import net.sf.hibernate.expression.Order;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TeamsiteHibernateQuestionnaireManager implements
        QuestionnaireManager {
    private static QuestionnaireManager instance = new TeamsiteHibernateQuestionnaireManager();
    /**
     * Maps a site id, written as a string key, to the root directory of that site's questionnaire
     * XML files.
     */
    private static ResourceBundle properties = ResourceBundle
            .getBundle(TeamsiteHibernateQuestionnaireManager.class.getName());

    private TeamsiteHibernateQuestionnaireManager() {
    }

    public Questionnaire getQuestionnaire(int questionnaireId)
            throws QuestionnaireException {
        try {

            Session session = HibernateUtil.getSession();
            // Loads the persisted questionnaire row. The pages, results and flags come only from
            // the XML that parseXml reads next.
            Questionnaire questionnaire = (Questionnaire) session.load(
                    Questionnaire.class, Integer.valueOf(questionnaireId));

            // parse the xml from the dcr path and set the pages of the
            // questionnaire
            parseXml(questionnaire);

            return questionnaire;

        } catch (HibernateException he) {
            throw new QuestionnaireException(he.getMessage());
        }
    }

    /**
     * Fills in an already loaded Content object, which must be a Questionnaire, from its XML file.
     * Any other type is rejected.
     */
    public void completeQuestionaireFromContent(Content content)
            throws QuestionnaireException {
        if (content instanceof Questionnaire) {
            parseXml((Questionnaire) content);
        } else {
            throw new QuestionnaireException("Content not a questionnaire!");
        }
    }

    public void submitUserResponse(UserResponse userResponse)
            throws QuestionnaireException {
        try {
            Session session = HibernateUtil.getSession();
            // Only hands the object to the session. No transaction is begun or committed here.
            session.save(userResponse);
        } catch (HibernateException he) {
            throw new QuestionnaireException(he.getMessage());
        }
    }

    public void submitUserResponses(List<UserResponse> userResponses)
            throws QuestionnaireException {
        try {
            Session session = HibernateUtil.getSession();
            // All objects go into the same session. If one save fails, the loop stops with the
            // earlier objects already saved to the session and the later ones skipped.
            for (UserResponse userResponse : userResponses) {
                session.save(userResponse);
            }
        } catch (HibernateException he) {
            throw new QuestionnaireException(he.getMessage());
        }
    }

    public List<UserResponse> getUserResponses(Questionnaire questionnaire,
            String userId) throws QuestionnaireException {
        try {
            Session session = HibernateUtil.getSession();
            // Selects the rows for this user whose responseId is one of the questionnaire's
            // response ids, oldest insertDate first.
            Criteria criterias = session.createCriteria(UserResponse.class);
            criterias.add(Expression.eq("userId", userId));
            criterias.add(Expression.in("responseId", questionnaire
                    .getResponseIds()));
            criterias.addOrder(Order.asc("insertDate"));
            return criterias.list();
        } catch (HibernateException he) {
            throw new QuestionnaireException(he.getMessage());
        }
    }
    
	public List<UserResponse> getUserResponses(String responseGuid) throws QuestionnaireException {
		try{
			Session session = HibernateUtil.getSession();
			Criteria criterias = session.createCriteria(UserResponse.class);
			// Matches every row that carries this response GUID, ordered by insertDate from oldest
			// to newest.
			criterias.add(Expression.eq("responseGuid", responseGuid));
			criterias.addOrder(Order.asc("insertDate"));
			return criterias.list();
		}catch (HibernateException he) {
			throw new QuestionnaireException(he.getMessage());
		}
	}

    public int getUserResponseCount(Response response)
            throws HibernateException {
        // A site id of 0 turns off the site filter, so this counts across all sites.
        return getUserResponseCount(response, 0);
    }

    public int getUserResponseCount(Response response, int siteId)
            throws HibernateException {
        Session session = HibernateUtil.getSession();

        StringBuffer queryString = new StringBuffer();
        queryString.append("SELECT COUNT(*) ").append(
                "FROM UserResponse userResponse ").append(
                "WHERE userResponse.responseId = :responseId ");

        // Only a positive siteId adds the site condition. The same test below binds the parameter,
        // so the query text and its bindings always agree.
        if (siteId > 0) {
            queryString.append("AND userResponse.siteId = :siteId ");
        }

        Query query = session.createQuery(queryString.toString());
        query.setInteger("responseId", response.getResponseId());

        if (siteId > 0) {
            query.setInteger("siteId", siteId);
        }

        List result = query.list();

        // COUNT(*) yields one row with one value, which is unboxed to the returned int.
        return (Integer) result.get(0);
    }

    private void parseXml(Questionnaire questionnaire)
            throws QuestionnaireException {
        try {
            // The key is the site id as text, for example site 3 looks up key "3". A missing key
            // throws, and that is wrapped below like any other failure.
            String pathRoot = properties.getString(String.valueOf(questionnaire
                    .getSiteId()));
            // The root and the DCR path are joined with no separator added, so one of them must
            // supply it.
            File file = new File(pathRoot + questionnaire.getDcrPath());
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            // external entities are not resolved
            docBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            docBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);
            DocumentBuilder docBuilder = docBuilderFactory
                    .newDocumentBuilder();
            // Parsing, missing elements (item(0) returning null and then being dereferenced) and
            // bad numbers all end in the catch below, which wraps them in QuestionnaireException.
            Document questionnaireDoc = docBuilder.parse(file);

            questionnaire
                    .setSaveResponses(getBoolean(questionnaireDoc,
                            "save_responses"));
            questionnaire.setShowQuizScore(getBoolean(questionnaireDoc,
                    "display_final_score"));

            // Pages and results are each searched across the whole document, so their order
            // follows document order.
            questionnaire.setPages(getPages(questionnaireDoc));
            questionnaire.setResults(getResults(questionnaireDoc));
        } catch (Exception e) {
            throw new QuestionnaireException(e);
        }
    }

    private List<Page> getPages(Document questionnaireDoc) throws DOMException,
            NumberFormatException {
        // getElementsByTagName matches page elements at any depth. Pages are numbered from 1 in
        // the order they appear.
        NodeList pageNodes = questionnaireDoc.getElementsByTagName("page");
        int pageCount = pageNodes.getLength();
        List<Page> pages = new ArrayList<Page>();
        for (int i = 0; i < pageCount; i++) {
            Element pageElement = (Element) pageNodes.item(i);
            Page page = new Page();
            page.setPageNumber(i + 1);
            page.setTitle(pageElement.getElementsByTagName("page_name").item(0)
                    .getTextContent());
            page.setQuestions(getQuestions(pageElement));
            pages.add(page);
        }
        return pages;
    }

    private List<Result> getResults(Document questionnaireDoc)
            throws DOMException, NumberFormatException {
        NodeList resultNodes = questionnaireDoc.getElementsByTagName("result");
        int resultCount = resultNodes.getLength();
        List<Result> results = new ArrayList<Result>();
        for (int i = 0; i < resultCount; i++) {
            Element resultElement = (Element) resultNodes.item(i);
            Result result = new Result();
            // The threshold is parsed as a double. A missing or non-numeric value makes the whole
            // parse fail.
            result.setScoreThreshold(Double.parseDouble(resultElement
                    .getElementsByTagName("point_score_threshold").item(0)
                    .getTextContent()));
            result.setMessageHeader(resultElement.getElementsByTagName(
                    "message_header").item(0).getTextContent());
            result.setMessageDetailed(resultElement.getElementsByTagName(
                    "message_detailed").item(0).getTextContent());
            results.add(result);
        }
        return results;
    }

    private List<Question> getQuestions(Element pageElement)
            throws DOMException, NumberFormatException {
        // Questions are searched among all descendants of this page element only.
        NodeList questionNodes = pageElement
                .getElementsByTagName("question");
        int questionCount = questionNodes.getLength();
        List<Question> questions = new ArrayList<Question>();
        for (int i = 0; i < questionCount; i++) {
            Element questionElement = (Element) questionNodes.item(i);
            Question question = new Question();
            // Text such as "12" parses to 12. An empty or non-numeric value throws
            // NumberFormatException.
            question.setQuestionId(Integer.parseInt(questionElement
                    .getElementsByTagName("question_id").item(0)
                    .getTextContent()));
            String booleanValue = questionElement.getElementsByTagName(
                    "required").item(0).getTextContent();
            // Accepts "Y" or "y", and "true" in any letter case. Everything else, such as "yes",
            // marks the question as not required.
            if (booleanValue.toUpperCase().equals("Y")
                    || booleanValue.toLowerCase().equals("true")) {
                question.setRequired(true);
            } else {
                question.setRequired(false);
            }

            question.setText(questionElement.getElementsByTagName(
                    "question_text").item(0).getTextContent());
            question.setType(questionElement.getElementsByTagName(
                    "question_type").item(0).getTextContent());
            question.setResponses(getResponses(questionElement));

            // getMedia looks only at direct children, so media nested inside a response is
            // attached to that response, not to the question.
            question.setMedia(getMedia(questionElement));
            questions.add(question);
        }
        return questions;
    }

    private List<Response> getResponses(Element questionElement)
            throws DOMException, NumberFormatException {
        NodeList responseNodes = questionElement
                .getElementsByTagName("response");
        int responseCount = responseNodes.getLength();
        List<Response> responses = new ArrayList<Response>();
        for (int i = 0; i < responseCount; i++) {
            Element responseElement = (Element) responseNodes.item(i);
            Response response = new Response();
            // Each response needs response_id, response_text, message_header, message_detailed and
            // points elements. If any one is missing, the whole questionnaire fails to parse.
            response.setResponseId(Integer.parseInt(responseElement
                    .getElementsByTagName("response_id").item(0)
                    .getTextContent()));
            response.setText(responseElement.getElementsByTagName(
                    "response_text").item(0).getTextContent());
            response.setMessageHeader(responseElement.getElementsByTagName(
                    "message_header").item(0).getTextContent());
            response.setMessageDetailed(responseElement.getElementsByTagName(
                    "message_detailed").item(0).getTextContent());
            // Points are parsed as a float, so values like "2.5" are allowed.
            response.setPointScore(Float.parseFloat(responseElement
                    .getElementsByTagName("points").item(0).getTextContent()));

            response.setMedia(getMedia(responseElement));
            responses.add(response);
        }
        return responses;
    }

    private List<Media> getMedia(Element element) throws DOMException {
        // Scans only the immediate children of the element rather than all descendants. This keeps
        // a question's media separate from the media inside its responses.
        NodeList mediaNodes = element.getChildNodes();
        int mediaCount = mediaNodes.getLength();
        List<Media> mediaList = new ArrayList<Media>();
        for (int i = 0; i < mediaCount; i++) {
            Node mediaNode = mediaNodes.item(i);
            // child nodes may also be text or comments
            if (mediaNode instanceof Element
                    && mediaNode.getNodeName().equals("media")) {
                Element mediaElement = (Element) mediaNode;
                Media media = new Media();

                // Missing uri, caption or credit elements give null instead of failing.
                media.setUri(getSubElementText(mediaElement, "uri"));
                media.setCaption(getSubElementText(mediaElement, "caption"));
                media.setCredit(getSubElementText(mediaElement, "credit"));

                NodeList parameterNodes = mediaElement
                        .getElementsByTagName("parameter");
                int parameterCount = parameterNodes.getLength();

                // LinkedHashMap keeps parameters in document order. A repeated name keeps its
                // first position but takes the last value.
                Map<String, String> parameters = new LinkedHashMap<String, String>();

                for (int j = 0; j < parameterCount; j++) {
                    Element pElem = (Element) parameterNodes.item(j);

                    String name = getSubElementText(pElem, "param_name");
                    String value = getSubElementText(pElem, "param_value");
                    // A parameter without a name is skipped. One without a value is stored with a
                    // null value.
                    if (name != null)
                        parameters.put(name, value);

                }

                media.setParameters(parameters);

                mediaList.add(media);
            }
        }
        return mediaList;
    }

    /**
     * Returns the text of the first descendant element with the given tag, or null when there is
     * none. For example, a missing caption element gives null.
     */
    String getSubElementText(Element el, String tagName) {
        NodeList nl = el.getElementsByTagName(tagName);
        if (nl == null)
            return null;
        if (nl.getLength() == 0)
            return null;

        Node n = nl.item(0);

        return n != null ? n.getTextContent() : null;
    }

    private boolean getBoolean(Document questionnaireDoc, String booleanName) {
        String booleanValue = questionnaireDoc.getElementsByTagName(booleanName)
                .item(0).getTextContent();
        // Only the exact text "Y" is true. Unlike the required flag, "y" or "true" give false
        // here.
        if (booleanValue.equals("Y")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called by QuestionnaireManagerFactory through reflection. It always returns the single
     * instance created when the class loads.
     */
    public static QuestionnaireManager getInstance() {
        return instance;
    }
}
