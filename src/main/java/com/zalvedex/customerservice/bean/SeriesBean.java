/*
 * Holds one series plan: its invoice, product number, quantity, recipient account, plan code,
 * status, title and product. Setting the plan code asks the bean's own SeriesManager for the
 * matching series title and stores it. That shared state makes call order matter: a later
 * setSeriesTitle overrides the looked-up title, and setPlanCode replaces a title set earlier.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;
import com.zalvedex.customerservice.SeriesLookupException;
import com.zalvedex.customerservice.SeriesManager;
import com.zalvedex.util.logging.LoggerImpl;

public class SeriesBean extends BaseBean {

	private String planinvoice = null;
	private String planprodnbr = null;
	private int planquantity;
	private String recipientAccountNumber;
	private String planCode;
	private String planStatus;
	private String seriesTitle;
	/**
	 * Created per bean in the constructor; setPlanCode depends on it being non-null.
	 */
	private SeriesManager seriesManager;
	private ProductBean product;

	public SeriesBean() {
		super();
		planinvoice = null;
		planprodnbr = null;
		recipientAccountNumber = null;
		planCode = null;
		planStatus = null;
		seriesTitle = null;
		// Must exist before setPlanCode runs, because the title lookup calls it.
		seriesManager = new SeriesManager();
		product = null;
	}

    public String getPlanInvoive() {
	    return planinvoice;
    }

    public void setPlanInvoive(String inPlanInvoice) {
	    planinvoice = inPlanInvoice;
    }

	public void setPlanProductNumber(String inPlanProductNumber) {
		planprodnbr = inPlanProductNumber;
	}

	public String getPlanProductNumber() {
		return planprodnbr;
	}

    public void setPlanQuantity(int inPlanQuantity) {
	    planquantity = inPlanQuantity;
    }

    public int getPlanQuantity() {
	    return planquantity;
    }

	public void setRecipientAccountNumber(String inRecipientAccountNumber) {
		recipientAccountNumber = inRecipientAccountNumber;
	}

	public String getRecipientAccountNumber() {
		return recipientAccountNumber;
	}

	public void setPlanCode(String inPlanCode) {
		// The code is stored before the lookup runs, so it keeps the new value even if the lookup
		// fails. Passing null skips the lookup and leaves the old title in place.
		planCode = inPlanCode;

		// Look up the series title for the new plan code
		if ( planCode != null ) {
			try {
				setSeriesTitle(seriesManager.getSeriesTitle(planCode));
			} catch ( SeriesLookupException slex ) {
				// The exception is swallowed and logged at INFO with only a fixed message. The
				// title keeps whatever value it had before this call.
				LoggerImpl.log(LoggerImpl.INFO, "SeriesLookupException");
			}
		}
	}

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanStatus(String inPlanStatus) {
		planStatus = inPlanStatus;
	}

	public String getPlanStatus() {
		return planStatus;
	}

	public void setSeriesTitle(String inSeriesTitle) {
		seriesTitle = inSeriesTitle;
	}

	public String getSeriesTitle() {
		return seriesTitle;
	}

    public void setProduct(ProductBean inProduct) {
	    product = inProduct;
    }

    public ProductBean getProduct() {
	    return product;
    }
}
