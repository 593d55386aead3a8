/*
 * Converts the rows of a JDBC ResultSet into fastjson JSONObject maps, one map per row, and
 * appends them to a caller-supplied list. The column metadata is read once. Each column's SQL type
 * code then selects which ResultSet getter to use, so each map value has a Java type matching its
 * column. The result set is consumed forward from its current cursor position, and it is never
 * closed here.
 */
package pers.jc.sql;

import com.alibaba.fastjson.JSONObject;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class ResultArray {

    /**
     * Appends one JSONObject per row to list, keyed by column label, with a JDBC-typed value. An
     * empty result set leaves list unchanged, and the existing contents are kept.
     */
    protected static void parseToArrayList(ResultSet resultSet, ArrayList list) throws Exception {
        // The metadata is fetched once, outside the row loop, because the column layout is the
        // same for every row.
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();
        while (resultSet.next()) {
            JSONObject object = new JSONObject();
            // JDBC numbers columns from 1, so the 0-based i is shifted by one; with three columns,
            // i = 0..2 reads columns 1..3.
            for (int i = 0; i < columnCount; ++i) {
                String columnLabel = metaData.getColumnLabel(i + 1);
                // type codes are the java.sql.Types constants
                switch (metaData.getColumnType(i + 1)) {
                    // TINYINT, like SMALLINT and INTEGER below, is read as an int and stored as an
                    // Integer. Primitive getters return 0 (or false for BOOLEAN) on SQL NULL, so a
                    // null cell in these cases is stored as 0, not null.
                    case -6: {
                        object.put(columnLabel, resultSet.getInt(columnLabel));
                        break;
                    }
                    case -5: {
                        object.put(columnLabel, resultSet.getLong(columnLabel));
                        break;
                    }
                    case 12: {
                        object.put(columnLabel, resultSet.getString(columnLabel));
                        break;
                    }
                    // NVARCHAR is read with getNString, while plain VARCHAR above uses getString.
                    case -9: {
                        object.put(columnLabel, resultSet.getNString(columnLabel));
                        break;
                    }
                    case 4: {
                        object.put(columnLabel, resultSet.getInt(columnLabel));
                        break;
                    }
                    case 5: {
                        object.put(columnLabel, resultSet.getInt(columnLabel));
                        break;
                    }
                    case 16: {
                        object.put(columnLabel, resultSet.getBoolean(columnLabel));
                        break;
                    }
                    case 91: {
                        object.put(columnLabel, resultSet.getDate(columnLabel));
                        break;
                    }
                    case 93: {
                        object.put(columnLabel, resultSet.getTimestamp(columnLabel));
                        break;
                    }
                    case 6: {
                        object.put(columnLabel, resultSet.getFloat(columnLabel));
                        break;
                    }
                    case 8: {
                        object.put(columnLabel, resultSet.getDouble(columnLabel));
                        break;
                    }
                    case 2003: {
                        object.put(columnLabel, resultSet.getArray(columnLabel));
                        break;
                    }
                    case 2004: {
                        object.put(columnLabel, resultSet.getBlob(columnLabel));
                        break;
                    }
                    // Any other type code, such as DECIMAL or CHAR, falls back to getObject and
                    // keeps whatever Java type the driver maps it to.
                    default: {
                        object.put(columnLabel, resultSet.getObject(columnLabel));
                        break;
                    }
                }
            }
            // If two columns share a label, the later put replaces the earlier key in the row
            // object.
            list.add(object);
        }
    }
}
