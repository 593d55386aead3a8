package pers.jc.sql;

import com.alibaba.fastjson.JSON;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;

public class Example {

    /**
     * Runs every argument but the last as a statement on an in-memory H2 database, then prints the
     * rows of the last one, a query, as JSON on one line.
     */
    public static void main(String[] args) throws Exception {
        // A named in-memory H2 database, which lasts only while this connection is open.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:example");
             Statement statement = connection.createStatement()) {
            for (int i = 0; i < args.length - 1; ++i) {
                statement.execute(args[i]);
            }
            ArrayList list = new ArrayList();
            // With no arguments the index is -1 and this throws, so at least one argument, a
            // query, is required.
            ResultArray.parseToArrayList(statement.executeQuery(args[args.length - 1]), list);
            System.out.println(JSON.toJSONString(list));
        }
    }
}
