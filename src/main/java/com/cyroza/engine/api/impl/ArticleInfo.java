/*
 * Public read-only wrapper around an ArticleRecord, giving the id, title and URL taken from one
 * row of the cloud's article list.
 */
package com.cyroza.engine.api.impl;

import com.cyroza.engine.risk.model.ArticleRecord;

/**
 * 推荐文章
 */
public final class ArticleInfo {

    private final ArticleRecord record;

    public ArticleInfo(ArticleRecord record) {
        this.record = record;
    }

    public String getId() {
        return record.id;
    }

    public String getTitle() {
        return record.title;
    }

    public String getUrl() {
        return record.url;
    }
}
