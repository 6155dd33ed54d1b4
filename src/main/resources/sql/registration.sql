-- Database registration (H2, MODE=MSSQLServer). Run on every new connection: create only what is
-- missing, seed only rows that are not there yet.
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

-- foundation: util.PrepopulationUtils.getPrepopProfile(prepopId) - the customer records that a
-- prepopulation id (e.g. a mailing's entry id) stands for, read through sp_get_crap_info
CREATE TABLE IF NOT EXISTS crap_info (
  prepop_id VARCHAR(50) PRIMARY KEY,
  first_name VARCHAR(100),
  middle_initial VARCHAR(10),
  last_name VARCHAR(100),
  address_1 VARCHAR(200),
  address_2 VARCHAR(200),
  city VARCHAR(100),
  state CHAR(2),
  zip VARCHAR(20),
  phone VARCHAR(50),
  email VARCHAR(200)
);
MERGE INTO crap_info KEY (prepop_id) VALUES
  ('EP1001', 'Mary', 'J', 'Sample', '12 Elm Street', 'Apt 3', 'Pleasantville', 'NY', '10570 ', '914-555-0100', 'mary.sample@example.com');
-- {? = call sp_get_crap_info (prepopId, 10 outputs)}: the record of the id (CrapInfoProcedure)
CREATE ALIAS IF NOT EXISTS sp_get_crap_info FOR 'com.zalvedex.util.standin.CrapInfoProcedure.getCrapInfo';
-- 3-offers: Amazon gift codes (offer.AmazonCodeManager) of an offer, each free (access code ' ', no
-- CDS account) until given to an access code or an account; seeded once, so that a given code stays given
CREATE TABLE IF NOT EXISTS rd_amazon_code (gift_code VARCHAR(50) PRIMARY KEY, access_code VARCHAR(50) DEFAULT ' ' NOT NULL,
  cds_account VARCHAR(50), offer_id INT, amount DECIMAL(10,2), expire_date DATETIME);
INSERT INTO rd_amazon_code (gift_code, access_code, offer_id, amount, expire_date) SELECT * FROM (VALUES
  ('AMZ-0001-GIFT', 'RD2024ACCESS', 1, 10.00, '2030-12-31 00:00:00'), ('AMZ-0002-GIFT', ' ', 1, 10.00, '2030-12-31 00:00:00'),
  ('AMZ-0003-GIFT', ' ', 1, 25.00, '2030-12-31 00:00:00')) AS v (gift_code, access_code, offer_id, amount, expire_date)
  WHERE NOT EXISTS (SELECT 1 FROM rd_amazon_code r WHERE r.gift_code = v.gift_code);
-- the offers whose Amazon codes AmazonCodeManager finds by offer code (rd_amazon_code.offer_id)
CREATE TABLE IF NOT EXISTS offer (offer_id INT PRIMARY KEY, offer_code VARCHAR(50) NOT NULL);
MERGE INTO offer KEY (offer_id) VALUES (1, 'AMAZON10');
-- 6-rd-submissions: the opt-ins a sweepstakes' form offers (sweeps.dao.SweepStakesManager.getOptInsPreference reads
-- them by column order from rda_content, which links this table): the holiday giveaway's sponsored prize (entry
-- point 78, source 303) asks for its sponsor's newsletter (preference 40)
CREATE TABLE IF NOT EXISTS optIns_Preferences (opt_in_preference_id INT PRIMARY KEY, source_id INT NOT NULL,
  entry_point_id INT NOT NULL, display_name VARCHAR(200), description VARCHAR(500), tag_name VARCHAR(100), pref_id INT);
MERGE INTO optIns_Preferences KEY (opt_in_preference_id) VALUES
  (61, 303, 78, 'Cookware news', 'Send me recipes and offers from the cookware maker', 'cookwareNews', 40);
-- the customer records of jsp.bean.form.SweepsOrderFormHandler.getUserInfoFromKey (util.Database
-- id 10), by EPID or by a legacy id (one with a dash)
CREATE TABLE IF NOT EXISTS crap (EPID VARCHAR(50) PRIMARY KEY, legacy_epid VARCHAR(50), Title VARCHAR(20),
  First_name VARCHAR(100), Middle_name VARCHAR(10), Last_name VARCHAR(100), Address1 VARCHAR(200), Address2 VARCHAR(200),
  City VARCHAR(100), State CHAR(2), ZIP VARCHAR(20), TELEPHONE VARCHAR(50), Email_Address VARCHAR(200));
MERGE INTO crap KEY (EPID) VALUES
  ('EP2001', '20-01', 'Ms', 'Olga ', 'K', 'Order ', '5 Oak Lane', '', 'Stamford', 'CT', '06901', '203-555-0101', 'olga@mail.example');

-- the postal addresses of non-members whose e-mail is to be confirmed (sweeps.email.ValidationEmail clears
-- is_pending; util.PrepopulationUtils reads registration.dbo.postal_address)
CREATE TABLE IF NOT EXISTS postal_address (postal_address_id INT IDENTITY PRIMARY KEY, member_id INT,
  non_member_profile_id INT, first_name VARCHAR(100), last_name VARCHAR(100), address1 VARCHAR(200), address2 VARCHAR(200),
  city VARCHAR(100), subdivision_code VARCHAR(10), country_code VARCHAR(2), zip VARCHAR(20), is_pending CHAR(1),
  effective_date DATETIME);
