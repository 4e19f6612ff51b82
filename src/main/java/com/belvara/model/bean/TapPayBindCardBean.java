/*
 * Builds the card-binding request body on two levels: the prime string at the top and a CardHolder
 * whose name sits under "cardholder". A caller must create and set the holder, since cardholder is
 * null by default.
 */
package com.belvara.model.bean;

/**
 * Body of TapPayCardRequest: {"prime":..., "cardholder":{"name":...}}.
 */
public class TapPayBindCardBean {

    private String prime;
    private CardHolder cardholder;

    public String getPrime() {
        return prime;
    }

    public void setPrime(String prime) {
        this.prime = prime;
    }

    public CardHolder getCardholder() {
        return cardholder;
    }

    public void setCardholder(CardHolder cardholder) {
        this.cardholder = cardholder;
    }

    /**
     * The card holder.
     */
    public static class CardHolder {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
