/*
 * Renders an HTML page describing the Hibernate-mapped classes in one fixed package.
 * processRequest gets them from getMappings and prints a row count for each. It then prints, for
 * each class, a table of up to five rows with identifier and property columns, read by bean
 * property name and escaped by toHtml. A failed query prints a red message in place and the page
 * goes on. main lists the same classes on the console inside a transaction.
 */
package com.zalvedex.rdi.test;

import com.zalvedex.util.hibernate.HibernateUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.metadata.ClassMetadata;
import net.sf.hibernate.type.ComponentType;
import net.sf.hibernate.type.Type;

import org.apache.commons.beanutils.PropertyUtils;

public class RDITableSelectTest extends HttpServlet {

	public void init( ServletConfig config ) throws ServletException {
		super.init( config );
	}

	public void destroy(){
	}

	protected void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
		processRequest( request, response );
	}

	protected void doPost( HttpServletRequest request, HttpServletResponse response )     throws ServletException,
	IOException {
		
		processRequest(request,response);
	}
	

	protected void processRequest( HttpServletRequest request, HttpServletResponse response )
			throws ServletException, IOException {
		
		PrintWriter out;

		response.setContentType( "text/html" );
		System.gc();

		out = response.getWriter();

		out.println( "<html>" );
		out.println( "<head>" );
		out.println( "<title>Tables</title>" );
		out.println( "</head>" );
		out.println( "<body>" );
		
		
		out.println( "<h1>Hibername Session Mappings</h1>" );
		try {
			
			
			StringBuffer buf = new StringBuffer(1000);
			mappings(buf);
			String packName = "com.zalvedex.rdi.submission.bean";
			out.println( "<h3>" + packName + "</h3>" );
			out.println( "<table borderColor=#cccccc>" );
			
			// Each element is Object[]{short name, full class name, Class, ClassMetadata}; the
			// count query uses the full name, while outTable queries by the short name.
			Collection coll = getMappings( packName );
			Iterator iter = coll.iterator();
			while (iter.hasNext()) {
				Object[] meta = (Object[])iter.next();
			
				out.println( "<tr>" );
				out.println( "<td>" + meta[0] + "</td>" );
				try {
					int countAll = selectCount((String)meta[1]);
					out.println( "<td>" + countAll + "</td>" );
				} catch (HibernateException e) {
					// A count failure becomes a red cell, so the remaining classes still get their
					// rows.
					out.println( redTdMsg( e ) );
				}
				out.println( "</tr>" );
			}
			out.println( "</table>" );

			// Sends the count table to the client before the slower per-class row queries start.
			out.flush();
						 
			// Tables:
			Iterator iter1 = coll.iterator();
			while (iter1.hasNext()) {
				Object[] meta = (Object[])iter1.next();
				
				System.out.println("_________________");
				System.out.println("META: " + meta[0] + "\n                           " + meta[1] );
				
				String tableName = (String)meta[0];
				ClassMetadata classMeta = (ClassMetadata)meta[3];
				
				String[] properties = classMeta.getPropertyNames();
				
				String pkProperty = classMeta.getIdentifierPropertyName();
				
				System.out.println(" * pkProperty = " + pkProperty );
				
				Class pkClass = classMeta.getIdentifierType().getReturnedClass();
				out.println( "<code>" );
				out.println(pkClass);
				out.println( "</code>" );
				
				Type pkType = classMeta.getIdentifierType();
				String[] pkComp = null;
				
				// A composite identifier is shown as one column per component, named as a nested
				// path: identifier "id" with parts "a" and "b" gives "id.a" and "id.b", which
				// PropertyUtils resolves on the identifier object.
				if (pkType instanceof ComponentType) {
					ComponentType comp = (ComponentType)pkType;
					String[] pkCompProps = comp.getPropertyNames();
					pkComp = new String[pkCompProps.length];
					
					System.out.println("*** pkType instanceof ComponentType:");
					for (int i = 0; i<pkCompProps.length; i++) {
						System.out.println(" pk"+i+": " + pkCompProps[i]);
						pkComp[i] = pkProperty + "." + pkCompProps[i]; 
					}
					
				}
								
				// Shows at most five rows per class.
				outTable(out,5,tableName,properties,pkProperty,pkComp);
			}

		} finally {
			out.println( "</body>" );
			out.println( "</html>" );
			out.close();
		}
	}

	/**
	 * Shows no identifier columns; the property list is given as a comma-separated string and
	 * split with split.
	 */
	private void outTable(PrintWriter out, int rows, String tableName, String properties) {
		outTable(out, rows, tableName, split(properties), null, null);
	}

	private void outTable(PrintWriter out, int maxRows, String tableName, String[] properties) {
		outTable(out, maxRows, tableName, properties, null, null);
	}

	private void outTable(PrintWriter out, int maxRows, String tableName, String[] properties, String pk, String[] pkComp) {
		// Starts empty so that a failed select still prints the header row with no data rows after
		// the red message.
		List objs = Collections.EMPTY_LIST;
		
		out.println( "<h3>" + tableName + "</h3>" );
		try {
			objs = select(tableName,maxRows);
		} catch (HibernateException e) {
			e.printStackTrace();
			out.println( redMsg( e ) );
		}
		out.println( "<table border=1 borderColor=#cccccc cellspacing=0>" );
		out.println( "<td><i>#</i></td>");
		// A simple identifier gets one highlighted column; when component paths are given they
		// take its place, and the same rule is applied again to each data row.
		if (pk!=null && pkComp==null) {
			out.println( "<td bgcolor=#ffffcc><b>" + pk + "</b></td>");
		}
		if (pkComp!=null) {
			out.println( thTitles(pkComp) );
		}
		out.println( thTitles(properties) );
		int row = 0;
		Iterator iter = objs.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			row++;
			
			out.println( "<tr>" );
			out.println( "<td><i>"+row+"</i></td>" );

			if (pk!=null && pkComp==null) {
				out.println( getTdProperty(obj,pk) );
			}
			if (pkComp!=null) {
				out.println( getTdProperties(obj,pkComp) );
			}
			
			out.println( getTdProperties(obj,properties) );

			out.println( "</tr>" );
		}
		out.println( "</table>" );
	}

	

	/**
	 * Matches by name prefix and strips it along with one leading dot:
	 * "com.zalvedex.rdi.submission.bean.Foo" becomes "Foo". The prefix is not required to end at a
	 * package boundary, so a class in "...beanX" gives "X.Y". Results follow the metadata map's
	 * iteration order.
	 */
	private static Collection getMappings( String startsWith ) {
		Map map = getAllMappings();
		
		List result = new ArrayList();
		TreeSet set = new TreeSet();

		int subLength = startsWith.length();

		/* iterate over mappings,
		   add short name to list
		*/

		Iterator iter = map.entrySet().iterator();
		while( iter.hasNext() ) {
			Map.Entry entry = ( Map.Entry ) iter.next();
			Class cls = ( Class ) entry.getKey();
			String name = cls.getName();
			if(name.startsWith( startsWith )) {
				String subName = name.substring( subLength );
				if(subName.startsWith( "." )) {
					subName = subName.substring( 1 );
				}
				Object[] meta = {subName,name,cls,entry.getValue()};
				result.add( meta );
			}
		}
		return result;
	}

	/**
	 * On HibernateException the error is printed and an empty map is returned, so callers see no
	 * classes instead of a failure.
	 */
	private static Map getAllMappings() {
		Map map = null;

		try {
			Session session = HibernateUtil.getSession();
			return session.getSessionFactory().getAllClassMetadata();

		} catch( HibernateException e ) {
			e.printStackTrace( System.out );
		}
		return Collections.EMPTY_MAP;
	}

	/**
	 * Collects every mapped class name into a TreeSet, so they are appended sorted and
	 * de-duplicated, each preceded by "<br>".
	 */
	private void mappings( StringBuffer buf ) {
		Map map = getAllMappings();
		TreeSet set = new TreeSet();

		// iterate over mappings, print out each class name
		Iterator iter = map.entrySet().iterator();
		while( iter.hasNext() ) {
			Map.Entry entry = ( Map.Entry ) iter.next();
			Class cls = ( Class ) entry.getKey();
			set.add( cls.getName() );
		}

		Iterator iter1 = set.iterator();
		while( iter1.hasNext() ) {
			String name = (String)iter1.next();
			buf.append("<br>");
			buf.append( name );
		}
	}

	/**
	 * On a failed query the red message is appended and the method returns before any table markup
	 * is written.
	 */
	private void appendTable( StringBuffer buf, String from ) {
		buf.append( "<h2>" ).append( from ).append( "</h2>" );

		List list;

		try {
			list = select10( from );
		} catch( HibernateException e ) {
			e.printStackTrace( System.out );
			buf.append( redMsg( e ) );
			return;
		}

		buf.append( "<table>" );

		Iterator iter = list.iterator();
		while( iter.hasNext() ) {
			Object obj = iter.next();
			buf.append( "<tr>" );
			buf.append( "</tr>" );
		}
		buf.append( "</table>" );

	}

	private List select10( String from ) throws HibernateException {
		return select( from, 10 );
	}

	/**
	 * The HQL is "FROM " plus the given name; setMaxResults caps the number of rows, and
	 * exceptions reach the caller unchanged.
	 */
	private List select( String from, int maxRows ) throws HibernateException {
		try {
			Session session = HibernateUtil.getSession();
			String qryText = "FROM " + from;
			System.out.println("select( " + qryText + " );" );
			
			Query query = session.createQuery( qryText );
			query.setMaxResults( maxRows );
			return query.list();
		} catch( HibernateException e ) {
			throw e;
		}
	}

	private Exception savedError = null;

	private int selectCount( String from ) throws HibernateException {
		Session session = HibernateUtil.getSession();
		// uniqueResult is cast to Integer, so a count query that returns another numeric type
		// fails here with a ClassCastException.
		String qryText = "SELECT count(*) FROM " + from;
		System.out.println("selectCount( " + qryText + " );");
		
		Query query = session.createQuery( qryText );
		Object obj = query.uniqueResult();
		return ((Integer)obj).intValue();
	}

	/** Returns a short description of the servlet.
	 */
	public String getServletInfo(){
		return "Tests Select to Tables";
	}

	/** main() method for testing purposes
	 */

	public static void main(String[] args) 
	{ // ----------------------------------------------------------------
		// Commits only when the listing finishes; on HibernateException it rolls back, and a
		// failed rollback is printed as well.
		try {
			try {
				HibernateUtil.beginTransaction();
				StringBuffer buf = new StringBuffer(1000);
				String packName = "com.zalvedex.rdi.submission.bean";
				System.out.println( packName );
						
				Collection list = getMappings( packName ); 
				
				System.out.println("size = " + list.size());
				Iterator iter = list.iterator();
				while (iter.hasNext() ) {
					Object[] meta = (Object[])iter.next();
					System.out.println(meta[0]);
				}
				

				HibernateUtil.commitTransaction();
			} catch(HibernateException e) {
				e.printStackTrace(System.out);
				
				try {
					HibernateUtil.rollbackTransaction();
				} catch(HibernateException e1) {
					e1.printStackTrace(System.out);
					
				}
			
			}
		} catch (Throwable e) {
			throw e;
		}
	} // end of main ()


	public static String redTdMsg( Exception e ) {
		return "<td>" + redMsg( e ) + "</td>";
	}

	public static String redMsg( Exception e ) {
		return "<font color=red>" + e.getMessage() + "</font>";
	}

	/**
	 * Any failure to read the property, including a missing one, returns a red message string, so
	 * the cell shows the error and the table keeps going.
	 */
	public static Object get( Object obj, String property ) {
		try {
			return PropertyUtils.getProperty( obj, property );
		} catch( Exception e ) {
			System.err
					.println( "property=" + property + " ERR: " + e.getMessage() );
			return redMsg( e );
		}
	}

	public static Object getTdProperty( Object obj, String property ) {
		Object value = get( obj, property );
		return td( toHtml( value ) );
	}

	/**
	 * Returns a StringBuffer with one cell per property, in array order, which the caller prints
	 * through its toString.
	 */
	public static Object getTdProperties( Object obj, String[] properties ) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i<properties.length; i++ ) {
			String property = properties[i];
			Object value = get( obj, property );
			buf.append(td(toHtml(value)));
		}
		return buf;
	}

	public static Object thTitles( String[] properties) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i<properties.length; i++ ) {
			String property = properties[i];
			buf.append("<th");
			// Only a dot after the first character counts, so component paths such as "id.a" are
			// highlighted.
			if (property.indexOf('.')>0) buf.append(" bgcolor=#ffffcc ");
			buf.append("><b>");
			buf.append(property);
			buf.append("</b></th>");
		}
		return buf;
	}

	public static Object td( Object o ) {
		return "<td>" + o + "</td>";
	}

	public static Object td( Object o, String opts ) {
		return "<td " + opts + ">" + o + "</td>";
	}




	private static String trimToNull( String str ) {
		if( str == null ) {
			return null;
		}
		String trimmed = str.trim();
		return trimmed.length() == 0 ? null : trimmed;
	}

	/*
	 * Splits str at commas; the trimmed, non-empty parts are returned.
	 */
	private static String[] split( String str ) {
		int ind = 0;
		List list = new ArrayList(5);
		int i = 0;
		// Each pass takes the text up to the next comma, or to the end. For "a,,b" this gives "a",
		// then an empty part that is dropped, then "b" with ind -1, which ends the loop. For "a,"
		// the loop stops once fromInd reaches the length.
		for( int fromInd = 0; fromInd < str.length(); fromInd = ind + 1 ) {
			i++;
			String substr;
			ind = str.indexOf( ',', fromInd );
			if( ind == -1 ) {
				substr = str.substring( fromInd, str.length() );
			} else {
				substr = str.substring( fromInd, ind );
			}
			substr = trimToNull( substr );
			System.out.println( i + ") " + substr );
			if( substr != null ) {
				list.add( substr );
			}

			if( ind == -1 ) {
				break;
			}
		}
		return (String[])list.toArray( new String[list.size()] );
	}

	private static String toHtml( Object o ) {
		if( o == null ) {
			return "<font color=#999999><code>~null~</code></font>";
		}

		// Non-null values are rendered through toString and cut after 50 characters.
		return toHtml( o.toString(), 50 );
	}

	private static String toHtml( String str, int maxLength ) {
		if( str == null ) {
			return "<font color=#999999><code>~null~</code></font>";
		}

		// Capacity allows for some growth from escaping, 10 plus 1.5 times the input length, and
		// the buffer can still grow beyond it.
		StringBuffer buf = new StringBuffer( 10 + str.length() * 3 / 2 );
		for( int i = 0; i < str.length(); i++ ) {
			// Since the check is i > maxLength, indices 0 through maxLength are kept: a
			// 60-character value with a limit of 50 shows 51 characters, then "... (length = 60)".
			if( i > maxLength ) {
				buf
						.append( "<br><font color=#009900><code>... (length = "
								+ str.length() + ")</code></font>" );
				return buf.toString();
			}
			int c = str.charAt( i );
			// Ampersand, angle brackets, control characters and non-ASCII characters become
			// numeric entities such as "&#60;", except newline, which becomes "<br>", and tab,
			// which becomes four non-breaking spaces.
			if( c == '&' || c == '<' || c == '>' || c < 32 || c >= 127 ) {
				if(c == '\n') {
					buf.append("<br>");
				} else if (c=='\t') {
					buf.append("&nbsp;&nbsp;&nbsp;&nbsp;");
				} else {
					buf.append( "&#" ).append( c ).append( ";" );
				}
			} else {
				buf.append( (char)c );
			}
		}
		return buf.toString();
	}
}
