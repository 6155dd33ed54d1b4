-- Database rda_content (H2, MODE=MSSQLServer). Run on every new connection: create only what is
-- missing, seed only rows that are not there yet. Each part appends its own tables.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

-- foundation: util.yesmailjokeofday (YesMailJokeFeedHandler)
CREATE TABLE IF NOT EXISTS YesmailJokeoftheDay (
  content_id INT NOT NULL,
  joke_date DATETIME NOT NULL,
  PRIMARY KEY (content_id, joke_date)
);
-- Database rda_content (H2, MODE=MSSQLServer). Run on every new connection: create only what is
-- missing, seed only rows that are not there yet. Each part appends its own tables.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

-- part 5: survey.SurveyHandler (Reiman survey 5, NWPC survey 2, HIU surveys), reached through
-- ConnectionFactory.getInstance(), the default data source
CREATE TABLE IF NOT EXISTS SurveyQuestion (question_id INT PRIMARY KEY, survey_id INT NOT NULL, sequence INT NOT NULL,
  question_text VARCHAR(500));
CREATE TABLE IF NOT EXISTS SurveyResponse (response_id INT IDENTITY PRIMARY KEY, survey_id INT NOT NULL,
  profile_id VARCHAR(40), create_date DATETIME NOT NULL);
CREATE TABLE IF NOT EXISTS SurveyQuestionResponse (response_id INT NOT NULL, question_id INT NOT NULL,
  response VARCHAR(4000));
MERGE INTO SurveyQuestion KEY (question_id) VALUES
  (19, 5, 1, 'First name'), (20, 5, 2, 'Last name'), (21, 5, 3, 'Gender'), (22, 5, 4, 'Age range'),
  (23, 5, 5, 'Children in the household'), (24, 5, 6, 'Country'), (25, 5, 7, 'Magazines you read');

-- part 5: sweepstakes (sweeps.bean, Sweeps.hbm.xml; sweeps.SweepsManager through the default data source)
CREATE TABLE IF NOT EXISTS SweepsLandingPage (slp_id INT PRIMARY KEY, landing_path VARCHAR(200) NOT NULL,
  end_date DATETIME NOT NULL);
CREATE TABLE IF NOT EXISTS SweepsEntryPoint (sep_id INT PRIMARY KEY, slp_id INT NOT NULL, description VARCHAR(200),
  active BIT NOT NULL, frequency VARCHAR(10) NOT NULL);
CREATE TABLE IF NOT EXISTS SweepsPrize (sp_id INT PRIMARY KEY, slp_id INT NOT NULL, description VARCHAR(200),
  start_date DATETIME NOT NULL, end_date DATETIME NOT NULL, active CHAR(1) DEFAULT 'Y' NOT NULL);
CREATE TABLE IF NOT EXISTS SweepsPrizeItem (sp_id INT NOT NULL, sp_item_id INT NOT NULL, description VARCHAR(200),
  amount VARCHAR(20), PRIMARY KEY (sp_id, sp_item_id));
-- one entry per entry point, prize and e-mail a day
CREATE TABLE IF NOT EXISTS SWEEPSENTRY (se_id INT IDENTITY PRIMARY KEY, sep_id INT NOT NULL, sp_id INT NOT NULL,
  sub_prize_item_id INT DEFAULT 0 NOT NULL, opt_status_transaction_id INT, first_name VARCHAR(50), last_name VARCHAR(50),
  address1 VARCHAR(100), address2 VARCHAR(100), city VARCHAR(50), state VARCHAR(10), zip VARCHAR(20),
  country VARCHAR(10), phone VARCHAR(30), email VARCHAR(100) NOT NULL, email_opt_in VARCHAR(5), comment VARCHAR(500),
  create_date DATE NOT NULL, create_datetime DATETIME);
CREATE UNIQUE INDEX IF NOT EXISTS IX_SWEEPSENTRY_DAILY ON SWEEPSENTRY (sep_id, sp_id, sub_prize_item_id, email, create_date);
CREATE TABLE IF NOT EXISTS SWEEPSENTRYPRIZETRACK (se_id INT PRIMARY KEY, sp_item_id INT NOT NULL, create_date DATE,
  email_address VARCHAR(100), count INT DEFAULT 0 NOT NULL);
CREATE TABLE IF NOT EXISTS SweepsDailyWinners (sep_id INT NOT NULL, create_date DATE NOT NULL, win_time DATETIME NOT NULL,
  sp_item_id INT NOT NULL, awarded CHAR(1) DEFAULT 'N' NOT NULL, PRIMARY KEY (sep_id, create_date, win_time));
CREATE TABLE IF NOT EXISTS SweepsPlan (sweepsplan_id INT PRIMARY KEY, predrawn_indicator CHAR(1) DEFAULT 'N' NOT NULL);
CREATE TABLE IF NOT EXISTS SweepsPlan_SweepsLandingPage (sweepsplan_id INT NOT NULL, slp_id INT NOT NULL,
  PRIMARY KEY (sweepsplan_id, slp_id));
CREATE TABLE IF NOT EXISTS Sweepsnum (sweepsnum_id INT PRIMARY KEY, sweepsnum VARCHAR(20) NOT NULL, sweepsplan_id INT,
  status CHAR(1), epid VARCHAR(20), se_id INT, create_date DATETIME, modify_date DATETIME, assigned_date DATETIME,
  session_id VARCHAR(100));
CREATE TABLE IF NOT EXISTS SweepsSubPrizeItem (seq_id INT PRIMARY KEY, source_id INT, sp_id INT, sp_item_id INT,
  sep_id INT, image_uri VARCHAR(200), thumbnail_image_url VARCHAR(200), preview_image_url VARCHAR(200),
  description VARCHAR(500), start_date DATETIME, end_date DATETIME, collection_id INT, active BIT DEFAULT 1 NOT NULL,
  opt_in BIT DEFAULT 0 NOT NULL, todays_feature_prize_desc VARCHAR(500));
-- the vacation sweepstakes (daily entry, running) and last year's (ended)
MERGE INTO SweepsLandingPage KEY (slp_id) VALUES (10, '/sweeps/vacation/landing.jsp', '2099-12-31 23:59:59'),
  (11, '/sweeps/vacation/landing.jsp', '2020-12-31 23:59:59');
MERGE INTO SweepsEntryPoint KEY (sep_id) VALUES (100, 10, 'Vacation sweepstakes: home page', 1, 'daily'),
  (101, 10, 'Vacation sweepstakes: newsletter', 1, 'daily'), (110, 11, 'Vacation sweepstakes 2020', 1, 'daily');
MERGE INTO SweepsPrize KEY (sp_id) VALUES (200, 10, 'A week in Hawaii', '2020-01-01 00:00:00', '2099-12-31 23:59:59', 'Y');
MERGE INTO SweepsPrizeItem KEY (sp_id, sp_item_id) VALUES (200, 1, 'Day 1 cash prize', '100');
