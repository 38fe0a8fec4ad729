package com.evvizo.delivery.Model;

/**
 * One credit payment: the amount paid, the balance left after it and its date (yyyy-MM-dd).
 */
public class CreditModel {
    String amount,balance_amount,date;

    public CreditModel(String amount, String balance_amount, String date) {
        this.amount = amount;
        this.balance_amount = balance_amount;
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance_amount() {
        return balance_amount;
    }

    public String getDate() {
        return date;
    }
}
