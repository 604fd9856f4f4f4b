/*
 * Immutable article row built from the first three columns of a cloud row: id, title and URL.
 */
package com.cyroza.engine.risk.model;

public final class ArticleRecord {

    public final String id;
    public final String title;
    public final String url;

    public ArticleRecord(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }
}
