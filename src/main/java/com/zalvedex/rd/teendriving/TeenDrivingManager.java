/*
 * Loads per-state teen-driving figures once from a resource bundle named after this class and
 * serves them to the page. It holds the ordered column names, the states in the order the bundle
 * lists its keys, a lookup by upper-case state code, and sorted copies of the list. The single
 * instance is built on the first getInstance call, and its constructor runs init. init must fill
 * properties before it loads the states, because each state line is parsed against those names.
 * Sorted lists are built on demand and cached per property and direction, and the page content is
 * fetched through ContentHandler.
 */
package com.zalvedex.rd.teendriving;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Singleton class to read teen-driver info from the bundle.
 * 
 */
public class TeenDrivingManager {

    /**
     * Set on the first getInstance call; if the constructor throws, it stays null and the next
     * call tries again.
     */
    static TeenDrivingManager instance;
    
    /**
     * Column names from the states key; the position of each name is the position of its value in
     * every state line.
     */
    protected List<String> properties;
    protected List<StateInfo> masterList;
    protected Map<String,StateInfo> states;
    
    /**
     * Caches of sorted, unmodifiable lists keyed by property name, one map per direction; each map
     * is also the lock that guards it.
     */
    protected Map<String,List<StateInfo>> sortedAsc;
    protected Map<String,List<StateInfo>> sortedDesc;
    
    protected Content content;
    
    static final String STATE_PROPERTIES_KEY = "states";
    static final String STATE_PREFIX = "state.";
    
    public static TeenDrivingManager getInstance() {
        if ( instance == null ) {
            instance = new TeenDrivingManager();
        }
        return instance;
    }
    
    public List<StateInfo> getMasterList() {
        return masterList;
    }

    public List<String> getProperties() {
        return properties;
    }

    public StateInfo getStateInfo( String stateCode ) {
        if ( TextUtils.isEmpty( stateCode ) ) return null;
        return states.get( stateCode.toUpperCase() );
    }
    
    public Content getContent() {
        if (content == null) {
            content = loadTeenDrivingContent();
        }
        return content;
    }

    /**
     * Returns sorted list of StateInfo objects
     * @param sortInd The index of the property to be sorted, by.
     * @param descending parameter for descending sorting.
     * @return The list of StateInfo objects sorted as specified.
     */
    public List<StateInfo> getSortedList(int sortInd, boolean descending) {
        // Indices outside 0 to size-1 fall back to the first property: with five properties, -3
        // and 7 both become 0, while 2 selects properties.get(2).
        sortInd = Math.max(0, sortInd);
        if ( sortInd >= properties.size() ) {
            sortInd = 0;
        }
        String property = properties.get(sortInd);
        return getSortedList(property, descending);
    }
    
    /**
     * Returns sorted list of StateInfo objects
     * @param property parameter for sorting, the name of the StateInfo property.
     * @param descending parameter for descending sorting.
     * @return The list of StateInfo objects sorted as specified.
     */
    public List<StateInfo> getSortedList(String property, boolean descending) {
        // Unknown names, null included, return the master list as it is, so the caches only ever
        // hold keys from properties.
        if ( !properties.contains(property) ) {
            return masterList;
        }
        Map<String,List<StateInfo>> casheMap = descending ? sortedDesc : sortedAsc;
        // The lookup and the put share one lock, so the first caller for a property and direction
        // sorts once and later callers get the same list object.
        synchronized ( casheMap ) {
            List<StateInfo> sortedList = casheMap.get(property);
            if ( sortedList == null ) {
                sortedList = sortList(property, descending);
                casheMap.put(property, sortedList);
            }
            return sortedList;
        }
    }
    
    private List<StateInfo> sortList(String property, boolean descending) {
        // Sorts a copy so masterList keeps its load order; the result is wrapped unmodifiable
        // because the same instance goes to every caller.
        List<StateInfo> listToSort = new ArrayList<StateInfo>(masterList);
        Collections.sort(listToSort, new StateInfoComparator(property, descending));
        return Collections.unmodifiableList( listToSort );
    }
    
    /**
     * Constructor is private to guarantee singleton status 
     */
    private TeenDrivingManager() {
        super();
        init();
    }
    
