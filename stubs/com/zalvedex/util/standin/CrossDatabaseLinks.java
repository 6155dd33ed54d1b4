package com.zalvedex.util.standin;

import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * STAND-IN for SQL Server's reach from one database into another on the same server
 * (<code>registration.dbo.t</code>, <code>[epipe].[dbo].[t]</code> on a connection to rda_content). H2 keeps
 * each database apart and, with IGNORE_CATALOGS=TRUE in the URLs (database.properties), reads
 * <code>other.dbo.t</code> as <code>dbo.t</code> of the connection's own database. A database's sql script
 * calls this H2 alias (LINK_TABLES) so that there <code>dbo.t</code> is an H2 linked table to the table t of the
 * other database, reached by that database's URL in the current mode.
 */
public class CrossDatabaseLinks {

    public static void link(Connection conn, String database, String tables) throws SQLException {
        String password = ConnectionFactory.getSetting("db.password");
        String source = "('" + ConnectionFactory.getSetting("db.driver") + "', '"
                + ConnectionFactory.getUrl(database).replace("'", "''") + "', '" + ConnectionFactory.getSetting("db.user")
                + "', '" + (password == null ? "" : password) + "', 'dbo', '";
        Statement statement = conn.createStatement();
        try {
            for (String table : tables.split(",")) {
                statement.execute("CREATE LINKED TABLE IF NOT EXISTS dbo." + table.trim() + source + table.trim() + "')");
            }
        } finally {
            statement.close();
        }
    }
}
