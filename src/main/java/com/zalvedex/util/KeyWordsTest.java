/*
 * Loads active content rows with their comma-separated keyword lists through a Hibernate HQL query
 * and builds in-memory indexes from them: row by id, id to keyword set, keyword to id set, a
 * weight per shared keyword, and a histogram of how many contents use each keyword. index() runs
 * queryContent, initMaps and countByCounts in that order. The lookup and related-content methods
 * read the maps those steps leave in instance fields, so they need a completed index() first.
 * Related content for an id is found by intersecting its keyword set with every other row's set,
 * then ranking the overlaps by descending sort key. main drives one indexing run and prints
 * timings, map statistics and ranked related content for sampled ids.
 */
package com.zalvedex.util;

import com.zalvedex.util.hibernate.HibernateUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

/**
 * Keywords Indexer.
 * 
 */
public class KeyWordsTest {
	public static final String NAME = "RD_COM_KEYWORDS_TEST";


	/**
	 * Get rows of contentId, keywordsList, titleText, urlName, publishedDate, createDate
	 * of active articles on site 2, newest content first.
	 * Rows with a null keywordsList are skipped.
	 * 
	 * @param offset
	 * @param limit
	 * @return
	 * @throws HibernateException
	 */
	public List<Object[]> getContentKeywordList(
			int offset, int limit) throws HibernateException {
		
		// Passes the same site, content type and ordering that the single-argument constructor
		// uses.
		return getContentKeywordList(offset, limit, 2, 6, "c.contentId desc");
	}

	/**
	 * Get rows of contentId, keywordsList, titleText, urlName, publishedDate, createDate
	 * of active content. Rows with a null keywordsList are skipped.
	 * 
	 * @param offset
	 * @param limit
	 * @param siteId
	 * @param contentTypeId
	 * @param orderByCol - order by clause, or empty for no ordering
	 * @return
	 * @throws HibernateException
	 */
	public List<Object[]> getContentKeywordList(
			int offset, int limit, int siteId, int contentTypeId, String orderByCol) throws HibernateException {
		// The session comes from HibernateUtil and is not closed here; queryContent wraps this
		// call in a transaction and commits it.
		Session session = HibernateUtil.getSession();

		// orderByCol is appended to the HQL text as is, so it must be a valid HQL order expression
		// such as "c.contentId desc".
		String orderByStr = TextUtils.isEmpty(orderByCol) ? "" : " order by " + orderByCol;
		Query q = session.createQuery("select c.contentId, " +
			 "c.keywordsList, c.titleText, c.urlName, c.publishedDate," +
			 " c.createDate from Content as c " +
			 " where c.active = 'Y' and c.siteId = :siteId and c.contentTypeId = :contentTypeId " +
			 " and c.keywordsList IS NOT NULL" +
			 orderByStr);
		// offset and limit page the result in the database: offset 5000 with limit 5000 returns
		// rows 5001 to 10000 of the ordered result.
		q.setMaxResults(limit);
		q.setFirstResult(offset);
		q.setInteger("siteId", siteId);
		q.setInteger("contentTypeId", contentTypeId);
		// Each element is an Object[] of six values in select order, so index 0 is the Integer id
		// and index 1 the keyword string, as initMaps reads them.
		return (List<Object[]>) q.list();
	}
	
	
	
	/**
	 * Process keywordsList, add not empty keywards to the map keywordsToContent.
	 * If the keywordsList is null or empty - return an empty set.
	 * 
	 * @param contentId
	 * @param keywordsList, as comma-separated string.
	 * @param keywordsToContent - map to add keywords
	 * @return - unmodifiable set of trimmed lower case key words, or an empty set if there is nothing to process.
	 */
	public static Set<String> getKeywordSet(Integer contentId, String keywordsList, Map<String, Set<Integer>> keywordsToContent) {
		
		if (TextUtils.isEmpty(keywordsList)) {
			return Collections.EMPTY_SET;
		}
		
		// StringTokenizer drops empty tokens between adjacent commas, so a list made only of
		// commas yields no tokens and the empty set below.
		StringTokenizer st = new StringTokenizer(keywordsList, ",");
		if (!st.hasMoreTokens()) {
			return Collections.EMPTY_SET;
		}
		Set<String> keywords = new HashSet<String>();
		
		while (st.hasMoreTokens()) {
			String keyword = st.nextToken();
			if (keyword != null) {
				// Example: " Java, ,SQL,java " gives tokens " Java", " ", "SQL", "java "; after
				// trim and lower case the blank one is skipped, the set is {java, sql}, and the
				// map gets this id once under each key.
				keyword = keyword.trim().toLowerCase();
				if (!TextUtils.isEmpty(keyword)) {
					keywords.add(keyword);
					
					Set<Integer> contentIds = keywordsToContent.get(keyword);
					if (contentIds == null) {
						// A TreeSet keeps each keyword's ids sorted and ignores the same id added
						// twice, so a keyword repeated in one list still counts as one content.
						contentIds = new TreeSet<Integer>();
						keywordsToContent.put(keyword, contentIds);
					}
					contentIds.add(contentId);
				}
			}
		}
		
		// The sets inside keywordsToContent stay mutable, but the returned set is a read-only
		// view, so callers of getContentKeywords cannot change it.
		return Collections.unmodifiableSet(keywords);
	}
	
	
	
