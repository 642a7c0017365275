/*
 * Static fields shared by the whole process; each incoming push message overwrites all four.
 */
package com.talbetor.gpa.Class;

public class NotificationMessage {
    public static String title="";
    public static String content="";
    public static String imageUrl="";
    public static String gameUrl="";

    public NotificationMessage() {
    }
}
