package com.zalvedex.customerservice;

import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.dao.BaseManager;
import com.zalvedex.messageservice.client.EmailSenderClient;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Manages the customer's Email feedback submision.
 *
 */
public class EmailUsManager extends BaseManager {

	/** The bundle name. */
	private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.EmailUsManager";

	/** The R d care email template property. */
	private static final String RDCARE_EMAIL_TEMPLATE_PROPERTY = "rdCareEmailTemplate";

	/** The L r d email template property. */
	private static final String LRD_EMAIL_TEMPLATE_PROPERTY = "lrdEmailTemplate";

	/** The S r d email template property. */
	private static final String SRD_EMAIL_TEMPLATE_PROPERTY = "srdEmailTemplate";

	/** The F h m email template property. */
	private static final String FHM_EMAIL_TEMPLATE_PROPERTY = "fhmEmailTemplate";

	/** The A w w email template property. */
	private static final String AWW_EMAIL_TEMPLATE_PROPERTY = "awwEmailTemplate";

	/** The D e f a u l t email template property. */
	private static final String DEFAULT_EMAIL_TEMPLATE_PROPERTY = "defaultEmailTemplate";

	/** The R d care email property. */
	private static final String RDCARE_EMAIL_PROPERTY = "rdCareEmail";

	/** The L r d email property. */
	private static final String LRD_EMAIL_PROPERTY = "lrdEmail";

	/** The S r d email property. */
	private static final String SRD_EMAIL_PROPERTY = "srdEmail";

	/** The F h m email property. */
	private static final String FHM_EMAIL_PROPERTY = "fhmEmail";

	/** The A w w email property. */
	private static final String AWW_EMAIL_PROPERTY = "awwEmail";

	/** The D e f a u l t email property. */
	private static final String DEFAULT_EMAIL_PROPERTY = "defaultEmail";

	/** The Constant OPT_OUT_QUERY_PROPERTY. */
	private static final String OPT_OUT_QUERY_PROPERTY = "optOutQuery";

	/** The Constant OPT_OUT_ATTRIBUTES_PROPERTY. */
	private static final String OPT_OUT_ATTRIBUTES_PROPERTY = "optOutAttributes";

	/** The account contains all names, addresses, products and subscriptions that belong to the household. */
	private AccountBean account = null;

	/**
	 * Gets the config.
	 *
	 * @return the config
	 */
	public String getConfig() {
		return BUNDLE_NAME;
	}

	/**
	 * Gets the account contains all names, addresses, products and/or subscriptions that belong to the household. This method is intended for external use.
	 *
	 * @return the AccountBean object contained in this manager.
	 */
	public AccountBean getAccount() {
		return account;
	}

	/**
	 * Sets the account contains all names, addresses, products and subscriptions that belong to the household. This method is intended for internal use.
	 *
	 * @param account the AccountBean object needed by this manager.
	 */
	public void setAccount(AccountBean account) {
		this.account = account;
	}

	/**
	 * Gets the template.
	 *
	 * @param property the property
	 * @return the template
	 */
	private int getTemplate(String property) {
		// Returns 0 when the property is absent; a value that is present but not a number throws
		// NumberFormatException, which escapes sendEmail unwrapped because this runs before its
		// try block.
		String templateIdString = getProperty(property);

		if (templateIdString != null) {
			return Integer.parseInt(templateIdString);
		}

		return 0;
	}