    /*
     * init() method reads the properties from the bundle and puts the info into
     * the list of StateInfo objects and also prepares map of the States.
     */
    protected void init() {        
        // The bundle's base name is this class's fully qualified name; a missing bundle or states
        // key throws MissingResourceException out of the constructor.
        ResourceBundle bundle = ResourceBundle.getBundle( getClass().getName() );
        String values = bundle.getString( STATE_PROPERTIES_KEY );
        // For example, states=stateName|population|deaths gives three columns; trimming allows
        // spaces around the pipes.
        String[] props = StringUtils.split( values, "|" );
        for( int i=0; props != null && i<props.length; i++ ) {
            props[i] = props[i].trim();             
        }
        this.properties = Collections.unmodifiableList( Arrays.asList( props ) );
        // Must follow the assignment of properties, because loadStates parses each line against
        // that list.
        this.masterList = Collections.unmodifiableList( loadStates( bundle, STATE_PROPERTIES_KEY, STATE_PREFIX) );
        
        // A capacity of four thirds of the entry count keeps the map under the default 0.75 load
        // factor: 51 states give 68.
        Map<String,StateInfo> map = new HashMap<String,StateInfo>( 4*masterList.size()/3 );
        for( StateInfo stateInfo : masterList ) {
            map.put( stateInfo.getStateCode().toUpperCase(), stateInfo);
        }
        this.states = Collections.unmodifiableMap(map);
        sortedAsc = new HashMap<String,List<StateInfo>>(properties.size()); 
        sortedDesc = new HashMap<String,List<StateInfo>>(properties.size());
        // Fetched eagerly here; getContent loads it again only if it is null.
        content = loadTeenDrivingContent(); 
    }
    
    protected Content loadTeenDrivingContent() {
        ContentHandler contentHandler = ContentHandler.getInstance();
        try {
            return contentHandler.getContent( 2, 2000 );
        }
        catch (ContentManagerException e) {
            // Wrapped in an unchecked exception, so a failure here surfaces from the constructor
            // or from getContent.
            throw new RuntimeException( "Cannot load Content object for teen-driving page (contentId = 2000)!", e );
        }
    }
    
    protected List<StateInfo> loadStates(ResourceBundle bundle, String stateProperties, String statePrefix) {
        List<StateInfo> stateList = new ArrayList<StateInfo>(55);
        int statePrefixLen = statePrefix.length();
        Enumeration en = bundle.getKeys();
        while ( en.hasMoreElements() ) {
            String stateKey = (String) en.nextElement();
            // Only keys that start with the state. prefix are state lines, and a line with an
            // empty value is skipped.
            if ( stateKey.startsWith( statePrefix ) && !stateKey.equals( stateProperties ) ) {
                String stateDataStr = bundle.getString( stateKey );
                if ( TextUtils.isEmpty( stateDataStr ) ) {
                    continue;
                }
                // Keeps empty tokens so positions stay aligned with properties: A||5 gives [A, ,
                // 5], and the empty value then converts through the fallback passed to TextUtils.
                String [] stateData = StringUtils.splitPreserveAllTokens( stateDataStr, "|" );
                StateInfo stateInfo = makeStateInfo( properties, stateData );
                if ( stateInfo != null ) {
                    // The code is the key minus the prefix, so state.CA yields CA.
                    String stateCode = stateKey.substring(statePrefixLen);
                    stateInfo.setStateCode( stateCode );

                    stateList.add( stateInfo );
                }
            }
        }
        return stateList;
    }
    
    /**
     * Same parsing as the list overload, but takes the names as an array.
     */
    protected StateInfo makeStateInfo( String [] props, String [] stateData ) {
            StateInfo info = new StateInfo();
            for( int i=0; props != null && i < props.length; i++ ){
                String propName = props[i].trim();
                String value = stateData[i].trim();
                try {
                    Field field = StateInfo.class.getDeclaredField( propName );
                    Class fieldType = field.getType();
                    Object convertedValue = convertTo( fieldType, value ); 
                    PropertyUtils.setProperty( info, propName, convertedValue );
                } catch ( Exception e ) {
                    e.printStackTrace();
                    return null;
                }
            }
            return info;
    }
    
    protected StateInfo makeStateInfo( List<String> props, String [] stateData ) {
            StateInfo info = new StateInfo();
            for( int i=0; props != null && i < props.size(); i++ ){
                String propName = props.get( i ).trim();
                // Each line needs at least as many values as there are names; a shorter line
                // throws ArrayIndexOutOfBoundsException here, outside the try, and it escapes
                // init. Extra values are ignored.
                String value = stateData[i].trim();
                try {
                    Field field = StateInfo.class.getDeclaredField( propName );
                    Class fieldType = field.getType();
                    Object convertedValue = convertTo( fieldType, value ); 
                    PropertyUtils.setProperty( info, propName, convertedValue );
                } catch ( Exception e ) {
                    e.printStackTrace();
                    return null;
                }
            }
            return info;
    }

    /**
     * Converts text to the field's type, passing 0 as the default to the TextUtils parsers for
     * int, long and double fields; any other non-String type yields null.
     */
    private Object convertTo( Class type, String value ) {
        if ( type == String.class ) return value;
        if ( type == Integer.class || type == int.class ) {
            return TextUtils.intValue( value, 0 );
        }
        if ( type == Long.class || type == long.class ) {
            return TextUtils.longValue( value, 0L, 0L );
        }
        if ( type == Double.class || type == double.class ) {
            return TextUtils.doubleValue( value, 0.0 );
        }
        return null;
    }
}
