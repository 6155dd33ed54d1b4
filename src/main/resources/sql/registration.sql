-- Database registration (H2, MODE=MSSQLServer). Run on every new connection: create only what is
-- missing, seed only rows that are not there yet. Each part appends its own tables.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

-- foundation: util.PrepopulationUtils (prepopulation by access code or CDS account)
CREATE TABLE IF NOT EXISTS SE_Drive_To_Web (
  access_code VARCHAR(50) PRIMARY KEY,
  se_offer_promokey VARCHAR(50),
  se_offer_trackingid VARCHAR(100),
  rd_offer_promokey VARCHAR(50),
  rd_offer_trackingid VARCHAR(100),
  first_name VARCHAR(100),
  last_name VARCHAR(100),
  address_1 VARCHAR(200),
  address_2 VARCHAR(200),
  city VARCHAR(100),
  state VARCHAR(50),
  zip VARCHAR(20),
  phone VARCHAR(50),
  email VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS cds_account_info (
  cds_account VARCHAR(50) PRIMARY KEY,
  access_code VARCHAR(50),
  first_name VARCHAR(100),
  last_name VARCHAR(100),
  address_1 VARCHAR(200),
  address_2 VARCHAR(200),
  city VARCHAR(100),
  state VARCHAR(50),
  zip VARCHAR(20),
  is_donor CHAR(1)
);
CREATE TABLE IF NOT EXISTS cds_account_info_promotion (
  cds_account VARCHAR(50) NOT NULL,
  promotion_id INT NOT NULL,
  PRIMARY KEY (cds_account, promotion_id)
);

-- foundation: freshaddress.FAValidator (responses of the address check)
CREATE TABLE IF NOT EXISTS fa_responses (
  id INT IDENTITY PRIMARY KEY,
  user_info_id INT,
  attempt_number VARCHAR(20),
  fa_valid VARCHAR(20),
  fa_comment VARCHAR(500),
  fa_semail VARCHAR(200),
  fa_semail_used VARCHAR(20)
);

-- foundation: freshaddress.FAValidator (the user whose address was checked; fa_responses.user_info_id)
CREATE TABLE IF NOT EXISTS fa_user_info (
  id INT IDENTITY PRIMARY KEY,
  email VARCHAR(200),
  tracking_id VARCHAR(100),
  src_id VARCHAR(100),
  created_date DATE,
  client_ip VARCHAR(50)
);
