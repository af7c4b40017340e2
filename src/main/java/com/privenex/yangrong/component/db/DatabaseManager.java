package com.privenex.yangrong.component.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Plain JDBC connections to the MySQL database described by keys db.&lt;name&gt;.&lt;property&gt;:
 * dbtype (mysql), host, port, dbname, username, password and isdefault (true for the database
 * getConnection() uses). conntype 1, a direct JDBC connection, is the only kind, so it is not read.
 */
public class DatabaseManager {

    private static Logger logger = Logger.getLogger(DatabaseManager.class);

    /** properties of the default database */
    private static Map defaultDb;

    private DatabaseManager() {
    }

    /**
     * Replaces the database definitions. Keys not starting with "db." are ignored.
     */
    public static synchronized void initialize(Map config) throws Exception {
        Map databases = new HashMap();
        Iterator it = config.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = String.valueOf(entry.getKey()).trim();
            if (!key.startsWith("db.")) {
                continue;
            }
            int dot = key.indexOf('.', 3);
            String name = key.substring(3, dot);
            Map db = (Map) databases.get(name);
            if (db == null) {
                db = new HashMap();
                databases.put(name, db);
            }
            db.put(key.substring(dot + 1), String.valueOf(entry.getValue()).trim());
        }
        defaultDb = null;
        it = databases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Map db = (Map) entry.getValue();
            if (!"mysql".equalsIgnoreCase((String) db.get("dbtype"))) {
                throw new IllegalArgumentException("db." + entry.getKey() + ".dbtype " + db.get("dbtype") + " is not supported");
            }
            db.put("url", "jdbc:mysql://" + db.get("host") + ":" + db.get("port") + "/" + db.get("dbname"));
            if ("true".equalsIgnoreCase((String) db.get("isdefault"))) {
                defaultDb = db;
            }
        }
        logger.info("databases defined: " + databases.keySet());
    }

    /**
     * A new connection to the default database; the caller closes it.
     */
    public static Connection getConnection() throws SQLException {
        Map db;
        synchronized (DatabaseManager.class) {
            db = defaultDb;
        }
        if (db == null) {
            throw new SQLException("no default database defined");
        }
        return DriverManager.getConnection((String) db.get("url"), (String) db.get("username"), (String) db.get("password"));
    }

}
