/*
 * Serves a game as an XML document. A GET or POST with a gameId, and optionally a themeId, loads
 * the game and its rounds and gathers a pool of candidate question ids for each question type. It
 * then builds one game element per round, filled with randomly drawn questions and their answers.
 * The load methods build the pool map once per request, and fillRoundQuestions draws from it
 * through getRandomQuestionForType, which removes each id it uses. The managers are created once
 * in init and shared by all requests, and any failure reaches the container as a ServletException.
 */
package com.zalvedex.rd.gaming.wordpower;

import com.zalvedex.rd.gaming.wordpower.bean.Answer;
import com.zalvedex.rd.gaming.wordpower.bean.Game;
import com.zalvedex.rd.gaming.wordpower.bean.Question;
import com.zalvedex.rd.gaming.wordpower.bean.QuestionType;
import com.zalvedex.rd.gaming.wordpower.bean.Round;
import com.zalvedex.rd.gaming.wordpower.dao.GameManager;
import com.zalvedex.rd.gaming.wordpower.dao.QuestionManager;
import com.zalvedex.rd.gaming.wordpower.dao.ThemeManager;
import com.zalvedex.rd.gaming.wordpower.dao.WordPowerGameManagerException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WordPowerGameFeed extends HttpServlet {

  private static final String REQUEST_PARAM_THEME_ID = "themeId";
  private static final String REQUEST_PARAM_GAME_ID = "gameId";  

  private GameManager gameManager;
  private QuestionManager questionManager;
  private ThemeManager themeManager;

  /**
   * The managers are built once per servlet instance. Each constructor loads its own properties
   * bundle, and the first one also triggers BaseManager's static Hibernate setup.
   */
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    gameManager = new GameManager();
    questionManager = new QuestionManager();
    themeManager = new ThemeManager();
  }

  public void destroy() {}

  protected void doGet(
    HttpServletRequest request,
    HttpServletResponse response)
    throws ServletException, IOException {
    processRequest(request, response);
  }

  protected void doPost(
    HttpServletRequest request,
    HttpServletResponse response)
    throws ServletException, IOException {
    processRequest(request, response);
  }

  /**
   * A missing or non-numeric gameId or themeId makes parseInt throw NumberFormatException, which
   * the catch below wraps like every other failure. Nothing is written to the response until the
   * whole document is built.
   */
  protected void processRequest(
    HttpServletRequest request,
    HttpServletResponse response)
    throws ServletException, IOException {
    try {
	  String theme = request.getParameter(REQUEST_PARAM_THEME_ID);
      int gameId = Integer.parseInt(request.getParameter(REQUEST_PARAM_GAME_ID));
      Game game = gameManager.getGame(gameId);
      List rounds = game.getRounds();
      // The map from question type id to its pool of ids is shared by every round, so rounds with
      // the same type draw from one list and do not repeat questions between them.
      Map typeQuestionIds = null;
      // Without a themeId the pools cover every question of the type for the game; with one they
      // are narrowed to that theme.
      if (theme == null) {
      	typeQuestionIds = loadTypeQuestionIds(rounds, gameId);
      } else {
	  	int themeId = Integer.parseInt(theme);
	  	typeQuestionIds = loadTypeQuestionIdsForTheme(rounds, gameId, themeId);
      }
      Document document = createGameDocument();
      Element root = document.getDocumentElement();
      // Output shape: root WORDPOWER, then one game element per round with id set to the round id,
      // each holding that round's question elements in draw order.
      for(int i=0; i<rounds.size(); i++) {
        Round round = (Round)rounds.get(i);
        Element game_ = document.createElement("game");
        game_.setAttribute("id", String.valueOf(round.getRoundId()));
        fillRoundQuestions(round, game_, document, typeQuestionIds);
        root.appendChild(game_);
      }
      response.setContentType("text/xml");
      response.getOutputStream().write(documentToByteArray(document));
    }
    catch(Exception e) {
      throw new ServletException(e);
    }
  }

  /**
   * Queries once per distinct question type: if three rounds share type 5, only the first triggers
   * getQuestionIdsForTypeGame and the other two reuse its list.
   */
  private Map loadTypeQuestionIds(List rounds, int gameId)
    throws WordPowerGameManagerException
  {
    Map typeQuestionIds = new HashMap();
    for(int i=0; i<rounds.size(); i++) {
      Round round = (Round)rounds.get(i);
      Integer roundQuestionTypeId = new Integer(round.getQuestionType().getQuestionTypeId());
      if (!typeQuestionIds.containsKey(roundQuestionTypeId)) {
        List questionIds =  questionManager.getQuestionIdsForTypeGame(round.getQuestionType(), gameId);
        typeQuestionIds.put(roundQuestionTypeId, questionIds);
      }
    }
    return typeQuestionIds;
  }

  private Map loadTypeQuestionIdsForTheme(List rounds, int gameId, int themeId) 
  	throws WordPowerGameManagerException {
  	
	Map typeQuestionIds = new HashMap();
	
	for(int i=0; i<rounds.size(); i++) {
	  Round round = (Round)rounds.get(i);
	  Integer roundQuestionTypeId = new Integer(round.getQuestionType().getQuestionTypeId());
	  if (!typeQuestionIds.containsKey(roundQuestionTypeId)) {
		List questionIds =  questionManager
								.getQuestionIdsForTypeGameTheme(round.getQuestionType(), gameId, themeId);
		typeQuestionIds.put(roundQuestionTypeId, questionIds);
	  }
	}

	return typeQuestionIds;
  }

  private Document createGameDocument()
    throws ParserConfigurationException
  {
    DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
    DOMImplementation domImpl = docBuilder.getDOMImplementation();
    return domImpl.createDocument(null, "WORDPOWER", null);
  }

  private void fillRoundQuestions(
    Round round,
    Element gameElement,
    Document document,
    Map typeQuestionIds)
    throws
    WordPowerGameManagerException,
    ServletException
  {
    // Draws round.getQuestionCount() questions. Each draw removes an id from the shared pool, so a
    // round asking for more questions than remain for its type fails in getRandomQuestionForType.
    for(int i=0; i<round.getQuestionCount(); i++) {
      Question question = getRandomQuestionForType(round.getQuestionType(), typeQuestionIds);
      Element questionElement = document.createElement("question");
      questionElement.setAttribute("content", question.getText());
      questionElement.setAttribute("definition", question.getDescription());
      // correctAnswer is the position of the right answer among the answer elements that
      // fillQuestionAnswers writes, counted from 1 because both methods skip list index 0.
      questionElement.setAttribute("correctAnswer", String.valueOf(findCorrectAnswerOrder(question)));      
      fillQuestionAnswers(question, questionElement, document);
      gameElement.appendChild(questionElement);
    }
  }

  /**
   * Scans the same index range as fillQuestionAnswers, so the returned index matches output order.
   * With answers at list indexes 0 to 3 and the right one at index 2, the result is 2, the second
   * answer element. If no answer from index 1 on matches, a ServletException is thrown.
   */
  private int findCorrectAnswerOrder(Question question)
    throws ServletException
  {
    List answers = question.getAnswers();
    for(int i=1; i<answers.size(); i++) {
      Answer answer = (Answer)answers.get(i);
      if (answer.getAnswerId() == question.getRightAnswerId()) {
        return i; 
      }
    }
    throw new ServletException("No correct answer associated with the question: " + question.getQuestionId());
  }

  private void fillQuestionAnswers(
    Question question,
    Element questionElement,
    Document document)
  {
    List answers = question.getAnswers();
    // the first answer is skipped
    for(int i=1; i<answers.size(); i++) {
      Answer answer = (Answer)answers.get(i);
      Element answerElement = document.createElement("answer");
      answerElement.setAttribute("content", answer.getText());
      questionElement.appendChild(answerElement);
    }
  }

  /**
   * Picks a random question id of the given type and removes it from the pool,
   * so a question is not repeated within one feed.
   */
  private Question getRandomQuestionForType(
    QuestionType questionType,
    Map typeQuestionIds)
    throws WordPowerGameManagerException
  {
    Random random = new Random();
    List questionIds = (List)typeQuestionIds.get(new Integer(questionType.getQuestionTypeId()));
    questionIds.size();
    // nextInt needs a positive bound, so an empty pool makes it throw IllegalArgumentException,
    // which processRequest turns into a ServletException.
    int randomQuestionIdIndex = random.nextInt(questionIds.size());
    int questionId = ((Integer)questionIds.get(randomQuestionIdIndex)).intValue();
    // remove is called with an int, so it drops the element at that position rather than searching
    // for an equal Integer.
    questionIds.remove(randomQuestionIdIndex);
    questionIds.size();
    return questionManager.getQuestion(questionId);
  }

  private byte[] documentToByteArray(Document document)
    throws TransformerException {
    DOMSource source = new DOMSource(document);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    StreamResult result = new StreamResult(out);
    //creating transformer instance
    TransformerFactory transformerFactory = TransformerFactory.newInstance();
    // A Transformer built without a stylesheet copies the DOM unchanged into the byte stream.
    Transformer transformer = transformerFactory.newTransformer();
    transformer.transform(source, result); 
    return out.toByteArray();
  }

  public String getServletInfo() {
    return "Provides data for the flash WordPower game";
  }

}
