-- Database changeone (H2, MODE=MSSQLServer); data source "jdbc" in database.properties. Run on
-- every new connection: create only what is missing. Each part appends its own tables.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;
