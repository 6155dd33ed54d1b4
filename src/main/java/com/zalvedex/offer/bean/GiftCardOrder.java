/*
 * Links a gift card and a donor order, held together in the nested Key, to a recipient order id
 * and a product type id. Key gives value equality over both fields so it can index maps or sets.
 * The outer object just stores it.
 */
package com.zalvedex.offer.bean;

import java.io.Serializable;

public class GiftCardOrder implements Serializable {

    public static class Key implements Serializable {

        private String giftCardId;

        private int donorOrderId;

        public Key() {
            super();
        }

        public String getGiftCardId() {
            return giftCardId;
        }

        public void setGiftCardId(String giftCardId) {
            this.giftCardId = giftCardId;
        }

        public int getDonorOrderId() {
            return donorOrderId;
        }

        public void setDonorOrderId(int donorOrderId) {
            this.donorOrderId = donorOrderId;
        }

        /**
         * Compares giftCardId with equals called on the other key's value, and donorOrderId with
         * ==. The other key's giftCardId must be set, since it is dereferenced without a null
         * check.
         */
        public boolean equals(Object o) {
            if (o == null)
                return false;
            if (o == this)
                return true;
            if (!(o instanceof GiftCardOrder.Key))
                return false;
            GiftCardOrder.Key uek = (GiftCardOrder.Key) o;
            return ((uek.giftCardId.equals(this.giftCardId))
                && (uek.donorOrderId == this.donorOrderId));
        }

        /**
         * Starts at 53, multiplies by 9 and adds both fields. For example, donorOrderId 5 gives
         * 477 + 5 = 482, plus the giftCardId hash. giftCardId must be non-null here.
         */
        public int hashCode() {
            int result = 53;
            result = 9 * result + this.donorOrderId;
            result = result + this.giftCardId.hashCode();
            return result;
        }
    }

    private Key key;

    private int recipientOrderId;

    private int productTypeId;

    public GiftCardOrder() {
        super();
    }

    public Key getKey() {
        return key;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    public int getRecipientOrderId() {
        return this.recipientOrderId;
    }

    public void setRecipientOrderId(int recipientOrderId) {
        this.recipientOrderId = recipientOrderId;
    }

    public int getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(int productTypeId) {
        this.productTypeId = productTypeId;
    }
}
