/*
 * Carries the details of one card as given, with boxed id, type and expiry so each can be unset,
 * and derives a display mask from the number.
 */
package com.zalvedex.commerce.order;

/**
 * The card a payment is charged to.
 */
public class CreditCard {
    /**
     * Identifies a stored card; the charge handler sends the type id and card fields, not this id.
     */
    private Integer creditCardId;
    private Integer creditCardTypeId;
    private String cardNumber;
    private String nameOnCard;
    private Integer expMonth;
    private Integer expYear;
    private String securityCode;

    public Integer getCreditCardId() { return creditCardId; }
    public void setCreditCardId(Integer creditCardId) { this.creditCardId = creditCardId; }
    public Integer getCreditCardTypeId() { return creditCardTypeId; }
    public void setCreditCardTypeId(Integer creditCardTypeId) { this.creditCardTypeId = creditCardTypeId; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getNameOnCard() { return nameOnCard; }
    public void setNameOnCard(String nameOnCard) { this.nameOnCard = nameOnCard; }
    public Integer getExpMonth() { return expMonth; }
    public void setExpMonth(Integer expMonth) { this.expMonth = expMonth; }
    public Integer getExpYear() { return expYear; }
    public void setExpYear(Integer expYear) { this.expYear = expYear; }
    public String getSecurityCode() { return securityCode; }
    public void setSecurityCode(String securityCode) { this.securityCode = securityCode; }

    /** The card number with all but its last four digits masked, for display. */
    public String getCardMask() {
        // A null number gives an empty string, not null.
        if (cardNumber == null) {
            return "";
        }
        // Up to four trailing characters stay visible and every earlier one becomes '*':
        // '1234567890' gives '******7890', and a three-character number '123' is shown whole with
        // no stars.
        int shown = Math.min(4, cardNumber.length());
        StringBuffer mask = new StringBuffer();
        for (int i = 0; i < cardNumber.length() - shown; i++) {
            mask.append('*');
        }
        return mask.append(cardNumber.substring(cardNumber.length() - shown)).toString();
    }
}
