package com.zalvedex.util.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for two statement forms of SQL Server that H2, the database standing in for it, does not
 * take. A connection wrapped here hands them to H2 in a form it runs, with the same parameters in the
 * same order:
 * <ul>
 * <li><code>exec name ?,?,...</code> (prepareCall) becomes <code>{call name(?,?,...)}</code>, so a
 * procedure's OUT parameters are the columns of the one row its H2 alias answers; a called
 * <code>db..name(</code> becomes <code>db.dbo.name(</code>, which H2 takes;</li>
 * <li><code>UPDATE t SET ... FROM f WHERE w</code> becomes
 * <code>UPDATE t SET ... WHERE EXISTS (SELECT 1 FROM f WHERE w)</code>.</li>
 * </ul>
 * Every other statement goes to H2 as it is.
 */
public class SqlServerStatements implements InvocationHandler {

    private static final Pattern EXEC = Pattern.compile("(?is)\\s*exec(?:ute)?\\s+([\\w.\\[\\]]+)\\s*(.*?)[\\s;]*");
    private static final Pattern DEFAULT_SCHEMA_CALL = Pattern.compile("\\b(\\w+)\\.\\.(\\w+)\\(");

    private final Connection connection;

    private SqlServerStatements(Connection connection) {
        this.connection = connection;
    }

    public static Connection wrap(Connection connection) {
        return (Connection) Proxy.newProxyInstance(SqlServerStatements.class.getClassLoader(),
                new Class[] { Connection.class }, new SqlServerStatements(connection));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (args != null && args.length > 0 && args[0] instanceof String) {
            if (method.getName().equals("prepareCall")) {
                args[0] = DEFAULT_SCHEMA_CALL.matcher(exec((String) args[0])).replaceAll("$1.dbo.$2(");
            } else if (method.getName().equals("prepareStatement")) {
                args[0] = updateFrom((String) args[0]);
            }
        }
        try {
            return method.invoke(connection, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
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
