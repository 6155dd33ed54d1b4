/*
 * Records a product's issue and the day, month and year it counts as late. The date is kept as
 * three separate ints, each 0 until set, and no check is made that they form a real date.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

public class PublicationScheduleBean extends BaseBean {

	private String issue = null;
	private ProductBean productBean = null;
	private int lateDay = 0;
	private int lateMonth = 0;
	private int lateYear = 0;

	public PublicationScheduleBean() {
		super();
	}

    /**
     * The property is named product, but the field behind it is productBean. The bean stores the
     * reference it is given.
     */
    public void setProduct(ProductBean inProductBean) {
	    productBean = inProductBean;
    }

    public ProductBean getProduct() {
	    return productBean;
    }

	public void setIssue(String inIssue) {
		issue = inIssue;
	}

	public String getIssue() {
		return issue;
	}

	public void setLateDay(int inLateDay) {
		lateDay = inLateDay;
	}

	public int getLateDay() {
		return lateDay;
	}

	public void setLateMonth(int inLateMonth) {
		lateMonth = inLateMonth;
	}

	public void setLateYear(int inLateYear) {
		lateYear = inLateYear;
	}

	public int getLateYear() {
		return lateYear;
	}

	public int getLateMonth() {
		return lateMonth;
	}
}
