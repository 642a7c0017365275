/*
 * Holds the counters returned by the home/count call in CreditsAPIs: an int id plus four long
 * counts, each with a getter and setter.
 */
package com.talbetor.gpa.Class;

public class NotifyCount {
    public int id;
    /**
     * The counts are long, so they can go past int range; any count never set reads as 0, the
     * default for a primitive field.
     */
    public long qaCount;
    public long videoCount;
    public long rescriptCount;
    public long notificationCount;

    public NotifyCount() {
    }

    public int getId() {
        return id;
    }

    public long getNotificationCount() {
        return notificationCount;
    }

    public long getQaCount() {
        return qaCount;
    }

    public long getRescriptCount() {
        return rescriptCount;
    }

    public long getVideoCount() {
        return videoCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotificationCount(long notificationCount) {
        this.notificationCount = notificationCount;
    }

    public void setQaCount(long qaCount) {
        this.qaCount = qaCount;
    }

    public void setRescriptCount(long rescriptCount) {
        this.rescriptCount = rescriptCount;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }
}
