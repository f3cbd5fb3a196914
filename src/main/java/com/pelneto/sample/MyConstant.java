package com.pelneto.sample;

public class MyConstant {
    // Extra key of the word handed to NewWordActivity
    public static final String WORD = "word";
}
