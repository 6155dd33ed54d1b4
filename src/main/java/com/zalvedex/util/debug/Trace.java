/*
 * Builds indented text dumps of JavaBean properties for debugging, using commons-beanutils
 * property descriptors. The public trace writes a header and the bean class, and the private trace
 * sends each property to traceProperty. traceProperty reads the value and passes it to
 * tracePropertyValue, which prints it inline or expands arrays and collections through traceList.
 * traceList feeds each element back into tracePropertyValue. Errors while reading are written into
 * the buffer instead of being thrown.
 */
package com.zalvedex.util.debug;

import com.zalvedex.util.ServerIdentity;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import net.sf.hibernate.LazyInitializationException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

public class Trace {

	/**
	 * Read once when the class initializes, so a later change in server identity has no effect
	 * here.
	 */
	private static boolean PROD = ServerIdentity.isProduction();

	/**
	 * The dump is printed with print, not println; its trailing newline comes from the closing
	 * brace line appended by trace.
	 */
	public static void out( String msg, Object bean) {
		if ( PROD ) return;                        // Don't bother to execute if production server
		System.out.print( Trace.trace(msg, bean) );
	}
	
	/**
	 * A null bean yields the message plus a "Bean is NULL." line, without the opening and closing
	 * brace lines.
	 */
	public static StringBuffer trace( String msg, Object bean) {
		
		StringBuffer buf = new StringBuffer(200);
		
		buf.append( msg );
		
		if ( bean == null ) {
			buf.append("\n  Bean is NULL."); return buf;
		}
        
		buf.append("\n  Bean class: ").append( bean.getClass().getName() );
		// Level 4 makes the prefix a newline plus nine spaces, since the pad width is level * 2 +
		// 1.
		int level = 4; // Indentation level
        return Trace.trace( buf, bean, level, null ).append("\n}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}\n");
	}

	private static StringBuffer trace( StringBuffer buf, Object bean, int level, String parentProperty ) {
		
		String topPrefix = "\n" + StringUtils.leftPad(" ", level * 2 + 1);
		
		// The descriptors include the "class" property from getClass, so every dump lists the
		// bean's Class as one entry.
		PropertyDescriptor[] descriptors = PropertyUtils.getPropertyDescriptors(bean);
        buf.append( topPrefix ).append("{");
		for ( int i = 0; i < descriptors.length; i++ ) {
           	String name = descriptors[i].getName();
           	traceProperty( buf, bean, name, level, parentProperty, -1 );
		}
		buf.append( topPrefix ).append("}");
		return buf;
	}
	
	/**
	 * Prints one line per property whose declared type is primitive or in java.lang, with that
	 * type; other properties are left out of the output.
	 */
	private static StringBuffer traceBean( StringBuffer buf, Object bean, int level, String propertyPrefix ) {
		
		String topPrefix = "\n" + StringUtils.leftPad(" ", level * 2 + 1);
		
		if ( bean == null ) {
			buf.append( topPrefix ).append( propertyPrefix ).append(" = null."); 
			return buf;
		}

		String      prefix = "\n" + StringUtils.leftPad(" ", level * 2 + 1) + (( propertyPrefix != null ) ? ( propertyPrefix + "." ) : "");
		PropertyDescriptor[] descriptors = PropertyUtils.getPropertyDescriptors(bean);
        buf.append( topPrefix ).append("{");
        for ( int i = 0; i < descriptors.length; i++ ) {
        	PropertyDescriptor desc = descriptors[i];
        	Class        cls = desc.getPropertyType();
        	String    clsName = cls.getName();
           	String       name = desc.getName();
    		Object      value = null;
			try {
				value = PropertyUtils.getProperty(bean, name);
			} catch (Exception e) {
				// A failed read becomes error text, so the loop goes on to the next property.
				value = "ERROR: " + e.getMessage();
			}
			if ( cls.isPrimitive() || clsName.startsWith("java.lang") ) { // primitive & string property
	    		buf.append( prefix ).append( name ).append(" = ").append( value ).append( "            cls: ").append( clsName );
			}
        }
        buf.append( topPrefix ).append("}");
        
        ArrayList simple  = new ArrayList(descriptors.length);
        ArrayList assoc   = new ArrayList(descriptors.length);
        
        return buf;
	}
	
	boolean isSimple( Class cls ) {
		return cls.isPrimitive() || cls.getName().startsWith("java.lang");
	}
	
	/**
	 * Inner, non-static class, so creating it needs a Trace instance. compareTo ranks against null
	 * with MAX_VALUE, orders non-PropValue objects by class name, and treats any two PropValues as
	 * equal.
	 */
	public class PropValue implements Comparable {

		private Object   bean    = null;
		private String   property;
		private Class    clazz;
		private Object   value;

		public PropValue( String property, Object value ) {
			this.property = property;
			this.value    = value;
		}
		
		public PropValue( Object bean, String property ) {
			this.bean     = bean; 
			this.property = property;
		}

		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}
		
