package com.zalvedex.util.messagechecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Defines the capabilities expected of the base validation result
 * 
 * 
 */
public class ValidationResult {

	private boolean spam;

	private boolean inappropriate;

	private String validationMessage;

	/**
	 * Never null; starts empty and is modified only through the wrappers below.
	 */
	private List<String> offendingWords = new ArrayList<String>();

	/**
	 * @return the offendingWords
	 */
	public List<String> getOffendingWords() {
		// Read-only view of the live list; later changes through this object show through it.
		return Collections.unmodifiableList(this.offendingWords);
	}

	public int badWordCount() {
		return this.offendingWords.size();
	}

	/**
	 * @return the inappropriate
	 */
	public boolean isInappropriate() {
		return inappropriate;
	}

	/**
	 * @param inappropriate
	 *            the inappropriate to set
	 */
	public void setInappropriate(boolean inappropriate) {
		this.inappropriate = inappropriate;
	}

	/**
	 * @return the spam
	 */
	public boolean isSpam() {
		return spam;
	}

	/**
	 * @param spam
	 *            the spam to set
	 */
	public void setSpam(boolean spam) {
		// Marks the result inappropriate too when spam is true, and clearing spam
		// never clears inappropriate.
		this.spam = spam;
		if (spam) {
			this.inappropriate = true;
		}
	}

	/**
	 * @return the validationMessage
	 */
	public String getValidationMessage() {
		return validationMessage;
	}

	/**
	 * @param validationMessage
	 *            the validationMessage to set
	 */
	public void setValidationMessage(String validationMessage) {
		this.validationMessage = validationMessage;
	}

	/**
	 * @param index
	 * @param element
	 * @see java.util.List#add(int, java.lang.Object)
	 */
	public void addOffendingWord(int index, String element) {
		// Index-based wrappers throw IndexOutOfBoundsException for positions outside the list, as
		// List does.
		this.offendingWords.add(index, element);
	}

	/**
	 * @param o
	 * @return
	 * @see java.util.List#add(java.lang.Object)
	 */
	public boolean addOffendingWord(String o) {
		return this.offendingWords.add(o);
	}

	/**
	 * @param c
	 * @return
	 * @see java.util.List#addAll(java.util.Collection)
	 */
	public boolean addAllOffendingWords(Collection<? extends String> c) {
		return this.offendingWords.addAll(c);
	}

	/**
	 * @param index
	 * @param c
	 * @return
	 * @see java.util.List#addAll(int, java.util.Collection)
	 */
	public boolean addAllOffendingWords(int index, Collection<? extends String> c) {
		return this.offendingWords.addAll(index, c);
	}

	/**
	 * 
	 * @see java.util.List#clear()
	 */
	public void clearOffendingWords() {
		this.offendingWords.clear();
	}

	/**
	 * @param index
	 * @return
	 * @see java.util.List#remove(int)
	 */
	public String removeOffendingWord(int index) {
		return this.offendingWords.remove(index);
	}

	/**
	 * @param o
	 * @return
	 * @see java.util.List#remove(java.lang.Object)
	 */
	public boolean removeOffendingWord(Object o) {
		return this.offendingWords.remove(o);
	}

	/**
	 * @param c
	 * @return
	 * @see java.util.List#removeAll(java.util.Collection)
	 */
	public boolean removeAllOffendingWords(Collection<?> c) {
		return this.offendingWords.removeAll(c);
	}

	/**
	 * @param c
	 * @return
	 * @see java.util.List#retainAll(java.util.Collection)
	 */
	public boolean retainAllOffendingWords(Collection<?> c) {
		return this.offendingWords.retainAll(c);
	}

	/**
	 * @param index
	 * @param element
	 * @return
	 * @see java.util.List#set(int, java.lang.Object)
	 */
	public String setOffendingWord(int index, String element) {
		return this.offendingWords.set(index, element);
	}

	/**
	 * @param o
	 * @return
	 * @see java.util.List#contains(java.lang.Object)
	 */
	public boolean containsBadWord(Object o) {
		return this.offendingWords.contains(o);
	}

}
