-- Database sweeps (H2, MODE=MSSQLServer): the copy of the entries and instant-win prize tracks that the
-- recent winners list reads (SweepsRecentWinnersDAO, util.Database id 9), claim codes, and the music
-- download e-mail check. Run on every new connection: create only what is missing.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS SWEEPSENTRY (se_id INT PRIMARY KEY, sep_id INT NOT NULL, sp_id INT NOT NULL,
  first_name VARCHAR(50), last_name VARCHAR(50), city VARCHAR(50), state VARCHAR(10), email VARCHAR(100) NOT NULL,
  create_date DATE NOT NULL);
CREATE TABLE IF NOT EXISTS SWEEPSENTRYPRIZETRACK (se_id INT PRIMARY KEY, sp_item_id INT NOT NULL, create_date DATE,
  email_address VARCHAR(100), count INT DEFAULT 0 NOT NULL);
MERGE INTO SWEEPSENTRY KEY (se_id) VALUES
  (1, 300, 200, 'Mary', 'Jones', 'Dayton', 'OH', 'mary.jones@example.com', '2026-06-01'),
  (2, 300, 200, 'Tom', 'Smith', 'Austin', 'TX', 'tom.smith@example.com', '2026-06-02'),
  (3, 300, 200, 'Lee', 'Park', 'Fresno', 'CA', 'lee.park@example.com', '2026-06-02');
MERGE INTO SWEEPSENTRYPRIZETRACK KEY (se_id) VALUES (1, 32, '2026-06-01', 'mary.jones@example.com', 2),
  (2, 0, '2026-06-02', 'tom.smith@example.com', 0), (3, 5, '2026-06-02', 'lee.park@example.com', 0);

-- the claim code of each day (ClaimCodeManager)
CREATE TABLE IF NOT EXISTS SweepsClaimCode (claim_code_date DATE PRIMARY KEY, claim_code VARCHAR(10) NOT NULL);
MERGE INTO SweepsClaimCode (claim_code_date, claim_code) KEY (claim_code_date) VALUES ('2026-06-01', 'W3KG89');
-- and a code for the day the database is opened, so that ClaimCodeManager finds today's
INSERT INTO SweepsClaimCode (claim_code_date, claim_code) SELECT CURRENT_DATE, 'T0DAY7' WHERE NOT EXISTS
  (SELECT 1 FROM SweepsClaimCode WHERE claim_code_date = CURRENT_DATE);

-- exec USP_MusicalDownload_CountUpdate (SweepsMusicDownloadEmailValidationDAO): a music download winner takes a download
CREATE ALIAS IF NOT EXISTS USP_MusicalDownload_CountUpdate FOR 'com.zalvedex.sweeps.standin.MusicDownloadCountProcedure.countUpdate';
-- a winner of the music download (prize item 32 of entry point 43577) with one download left
INSERT INTO SWEEPSENTRY SELECT 4, 43577, 200, 'Ray', 'Tune', 'Tulsa', 'OK', 'ray.tune@example.com', '2026-06-03'
  WHERE NOT EXISTS (SELECT 1 FROM SWEEPSENTRY WHERE se_id = 4);
INSERT INTO SWEEPSENTRYPRIZETRACK SELECT 4, 32, '2026-06-03', 'ray.tune@example.com', 1
  WHERE NOT EXISTS (SELECT 1 FROM SWEEPSENTRYPRIZETRACK WHERE se_id = 4);

-- SweepsnumHandler: the sweeps numbers of the entry points' sweeps plans (their tables are rda_content's, linked
-- here) and { ? = call sp_reserve_sweepsnums (?, ?, ?) } (and _for_session), which reserves free numbers
CREATE ALIAS IF NOT EXISTS LINK_TABLES FOR 'com.zalvedex.util.standin.CrossDatabaseLinks.link';
CALL LINK_TABLES('rda_content', 'SweepsEntryPoint,SweepsPlan,SweepsPlan_SweepsLandingPage,Sweepsnum');
CREATE ALIAS IF NOT EXISTS sp_reserve_sweepsnums FOR 'com.zalvedex.sweeps.standin.ReserveSweepsnumsProcedure.reserve';
CREATE ALIAS IF NOT EXISTS sp_reserve_sweepsnums_for_session FOR 'com.zalvedex.sweeps.standin.ReserveSweepsnumsProcedure.reserveForSession';
