/*
 * Turns a configured group of named value sets into search filter conditions, and turns search
 * results back into counts per name. The constructor reads the group's names and, for each name,
 * its title and number list. It builds one ParametricSearchItem per name, plus a value-to-name map
 * that the counting methods share. At query time buildNarrowSearchParametricResults counts the
 * group tag's values through that map, adds URL and meta-tag counts under fixed keys, and passes
 * the totals to buildGroupParametricResults, which emits items in configuration order. The static
 * helpers parse number lists such as "7,12-20" and join them into delimiter-separated name:value
 * terms.
 */
package com.zalvedex.rd.delegate;

import com.zalvedex.util.TextUtils;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleResultItem;
import com.zalvedex.util.search.GoogleSearchException;
import com.zalvedex.util.search.ParametricResultItem;
import com.zalvedex.util.search.ParametricSearchItem;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class ParametricSearchHandler extends GeneralSearchHandler {

  final protected String group;
  final protected String[] groupNamesList;

  protected List<ParametricSearchItem> parametricItems;
  protected Map<String, ParametricSearchItem> nameToItemMap;

  protected Map<String, String> valueToNameConverter;

  public ParametricSearchHandler (String aGroup) {
    super();
    this.group = aGroup;

    // The group's names property is split on commas with blank entries dropped; it must be
    // present, because the resulting array's length is read directly below.
    final String searchGroupsStr = getPropertyValue (aGroup+"_names");
    this.groupNamesList = StringUtils.split (searchGroupsStr, ",");

    this.valueToNameConverter = new HashMap<String, String> ();
    this.parametricItems = new ArrayList<ParametricSearchItem> (this.groupNamesList.length);
    this.nameToItemMap = new HashMap<String, ParametricSearchItem> (this.groupNamesList.length);

    for (int i=0; i<this.groupNamesList.length; i++) {
      final String name = this.groupNamesList[i];
      final String keyBase = aGroup+"."+name;
      final String title = getPropertyValue (keyBase+".title");
      final String valuesStr = getPropertyValue (keyBase+".values");
      // Values keep the mixed form that decodeNumbersStr returns, so the condition text and the
      // converter keys below both come from each element's text. For group contentType and values
      // "7,12-13" the condition is "contentType:7|contentType:12|contentType:13".
      final List values = decodeNumbersStr (valuesStr);
      final String condition = appendCond (null, this.group, "|", values).toString();
      final ParametricSearchItem item = new ParametricSearchItem (name, title, condition);
      this.parametricItems.add (item);
      this.nameToItemMap.put (name, item);

      // Each value points back to its name; a value listed under two names ends up mapped to
      // whichever name comes later in the names list.
      for (Object value : values) {
        valueToNameConverter.put (String.valueOf (value), name);
      }
    }
  }

  public ParametricSearchItem getParametricSearchItem (final String name) {
    return this.nameToItemMap.get (name);
  }

  /**
   * Only names from the configured list may be passed, since the lookup result is dereferenced
   * without a check.
   */
  public String getParametricSearchItemCondition (final String name) {
    return this.nameToItemMap.get (name).getCondition ();
  }

  /**
   * Returns the handler's own map, so changes a caller makes also change how
   * buildNarrowSearchParametricResults translates tag values.
   */
  public Map<String, String> getValueToNameConverter () {
  	return this.valueToNameConverter;
  }

  /**
   * @param values "7,12-20, 3, 5-9"
   * @return "contentType:7|contentType:12|contentType:13|...|contentType:20|contentType:3|contentType:5|...|contentType:9"
   */
  static public StringBuffer genContentTypeCond (final String values) {
  	return buildCond (null, "contentType", "|", values);
  }

  static public List<Integer> decodeNumbers (final String values) {
    return toIntList (decodeNumbersStr (values));
  }

  /**
   * Converts each element with TextUtils.intValue and drops elements it returns null for; a null
   * list gives null rather than an empty list.
   */
  static public List<Integer> toIntList (final List list) {
    if (list == null)  return  null;
    final List<Integer> intList = new ArrayList<Integer> (list.size());
    for (Object o : list) {
      final Integer i = TextUtils.intValue (o);
      if (i != null)
        intList.add (i);
    }
    return intList;
  }

  /**
   * Parses comma-separated tokens, each a single number or a start-end range, into one list.
   * Single tokens are kept as trimmed strings while range members are added as Integers, so
   * "7,12-14" yields ["7", 12, 13, 14]. Null input gives the shared immutable empty list, which
   * callers must not add to.
   */
  static public List decodeNumbersStr (final String values) {
    if (values == null)
    	return Collections.EMPTY_LIST;

    final String [] split = StringUtils.split (values, ",");
    if (TextUtils.isEmpty (split))
    	return Collections.EMPTY_LIST;

    final List list = new ArrayList ();
    for (String s : split) {
      // A token whose split on dashes gives one piece is kept as its trimmed text. When there are
      // more pieces only the first two are read, so "1-2-3" expands to 1 and 2.
      final String[] split2 = StringUtils.split (s, "-");
      if (split2 == null || split2.length == 0)
        continue;
      else if (split2.length == 1) {
        list.add (s.trim());
      } else {
      	// A range whose start is 0, or does not parse and so falls back to 0, is dropped entirely.
      	final int start = TextUtils.intValue (split2[0], 0);
        if (start == 0)
        	continue;
        if (split2.length == 1) {
          list.add (start);
        } else if (split2.length > 1) {
          final int end = TextUtils.intValue (split2[1], 0);
          // A reversed range such as "9-5", or one whose end does not parse and falls back to 0,
          // is skipped rather than swapped.
          if (end < start)
          	continue;
          for (int i=start; i<=end; i++) {
            list.add (i);
          }
        }
      }
    }
    return list;
  }

  /**
   * @param values "7,12-20, 3, 5-9"
   * @return "contentType:7|contentType:12|contentType:13|...|contentType:20|contentType:3|contentType:5|...|contentType:9"
   */
  static public StringBuffer buildCond (StringBuffer sb, final String name, 
  		final String delimiter, final String values) {
    // Elements from decodeNumbersStr may be strings as well as Integers; appendCond only appends
    // each element's text, so both forms produce the same terms.
    List<Integer> contentTypes = decodeNumbersStr (values);
    return appendCond (sb, name, delimiter, contentTypes);
  }

  /**
   * Creates a buffer when none is given, otherwise grows it to hold capacity more characters; a
   * capacity of zero or less leaves an existing buffer untouched. Callers estimate name, delimiter
   * and colon per value but not the value digits, so the size is only a starting point.
   */
  static private StringBuffer ensureExtraCapacity (StringBuffer sb, final int capacity) {
    if (sb == null) {
      sb = capacity > 0 ? new StringBuffer (capacity) : new StringBuffer ();
    } else if (capacity > 0) {
      sb.ensureCapacity (sb.length() + capacity);
    }
    return sb;
  }

  /**
   * @param name "contentType"
   * @param val 7
   * @return sb += delimiter + "contentType:7" (no delimiter if sb is empty)
   */
  static public StringBuffer appendCond (StringBuffer sb, final String name, final String delimiter, 
  		final Object val) {
    sb = ensureExtraCapacity (sb, 0);
    // The delimiter goes before every term except the first in the buffer, so a buffer that
    // already holds text continues its list: "a:1" plus name a, delimiter "|" and value 2 gives
    // "a:1|a:2".
    if (sb.length() > 0) {
      sb.append (delimiter);
    }
    return sb.append (name).append (':').append (val);
  }

  /**
   * @param name "contentType"
   * @param start 3
   * @param end 9
   * @return sb += "contentType:3|contentType:4|...|contentType:9" with delimiter "|"
   */
  static public StringBuffer appendCond (StringBuffer sb, final String name, 
  		final String delimiter, final int start, final int end) {
    // When end is below start the estimate is zero or negative and the loop never runs, so the
    // buffer comes back unchanged or newly empty. The String argument resolves to the single-value
    // overload.
    sb = ensureExtraCapacity (sb, (name.length()+delimiter.length()+1)*(1+end-start));
    for (int i=start; i<=end; i++) {
      appendCond (sb, name, delimiter, String.valueOf (i));
    }
    return sb;
  }

  /**
   * @param name "contentType"
   * @param values [7, 12, 13, ...]
   * @return sb += "contentType:7|contentType:12|contentType:13..." with delimiter "|"
   */
  static public StringBuffer appendCond (StringBuffer sb, final String name, 
  		final  String delimiter, final List values) {
    // values must not be null because its size is read first; an empty list leaves the buffer as
    // it was.
    sb = ensureExtraCapacity (sb, (name.length()+delimiter.length()+1)*values.size());
    for (Object val : values) {
      appendCond (sb, name, delimiter, val);
    }
    return sb;
  }

  /**
   * @param parametricEntry { article -> 20, cookbook -> 30 }
   * @return result items of this group's search items that have a positive count
   */
  public List<ParametricResultItem> buildGroupParametricResults (final Map<String, Integer> parametricEntry) {

    // Iterates the configured items, not the map, so results follow the order of the names
    // property. Map keys with no matching item are ignored, including rd_store and recommended
    // when they are not configured names. With items article and cookbook and entry {cookbook ->
    // 3, article -> 0}, only cookbook is returned.
    final List<ParametricResultItem> resultList = new ArrayList <ParametricResultItem> (this.parametricItems.size());
    for (ParametricSearchItem item : this.parametricItems) {
      final Integer count = parametricEntry.get (item.getName());
      if (count != null && count > 0) {
        final ParametricResultItem resultItem = 
          new ParametricResultItem (item, count.intValue());
        resultList.add (resultItem);
      }
    }
    return resultList;
  }

  /**
   * parametric results
   * @param googleResult
   * @return result items of this group, including 'rd_store' and 'recommended' counts
   */
  public List<ParametricResultItem> buildNarrowSearchParametricResults (GoogleResult googleResult) {

    // Tag values of the group's meta tag are translated to item names through the converter built
    // in the constructor.
    final Map<String, Integer> parametricEntry =
      buildParametricResults (googleResult, this.group, this.valueToNameConverter);

    // append 'rd_store' group result
    final int rdStoreCount = getCountByUrlContains (googleResult, "www.rdstore.com");
    // Counts result items whose URL contains the host text; the entry is written only for a
    // positive count.
    if (rdStoreCount > 0) {
      parametricEntry.put ("rd_store", rdStoreCount);
    }

    // append 'recommended' group result
    final int mustReaD = getCountByMetaTagValues (googleResult, "mustReaD");
    final int editorsChoice = getCountByMetaTagValues (googleResult, "editorsChoice");
    // Sums values rather than items: an item carrying both tags, or several non-blank values of
    // one tag, adds more than one.
    final int recommended = mustReaD + editorsChoice;
    if (recommended > 0) {
      parametricEntry.put ("recommended", recommended);
    }

    return buildGroupParametricResults (parametricEntry);
  }

  /**
   * Counts each item at most once, by a case-sensitive substring test on its URL; items without a
   * URL are skipped.
   */
  int getCountByUrlContains (GoogleResult googleResult, final String urlContains) {
    final List<GoogleResultItem> resultItems = googleResult.getAllResultItems ();
    if (resultItems == null || resultItems.isEmpty ()) {
      return 0;
    }

    int count = 0;
    for (GoogleResultItem googleResultItem : resultItems) {
      final String url = googleResultItem.getUrl ();
      if (url != null && url.indexOf (urlContains) >= 0) {
        count++;
      }
    }

    return count;
  }

  int getCountByMetaTagValues (GoogleResult googleResult, final String metaTagName) {
    return getCountByMetaTagValues (googleResult, metaTagName, null);
  }

  /**
   * get count by metatag values
   * @param googleResult google search result
   * @param metaTagName meta tag name
   * @param valueLike meta tag value like a specified value, no content match if <code>valueLike</code> is null
   * @return the count of values that the metatag value contains with the specified <code>valueLike</code> if <b>valueLike</b> is specified 
   *         the count of all values with a specified meta tag if <b>valueLike</b> is not specified
   */
  int getCountByMetaTagValues (GoogleResult googleResult, final String metaTagName,
      final String valueLike) {

    // Counts tag values, not items, skipping null and blank ones. With valueLike the test is a
    // case-insensitive substring match: values ["Yes", " ", "yesterday"] with valueLike "YES" give
    // 2.
    final List<GoogleResultItem> resultItems = googleResult.getAllResultItems ();
    if (resultItems == null || resultItems.isEmpty ()) {
      return 0;
    }

    int count = 0;
    for (GoogleResultItem googleResultItem : resultItems) {
      final List<String> values = googleResultItem.getMetaTagValues (metaTagName);
      for (int i=0; values != null && i<values.size (); i++) {
        final String value = values.get (i);
        if (value != null && value.trim ().length () > 0) {
          if (valueLike == null) {
            count++;
          } else if (value.toLowerCase ().indexOf (valueLike.toLowerCase ()) != -1) {
            count++;
          }
        }
      }
    }

    return count;
  }

  /**
   * Map<value, count> of the values of <code>metaTagName</code>
   * @param googleResult
   * @return groupResult map with <code>metaTagName</code>
   */
  public Map<String, Integer> buildParametricResults (final GoogleResult googleResult, 
      final String metaTagName) {

    // Counts raw tag values without translation or trimming, in sorted key order. With no result
    // items the shared immutable empty map is returned instead of a new TreeMap.
    final List<GoogleResultItem> resultItems = googleResult.getAllResultItems ();
    if (resultItems == null || resultItems.isEmpty ()) {
      return Collections.EMPTY_MAP;
    }
    
    final Map<String, Integer> parametricEntry = new TreeMap<String, Integer> ();
    for (GoogleResultItem googleResultItem : resultItems) { 
      // metaTagName
      final List<String> values = googleResultItem.getMetaTagValues (metaTagName);
      for (int i=0; values != null && i<values.size (); i++) {
        final String metaTagValue = values.get (i);
        addCountParametricEntry (parametricEntry, metaTagValue);
      }
    }
    return parametricEntry;
  }

  /**
   * build group parametric result with <code>metaTagName</code> and <code>valueConverter</code>
   * @param googleResult
   * @param metaTagName 
   * @param valueConverter { '0010107253' -> maintain_health, '025' -> error_code, '120456' -> error_code }
   * @return { 'maintain_health' -> 5, error_code -> 6, cookbook -> 20 }
   */
  public Map<String, Integer> buildParametricResults (final GoogleResult googleResult, 
      final String metaTagName, final Map<String, String> valueConverter) {

    final List<GoogleResultItem> resultItems = googleResult.getAllResultItems ();
    if (resultItems == null || resultItems.isEmpty ()) {
      return Collections.EMPTY_MAP;
    }

    final Map<String, Integer> parametricEntry = new TreeMap<String, Integer> ();
    for (GoogleResultItem googleResultItem : resultItems) { 
      // metaTagName
      final List<String> values = googleResultItem.getMetaTagValues (metaTagName);
      for (int i=0; values != null && i<values.size (); i++) {
        final String metaTagValue = values.get (i);
        // Values missing from the converter are dropped, and values mapped to the same name are
        // summed: with '025' and '120456' both mapped to error_code, one of each yields error_code
        // -> 2. The lookup uses the value as stored, untrimmed.
        final String parametricValue = valueConverter.get (metaTagValue);
        if (parametricValue != null) {
          addCountParametricEntry (parametricEntry, parametricValue);
        }
      }
    }
    return parametricEntry;
  }

  /**
   * parametricMap includes all these at current google result item:
   *   metaTagName -> { tagValue -> counts }
   * @param googleResult
   * @param metaTags metatag names array
   * @return parametricMap {CONTENT_TYPE -> {error_code -> 20 , finding_hotel -> 30 }, 
   *                        OWNER -> {Mail -> 10, cannada -> 20 } 
   */
  public Map<String, Map<String, Integer>> buildParametricResults (GoogleResult googleResult, 
      String[] metaTags) {
    // Builds a tag-name to value-count map for only the listed tags. Tags that no item carries do
    // not appear, and names and values are trimmed before counting.
    final List<GoogleResultItem> resultItems = googleResult.getAllResultItems ();
    if (resultItems == null || resultItems.isEmpty ()) {
      return Collections.EMPTY_MAP;
    }

    final Map<String, Map<String, Integer>> parametricMap = 
      new TreeMap<String, Map<String, Integer>> ();
    for (GoogleResultItem googleResultItem : resultItems) { 
      for (int i=0; i<metaTags.length; i++) { 
        final String metaTagName = metaTags[i];
        List<String> values = googleResultItem.getMetaTagValues (metaTagName);
        if (values == null)
          continue;
        for (String metaTagValue : values) { 
          addParametricKeyValue (parametricMap, metaTagName, metaTagValue);
        }
      }
    }
    return parametricMap;
  }

  /**
   * Starts an inner sorted map at count 1 for the first value seen under a tag.
   */
  private Map<String, Integer> createParametricEntry (String metaTagValue) {
    final Map<String, Integer> parametricEntry = new TreeMap<String, Integer> ();
    parametricEntry.put (metaTagValue, 1);
    return parametricEntry;
  }

  /**
   * Increments the count for one value and returns the new count, or returns 0 without writing
   * when TextUtils.isEmpty rejects the value.
   */
  private int addCountParametricEntry (Map<String, Integer> parametricEntry, String metaTagValue) {
    if (TextUtils.isEmpty (metaTagValue))  return 0;
    final Integer count = parametricEntry.get (metaTagValue);
    final int newCount = count == null ? 1 : count.intValue()+1;
    parametricEntry.put (metaTagValue, newCount);
    return newCount;
  }

  private void addParametricKeyValue (Map<String, Map<String, Integer>> parametricMap, 
      String metaTagName, String metaTagValue) { 
    // Emptiness is checked on the raw name and value, but the trimmed forms become keys, so ' PDF
    // ' and 'PDF' are counted together.
    if (TextUtils.isEmpty (metaTagName) || TextUtils.isEmpty (metaTagValue)) {
    	return;
    }
    metaTagName = metaTagName.trim ();
    metaTagValue = metaTagValue.trim ();
    Map<String, Integer> parametricEntry = parametricMap.get (metaTagName);
    if (parametricEntry == null) {
      parametricEntry = createParametricEntry (metaTagValue);
      parametricMap.put (metaTagName, parametricEntry);
    } else {
      addCountParametricEntry (parametricEntry, metaTagValue);
    }
  }

  /**
   * @param googleResult
   * @return parametricMap {CONTENT_TYPE -> {error_code -> 20 , finding_hotel -> 30 }, 
   *                        OWNER -> {Mail -> 10, cannada -> 20 } 
   */
  public Map<String, Map<String, Integer>> buildAllParametricResults (GoogleResult googleResult) {
    final List<GoogleResultItem> resultItems = googleResult.getAllResultItems ();
    if (resultItems == null || resultItems.isEmpty ()) {
      return Collections.EMPTY_MAP;
    }

    final Map<String, Map<String, Integer>> parametricMap = 
      new TreeMap<String, Map<String, Integer>> ();
    for (GoogleResultItem googleResultItem : resultItems) {
      // Covers every tag of every item; getAllMetaTags is read as a map from tag name to a single
      // string, so each tag contributes one value per item here.
      final Set allMetaTags = googleResultItem.getAllMetaTags ().entrySet ();
      for (Iterator it=allMetaTags.iterator (); it.hasNext ();) {
        final Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next ();
        final String metaTagName = entry.getKey ();
        final String metaTagValue = entry.getValue ();
        addParametricKeyValue (parametricMap, metaTagName, metaTagValue);
      }
    }
    return parametricMap;
  }

  /**
   * Runs the parsing helpers on two sample strings, then builds a handler for the contentType
   * group. It prints the configured names and the value-to-name map, then runs one search and
   * prints the narrowed items. It needs the group's properties and a reachable search service;
   * search failures are printed, not rethrown.
   */
  public static void main (String [] args)  {

    final String testValues[] = new String[] {"7,12-20", " 3, 5 - 9"};
    for (String values : testValues) {
      System.out.println ("values = " + values);
      System.out.println ("" + genContentTypeCond (values));
    }

    ParametricSearchHandler handler = new ParametricSearchHandler ("contentType");
    System.out.println ("searchGroups = " + Arrays.asList (handler.groupNamesList));

    final Set<Map.Entry<String, String>> set = 
      new TreeMap <String, String> (handler.valueToNameConverter).entrySet ();
    System.out.println (".contentTypeValuesConverter ========================");
    for (Map.Entry<String, String> entry : set) {
      System.out.println (entry.getKey () + " = " + entry.getValue ());
    }

    final String query = "cookbook";
    final int parametricRequestedSize = handler.getPageSize ("parametric");
    try {

      final GoogleResult parametricResults = 
        handler.search (query, 0, parametricRequestedSize, "all", null);
      final List<ParametricResultItem> narrowSearchItems = 
        handler.buildNarrowSearchParametricResults (parametricResults);
      for (ParametricResultItem narrowSearchItem : narrowSearchItems) {
        System.out.println ("__ narrowSearchItem = " + narrowSearchItem);
      }

    } catch (GoogleSearchException ex) {
      ex.printStackTrace ();
    }
    catch (SocketTimeoutException ex) {
      ex.printStackTrace ();
    }
  }

}