	/**
	 * Every constructor chains to the five-argument one, which overwrites all five of these, so
	 * index() never sees these initial values.
	 */
	int offset = 0;
	int maxSize = 5000;
	int siteId = 2;
	int contentTypeId = 6;
	
	String orderBy = "c.contentId desc";
	
	/**
	 * Timing fields hold milliseconds and stay -1 until the matching step has run.
	 */
	long totalInitTime  = -1;
	
	long queryTime = -1;
	
	// indexing
	long indexingTime = -1;
	
	/**
	 * indexing is true only while index() runs; indexed becomes true only when all three steps
	 * finish without throwing.
	 */
	boolean indexed = false;
	boolean indexing = false;
	
	
	public boolean isIndexed() {
		return indexed;
	}
	
	public boolean isIndexing() {
		return indexing;
	}
	
	
	public long getTotalInitTime() {
		return totalInitTime;
	}
	
	/**
	 * @return the queryTime
	 */
	public long getQueryTime() {
		return queryTime;
	}
	
	
	public long getIndexingTime() {
		return indexingTime;
	}
	
	
	public KeyWordsTest() {
		// The default run reads up to 10000 rows.
		this(10000);
	}
	
	public KeyWordsTest(int maxSize) {
		this(0, maxSize, 2,6, "c.contentId desc");
	}

	public KeyWordsTest(int offset, int maxSize, int siteId, int contentTypeId, String orderBy) {
		this.offset = offset;
		this.maxSize = maxSize;
		this.siteId = siteId;
		this.contentTypeId = contentTypeId;
		this.orderBy = orderBy;		
	}
	
	/**
	 * Returns the total wall time in milliseconds; it is set in the finally block, so it is
	 * recorded even when a step fails.
	 */
	public long index() {
		this.indexing = true;
		this.indexed = false;
		long start = System.currentTimeMillis();
		System.out.println("Start indexing = " + new Timestamp(start));

		try {
			// If the query fails, queryContent leaves contentInfoList null, so initMaps throws and
			// the catch below keeps indexed false.
			queryContent();
			initMaps();
			countByCounts();
			this.indexed = true;
		} catch (Throwable e) {
			// failure leaves indexed == false
		} finally {
			long end = System.currentTimeMillis();
			this.totalInitTime = end - start;
			System.out.println("STOP indexing = " + new Timestamp(end));
			System.out.println("Indexing time = " + totalInitTime);
			this.indexing = false;
		}
		return totalInitTime;
	}


	
	public List<Object[]> getContentInfoList() {
		return contentInfoList;
	}
	
	public List<Object[]> getContentInfoListPage(int page, int limit) {
		// page is 1-based and both arguments are clamped to at least 1. Example with 25 rows and
		// limit 10: page 3 gives positions 20 to 24, while page 4 starts at 30 and returns the
		// empty list.
		page = Math.max(page, 1);
		limit = Math.max(limit, 1);
		int size = contentInfoList.size();
		int startPos = (page - 1) * limit;
		int endPos = Math.min(startPos + limit, size);
		if (startPos >= size) return Collections.EMPTY_LIST;
		
		// subList is a view backed by contentInfoList, not a copy.
		return contentInfoList.subList(startPos, endPos);
	}
	
	public Map<Integer, Object[]> getContentInfos() {
		return contentInfos;
	}

