/*
 * Holds one recipe category's id, name and the recipes filed under it, and prints the id and name
 * as a small XML-like block.
 */
package com.zalvedex.rd.recipecenter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecipeCategory implements Serializable  {
	private static final long serialversionUID = 1123L;

    private Integer id;
    private List recipeList = new ArrayList();
    private String name;
    
    public Integer getId() {
		return id;
	}
	public List getRecipeList() {
		return recipeList;
	}
	public String getName() {
		return name;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRecipeList(List recipeList) {
		this.recipeList = recipeList;
	}

	/**
	 * The single-pass loop puts one tab in ibuf, so each element line starts with two tabs. The
	 * recipe list is not printed, and a null id or name prints as the text null.
	 */
	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		StringBuffer ibuf = new StringBuffer("");
		int i=0;
		sbuf.append("<Category>\n");
		for(i=0;i<1;i++) {
			ibuf.append("	");	
		}
		sbuf.append(ibuf).append("	<id V=\"").append(id)
			.append("\"/>\n");
		sbuf.append(ibuf).append("	<name V=\"").append(name)
		.append("\"/>\n");	
		sbuf.append("</Category>\n");
		return sbuf.toString();
	}
}
