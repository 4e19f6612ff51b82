// Stand-in for Braintree's PaymentMethodNonce: the one-use token a payment method yields; nothing here yields one, so a payment stays unpaid.
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {
    protected String nonce;

    public String getNonce() {
        return nonce;
    }
}
