/*
 * Holds one comment on a post as a plain mutable object, with public fields, matching getters and
 * setters and a no-argument constructor, so it can travel as the request or response body of the
 * comment calls in CreditsAPIs.
 */
package com.talbetor.gpa.Class;

public class Comment {
    public long id;
    /**
     * postId ties the comment to a Post by that post's id, the same value getComments takes as its
     * path.
     */
    public long postId;
    /**
     * added is a plain String, so no date parsing or checking happens here.
     */
    public String added;
    public String commentedBy;
    public String comment;
    public boolean active;

    public Comment() {}

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentedBy() {
        return commentedBy;
    }

    public void setCommentedBy(String commentedBy) {
        this.commentedBy = commentedBy;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }
}
