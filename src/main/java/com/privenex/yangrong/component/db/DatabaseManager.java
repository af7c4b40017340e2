package com.privenex.yangrong.component.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Plain JDBC connections to the databases described by keys db.&lt;name&gt;.&lt;property&gt;:
 * dbtype (mysql, oracle or h2), host, port (default: the database's usual port), dbname,
 * username, password, conntype (1 = direct JDBC connection, the only kind offered) and
 * isdefault (true for the database getConnection() uses; a single database is the default anyway).
 */
public class DatabaseManager {

    private static Logger logger = Logger.getLogger(DatabaseManager.class);

    /** database name -> Map of its properties */
    private static Map databases = new HashMap();

    private static String defaultName;

    private DatabaseManager() {
    }

    /**
     * Replaces the database definitions. Keys not starting with "db." are ignored.
     */
    public static synchronized void initialize(Map config) throws Exception {
        Map newDatabases = new HashMap();
        String newDefault = null;
        Iterator it = config.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = String.valueOf(entry.getKey()).trim();
            if (!key.startsWith("db.")) {
                continue;
            }
            int dot = key.indexOf('.', 3);
            if (dot <= 3 || dot == key.length() - 1) {
                throw new IllegalArgumentException("bad database key: " + key);
            }
            String name = key.substring(3, dot);
            Map db = (Map) newDatabases.get(name);
            if (db == null) {
                db = new HashMap();
                newDatabases.put(name, db);
            }
            db.put(key.substring(dot + 1), String.valueOf(entry.getValue()).trim());
        }
        it = newDatabases.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String name = (String) entry.getKey();
            Map db = (Map) entry.getValue();
            String conntype = (String) db.get("conntype");
            if (conntype != null && !conntype.equals("1")) {
                throw new IllegalArgumentException("db." + name + ".conntype " + conntype + " is not supported");
            }
            db.put("url", buildUrl(name, db));
            if ("true".equalsIgnoreCase((String) db.get("isdefault")) || newDatabases.size() == 1) {
                newDefault = name;
            }
        }
        databases = newDatabases;
        defaultName = newDefault;
        logger.info("databases defined: " + databases.keySet() + ", default: " + defaultName);
    }

    private static String buildUrl(String name, Map db) {
        String dbtype = (String) db.get("dbtype");
        String host = (String) db.get("host");
        String port = (String) db.get("port");
        String dbname = (String) db.get("dbname");
        if (host == null || host.length() == 0) {
            host = "localhost";
        }
        if ("mysql".equalsIgnoreCase(dbtype)) {
            return "jdbc:mysql://" + host + ":" + (port == null ? "3306" : port) + "/" + dbname;
        }
        if ("oracle".equalsIgnoreCase(dbtype)) {
            return "jdbc:oracle:thin:@" + host + ":" + (port == null ? "1521" : port) + ":" + dbname;
        }
        if ("h2".equalsIgnoreCase(dbtype)) {
            return "jdbc:h2:tcp://" + host + ":" + (port == null ? "9092" : port) + "/" + dbname;
        }
        throw new IllegalArgumentException("db." + name + ".dbtype " + dbtype + " is not supported");
    }

    /**
     * A new connection to the default database; the caller closes it.
     */
    public static Connection getConnection() throws SQLException {
        Map db;
        synchronized (DatabaseManager.class) {
            db = defaultName == null ? null : (Map) databases.get(defaultName);
        }
        if (db == null) {
            throw new SQLException("no default database defined");
        }
        return DriverManager.getConnection((String) db.get("url"), (String) db.get("username"), (String) db.get("password"));
    }

}