	public Object[] getContentInfo(Integer contentId) {
		// Returns null before index() has built the map, or for an id not among the loaded rows.
		return contentInfos != null ? contentInfos.get(contentId) : null;
	}
	
	public Object[] getContentInfo(int contentId) {
		// The int is autoboxed, so this gives the same result as the Integer overload.
		return contentInfos != null ? contentInfos.get(contentId) : null;
	}

	
	public Map<Integer, Set<String>> getContentToKeywords() {
		return contentToKeywords;
	}

	public Set<String> getContentKeywords(int contentId) {
		// Before index() the map is null and this throws NullPointerException; for an id that was
		// not loaded it returns null.
		return contentToKeywords.get(contentId);
	}

	public Set<String> getContentKeywords(Integer contentId) {
		return contentToKeywords.get(contentId);
	}
	
	public Map<String, Set<Integer>> getKeywordsToContent() {
		return keywordsToContent;
	}


	public Map<String, Double> getKeywordWeight() {
		return keywordWeight;
	}
	
	
	/**
	 * Raw query rows in query order, read by paging, initMaps and the related-content scans.
	 */
	private List<Object[]> contentInfoList;
	
	
	private Map<Integer, Object[]> contentInfos;
	
	private Map<Integer, RelatedContent> relatedContentMap;
	
	
	/**
	 * Clears the list first so a failed query cannot leave rows from an earlier run.
	 */
	private void queryContent() {
		
		contentInfoList = null;
		
		try {
			HibernateUtil.beginTransaction();
			
			long time1 = System.currentTimeMillis();
			
			contentInfoList = getContentKeywordList(
					this.offset, this.maxSize, this.siteId, this.contentTypeId, this.orderBy);
			
			long time2 = System.currentTimeMillis();
			// queryTime measures only the HQL call, not the transaction begin or commit.
			this.queryTime = time2 - time1;
			
			HibernateUtil.commitTransaction();
	
		} catch (Throwable ex) {
			// On failure the stack trace goes to standard out. Rollback and close are each tried
			// with their own exceptions ignored, so one failing does not skip the other.
			ex.printStackTrace(System.out);
			try {
				HibernateUtil.rollbackTransaction();
			} catch (Exception he) {}
			try {
				HibernateUtil.closeSession();
			} catch (Exception he) {}
		}
	}	
	
	private void initMaps() {
		// Sized to the row count so the id map does not rehash while filling.
		this.contentInfos = new HashMap<Integer, Object[]>(this.contentInfoList.size());
		this.contentToKeywords = new TreeMap<Integer, Set<String>>();
		this.keywordsToContent = new HashMap<String, Set<Integer>>(10220);

		long start = System.currentTimeMillis();

		for (int i = 0; i < this.contentInfoList.size(); i++) {
			Object[] row = this.contentInfoList.get(i);
			Integer contentId = (Integer)row[0];
			this.contentInfos.put(contentId, row);
	
			String keywordsList = (String)row[1];
			
			
			// getKeywordSet fills keywordsToContent as a side effect, so after this loop each
			// keyword maps to every loaded id whose list contains it.
			Set<String> keywordSet = getKeywordSet(contentId, keywordsList, this.keywordsToContent);
			
			this.contentToKeywords.put(contentId, keywordSet);
		}
		// Wrapped only after filling, since the loop above must put into the TreeMap.
		this.contentToKeywords = Collections.unmodifiableMap(this.contentToKeywords);
		
		
		// only keywords shared by several contents get a weight, rarer ones weigh more
		keywordWeight = new HashMap<String, Double>(keywordsToContent.size());
		
		Iterator<Entry<String,Set<Integer>>> iter = keywordsToContent.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, Set<Integer>> entry = iter.next();
			
			String keyword = entry.getKey();
			int size = entry.getValue().size();
			
			if (size > 1) {
				// Example: a keyword in 4 contents gets 1.0 / 4 = 0.25, and one in 2 contents gets
				// 0.5, the highest possible weight.
				Double weight = 1.0 / size;
				keywordWeight.put(keyword, weight);
			}
		}
		
