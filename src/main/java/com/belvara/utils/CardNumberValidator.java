/*
 * Tests whether a card number is 3, then 4 or 7, then at least five more digits, with nothing else
 * in the string.
 */
package com.belvara.utils;

public class CardNumberValidator
{
    public static boolean isAmex(String cardNumber)
    {
        return checkPrefixThree(cardNumber);
    }

    /**
     * Card prefix number 3
     */
    private static boolean checkPrefixThree(String cardNumber)
    {
        return cardNumber.matches("^3[47][0-9]{5,}$");
    }
}
