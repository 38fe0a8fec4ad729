/*
 * Holds one expense entry as four strings, set by the constructor and read through getters only.
 */
package com.evvizo.delivery.Model;

/**
 * One van expense: category, amount, notes and date (yyyy-MM-dd).
 */
public class ExpenseModel {
    /**
     * amount is text, so a caller summing expenses must parse it, and no format is enforced here.
     */
    String expense_category,amount,notes,date;

    public ExpenseModel(String expense_category, String amount, String notes, String date) {
        this.expense_category = expense_category;
        this.amount = amount;
        this.notes = notes;
        this.date = date;
    }

    public String getExpense_category() {
        return expense_category;
    }

    public String getAmount() {
        return amount;
    }

    public String getNotes() {
        return notes;
    }

    public String getDate() {
        return date;
    }
}
