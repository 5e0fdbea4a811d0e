package com.weldarex.e_card.base;

import java.util.List;

/**
 * Bank card list reply; "lists" holds the operator's cards.
 */
public class ReviseBankJson {

    private String result;
    private String message;
    private List<Bank> lists;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Bank> getLists() {
        return lists;
    }

    /**
     * One card: bank = 开户行, bnum = account number (the names basereg sends them under).
     */
    public static class Bank {
        private String bank;
        private String bnum;

        public String getBank() {
            return bank;
        }

        public String getBnum() {
            return bnum;
        }
    }
}
