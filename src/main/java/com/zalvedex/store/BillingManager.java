package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.bean.Billing;
import com.zalvedex.store.bean.FormField;
import com.zalvedex.store.bean.FormInstruction;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Works with data related to billing: credit card types and the fields
 * and instructions of billing forms. All information is config driven.
 * 
 * @see Billing
 * 
 */
public class BillingManager extends BaseManager
{
	private static final String BUNDLE_NAME = "com.zalvedex.store.BillingManager";

	// PROPERTIES BUNDLE KEY
	private static final String GET_CREDITCARD_TYPES_QUERY = "selectCreditCardTypes";
	private static final String GET_FORM_FIELDS = "selectFormFields";
	private static final String GET_FORM_LIST = "selectFormFieldList";
	private static final String GET_FORM_INSTRUCTIONS = "selectFormInstructions";

	// PROPERTIES BUNDLE KEY //Attributes list
	private static final String CREDITCARD_TYPES_ATTRIBUTES = "categoryAttributes";
	private static final String FORM_FIELD_ATTRIBUTES = "formFieldsAttributes";
	private static final String FORM_FIELD_LIST_ATTRIBUTES = "formFieldListAttributes";
	private static final String FORM_INSTRUCTIONS_ATTRIBUTES = "formInstructionsAttributes";

	/**
	 * Copied from BaseManager once, so it is shared by every query in this class, including the
	 * nested ones.
	 */
	private QueryProcessor query = null;

	/** 
	 * Default constructor. It initializes QueryProcessor which can access database based upon
	 * the properties parameters.
	 *
	 */
	public BillingManager()
	{
		query = getQueryProcessor();
	}

	/**
	 * private convenience method for executing query
	 */
	private Iterator getValueIterator(String sql, String attributes, Object[] params) throws QueryException
	{
		// Does not call destroy; the caller does that in its finally block. The steps keep the
		// same order as AdvertisementManager.executeQuery.
		query.setValue(getProperty(sql));
		query.init();
		query.setType(0);
		query.setParameters(params);
		query.setAttributes(getAttributes(attributes));
		query.process();
		
    Collection cResult = query.getResult();
    // The iterator is read by the caller after this method returns.
		return cResult.iterator();
	}

	/**
	 * Select all credit card types (object array)
	 * 
	 * @return ArrayList
	 */
	public ArrayList getCreditCardTypes()
	{
		ArrayList list = new ArrayList();
		Billing bill = new Billing();

		try
		{
			// This query is given no parameters.
			query.setValue(getProperty(GET_CREDITCARD_TYPES_QUERY));
			query.init();
			query.setType(0);
			query.setAttributes(getAttributes(CREDITCARD_TYPES_ATTRIBUTES));
			query.process();
			Collection cResult = query.getResult();

			Iterator i = cResult.iterator();
			if (i.hasNext())
			{
				ArrayList creditCardTypeValues = (ArrayList)i.next();
				bill = fillBillingBean(creditCardTypeValues);
			}
		}
		catch (QueryException qe)
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getSkuTopCategory(int)", qe);
		}
		finally
		{
			try
			{
				query.destroy();
			}
			catch (QueryException qe)
			{
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getSkuTopCategory(int)", qe);
			}
		}

