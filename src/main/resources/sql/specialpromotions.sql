-- Database specialpromotions (H2, MODE=MSSQLServer): the entries of the special promotions
-- (specialpromotion.business.SpecialPromotionEntryHandler). Run on every new connection.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS special_promotions_entry (
  entry_id INT IDENTITY(1,1) PRIMARY KEY,
  source_id INT NOT NULL,
  first_name VARCHAR(100),
  last_name VARCHAR(100),
  address1 VARCHAR(200),
  address2 VARCHAR(200),
  city VARCHAR(100),
  state VARCHAR(50),
  country VARCHAR(10),
  zip VARCHAR(20),
  email VARCHAR(200),
  phone VARCHAR(50),
  create_date DATETIME
);
