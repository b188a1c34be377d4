package com.lanrerel.android.financial_calculator_plus;

/**
 * The two texts of one list row: a title and the text shown under it.
 */
public class TwoTexts {

    private String text1;
    private String text2;

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }
}
