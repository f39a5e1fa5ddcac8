package model;

/**
 * An article column (category) an article can be filed under; the same column whatever its name.
 */
public class ColumnItem implements java.io.Serializable {

    private String columnId;
    private String columnName;

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnItem && columnId != null && columnId.equals(((ColumnItem) o).columnId);
    }

    @Override
    public int hashCode() {
        return columnId == null ? 0 : columnId.hashCode();
    }
}
