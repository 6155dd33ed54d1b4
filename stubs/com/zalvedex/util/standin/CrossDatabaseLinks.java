package com.zalvedex.util.standin;

import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * STAND-IN for SQL Server's reach from one database into another on the same server
 * (<code>registration.dbo.t</code>, <code>[epipe].[dbo].[t]</code> on a connection to rda_content). H2 keeps
 * each database apart and, with IGNORE_CATALOGS=TRUE in the URLs (database.properties), reads
 * <code>other.dbo.t</code> as <code>dbo.t</code> of the connection's own database. A database's sql script
 * calls this H2 alias (LINK_TABLES) so that there <code>dbo.t</code> is an H2 linked table to the table t of the
 * other database, reached by that database's URL in the current mode. A table t that the database holds itself
 * under that name is linked apart, as <code>other.t</code> (schema other), which SqlServerStatements reads for
 * <code>other.dbo.t</code>.
 */
public class CrossDatabaseLinks {

    static final String LINK = "org.h2.table.TableLink";

    public static void link(Connection conn, String database, String tables) throws SQLException {
        String password = ConnectionFactory.getSetting("db.password");
        String source = "('" + ConnectionFactory.getSetting("db.driver") + "', '"
                + ConnectionFactory.getUrl(database).replace("'", "''") + "', '" + ConnectionFactory.getSetting("db.user")
                + "', '" + (password == null ? "" : password) + "', 'dbo', '";
        Statement statement = conn.createStatement();
        try {
            for (String table : tables.split(",")) {
                String own = tableClass(conn, "dbo", table.trim());
                String schema = own != null && !own.equals(LINK) ? database : "dbo";
                statement.execute("CREATE SCHEMA IF NOT EXISTS " + schema);
                statement.execute("CREATE LINKED TABLE IF NOT EXISTS " + schema + "." + table.trim() + source + table.trim() + "')");
            }
        } finally {
            statement.close();
        }
    }

    /** The H2 class of the database's table schema.table (LINK for a linked table), or null when it has none. */
    static String tableClass(Connection conn, String schema, String table) throws SQLException {
        PreparedStatement tables = conn.prepareStatement("SELECT TABLE_CLASS FROM INFORMATION_SCHEMA.TABLES"
                + " WHERE LOWER(TABLE_SCHEMA) = LOWER(?) AND LOWER(TABLE_NAME) = LOWER(?)");
        try {
            tables.setString(1, schema);
            tables.setString(2, table);
            ResultSet found = tables.executeQuery();
            return found.next() ? found.getString(1) : null;
        } finally {
            tables.close();
        }
    }
}
