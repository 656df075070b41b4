/*
 * Stand-in for LitePal 1.x's ClusterQuery: a query built by DataSupport.where(...), run with find methods.
 */
package org.litepal.crud;

import org.litepal.crud.async.FindExecutor;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;

/**
 * LitePal's ClusterQuery also has select, limit, offset and count, which this lacks.
 */
public class ClusterQuery {

    private final String[] mConditions;
    private String mOrderBy;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mConditions, mOrderBy, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, mConditions, mOrderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> FindMultiExecutor findAsync(Class<T> modelClass) {
        return new FindMultiExecutor(() -> find(modelClass));
    }

    public <T> FindExecutor findFirstAsync(Class<T> modelClass) {
        return new FindExecutor(() -> findFirst(modelClass));
    }
}
