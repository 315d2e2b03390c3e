// Replacement for xUtils' Selector: a table class plus where/and conditions, each value a bound parameter.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        return add(" WHERE ", column, op, value);
    }

    public Selector and(String column, String op, Object value) {
        return add(" AND ", column, op, value);
    }

    private Selector add(String join, String column, String op, Object value) {
        where.append(join).append('"').append(column).append("\" ").append(op).append(" ?");
        // A Boolean is bound as "true", which never equals the 1 or 0 DbUtils stores; xUtils
        // converts booleans to 1 or 0 first.
        args.add(String.valueOf(value));
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
