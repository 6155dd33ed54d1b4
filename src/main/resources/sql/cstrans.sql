-- Database cstrans (H2, MODE=MSSQLServer): the state list of jsp.bean.form.SweepsOrderFormHandler
-- (util.Database id 20). Run on every new connection: create only what is missing.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS tdb_State_Codes_tbl (State_Abbreviation CHAR(2) PRIMARY KEY, State_Name VARCHAR(50) NOT NULL);
MERGE INTO tdb_State_Codes_tbl KEY (State_Abbreviation) VALUES
  ('CT', 'Connecticut'), ('NY', 'New York'), ('OH', 'Ohio');
