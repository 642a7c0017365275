/*
 * Wraps one page of results of any element type E with its page position; CreditsAPIs uses it for
 * both posts and comments.
 */
package com.talbetor.gpa.Class;

import java.util.List;

public class PagedResponse<E> {
    public List<E> content;
    /**
     * currentPage and totalPage are plain values, and nothing checks that currentPage stays within
     * totalPage.
     */
    public long currentPage;
    public long totalPage;

    public PagedResponse() {
    }

    /**
     * Arguments come in the order page numbers first, then the list; content keeps a reference to
     * the passed list, so later changes to it show through.
     */
    public PagedResponse(long currentPage, long totalPage, List<E> content) {
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        this.content = content;
    }

    public List<E> getContent() {
        return content;
    }

    public long getCurrentPage() {
        return currentPage;
    }

    public long getTotalPage() {
        return totalPage;
    }

    public void setContent(List<E> content) {
        this.content = content;
    }

    public void setCurrentPage(long currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPage(long totalPage) {
        this.totalPage = totalPage;
    }
}
