// Stand-in for xUtils3 (org.xutils.db.table.TableEntity): a table of an xUtils database.
package org.xutils.db.table;

public final class TableEntity<T> {

    private final String name;

    public TableEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