	/**
	 * Send an email message to the recipient specified in the customer service property file.
	 *
	 * @param reason    a String containing the feedback reason for the email submission.
	 * @param fromAddress the email address submitted by the customer.
	 * @param comments  a String containing the comments from the customer.
	 * @throws EmailException the email exception
	 */
	public void sendEmail(String reason, String fromAddress, String comments) throws EmailException {

			// determine product and get its parameters
			int productId = 0;
			// With no selected product the product id stays 0, so the default template and
			// recipient are used and the subject carries no title.
			ProductBean product = account.getSelectedProduct();
			if (product != null) {
				productId = account.getSelectedProduct().getProductId();
			}


		int templateId = 0;
		String email = null;

		// Products 1, 6 and 7 share the care template and address; only 2 to 5 have their own, and
		// every other id falls through to the default properties.
		switch (productId) {
			case Constants.RDA_PUB_ID :
				templateId = this.getTemplate(RDCARE_EMAIL_TEMPLATE_PROPERTY);
				email = getProperty(RDCARE_EMAIL_PROPERTY);

				break;

			case Constants.LRD_PUB_ID :
				templateId = this.getTemplate(LRD_EMAIL_TEMPLATE_PROPERTY);
				email = getProperty(LRD_EMAIL_PROPERTY);

				break;

			case Constants.SRD_PUB_ID :
				templateId = this.getTemplate(SRD_EMAIL_TEMPLATE_PROPERTY);
				email = getProperty(SRD_EMAIL_PROPERTY);

				break;

			case Constants.FHM_PUB_ID :
				templateId = this.getTemplate(FHM_EMAIL_TEMPLATE_PROPERTY);
				email = getProperty(FHM_EMAIL_PROPERTY);

				break;

			case Constants.AWW_PUB_ID :
				templateId = this.getTemplate(AWW_EMAIL_TEMPLATE_PROPERTY);
				email = getProperty(AWW_EMAIL_PROPERTY);

				break;

			case 6 :
				templateId = this.getTemplate(RDCARE_EMAIL_TEMPLATE_PROPERTY);
				email = getProperty(RDCARE_EMAIL_PROPERTY);

				break;

			case 7 :
				templateId = this.getTemplate(RDCARE_EMAIL_TEMPLATE_PROPERTY);
				email = getProperty(RDCARE_EMAIL_PROPERTY);

				break;

			default :
				templateId = this.getTemplate(DEFAULT_EMAIL_TEMPLATE_PROPERTY);
				email = getProperty(DEFAULT_EMAIL_PROPERTY);

				break;
		}

		// Everything from here on is wrapped so that any failure, including a null recipient or a
		// send error, surfaces as a single EmailException.
		try {
			// create the params for the email - these will be used by the template
			Map tokes = createTokes(reason, fromAddress, comments);

			// set up recipient list
			ArrayList recipients = new ArrayList();
			recipients.add(email);
			Map attributes = new HashMap();
			// The template id is passed as a string; an unset template property gives "0".
			attributes.put("templateId", templateId + "");
			attributes.put("parameters", tokes);
			List froms = new ArrayList();
			froms.add(fromAddress);
			attributes.put("froms", froms);
			// The customer's address serves as both sender and reply-to, and the same list object
			// backs both entries.
			attributes.put("replies", froms);
			if (product != null) {
				// The subject always comes from the care subject property, whatever the product;
				// only the title suffix differs, e.g. "Subject (Title)".
				attributes.put("subject", getProperty("rdCareEmailSubject") + " (" + product.getTitle() + ")");
			} else {
				attributes.put("subject", getProperty("rdCareEmailSubject"));
			}
			attributes.put("recipients", recipients);

			EmailSenderClient sender = new EmailSenderClient();
			// A new client is created and initialised on every send.
			sender.init();

			sender.sendMessage(attributes);
		}
		catch (Exception e) {
			throw new EmailException("Email cannnot be sent - " + e.getClass().getName() + ":  " + e.getMessage());
		}
	}

	/**
	 * Create the token map which will be replaces within the email template. The email template contains placeholders for the date, account number,
	 * name, address, city, state, zip, reason, email and comments. Only values to replace the tokens within the template are stored in the token map
	 * collection. 
	 *
	 * @param reason  a String representing the reason for the email submission.
	 * @param fromAddress the email address submitted by the customer.
	 * @param comments  a String containing the comments from the customer.
	 * @return    a Map collection containing keys and values for the email template.
	 */
	private Map createTokes(String reason, String fromAddress, String comments) {
		// Hashtable rejects null values, so a null reason, email or comment makes put throw
		// NullPointerException; sendEmail turns it into an EmailException.
		Map tokes = new Hashtable();
		// Produces text such as "2024-03-05 14:07:09" from java.sql.Date and Time toString; the
		// two clock reads are taken separately.
		String today = new Date(System.currentTimeMillis()) + " " + new Time(System.currentTimeMillis());
		String accountNumber = account.getAccountNumber();

		if ((accountNumber == null) || (accountNumber.length() == 0)) {
			// An empty or missing account number is sent as ten zeros so that the template token
			// is never blank.
			accountNumber = "0000000000";
		}

		String name = account.getFullName();
		String address1 = account.getAddress1();

		if (address1 == null) {
			address1 = "";
		}

		String address2 = account.getAddress2();

		if (address2 == null) {
			address2 = "";
		}

		// With both lines missing this yields a single space rather than an empty string.
		String address = address1 + " " + address2;
		String city = account.getCity();
		String state = account.getState();
		String postalCode = account.getPostalCode();
		tokes.put("date", today);
		tokes.put("accountNumber", accountNumber);
		tokes.put("name", name == null ? "" : name);
		tokes.put("address", address);
		tokes.put("city", city == null ? "" : city);
		tokes.put("state", state == null ? "" : state);
		tokes.put("zip", postalCode == null ? "" : postalCode);
		tokes.put("reason", reason);
		tokes.put("email", fromAddress);
		tokes.put("comments", comments);

		return tokes;
	}

	/**
	 * Return a ConfirmationBean for the Email transaction. 
	 *
	 * @return the ConfirmationBean containing information relevant to the transaction for the confirmation screen.
	 */
	public ConfirmationBean getConfirmation() {
		ConfirmationBean confirmation = new ConfirmationBean();
		// Type 2 identifies the email transaction on the confirmation screen.
		confirmation.setType(2);

		return confirmation;
	}
}
