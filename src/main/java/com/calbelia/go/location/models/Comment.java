/*
 * Plain data holder for one comment shown under a map entry.
 */
package com.calbelia.go.location.models;

public class Comment {
    public String content;
    public long id;
    public String name;
    public int timestamp;

}
