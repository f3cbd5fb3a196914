/*
 * Plain data holder for a phrase with its meaning, an example and a category id.
 */
package com.pelneto.sample.model;

public class EnglishCrazy {
    public int id;
    public int category;
    public String name;
    public String mean;
    public String example;
}
