-- Database reiman (H2, MODE=MSSQLServer): readers invited to the Reiman survey. Run on every new
-- connection: create only what is missing, seed only rows that are not there yet.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS EmailAddress (guid VARCHAR(40) PRIMARY KEY, email VARCHAR(100) NOT NULL,
  first_name VARCHAR(50), opt_status CHAR(1) DEFAULT 'Y' NOT NULL, qualified CHAR(1) DEFAULT 'N' NOT NULL);

-- The stored procedures: set the opt status / the qualified flag of an address; return 0 when a row
-- was changed, 1 when the guid is unknown.
CREATE ALIAS IF NOT EXISTS up_UpdateOptStatus AS $$
int updateOptStatus(java.sql.Connection conn, String guid, String optStatus) throws java.sql.SQLException {
    java.sql.PreparedStatement ps = conn.prepareStatement("UPDATE dbo.EmailAddress SET opt_status = ? WHERE guid = ?");
    ps.setString(1, optStatus);
    ps.setString(2, guid);
    int rows = ps.executeUpdate();
    ps.close();
    return rows > 0 ? 0 : 1;
}
$$;
CREATE ALIAS IF NOT EXISTS up_UpdateQualifiedStatus AS $$
int updateQualifiedStatus(java.sql.Connection conn, String guid, String qualified) throws java.sql.SQLException {
    java.sql.PreparedStatement ps = conn.prepareStatement("UPDATE dbo.EmailAddress SET qualified = ? WHERE guid = ?");
    ps.setString(1, qualified);
    ps.setString(2, guid);
    int rows = ps.executeUpdate();
    ps.close();
    return rows > 0 ? 0 : 1;
}
$$;

MERGE INTO EmailAddress (guid, email, first_name) KEY (guid) VALUES
  ('{6F1C2B0A-1D2E-4C7B-9A51-2B7E0D3C9F01}', 'ann.reader@example.com', 'Ann'),
  ('{0B9E4D27-8C3A-4F6E-A1D2-5C8B7E6F4A02}', 'bob.reader@example.com', 'Bob');
