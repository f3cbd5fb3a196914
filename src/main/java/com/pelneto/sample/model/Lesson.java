/*
 * Plain data holder for a lesson; NotificationHelper uses name as a title or, for quotes, as an
 * image URL.
 */
package com.pelneto.sample.model;

public class Lesson {
    public int id;
    public String name;
    public String author;
    public String content;
    public String sound;
}
