package com.zalvedex.popunder.tags;

import com.zalvedex.popunder.PopUnderConstants;
import com.zalvedex.popunder.bean.PopUnder;

import java.io.IOException;
import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes script that opens one pop-up window per page and, on later requests in the same session,
 * skips any popUpNumber already shown.
 */
public class DisplayPopUnderTag extends TagSupport {
	private Integer slotId;
	private int popUpNumber;
	private int width = 300;
	private int height = 250;
	private boolean centerScreen = true;
	private boolean popUnderFlag = true;
	private String popAction = "/openPopOffer.do";

	/**
	 * Returns SKIP_BODY when this pop-up was already served or any exception occurs, and
	 * EVAL_BODY_INCLUDE only after the script has been written.
	 */
	public int doStartTag() {
		clearPreviousPopupParams();
		PopUnder pUnder = null;
		try {
			// Try to retrieve session bean from the session scope.
			Object sessionObject = pageContext.getAttribute("sessionPopUnder", PageContext.SESSION_SCOPE);
			if (sessionObject == null) {
				// Bean was not found. Create a new one and add to session.
				pUnder = new PopUnder();
			} else {
				// Bean was found. Use it.
				pUnder = (PopUnder) pageContext.getAttribute("sessionPopUnder", PageContext.SESSION_SCOPE);
			}

			// Stores the bean in the session even when nothing is served, so later tags in the
			// session share the same record.
			pageContext.setAttribute("sessionPopUnder", pUnder, PageContext.SESSION_SCOPE);
			// Evaluate whether pop needs to be displayed.
			if (isPopUpDisplayed(pUnder)) {
				// Pop up already displayed, do not show pop up
				return SKIP_BODY;
			}

			SecureRandom secureRandom = new SecureRandom();
			secureRandom.setSeed(System.currentTimeMillis());
			// The pop-up script must come first because the pop-under script refers to the window
			// variable it creates.
			writePopUpJScript();
			writePopUnderJScript();
			// Keep track of which pop ups have been served
			pUnder.getPopOffersDisplayed().put(new Integer(popUpNumber), new Boolean(true));
			pageContext.setAttribute("sessionPopUnder", pUnder, PageContext.SESSION_SCOPE);
		} catch (Exception e) {
			System.out.println("Exception in DisplayPopUnder: " + e.getMessage());
			return SKIP_BODY;
		}
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Clears page-scope values from an earlier use of this tag so they do not carry over into this
	 * one.
	 */
	private void clearPreviousPopupParams() {
		pageContext.removeAttribute(PopUnderConstants.POP_UNDER_CENTER_SCREEN);
		pageContext.removeAttribute(PopUnderConstants.SLOT_ID);
		pageContext.removeAttribute(PopUnderConstants.POP_OFFER);
		pageContext.removeAttribute(PopUnderConstants.POP_UNDER_FLAG);
	}

	private void writePopUnderJScript() {
		try {
			JspWriter out = pageContext.getOut();
			StringBuffer jsBuffer = new StringBuffer("<script>\n");
			// For a pop-under, focus goes back to the window that opened the pop-up, leaving the
			// pop-up behind it; otherwise the pop-up itself takes focus.
			if (popUnderFlag) {
				jsBuffer.append("p" + popUpNumber + ".opener.focus(); \n");
			} else {
				jsBuffer.append("p" + popUpNumber + ".focus(); \n");
			}
			jsBuffer.append("</script>\n");
			out.write(jsBuffer.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writePopUpJScript() {
		try {
			JspWriter out = pageContext.getOut();
			StringBuffer jsBuffer = new StringBuffer("<script>\n");
			jsBuffer.append(getPopURLString() + "\n");
			jsBuffer.append(getPopJSCommand() + "\n");
			jsBuffer.append("</script>\n");
			out.write(jsBuffer.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String getPopJSCommand() {
		// With popUpNumber 2 this gives "eval(p2= window.open(url,'p2','...'))", so each number
		// gets its own window name and script variable.
		return "eval(p" + popUpNumber + "= window.open(url,'p" + popUpNumber + "','" + getPopWindowSettings() + "'));";
	}

	/**
	 * Every tag setting is passed as a query parameter to the context-prefixed action; a null
	 * slotId is written as the text "null".
	 */
	private String getPopURLString() {
		return "var url='" + getPopAction() + "?" + PopUnderConstants.POP_NUMBER + "=" + popUpNumber + "&"
			+ PopUnderConstants.POP_UNDER_FLAG + "=" + isPopUnderFlag() + "&"
			+ PopUnderConstants.POP_UNDER_CENTER_SCREEN + "=" + isCenterScreen() + "&"
			+ PopUnderConstants.POP_UNDER_WIDTH + "=" + getWidth() + "&" + PopUnderConstants.POP_UNDER_HEIGHT + "="
			+ getHeight() + "&" + PopUnderConstants.SLOT_ID + "=" + getSlotId() + "';";
	}

	private String getPopWindowSettings() {
		return "toolbar=0,scrollbars=0,location=0,statusbar=0,menubar=0,resizable=1,width=" + getWidth() + ",height=" + getHeight();
	}

	/**
	 * Missing map or missing entry counts as not displayed; otherwise the stored Boolean decides.
	 */
	private boolean isPopUpDisplayed(PopUnder popUnder) {
		boolean retVal = false;
		// Check to see if the list of pop offers displayed is null
		if (popUnder.getPopOffersDisplayed() == null) {
			retVal = false;
		} else if (popUnder.getPopOffersDisplayed().get(new Integer(popUpNumber)) == null) {
			retVal = false;
		} else {
			Boolean popDisplayed = (Boolean) popUnder.getPopOffersDisplayed().get(new Integer(popUpNumber));
			retVal = popDisplayed;
		}
		return retVal;

	}

	/**
	 * Returns the slotId.
	 * 
	 * @return Integer
	 */
	public Integer getSlotId() {
		return slotId;
	}

	/**
	 * Sets the slotId.
	 * 
	 * @param slotId
	 *           The slotId to set
	 */
	public void setSlotId(Integer slotId) {
		this.slotId = slotId;
	}

	/**
	 * Returns the popUpNumber.
	 * 
	 * @return int
	 */
	public int getPopUpNumber() {
		return popUpNumber;
	}

	/**
	 * Sets the popUpNumber.
	 * 
	 * @param popUpNumber
	 *           The popUpNumber to set
	 */
	public void setPopUpNumber(int popUpNumber) {
		this.popUpNumber = popUpNumber;
	}

	/**
	 * Returns the centerScreen.
	 * 
	 * @return boolean
	 */
	public boolean isCenterScreen() {
		return centerScreen;
	}

	/**
	 * Sets the centerScreen.
	 * 
	 * @param centerScreen
	 *           The centerScreen to set
	 */
	public void setCenterScreen(boolean centerScreen) {
		this.centerScreen = centerScreen;
	}

	/**
	 * Returns the height.
	 * 
	 * @return int
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Sets the height.
	 * 
	 * @param height
	 *           The height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Returns the width.
	 * 
	 * @return int
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Sets the width.
	 * 
	 * @param width
	 *           The width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Returns the popAction.
	 * 
	 * @return String
	 */
	public String getPopAction() {
		// The context path is prefixed on every call, so the setter takes a path relative to the
		// web application.
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		return request.getContextPath() + popAction;
	}

	/**
	 * Sets the popAction.
	 * 
	 * @param popAction
	 *           The popAction to set
	 */
	public void setPopAction(String popAction) {
		this.popAction = popAction;
	}

	public boolean isPopUnderFlag() {
		return popUnderFlag;
	}

	public void setPopUnderFlag(boolean popUnderFlag) {
		this.popUnderFlag = popUnderFlag;
	}

}
