/*
 * Tests ResultArray.parseToArrayList against a fresh in-memory H2 database with two small tables,
 * opened before and closed after each test. Each test inserts rows through a parameter-binding
 * helper, parses a query's result set into a list, and compares that list with expected JSON
 * objects.
 */
package pers.jc.sql;

import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ResultArrayTest {

    private Connection connection;

    @Before
    public void open() throws Exception {
        // An in-memory URL with no name gives each connection its own database, so the tables
        // start empty for every test and vanish on close.
        connection = DriverManager.getConnection("jdbc:h2:mem:");
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE a(id INT, big BIGINT, n VARCHAR(9), ok BOOLEAN)");
            statement.execute("CREATE TABLE b(id INT, a_id INT)");
        }
    }

    @After
    public void close() throws Exception {
        connection.close();
    }

    private void insert(String sql, Object... values) throws Exception {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; ++i) {
                // JDBC parameters are numbered from 1, so value i binds to parameter i + 1.
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    private void query(String sql, ArrayList list) throws Exception {
        try (Statement statement = connection.createStatement()) {
            ResultArray.parseToArrayList(statement.executeQuery(sql), list);
        }
    }

    @Test
    public void appendsOneObjectPerRowKeyedByLabel() throws Exception {
        // 3000000000 is beyond the int range, so the test checks that the BIGINT column comes back
        // as a long.
        insert("INSERT INTO a VALUES (?, ?, ?, ?), (?, ?, ?, ?)", 1, 3000000000L, "x", true, 2, 5L, "y", false);
        insert("INSERT INTO b VALUES (?, ?), (?, ?)", 7, 1, 8, 2);
        ArrayList list = new ArrayList();
        // This element must stay first, showing that parsing appends to the list rather than
        // replacing it.
        list.add("kept");
        // Keys are the upper-case column labels H2 reports, so the aliases B_ID and NAME keep the
        // two id columns apart.
        query("SELECT a.id, b.id AS b_id, a.big, a.n AS name, a.ok FROM a JOIN b ON b.a_id = a.id ORDER BY a.id", list);
        assertEquals(Arrays.asList("kept",
                new JSONObject().fluentPut("ID", 1).fluentPut("B_ID", 7).fluentPut("BIG", 3000000000L)
                        .fluentPut("NAME", "x").fluentPut("OK", true),
                new JSONObject().fluentPut("ID", 2).fluentPut("B_ID", 8).fluentPut("BIG", 5L)
                        .fluentPut("NAME", "y").fluentPut("OK", false)), list);
    }

    @Test
    public void readsNullAsZeroOrFalseAndAddsNothingForNoRows() throws Exception {
        insert("INSERT INTO a VALUES (?, ?, ?, ?)", null, null, null, null);
        ArrayList list = new ArrayList();
        query("SELECT * FROM a", list);
        // Because ok is NULL, no row matches, so this query must add nothing.
        query("SELECT * FROM a WHERE ok", list);
        // SQL NULL comes back as 0, 0L and false in the numeric and boolean columns, while the
        // string column keeps null.
        assertEquals(Collections.singletonList(new JSONObject().fluentPut("ID", 0).fluentPut("BIG", 0L)
                .fluentPut("N", null).fluentPut("OK", false)), list);
    }
}