		return list;
	}

	/**
	 * extracts values from the ArrayList into the Billing bean
	 */
	private Billing fillBillingBean(ArrayList billingValues)
	{
		Billing bill = new Billing();
		// Column 0 is the card type id and column 1 is its description.
		bill.setCreditCardTypeId((Integer)billingValues.get(0));
		bill.setCreditCardTypeDesc((String)billingValues.get(1));
		return bill;
	}

	/**
	 * Extracts values from the ArrayList into the formField bean
	 * (ArrayList contains data object array)
	 * @param list
	 * @return FormField
	 */
	private FormField fillFormFieldBean(ArrayList list, int requestLocation, String prop)
	{
		FormField fieldBean = new FormField();
		
		try
		{
			//simple field values
			fieldBean.setFieldValidator((Integer)list.get(0));
			fieldBean.setLabel((String)list.get(1));

			// check for list id
			Object value = list.get(2);
			// A null in column 2 means the field has no dropdown; -1 marks that.
			if (value != null)
			{
				Integer id = (Integer)value;
				fieldBean.setDropdownId(id);
				//Second DB call here
				Object[] params = { new Integer(fieldBean.getDropdownId()), new Integer(requestLocation) };
			  //last level db call made here !!!formFieldListAttributes
				
				Iterator it = getValueIterator(GET_FORM_LIST, FORM_FIELD_LIST_ATTRIBUTES, params);
				
				while (it.hasNext())
				{
					ArrayList formListValues = (ArrayList)it.next();
					fieldBean.getList().add((String)formListValues.get(0));
				}
			}
			else
			{
				fieldBean.setDropdownId(-1);
			}
			fieldBean.setFieldType((Integer)list.get(3));
			// The prefix keeps the names of different forms apart, e.g. "billing" + "Zip" gives
			// "billingZip".
			fieldBean.setName(prop + (String)list.get(4));
			//default all field bean values
			fieldBean.setValue("");
		}
		catch (QueryException qe)
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getFormFields(int,int)", qe);
		}
		finally
		{
			try
			{
				query.destroy();
			}
			catch (QueryException qe)
			{
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getFormFields(int,int)", qe);
			}
		}
		return fieldBean;
	}

	/**
	 * Extracts values from the ArrayList into the formInstruction Bean
	 * (ArrayList contains data object array)
	 * @param list
	 * @return FormInstruction
	 */
	private FormInstruction fillFormInstructionBean(ArrayList list)
	{
		FormInstruction instruction = new FormInstruction();
		
		try
		{
			instruction.setOwnText((String)list.get(0));
			instruction.setPartnerText((String)list.get(1));
			instruction.setOwnOptValue((String)list.get(2));
			instruction.setPartnerOptValue((String)list.get(3));
			instruction.setOwnDefaultChecked((String)list.get(4));
			instruction.setPartnerDefaultChecked((String)list.get(5));

		}catch(Exception e){
			// A wrong cast or a short row is logged, and a partly filled bean is returned instead
			// of the error being passed on.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "fillFormInstructionBean", e);						
		}
		return instruction;
	}

	/**
	 * 
	 * method that extracts the fields for a particular form id and location id
	 * 
	 * @return List all FormField objects for the form id and location id
	 * @param  p_locationId - to filter db lookup with
	 * @param  p_formId - do db lookup on
	 * @param  p_prop - prefix for the field names
	 */
	public List getFormFields(int p_locationId, int p_formId, String p_prop)
	{
		List formFields = new ArrayList();

		try
		{
		  //FIRST DB CALL MADE HERE !!! formFieldsAttributes
			Object[] params = { new Integer(p_formId), new Integer(p_locationId)};
			// The parameters are in the order form id, then location id; the SQL placeholders must
			// follow this order.
			Iterator i = getValueIterator(GET_FORM_FIELDS, FORM_FIELD_ATTRIBUTES, params);
			while (i.hasNext())
			{
				FormField formField = new FormField();
				ArrayList formFieldValues = (ArrayList)i.next();
				// The location id is passed on to filter the dropdown list values.
				formField = fillFormFieldBean(formFieldValues, p_locationId,p_prop);
				formFields.add(formField);
			}
		}
		catch (QueryException qe)
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getFormFields(int,int)", qe);
		}
		finally
		{
			try
			{
				query.destroy();
			}
			catch (QueryException qe)
			{
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getFormFields(int,int)", qe);
			}
		}
		return formFields;
	}

	/**
	 * method that extracts the instructions for a particular form id and location id
	 * @return List list (all FormInstruction objects that have the location id
	 * and form id)
	 * @param p_locationId - to filter db lookup with
	 * @param p_formId - do db lookup on
	 */
	public List getFormInstructions(int p_locationId, int p_formId)
	{
		List formInstructions = new ArrayList();

		try
		{
		  //FIRST DB CALL MADE HERE !!! formInstructionsAttributes
			Object[] params = { new Integer(p_formId), new Integer(p_locationId)};
			// The same parameter order as getFormFields: form id, then location id.
			Iterator i = getValueIterator(GET_FORM_INSTRUCTIONS, FORM_INSTRUCTIONS_ATTRIBUTES, params);
			
			while (i.hasNext())
			{
				FormInstruction formInstruction = new FormInstruction();
				ArrayList formInstructionValues = (ArrayList)i.next();
				formInstruction = fillFormInstructionBean(formInstructionValues);
				formInstructions.add(formInstruction);
			}
		}
		catch (QueryException qe)
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getFormInstructions", qe);
		}
		finally
		{
			try
			{
				query.destroy();
			}
			catch (QueryException qe)
			{
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getFormInstructions", qe);
			}
		}
		return formInstructions;
	}

	/** 
	 * Getter of the name of property file associated with this class.
	 *
	 * @return java.lang.String - name of property file.
	 */
	public String getConfig()
	{
		return BUNDLE_NAME;
	}

}
