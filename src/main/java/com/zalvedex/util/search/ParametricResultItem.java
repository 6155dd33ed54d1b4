/*
 * A parametric search item that also carries a count, which can be set at construction and changed
 * later; the condition value from the parent is never set here.
 */
package com.zalvedex.util.search;

public class ParametricResultItem extends ParametricSearchItem 
{    
    private int     count;
    
    public ParametricResultItem(String name, String title, int count) 
    {
        super(name, title);
        this.count = count;
    }

    /**
     * Copies only the name and title from the given item, so its condition is not carried over and
     * stays null.
     */
    public ParametricResultItem(ParametricSearchItem item, int count) 
    {
        super(item.getName(), item.getTitle()); 
        this.count = count;
    }

    @Override
    public String toString() 
    {
        return "ParametricResultItem{ " + this.name + " , " + this.title + " , " + this.count + " }";
    }
    
    public int getCount() 
    {
        return count;
    } 

    public void setCount(int count)
    {
        this.count = count;
    }
}
