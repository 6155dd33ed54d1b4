package com.zalvedex.offer.business;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.zalvedex.offer.bean.TaxCA;
import com.zalvedex.offer.bean.TaxCAAmounts;
import com.zalvedex.offer.bean.TaxCAProvinceType;
import com.zalvedex.offer.dao.TaxCAManager;
import com.zalvedex.offer.dao.TaxCAProvinceTypeManager;

/**
 * CATaxHandler class retrieves the taxes for ordering provinces
 *
 */

public class CATaxHandler {

	/**
	 * It retrieves the taxes as per the purchase type
	 *
	 * @param amount
	 *            is the sum of product price and shipping charge
	 * @param province
	 *            code of the ordering province
	 * @param purchaseType
	 *            type of the purchase made by the customer
	 * @return ordering TaxCAAmounts which has tax descriptions and their value
	 *
	 */
	public TaxCAAmounts retrieveTaxes(double amount, String province, String purchaseType) {

		// Sums up to two taxes for the province and purchase type; any failure is passed on to the
		// caller.
		TaxCA[] taxArr = new TaxCA[2];
		TaxCAAmounts taxAmounts = new TaxCAAmounts();
		TaxCAProvinceTypeManager taxProvManager = new TaxCAProvinceTypeManager();
		TaxCAProvinceType.Key tpKey = new TaxCAProvinceType.Key();
		tpKey.setProvince(province);
		tpKey.setPurchaseType(purchaseType);
		try {
			TaxCAProvinceType taxProvinceType = taxProvManager.getProvinceTax(tpKey);
			// Unset slots stay 0, which later means no tax; when no province type is found both
			// taxes are skipped and the total is the amount rounded.
			int[] taxIdArr = new int[3];

			if (taxProvinceType != null) {
				taxIdArr[0] = taxProvinceType.getTaxId1();

				if (taxProvinceType.getTaxId2() != null) {
					taxIdArr[1] = taxProvinceType.getTaxId2();
				} else {
					// A missing second tax id is stored as 0 so it is skipped.
					taxIdArr[1] = 0;
				}

				taxIdArr[2] = 0;

			}

			// Only the first two ids are read; the third slot is never used.
			taxArr = retrieveTaxesForProvinceType(taxIdArr);

			taxAmounts = calculateTaxAmounts(amount, taxArr);
		} catch (Exception e) {
			throw new IllegalStateException("Tax lookup failed", e);
		}

		return taxAmounts;
	}

	/**
	 * Retrieves the TaxCA array associated with the tax ids for ordering
	 * province
	 *
	 * @param taxIdArr
	 *            tax ids for ordering provinces
	 * @return TaxCA array which has the tax details
	 */
	public TaxCA[] retrieveTaxesForProvinceType(int[] taxIdArr) {
		TaxCA[] taxArr = new TaxCA[2];
		TaxCAManager taxManager = new TaxCAManager();
		try {

			int taxId = 0;

			// A zero id leaves its slot null. If a lookup throws, the failure is passed on to the
			// caller.
			for (int i = 0; i < 2; i++) {
				taxId = taxIdArr[i];
				TaxCA tax = new TaxCA();

				if (taxId != 0) {
					tax = taxManager.getTax(taxId);
					taxArr[i] = tax;
				} else {
					taxArr[i] = null;
				}
			}

		} catch (Exception e) {
			throw new IllegalStateException("Tax lookup failed", e);
		}

		return taxArr;
	}

	/**
	 * Calculates the tax amount
	 *
	 * @param amount
	 *            sum of product price and shipping charge
	 * @param taxArr
	 *            tax for every tax id
	 * @return the TaxCAAmount which includes tax descriptions and tax value for
	 *         the tax id
	 */

	public TaxCAAmounts calculateTaxAmounts(double amount, TaxCA[] taxArr) {

		TaxCAAmounts taxAmounts = new TaxCAAmounts();
		taxAmounts.setAmount(amount);
		double taxAmt = 0;
		double taxPercent = 0.00;
		TaxCA tax = null;
		// Total starts at the taxable amount and grows by each applied tax, so a tax-on-tax rate
		// applies to the amount plus the taxes before it. Example: 100 with 5% then 8% tax-on-tax
		// gives 5 and 8.40, total 113.40.
		double total = amount;

		for (int i = 0; i < 2; i++) {
			// Order matters: slot 0 is applied before slot 1, and null slots are skipped.
			tax = taxArr[i];

			if (tax != null) {
				taxPercent = tax.getTaxPercent();
				if (tax.getTaxOnTax() == 1) {
					taxAmt = total * taxPercent;

				} else {
					taxAmt = amount * taxPercent;
				}

				taxAmounts.setTax(i, taxAmt);
				taxAmounts.setDescEn(i, tax.getTaxDescEn());
				taxAmounts.setDescFr(i, tax.getTaxDescFr());
				total = total + taxAmt;
			}
		}

		// Rounds the total up to the cent, so 113.401 becomes 113.41; the individual tax amounts
		// are not rounded.
		total = BigDecimal.valueOf(total).setScale(2, RoundingMode.CEILING).doubleValue();

		taxAmounts.setTotal(total);

		return taxAmounts;
	}
}
