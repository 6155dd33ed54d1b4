/*
 * Holds the name, title and optional condition of one parametric search item, exposed to
 * subclasses through protected fields and to everyone through read-only getters.
 */
package com.zalvedex.util.search;

public class ParametricSearchItem 
{    
    protected String  name;
    protected String  title;
    protected String condition;   
    /**
     * Restricted to subclasses; it leaves condition null, and only the public three-argument
     * constructor sets it.
     */
    protected ParametricSearchItem(String name, String title)
    {
        this.name = name;
        this.title = title;
    }
    
    
    public ParametricSearchItem(String name, String title, String condition)
    {
        this.name = name;
        this.title = title;
        this.condition = condition;
    }    
    public String getName() {

        return this.name;
    }
    
    public String getTitle() {
        
        return this.title;
    }
    public String getCondition() {
        return this.condition;
    }


}
