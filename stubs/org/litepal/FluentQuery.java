// Stand-in for LitePal 3.x (not served): a query built by chaining, run by find or findFirst.
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;
    private String orderBy;
    private int limit = -1;
    private int offset;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * @param column an ORDER BY clause, e.g. "timestamp desc"
     */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataHandler.query(modelClass, conditions, orderBy, limit, offset);
    }

    /**
     * The first row in this query's order, or null when none matches.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataHandler.query(modelClass, conditions, orderBy, 1, offset);
        return list.isEmpty() ? null : list.get(0);
    }
}