		public int compareTo( Object o) {
			if ( o == null ) return Integer.MAX_VALUE;
			
			if ( ! (o instanceof PropValue ) ) return getClass().getName().compareTo( o.getClass().getName() );
			
			return 0;
		}

	}
	
    public static void traceProperty( StringBuffer buf, Object bean, String name, final int level, final String parentProperty, final int index ) {

    	String topPrefix = "\n" + StringUtils.leftPad(" ", level * 2 + 1);
    	String    prefix = topPrefix + ": ";
    			
    	PropertyDescriptor desc = null;
		try {
	    	desc = PropertyUtils.getPropertyDescriptor(bean, name);
    		// The name column widens with the parent name, so nested names still line up. Example:
    		// parent "address" (7 chars) gives a pad of 29 for "address.city".
    		int        rpad = 22 + (( parentProperty != null ) ? parentProperty.length() : 0);
            String descName = ((( parentProperty != null ) ? parentProperty + "." : "") + desc.getName());
 	    	// Properties without a getter are skipped entirely, and no line is written for them.
 	    	if ( desc.getReadMethod() == null ) return;
	    	buf.append( prefix );
	    	buf.append( StringUtils.rightPad(descName, rpad) ).append(" = ");
			Object value = PropertyUtils.getProperty(bean, name);
			Trace.tracePropertyValue(buf, name, level, value, topPrefix, level + 1, descName);
	    } catch ( Exception e ) {
			buf.append( prefix ).append("property ").append( name ).append(" Exception: ").append( e.getMessage() ).append("\n");
		}
	}
	
    public static void tracePropertyValue( StringBuffer buf, String name, final int level, Object value, String topPrefix, int index, String fullName ) {

		try {
			if ( value == null ) {
				buf.append("              ( null )"); 
				return;
			}
			Class cls = value.getClass();
			// Objects from getClass are never primitive, so boxed numbers fall through to the last
			// branch and get a class suffix.
			if ( cls.isPrimitive() || value instanceof CharSequence ) {
			    buf.append( value );
			} else {
    			// Objects from this package are shown only by class name; their toString is not
    			// called and they are not expanded.
    			if ( cls.getName().startsWith("com.zalvedex.i3c") ) {
				    buf.append(" ( class: ").append( cls.getName() ).append(")");
    			} else {
					// Primitive arrays such as int[] fail the Object[] test and are printed
					// through the toString branch.
					if ( cls.isArray() && ( value instanceof Object[] ) )               {
						buf.append(" ARRAY of ").append( ((Object[]) value).length ).append(" element(s): ");
						Trace.traceList(buf, name, Arrays.asList( (Object[]) value), level + 1, topPrefix, fullName);
					} else
					if ( value instanceof Collection )               {
						buf.append(" LIST/SET of:");
						try {
							// Calling size on an uninitialized Hibernate lazy collection throws
							// LazyInitializationException. It is caught here so the rest of the
							// dump still prints.
							buf.append( ((Collection) value).size() ).append(" element(s): ");
							Trace.traceList(buf, name, (Collection) value, level + 1, topPrefix, fullName);
						} catch ( LazyInitializationException lazyEx ) {
							buf.append( " EXCEPTION: " + lazyEx.getClass().getName() + " " + lazyEx.getMessage() );
						}
					} else {
						buf.append( value ).append( "   ( class: ").append( cls.getName() ).append(" )");
					}
				}
			}
		} catch ( Exception e ) {
			buf.append(topPrefix).append("property ").append( name ).append(" Exception: ").append( e.getMessage() ).append("\n");
		}
	}

    public static void traceValue() {
    }
    
	/**
	 * Indentation comes only from topPrefix, which is passed through unchanged. Nested arrays and
	 * collections therefore print at the same indent as their parent.
	 */
	public static void traceList( StringBuffer buf, String name, Collection coll, int level, String topPrefix, String fullName ) {
		
		buf.append(topPrefix).append("{");
		String prefix = topPrefix + ": ";
		int i = 0;
		for ( Iterator it = coll.iterator(); it.hasNext(); i++ ) {
			// Elements are labelled name[0], name[1] and so on, padded to 22 characters.
			String itemName = name + "[" + i + "]";
			buf.append(prefix).append( StringUtils.rightPad(itemName, 22) ).append(" = ");
			Object value = it.next();
			Trace.tracePropertyValue(buf, name, level, value, topPrefix, i, fullName);
		}
		buf.append(topPrefix).append("}");
	}

	/**
	 * A one-line form that prints the value with toString and appends a newline.
	 */
	public static void tracePropertyValue( StringBuffer buf, String name, Object value ) {
		buf.append(" property ").append( name ).append(" = ").append( value ).append("\n");
	}

	/**
	 * Nulls sort before anything else. Two Comparables use o1's compareTo, which may throw on
	 * mixed types. Other objects are ordered by class name with the result scaled by 1024.
	 * Example: java.lang.Object against java.lang.Thread gives -5 * 1024 = -5120. Two
	 * non-comparables of the same class compare equal.
	 */
	public static int safeCompare( Object o1, Object o2 ) {
		if ( o1 == null && o2 == null ) return 0;
		if ( o1 == null )               return Integer.MIN_VALUE;
		if ( o2 == null )               return Integer.MAX_VALUE;
		
		if ( o1 instanceof Comparable && o2 instanceof Comparable ) return ((Comparable) o1).compareTo(o2);

		String clsName1 = o1.getClass().getName();
		String clsName2 = o2.getClass().getName();
		
		int clsRes = clsName1.compareTo(clsName2);
		if ( clsRes != 0 ) return clsRes * 1024;
		
		return 0;
	}
}
