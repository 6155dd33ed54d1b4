package com.zalvedex.rd.teendriving;

import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * This is a conventional comparator for two StateInfo objects.
 * Comparing property is evaluated through reflection.
 * One instance of the Comparator can sort objects only by one 
 * certain property. 
 */
public class StateInfoComparator implements Comparator {

    /**
     * StateInfo property name read reflectively for every comparison.
     */
    private final String property;
    private final boolean descending;
    
    /**
     * Bounds on the size of a difference, so that negating it for descending order can never
     * overflow.
     */
    private static final int MAX = 1000;
    private static final int MIN = -1000;
    
    /**
     * Constructor accepts the name of a property of StateInfo object.
     * Comparator will return a Comparator that sorts StateInfo objects
     * by this property. 
     * @param property
     * @param descending specifies sorting direction 
     */
    public StateInfoComparator(String property, boolean descending) {
        super();
        this.property = property;
        this.descending = descending; 
    }
    
    /**
     * Descending order simply negates the ascending result.
     */
    public int compare(Object o1, Object o2) {
        int diff = compareAscending(o1, o2);
        return descending ? -diff : diff;
    }

    /**
     * Nulls sort before any StateInfo; other mixed types throw IllegalArgumentException.
     */
    protected int compareAscending(Object o1, Object o2) {
        if (o1 == null && o2 == null)
            return 0;
        if (o1 == null)
            return MIN;
        if (o2 == null)
            return MAX;
        if (o1 instanceof StateInfo && o2 instanceof StateInfo ) {
            return compare( (StateInfo)o1, (StateInfo)o2 );
        } else {
            throw new IllegalArgumentException( "Cannot compare " +
                    o1.getClass().getSimpleName() + " with " + 
                    o2.getClass().getSimpleName() );
        }
    }

    /**
     * Ties on the property are broken by state name. Any nonzero result from the primary property
     * is multiplied by 100, which keeps only its sign for sorting.
     */
    protected int compare(StateInfo o1, StateInfo o2) {
        try {
            Object p1 = PropertyUtils.getProperty( o1, property);
            Object p2 = PropertyUtils.getProperty( o2, property);
            int result = comparePropety( p1, p2 );
            // try to sort by state Name
            if (result == 0 ) return comparePropety( o1.getStateName(), o2.getStateName() );
            // set higher priority to the primary property
            return result * 100;
        } catch( Exception e ) {
            // Reflection failures, such as an unknown property, become unchecked exceptions that
            // abort the sort.
            throw new RuntimeException( "Error getting property " + property, e);
        }
    }

    protected int trimLong(long diff) {
        if ( diff > MAX )
            return MAX;
        if ( diff < MIN )
            return MIN; 
        return (int) diff;
    }

    protected int comparePropety(Object p1, Object p2) {
        if (p1 == null && p2 == null)
            return 0;
        if (p1 == null)
            return MIN;
        if (p2 == null)
            return MAX;
        if (p1 instanceof Long && p2 instanceof Long ) {
            // A long difference can exceed the int range, so it is clamped to MIN..MAX.
            return trimLong(((Long) p1) - ((Long) p2));
        } else if (p1 instanceof Integer && p2 instanceof Integer ) {
            // A plain int subtraction that could overflow for values of extreme size.
            return ((Integer) p1).intValue() - ((Integer) p2).intValue();
        } else if (p1 instanceof Double && p2 instanceof Double ) {
            // Scales the difference by 1000 so small fractions still order correctly: 0.004
            // becomes 4, and 0.0004 rounds to 0 and counts as equal.
            double diff = MAX * ( ((Double) p1) - ((Double) p2) );
            return trimLong( Math.round(diff) );
        } else if (p1 instanceof String && p2 instanceof String ) {
            return ((String) p1).compareToIgnoreCase((String) p2);
        } else {
            throw new RuntimeException( "Comparator is not implemented for " + 
                    p1.getClass().getName() );
        }
    }
}
