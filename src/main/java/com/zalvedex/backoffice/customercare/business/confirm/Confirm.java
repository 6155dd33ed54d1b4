/*
 * Confirm overrides the parent's execute, so none of the country or division defaults or session
 * entries are set; it returns only an aggregate result over an empty list.
 */
package com.zalvedex.backoffice.customercare.business.confirm;

import com.zalvedex.backoffice.customercare.business.order.OrderBase;

import java.util.ArrayList;

import org.apache.commons.scaffold.util.ProcessResult;
import org.apache.commons.scaffold.util.ProcessResultBase;

public class Confirm extends OrderBase {



	public Object execute() throws Exception
	{				
		ProcessResult result = null;
		ArrayList resultSet = new ArrayList();

		ProcessResult results = new ProcessResultBase(resultSet);
		results.setAggregate(true);

		return results;
	}

}
