/*
 * Models one feed post as sent to and received from the post calls in CreditsAPIs. Three
 * constructors fill growing subsets of fields. Anything they leave out (id, type, media URLs,
 * reportCount, owner, ownerName, readableDate) keeps its Java default until a setter runs. The
 * you-prefixed flags hold the viewer's own state beside shared totals such as likeCount. All
 * fields are private, so every read and write goes through the getters and setters.
 */
package com.talbetor.gpa.Class;

public class Post {
    private String description;
    private String postedBy;
    /**
     * postedOn and readableDate are separate Strings, and nothing here derives one from the other.
     */
    private String postedOn;
    private int likeCount;
    private int commentCount;
    private String linkWord;
    private String linkUrl;
    /**
     * youLiked, youReported and youCommented start false; only the ten-argument constructor and
     * the setters change them.
     */
    private boolean youLiked;
    private boolean youReported;
    private boolean youCommented;
    /**
     * id stays 0 until setId runs, because no constructor takes it; likePost, reportPost,
     * deletePost and getComments in CreditsAPIs address a post by this value.
     */
    private long id;
    private int reportCount;
    /**
     * type is an unchecked String, and no set of allowed values is enforced here.
     */
    private String type;
    private String imageUrl;
    private String videoUrl;
    private String readableDate;
    /**
     * owner and ownerName are set separately, and nothing keeps the two consistent.
     */
    private boolean owner;
    private String ownerName;

    /**
     * Sets only description, so for example likeCount is 0 and postedBy is null afterwards.
     */
    public Post(String description) {
        this.description = description;
    }

    /**
     * The order is postedBy, postedOn, then description, unlike the field order; because all three
     * are Strings, passing them in a different order still compiles.
     */
    public Post(String postedBy, String postedOn, String description, int likeCount, int commentCount) {
        this.postedBy = postedBy;
        this.postedOn = postedOn;
        this.description = description;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }

    /**
     * The last three booleans are youLiked, youCommented, youReported in that order, so passing
     * them in field order (liked, reported, commented) silently swaps the last two flags.
     */
    public Post(String postedBy, String postedOn, String description, int likeCount, int commentCount, String linkWord, String linkUrl, boolean youLiked, boolean youCommented, boolean youReported) {
        this.postedBy = postedBy;
        this.postedOn = postedOn;
        this.description = description;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.linkWord = linkWord;
        this.linkUrl = linkUrl;
        this.youLiked = youLiked;
        this.youCommented = youCommented;
        this.youReported = youReported;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkWord() {
        return linkWord;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPostedBy() {
        return postedBy;
    }

    public String getPostedOn() {
        return postedOn;
    }

    public String getReadableDate() {
        return readableDate;
    }

    public int getReportCount() {
        return reportCount;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isYouCommented() {
        return youCommented;
    }

    public boolean isYouLiked() {
        return youLiked;
    }

    public boolean isYouReported() {
        return youReported;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLinkWord(String linkWord) {
        this.linkWord = linkWord;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPostedBy(String postedBy) {
        this.postedBy = postedBy;
    }

    public void setPostedOn(String postedOn) {
        this.postedOn = postedOn;
    }

    public void setReadableDate(String readableDate) {
        this.readableDate = readableDate;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setYouCommented(boolean youCommented) {
        this.youCommented = youCommented;
    }

    public void setYouLiked(boolean youLiked) {
        this.youLiked = youLiked;
    }

    public void setYouReported(boolean youReported) {
        this.youReported = youReported;
    }
}
