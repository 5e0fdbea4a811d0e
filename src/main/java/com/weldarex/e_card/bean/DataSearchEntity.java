/*
 * One saved search text; extending DataSupport gives it LitePal's save, query and delete for its
 * own table.
 */
package com.weldarex.e_card.bean;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史 (LitePal table)
 */
public class DataSearchEntity extends DataSupport {

    private String searchInfo;

    public String getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(String searchInfo) {
        this.searchInfo = searchInfo;
    }
}