		long finish = System.currentTimeMillis();
		// indexingTime covers map and weight building only, not the query.
		this.indexingTime = finish - start;
	}
	
	private Map<Integer, Set<String>> contentToKeywords;
	
	private Map<String, Set<Integer>> keywordsToContent;

	private Map<String, Double> keywordWeight;
	
	
	private void countByCounts() {
		
		keywordsToContentSizeToCount = new TreeMap<Integer, Integer>();
		
		// Must run after initMaps: it removes entries from keywordsToContent, and initMaps has
		// already computed the weights from the full map.
		this.countingTime = countByCounts(keywordsToContentSizeToCount, keywordsToContent);
	}
	
	private Map<Integer, Integer> keywordsToContentSizeToCount;

	long countingTime;
	
	/**
	 * Counts keywords by the number of contents using them and drops keywords used by a single content.
	 */
	private long countByCounts(Map<Integer, Integer> keywordsToContentSizeToCount, Map keywordsToContent) {
		
		long start = System.currentTimeMillis();
		
		Iterator<Entry<String,Set>> keywordIterator = keywordsToContent.entrySet().iterator();
		while (keywordIterator.hasNext())  {
			Entry<String, Set> entry = keywordIterator.next();
			
			Set contentSet = entry.getValue();
			Integer size = contentSet.size();
			// Example: three keywords used by one content each and two used by five contents each
			// give the histogram {1=3, 5=2}; the TreeMap keeps sizes ascending for main's
			// printout.
			Integer count = keywordsToContentSizeToCount.get(size);
			if (count == null) {
				keywordsToContentSizeToCount.put(size, 1);
			} else {
				keywordsToContentSizeToCount.put(size, count.intValue() + 1);
			}
			
			if (size <= 1) {
				// Removing through the iterator avoids ConcurrentModificationException. Afterwards
				// the map's keys match those of keywordWeight, each used by at least two contents.
				keywordIterator.remove();
			}
		}
		long finish = System.currentTimeMillis();
		// Returns elapsed milliseconds, which the caller stores in countingTime.
		return finish - start;
	}
	
	/**
	 * Filled only by indexAllRelatedContent, with one ranked list per loaded id.
	 */
	private Map<Integer, List<ContentKeywords>> contentToRelatedContentMap = null;
	
	public List<ContentKeywords> getRelatedContentKeywords(int contentId) {
		// Computed on each call by scanning all loaded rows, not read from
		// contentToRelatedContentMap.
		Map<Integer, Set<String>> relatedContent = getRelatedContentToKeywords(contentId);
		return sortByKeywords(relatedContent);
	}
	
	private void indexAllRelatedContent() {
		int size = this.contentInfoList.size();
		Map<Integer, List<ContentKeywords>> relatedContentMap = new HashMap<Integer, List<ContentKeywords>>(size);
		
		// Runs the full scan for every row, so work grows with the square of the row count: 5000
		// rows mean about 25 million set intersections.
		for (int i = 0; i < size; i++) {
			Object[] row = contentInfoList.get(i);
			Integer contentId = (Integer)row[0];
			Map<Integer, Set<String>> relatedContent = getRelatedContentToKeywords(contentId);
			List<ContentKeywords> sordedBySize = sortByKeywords(relatedContent);
			relatedContentMap.put(contentId, sordedBySize);
		}
		
		this.contentToRelatedContentMap = relatedContentMap; 
	}
	
	
	/**
	 * One related content with the keywords it shares with the queried content; it is an inner
	 * class so calcWeight can read the outer keywordWeight map.
	 */
	public class ContentKeywords {
		Integer contentId;
		Set<String> keywords;
		double totalWeigth;
		
		public ContentKeywords(Integer contentId, Set<String> keywords) {
			this.contentId = contentId;
			this.keywords = keywords;
			calcWeight();
		}

		public int size() {
			return keywords != null ? keywords.size() : 0;
		}
		
		/**
		 * Each keyword must have an entry in keywordWeight, or unboxing the null lookup throws
		 * NullPointerException. Keywords from getRelatedContentToKeywords always have one, since
		 * each is shared by two distinct ids and so was used by more than one content.
		 */
		private void calcWeight() {
			double weight = 0;
			Iterator<String> iterator = keywords.iterator();
			while (iterator.hasNext()) {
				String keyword = iterator.next();
				double w = keywordWeight.get(keyword);
				weight += w;
			}
			totalWeigth = weight;
		}
		
		public double getSortKey() {
			// Keyword count plus summed weight, so weights can outrank count: three keywords each
			// shared by 2 contents give 3 + 1.5 = 4.5, which ranks above four keywords each shared
			// by 100 contents at 4 + 0.04 = 4.04.
			return this.size() + totalWeigth;
		}

		public Integer getContentId() {
			return contentId;
		}
		
		public Set<String> getKeywords() {
			return keywords;
		}
		
		public double getTotalWeigth() {
			return totalWeigth;
		}
		
		
		
	}
	
	
	/**
	 * Pairs a content id with its map of related ids to shared keywords, as built by
	 * indexRelatedContentToKeywords.
	 */
	public class RelatedContent {
		Integer contentId;
		Map<Integer, Set<String>> related;

		public RelatedContent(Integer contentId, Map<Integer, Set<String>> related) {
			this.contentId = contentId;
			this.related = related;
		}

		public Integer getContentId() {
			return contentId;
		}
		
		public Map<Integer, Set<String>> getRelated() {
			return related;
		}
	}
	
	
	private List<RelatedContent> indexAllRelatedContentToKeywords() {
		// -1 selects every loaded row.
		return indexRelatedContentToKeywords(-1);
	}
	
	/**
	 * Slow, super heavy.
	 * @param maxToIndex
	 * @return
	 */
	private List<RelatedContent> indexRelatedContentToKeywords(int maxToIndex) {
		
		List<RelatedContent> list = new ArrayList<RelatedContent>(this.contentToKeywords.size());
		// Zero or a negative value means no limit. Rows are taken in query order, so a positive
		// value indexes the first maxToIndex rows.
		if (maxToIndex <= 0)
			maxToIndex = contentInfoList.size();
		for (int i = 0; i < contentInfoList.size() && i < maxToIndex; i++) {
			Object[] row = contentInfoList.get(i);
			Integer contentId = (Integer)row[0];
			Map<Integer, Set<String>> related = getRelatedContentToKeywords(contentId);
			// Contents that share no keyword with any other row are left out of the list.
			if (!related.isEmpty()) {
				RelatedContent relatedContent = new RelatedContent(contentId, related);
				list.add(relatedContent);
			}
		}
		return list;
	}
	
	
	private List<ContentKeywords> sortByKeywords(Map<Integer, Set<String>> related) {
		
		List<ContentKeywords> list = new ArrayList<ContentKeywords>(related.size());
		
		Iterator iterator = related.entrySet().iterator();
		int i = 0;
		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry) iterator.next();
			Integer contentId = (Integer) e.getKey();
			Set<String> keywords = (Set<String>) e.getValue();
			int size = keywords.size();
			
			if (size > 0) {
				ContentKeywords ck = new ContentKeywords(contentId, keywords);
				// Each item is placed in order as it arrives, so the list stays sorted by
				// descending sort key at every step and needs no final sort.
				insertItemByWeight(list, ck);
			}
			i++;
		}
		return list;
	}
	
	
	/**
	 * Inserts into a list kept in descending order of keyword count, using binary halving.
	 */
	private void insertItem(List<ContentKeywords> list, ContentKeywords ck) {
		int size = ck.size();
		
		int listSize = list.size();
		if (listSize == 0) {
			list.add(ck);
			return;
		}
		
		int minSize = list.get(list.size() - 1).size();
		int maxSize = list.get(0).size();
		
		// Ties go to the outside: a count equal to the first item goes in front, and one equal to
		// the last goes at the end.
		if (size >= maxSize) {
			list.add(0, ck);
			return;
		}
		if (size <= minSize) {
			list.add(ck);
			return;
		}
		
		// This is reached only when the new count lies strictly between the two ends, so index 1
		// keeps the order.
		if (listSize == 2) {
			list.add(1, ck);
			return;
		}
		// Example with counts [5, 4, 2, 1] inserting 3: mid index 2 holds 2, so recurse on [5, 4,
		// 2]. There mid index 1 holds 4, so recurse on [4, 2], which has two items and takes 3 at
		// index 1, giving [5, 4, 3, 2, 1].
		int midPos = listSize / 2;
		ContentKeywords ckMid = list.get(midPos);
		int midPosSize = ckMid.size();

		if (size >= midPosSize) {
			// The subList is a view, so an add inside the recursion inserts into the caller's
			// list. Both halves include midPos, and each is shorter than the list once it has
			// three or more items, so the recursion ends.
			List sublist = list.subList(0, midPos + 1);
			insertItem(sublist, ck);
		} else {
			List sublist = list.subList(midPos, list.size());
			insertItem(sublist, ck);
		}
	}

	/**
	 * Inserts into a list kept in descending order of sort key, using binary halving.
	 */
	private void insertItemByWeight(List<ContentKeywords> list, ContentKeywords ck) {

		int listSize = list.size();
		if (listSize == 0) {
			list.add(ck);
			return;
		}
		
		double key = ck.getSortKey();
		double minKey = list.get(list.size() - 1).getSortKey();
		double maxKey = list.get(0).getSortKey();
		
		// Same halving as insertItem, but on the double sort key; equal keys at either end go to
		// the outside.
		if (key >= maxKey) {
			list.add(0, ck);
			return;
		}
		if (key <= minKey) {
			list.add(ck);
			return;
		}
		
		if (listSize == 2) {
			list.add(1, ck);
			return;
		}
		int midPos = listSize / 2;
		ContentKeywords ckMid = list.get(midPos);
		double midPoskey = ckMid.getSortKey();

		// Example with keys [4.5, 3.25, 2.5, 2.0] inserting 3.0: mid index 2 holds 2.5, so recurse
		// on [4.5, 3.25, 2.5]. There mid index 1 holds 3.25, so recurse on [3.25, 2.5], which
		// takes 3.0 at index 1.
		if (key >= midPoskey) {
			List sublist = list.subList(0, midPos + 1);
			insertItemByWeight(sublist, ck);
		} else {
			List sublist = list.subList(midPos, list.size());
			insertItemByWeight(sublist, ck);
		}
	}
	
	private Map<Integer, Set<String>> getRelatedContentToKeywords(Integer contentId) {

		// contentId must be a loaded id: for an unknown id, keywords is null and the size call
		// below throws NullPointerException.
		Set<String> keywords = getContentKeywords(contentId);

		int size = keywords.size();


		// Initial capacity is a quarter of the row count.
		Map<Integer, Set<String>> relatedContentKeywords = new HashMap<Integer, Set<String>>(this.contentInfoList.size() / 4);

		for (int i = 0; i < this.contentInfoList.size(); i++) {
			Object[] row = contentInfoList.get(i);
			Integer testContentId = (Integer)row[0];
			// Ids are compared by int value, so a content never counts as related to itself.
			if (contentId.intValue() == testContentId.intValue()) continue;
			
			Set<String> testKeywords = contentToKeywords.get(testContentId);

			// The copy keeps the content's own set intact. Example: {java, sql, xml} against {sql,
			// xml, css} keeps {sql, xml}.
			Set<String> common = new HashSet<String>(keywords);
			common.retainAll(testKeywords);
			
			if (common.size() > 0) {
				// Only ids with at least one shared keyword are stored, so every value in the
				// result is non-empty.
				relatedContentKeywords.put(testContentId, common);
			}
		}
		
		return relatedContentKeywords;
	}
	
	

	
	public static void main(String[] args) {

		int offset = 0;
		int limit = 5000;
		int siteId = 2;
		int contentTypeId = 6;
		String orderBy = "c.contentId desc";

		// Only limit reaches the instance; offset, site, type and ordering come from the
		// constructor's own defaults.
		KeyWordsTest kwd = new KeyWordsTest(limit);
		kwd.index();

		
		// Timings are stored in milliseconds and printed in seconds; obj/s divides the row count
		// by the query seconds.
		double d = kwd.queryTime/1000.0;

		System.out.println("List size = " + kwd.contentInfoList.size());
		System.out.println(" Query Time = " + d);	
		System.out.println(" obj/s = " + kwd.contentInfoList.size()/d);		
		System.out.println(" indexingTime = " + kwd.indexingTime/1000.0);
		
		System.out.println(" countingTime = " + kwd.countingTime/1000.0);

		
		System.out.println("---------------------------------------------------------------------");
		System.out.println("*** ContentToKeywords map:");

		int minSize = 0;
		int maxSize = 0;
		long totalSize = 0;
		Iterator<Entry<Integer, Set<String>>> conentIterator = kwd.contentToKeywords.entrySet().iterator();
		while (conentIterator.hasNext())  {
			Entry<Integer, Set<String>> entry = conentIterator.next();
			Set keywordsSet = entry.getValue();
			int size = keywordsSet.size();
			totalSize += size;
			// While minSize is 0 it is reseeded from the current size, so the starting 0 does not
			// count as a minimum.
			if (minSize == 0) {
				minSize = size;
			}
			minSize = Math.min(minSize, size);
			maxSize = Math.max(maxSize, size);
		}
			
		int total = kwd.contentToKeywords.size();
		System.out.println("total = " + total);
		System.out.println("minSize = " + minSize);
		System.out.println("maxSize = " + maxSize);
		System.out.println("totalSize = " + totalSize);
		// Integer division truncates: 7 keywords over 2 contents prints 3.
		System.out.println("avegare size = " + (totalSize/total));

		
		
		
		System.out.println("---------------------------------------------------------------------");
		System.out.println("*** Keywords To Content map:");
		
		minSize = 0;
		maxSize = 0;
		totalSize = 0;
		// countByCounts has already removed keywords used by only one content, so the minimum
		// printed here is at least 2 when any keyword remains.
		Iterator<Entry<String, Set<Integer>>> keywordIterator = kwd.keywordsToContent.entrySet().iterator();
		while (keywordIterator.hasNext())  {
			Entry<String, Set<Integer>> entry = keywordIterator.next();
			
			Set contentSet = entry.getValue();
			int size = contentSet.size();
			totalSize += size;
			if (minSize == 0) {
				minSize = size;
			}
			minSize = Math.min(minSize, size);
			maxSize = Math.max(maxSize, size);
		}
			
		total = kwd.keywordsToContent.size();
		System.out.println("total keywords = " + total);
		System.out.println("minSize = " + minSize);
		System.out.println("maxSize = " + maxSize);
		System.out.println("totalSize = " + totalSize);
		System.out.println("avegare size = " + (totalSize/total));
		
		
		System.out.println("---------------------------------------------------------------------");
		
		// print the first sizes, sum up the middle ones, then print the last one
		Iterator<Entry<Integer, Integer>> keywordCountsIterator = kwd.keywordsToContentSizeToCount.entrySet().iterator();
		// Example with 25 distinct sizes: the first 20 print one line each, entries 21 to 24 are
		// summed into midSum, and the 25th prints after the summary. With 20 or fewer sizes, no
		// summary line appears.
		int printLimit = 20;
		int midSum = 0;
		int lastPrintedSize = 0;
		int i = 0;
		while (keywordCountsIterator.hasNext())    {
			Entry<Integer, Integer> entry = keywordCountsIterator.next();
			Integer size = entry.getKey();
			Integer count = entry.getValue();
			if (i < printLimit) {
				System.out.println("keywordsToContent.size = " + size + " : number of keywords " + count);
				lastPrintedSize = size;
			} else {
				if (!keywordCountsIterator.hasNext()) {
					System.out.println("...");
					System.out.println("keywordsToContent.size > " + lastPrintedSize + " &&  < " + size +" : sum of keywords " + midSum);
					System.out.println("...");
					System.out.println("keywordsToContent.size = " + size + " : number of keywords " + count);
				} else {
					midSum += count;
				}
			}
			i++;
		}
		
		
		for (int l = 0; l < 5; l++) {
			System.out.println("---------------------------------------------------------------------");
			
			Integer contentId;
			// Five samples: the first uses a fixed id, and the rest pick a random loaded row.
			int index = new Random().nextInt(kwd.contentInfoList.size());

			if (l == 0)
				contentId = 27417;
			else
				contentId = (Integer)kwd.contentInfoList.get(index)[0];
			
			System.out.println("contentId = " + contentId);
			System.out.println("conentkeywords = " + kwd.contentToKeywords.get(contentId));

			long t1 = System.currentTimeMillis();
			// t2 - t1 covers both the overlap scan over all rows and the insertion sort of its
			// result.
			Map<Integer, Set<String>> relatedContent = kwd.getRelatedContentToKeywords(contentId);
			List<ContentKeywords> sordedBySize = kwd.sortByKeywords(relatedContent);
			long t2 = System.currentTimeMillis();
			System.out.println("relatedContent.size() = " + relatedContent.size());
			System.out.println("sorted size() = " + sordedBySize.size());
			System.out.println("Indexing time: " + (t2 - t1)/1000.0);
			System.out.println("---------------------------------------------------------------------");
			

			// Reuses the outer counter i. Rows print in descending sort key, each with its shared
			// keywords and weight sum.
			for (i = 0; i < sordedBySize.size(); i++) {
				ContentKeywords ck = sordedBySize.get(i);
				System.out.println(ck.contentId + " - " +  ck.keywords + " " + ck.getSortKey() + "; w=" + ck.totalWeigth);
			}
			
		}
	}

}
