package com.zalvedex.util.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the statement forms of SQL Server that H2, the database standing in for it, does not
 * take or reads otherwise. A connection wrapped here hands them to H2 in a form it runs, with the same
 * parameters in the same order:
 * <ul>
 * <li><code>exec name ?,?,...</code> (prepareCall) becomes <code>{call name(?,?,...)}</code>, so a
 * procedure's OUT parameters are the columns of the one row its H2 alias answers; a called
 * <code>db..name(</code> becomes <code>db.dbo.name(</code>, which H2 takes;</li>
 * <li><code>UPDATE t SET ... FROM f WHERE w</code> becomes
 * <code>UPDATE t SET ... WHERE EXISTS (SELECT 1 FROM f WHERE w)</code>;</li>
 * <li><code>INSERT INTO t VALUES (...)</code> without column names fills, as SQL Server does, the table's
 * columns but its identity column, in their order (read from the connection's metadata);</li>
 * <li><code>INSERT ...; SELECT @@IDENTITY</code> runs as the insert, and the statement's following result
 * (<code>getMoreResults()</code>, <code>getResultSet()</code>) holds the new key;</li>
 * <li><code>db.dbo.t</code> (or <code>[db].[dbo].[t]</code>, <code>db..t</code>) of another database whose
 * table t this database also holds itself becomes <code>db.t</code>, where CrossDatabaseLinks linked it
 * apart (H2, ignoring the catalog, would read the database's own t).</li>
 * </ul>
 * A statement refused for a duplicate key answers with SQL Server's error (2601 for a unique index, 2627 for a
 * primary key) and its words (duplicateKey, which SweepsInsertEntryProcedure uses too). Every other statement
 * goes to H2 as it is.
 */
public class SqlServerStatements implements InvocationHandler {

    private static final Pattern EXEC = Pattern.compile("(?is)\\s*exec(?:ute)?\\s+([\\w.\\[\\]]+)\\s*(.*?)[\\s;]*");
    private static final Pattern DEFAULT_SCHEMA_CALL = Pattern.compile("\\b(\\w+)\\.\\.(\\w+)\\(");
    private static final Pattern INSERT_VALUES = Pattern.compile("(?is)(\\s*INSERT\\s+(?:INTO\\s+)?)([\\w.\\[\\]]+)(\\s+VALUES\\b.*)");
    private static final Pattern INSERT_IDENTITY = Pattern.compile("(?is)(\\s*INSERT\\s.*?)[\\s;]*;\\s*SELECT\\s+@@IDENTITY[\\s;]*");
    private static final Pattern OTHER_DATABASE = Pattern.compile("(\\[?(\\w+)\\]?)\\.(?:\\[?dbo\\]?)?\\.(\\[?(\\w+)\\]?)");
    private static final Pattern DUPLICATE_KEY = Pattern.compile("\"(?:\\w+\\.)?(\\w+(?: KEY)?) ON (\\w+\\.\\w+)\\(");

    /** Whether a database (its catalog first) holds a table db.t linked apart, by "catalog/db.t". */
    private static final Map<String, Boolean> LINKED_APART = new ConcurrentHashMap<String, Boolean>();

    private final Connection connection;

    private SqlServerStatements(Connection connection) {
        this.connection = connection;
    }

    public static Connection wrap(Connection connection) {
        return (Connection) Proxy.newProxyInstance(SqlServerStatements.class.getClassLoader(),
                new Class[] { Connection.class }, new SqlServerStatements(connection));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        boolean identity = false;
        if (args != null && args.length > 0 && args[0] instanceof String) {
            if (method.getName().equals("prepareCall")) {
                args[0] = DEFAULT_SCHEMA_CALL.matcher(exec((String) args[0])).replaceAll("$1.dbo.$2(");
            } else if (method.getName().equals("prepareStatement")) {
                Matcher insert = INSERT_IDENTITY.matcher((String) args[0]);
                identity = insert.matches();
                if (identity) {
                    method = Connection.class.getMethod("prepareStatement", String.class, int.class);
                    args = new Object[] { insert.group(1), Statement.RETURN_GENERATED_KEYS };
                }
                args[0] = otherDatabases(insertValues(updateFrom((String) args[0])));
            }
        }
        Object result = call(connection, method, args);
        return method.getName().equals("prepareStatement") ? Proxy.newProxyInstance(SqlServerStatements.class.getClassLoader(),
                new Class[] { PreparedStatement.class }, new Results((PreparedStatement) result, identity)) : result;
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            throw cause instanceof SQLException ? duplicateKey((SQLException) cause) : cause;
        }
    }

    /** H2's duplicate key error as SQL Server words it; any other as it is. */
    public static SQLException duplicateKey(SQLException e) {
        Matcher m = DUPLICATE_KEY.matcher(String.valueOf(e.getMessage()));
        if (!"23505".equals(e.getSQLState()) || !m.find()) {
            return e;
        }
        // Only a primary key gives 2627 here. SQL Server also gives 2627, worded "Violation of
        // UNIQUE KEY constraint", for a unique constraint, and it names the constraint in the
        // message.
        if (m.group(1).equals("PRIMARY KEY")) {
            return new SQLException("Violation of PRIMARY KEY constraint. Cannot insert duplicate key in object '"
                    + m.group(2) + "'.", "23000", 2627);
        }
        return new SQLException("Cannot insert duplicate key row in object '" + m.group(2) + "' with unique index '"
                + m.group(1) + "'.", "23000", 2601);
    }

    /** INSERT INTO t VALUES (...) with t's columns but its identity column named, as SQL Server fills them. */
    String insertValues(String sql) throws SQLException {
        Matcher m = INSERT_VALUES.matcher(sql);
        if (!m.matches()) {
            return sql;
        }
        PreparedStatement columns = connection.prepareStatement("SELECT * FROM " + m.group(2) + " WHERE 1 = 0");
        try {
            ResultSetMetaData table = columns.getMetaData();
            StringBuilder names = new StringBuilder();
            for (int i = 1; i <= table.getColumnCount(); i++) {
                if (!table.isAutoIncrement(i)) {
                    names.append(names.length() == 0 ? " (" : ", ").append('[').append(table.getColumnName(i)).append(']');
                }
            }
            return m.group(1) + m.group(2) + names + ")" + m.group(3);
        } finally {
            columns.close();
        }
    }

    /** Each db.dbo.t of another database whose table t CrossDatabaseLinks linked apart, as db.t. */
    String otherDatabases(String sql) throws SQLException {
        Matcher m = OTHER_DATABASE.matcher(sql);
        StringBuffer named = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(named, Matcher.quoteReplacement(linkedApart(m.group(2), m.group(4))
                    ? m.group(1) + "." + m.group(3) : m.group()));
        }
        return m.appendTail(named).toString();
    }

    private boolean linkedApart(String database, String table) throws SQLException {
        String key = connection.getCatalog() + "/" + (database + "." + table).toLowerCase(Locale.ENGLISH);
        Boolean apart = LINKED_APART.get(key);
        if (apart == null) {
            apart = CrossDatabaseLinks.LINK.equals(CrossDatabaseLinks.tableClass(connection, database, table));
            LINKED_APART.put(key, apart);
        }
        return apart;
    }

    /** A prepared statement whose duplicate key errors are SQL Server's and whose new key follows an identity insert. */
    private static class Results implements InvocationHandler {

        private final PreparedStatement statement;
        private final boolean identity;
        private boolean onKey;

        Results(PreparedStatement statement, boolean identity) {
            this.statement = statement;
            this.identity = identity;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (identity && !onKey && method.getName().equals("getMoreResults")) {
                onKey = true;
                return Boolean.TRUE;
            }
            if (onKey && method.getName().equals("getResultSet")) {
                return statement.getGeneratedKeys();
            }
            return call(statement, method, args);
        }
    }

    static String exec(String sql) {
        Matcher m = EXEC.matcher(sql);
        return m.matches() ? "{call " + m.group(1) + "(" + m.group(2) + ")}" : sql;
    }

    static String updateFrom(String sql) {
        String upper = sql.toUpperCase(Locale.ENGLISH);
        if (!upper.trim().startsWith("UPDATE ")) {
            return sql;
        }
        int set = find(upper, "SET", 0);
        int from = set < 0 ? -1 : find(upper, "FROM", set);
        int where = from < 0 ? -1 : find(upper, "WHERE", from);
        if (where < 0) {
            return sql;
        }
        String condition = sql.substring(where + 5).trim();
        if (condition.endsWith(";")) {
            condition = condition.substring(0, condition.length() - 1);
        }
        // After this rewrite, SET can read only t's own columns. SQL Server's UPDATE ... FROM also
        // lets SET read the columns of the FROM tables, row by row.
        return sql.substring(0, from) + "WHERE EXISTS (SELECT 1 " + sql.substring(from, where) + "WHERE " + condition + ")";
    }

    /** Where the word stands in sql (upper case) at the top level, outside brackets and quotes, from start on. */
    private static int find(String sql, String word, int start) {
        int depth = 0;
        boolean quoted = false;
        for (int i = start; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && sql.startsWith(word, i) && boundary(sql, i - 1)
                    && boundary(sql, i + word.length())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean boundary(String sql, int i) {
        return i < 0 || i >= sql.length() || !Character.isLetterOrDigit(sql.charAt(i)) && sql.charAt(i) != '_';
    }
}
