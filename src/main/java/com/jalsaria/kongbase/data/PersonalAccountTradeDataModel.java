/*
 * Read-only log line that, unlike most data classes here, is not Serializable.
 */
package com.jalsaria.kongbase.data;

/**
 * One line of the account log: what it was, the amount in fen (negative when paid out) and its
 * time in seconds.
 */
public class PersonalAccountTradeDataModel {
    private String title;
    /**
     * In fen, so 1250 is shown as 12.50 and -300 as a payout of 3.00.
     */
    private int amount;
    /**
     * In seconds, so multiply by 1000 before passing it to Date or any other millisecond-based
     * API.
     */
    private long time;

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }
}
