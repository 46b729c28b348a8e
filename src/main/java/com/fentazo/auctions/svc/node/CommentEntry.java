package com.fentazo.auctions.svc.node;

/**
 * A comment on a lot, as posted and as listed.
 */
public class CommentEntry {

    private String row_id;
    private String body;
    private String author_name;
    private String title;
    private String created;

    public CommentEntry(String body, String authorName, String title) {
        this.body = body;
        this.author_name = authorName;
        this.title = title;
    }

    public String getId() {
        return row_id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAuthorName() {
        return author_name;
    }

    public String getCreated() {
        return created;
    }

    @Override
    public String toString() {
        return "CommentEntry{row_id='" + row_id + "', author_name='" + author_name + "', title='" + title + "'}";
    }
}
