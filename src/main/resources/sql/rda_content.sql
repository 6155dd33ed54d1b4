-- Database rda_content (H2, MODE=MSSQLServer). Run on every new connection: create only what is
-- missing, seed only rows that are not there yet.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;
-- other databases' tables that the code reads from here ([epipe].[dbo].[t]): CALL LINK_TABLES('epipe', 't1,t2')
CREATE ALIAS IF NOT EXISTS LINK_TABLES FOR 'com.zalvedex.util.standin.CrossDatabaseLinks.link';

-- foundation: util.yesmailjokeofday (YesMailJokeFeedHandler)
CREATE TABLE IF NOT EXISTS YesmailJokeoftheDay (
  content_id INT NOT NULL,
  joke_date DATETIME NOT NULL,
  PRIMARY KEY (content_id, joke_date)
);
-- Database rda_content (H2, MODE=MSSQLServer). Run on every new connection: create only what is
-- missing, seed only rows that are not there yet.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

-- survey.SurveyHandler (Reiman survey 5, NWPC survey 2, HIU surveys), reached through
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

-- sweepstakes (sweeps.bean, Sweeps.hbm.xml; sweeps.SweepsManager through the default data source)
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
MERGE INTO SweepsEntryPoint KEY (sep_id) VALUES (100, 10, 'Vacation sweepstakes: home page', 1, 'D'),
  (101, 10, 'Vacation sweepstakes: newsletter', 1, 'D'), (110, 11, 'Vacation sweepstakes 2020', 1, 'D'),
  (102, 10, 'Vacation sweepstakes: enter once', 1, 'O'), (103, 10, 'iPad sweepstakes', 1, 'D'),
  (104, 10, 'Summer sweepstakes', 1, 'D'), (105, 10, 'Instant win sweepstakes', 1, 'D'),
  (108, 10, 'Do-it-yourself sweepstakes', 1, 'D');
MERGE INTO SweepsPrize KEY (sp_id) VALUES (60, 10, 'Do-it-yourself prizes', '2026-01-01 00:00:00', '2099-12-31 23:59:59', 'Y');
MERGE INTO SweepsSubPrizeItem (seq_id, source_id, sp_id, sp_item_id, sep_id, image_uri, description, start_date, end_date,
  collection_id, active, opt_in) KEY (seq_id) VALUES
  (504, 308, 60, 1, 108, '/images/diy/drill.jpg', 'A cordless drill', '2026-01-01 00:00:00', '2099-12-31 23:59:59', 5, 1, 0),
  (505, 308, 60, 2, 108, '/images/diy/workshop.jpg', 'A workshop makeover', '2026-01-01 00:00:00', '2099-12-31 23:59:59', 4, 1, 0);
MERGE INTO SweepsPrize KEY (sp_id) VALUES (200, 10, 'A week in Hawaii', '2020-01-01 00:00:00', '2099-12-31 23:59:59', 'Y');
MERGE INTO SweepsPrizeItem KEY (sp_id, sp_item_id) VALUES (200, 1, 'Day 1 cash prize', '100');
-- the Jenny Craig sweepstakes: its page (/openJennyCraigSweep.do?sweepId=106) posts entry point 106, and
-- SaveJennyCraigSweepAction enters prize 584
MERGE INTO SweepsLandingPage KEY (slp_id) VALUES (12, '/openJennyCraigSweep.do?sweepId=106', '2099-12-31 23:59:59');
MERGE INTO SweepsEntryPoint KEY (sep_id) VALUES (106, 12, 'Jenny Craig sweepstakes', 1, 'D');
MERGE INTO SweepsPrize KEY (sp_id) VALUES (584, 12, 'Jenny Craig weight-loss program', '2020-01-01 00:00:00', '2099-12-31 23:59:59', 'Y');
-- sweeps numbers (SweepsnumHandler, CASweepsEntryHandler): plan 70 hands out free numbers at entry point 120,
-- plan 71 holds numbers drawn beforehand for their epids at entry point 121
MERGE INTO SweepsLandingPage KEY (slp_id) VALUES (20, '/sweeps/vacation/landing.jsp', '2099-12-31 23:59:59'),
  (21, '/sweeps/vacation/landing.jsp', '2099-12-31 23:59:59');
MERGE INTO SweepsEntryPoint KEY (sep_id) VALUES (120, 20, 'Numbered sweepstakes', 1, 'D'),
  (121, 21, 'Predrawn numbers sweepstakes', 1, 'D');
MERGE INTO SweepsPlan KEY (sweepsplan_id) VALUES (70, 'N'), (71, 'Y');
MERGE INTO SweepsPlan_SweepsLandingPage KEY (sweepsplan_id, slp_id) VALUES (70, 20), (71, 21);
-- (numbers that the jobs give out are not seeded again)
INSERT INTO Sweepsnum (sweepsnum_id, sweepsnum, sweepsplan_id, epid, se_id, create_date) SELECT * FROM (VALUES
  (7001, 'CA-0001', 70, CAST(NULL AS VARCHAR(20)), 0, TIMESTAMP '2026-01-01 00:00:00'), (7002, 'CA-0002', 70, NULL, 0, TIMESTAMP '2026-01-01 00:00:00'),
  (7003, 'CA-0003', 70, NULL, 0, TIMESTAMP '2026-01-01 00:00:00'), (7004, 'CA-0004', 70, NULL, 0, TIMESTAMP '2026-01-01 00:00:00'),
  (7101, 'PD-0001', 71, 'EP1001', 0, TIMESTAMP '2026-01-01 00:00:00'), (7102, 'PD-0002', 71, 'EP1002', 0, TIMESTAMP '2026-01-01 00:00:00'))
  v(id, num, plan, epid, se, created) WHERE NOT EXISTS (SELECT 1 FROM Sweepsnum WHERE sweepsnum_id = v.id);

-- the profile model (com.zalvedex.profile.bean, Profile.hbm.xml), through HibernateUtil
CREATE TABLE IF NOT EXISTS email_type (email_type_id INT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE IF NOT EXISTS language (language_id INT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE IF NOT EXISTS member (member_id INT IDENTITY PRIMARY KEY, member_name VARCHAR(100) NOT NULL,
  password VARCHAR(100), question VARCHAR(200), answer VARCHAR(100), password_expiration_date DATETIME,
  guid VARCHAR(50), ip_address VARCHAR(50), create_date DATETIME, opt_status_transaction_id INT,
  date_of_birth DATETIME, gender VARCHAR(10), language_id INT);
CREATE TABLE IF NOT EXISTS non_member_profile (non_member_profile_id INT IDENTITY PRIMARY KEY, create_date DATETIME);
CREATE TABLE IF NOT EXISTS email (email_id INT IDENTITY PRIMARY KEY, email_address VARCHAR(200) NOT NULL,
  email_type_id INT, effective_date DATETIME, member_id INT, non_member_profile INT, epid VARCHAR(50));
CREATE TABLE IF NOT EXISTS address_type (address_type_id INT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE IF NOT EXISTS country (country_code VARCHAR(2) PRIMARY KEY, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS subdivision (subdivision_code VARCHAR(10) PRIMARY KEY, country_code VARCHAR(2),
  name1 VARCHAR(100));
CREATE TABLE IF NOT EXISTS postal_address (postal_address_id INT IDENTITY PRIMARY KEY, member_id INT,
  non_member_profile_id INT, address_type_id INT, first_name VARCHAR(100), last_name VARCHAR(100),
  address1 VARCHAR(200), address2 VARCHAR(200), address3 VARCHAR(200), address4 VARCHAR(200), city VARCHAR(100),
  subdivision_code VARCHAR(10), country_code VARCHAR(2), zip VARCHAR(20), is_pending CHAR(1), effective_date DATETIME);
CREATE TABLE IF NOT EXISTS phone_number (phone_number_id INT IDENTITY PRIMARY KEY, member_id INT,
  phone_number VARCHAR(50));
CREATE TABLE IF NOT EXISTS bundle (bundle_id INT PRIMARY KEY, name VARCHAR(100), is_gated BIT DEFAULT 0);
CREATE TABLE IF NOT EXISTS member_bundle (member_id INT NOT NULL, bundle_id INT NOT NULL, member_status_id INT,
  auto_renew BIT DEFAULT 0, expiration_date DATETIME, create_date DATETIME, update_date DATETIME,
  PRIMARY KEY (member_id, bundle_id));
CREATE TABLE IF NOT EXISTS registration_bundle (registration_type_id INT NOT NULL, bundle_id INT NOT NULL,
  PRIMARY KEY (registration_type_id, bundle_id));
CREATE TABLE IF NOT EXISTS value_type (value_type_id INT PRIMARY KEY, java_class_name VARCHAR(100));
CREATE TABLE IF NOT EXISTS marketing_attribute (marketing_attribute_id INT PRIMARY KEY, name VARCHAR(100),
  value_type_id INT);
CREATE TABLE IF NOT EXISTS member_marketing_attribute (member_id INT NOT NULL, marketing_attribute_id INT NOT NULL,
  attribute_value VARCHAR(200), PRIMARY KEY (member_id, marketing_attribute_id));
CREATE TABLE IF NOT EXISTS payment_method (payment_method_id INT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE IF NOT EXISTS payment_info (payment_info_id INT IDENTITY PRIMARY KEY, postal_address_id INT,
  payment_method_id INT, card_number VARCHAR(200), security_code VARCHAR(200), name_on_card VARCHAR(100),
  expiry_month VARCHAR(2), expiry_year VARCHAR(4), effective_date DATETIME);
CREATE TABLE IF NOT EXISTS application (application_id INT PRIMARY KEY, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS application_payment_method (application_id INT NOT NULL, payment_method_id INT NOT NULL,
  PRIMARY KEY (application_id, payment_method_id));
CREATE TABLE IF NOT EXISTS smart_marketing (email_address VARCHAR(200) NOT NULL, email_property_id INT NOT NULL,
  email_property_value VARCHAR(500), PRIMARY KEY (email_address, email_property_id));
CREATE TABLE IF NOT EXISTS user_email (user_id VARCHAR(50) NOT NULL, email_id INT NOT NULL,
  email_address VARCHAR(200), effective_date DATETIME, PRIMARY KEY (user_id, email_id));
CREATE TABLE IF NOT EXISTS activity_log (activity_log_id INT IDENTITY PRIMARY KEY, member_id INT,
  application_id INT, activity_id INT, source_id INT, content_id INT, create_date DATETIME);
MERGE INTO email_type KEY (email_type_id) VALUES (1, 'primary');
MERGE INTO language KEY (language_id) VALUES (1, 'English'), (2, 'French'), (3, 'Spanish');
MERGE INTO address_type KEY (address_type_id) VALUES (4, 'submission'), (5, 'home'), (6, 'billing');
MERGE INTO country KEY (country_code) VALUES ('US', 'United States'), ('CA', 'Canada');
MERGE INTO subdivision KEY (subdivision_code) VALUES ('US-CA', 'US', 'California'), ('US-NY', 'US', 'New York'),
  ('US-TX', 'US', 'Texas'), ('CA-ON', 'CA', 'Ontario'), ('CA-QC', 'CA', 'Quebec');
MERGE INTO subdivision KEY (subdivision_code) VALUES ('US-OH', 'US', 'Ohio');
MERGE INTO bundle KEY (bundle_id) VALUES (4, 'rd.com membership', 0), (10, 'Gated recipes', 1);
MERGE INTO registration_bundle KEY (registration_type_id, bundle_id) VALUES (4, 4);
MERGE INTO value_type KEY (value_type_id) VALUES (1, 'java.lang.String'), (2, 'java.lang.Boolean');
MERGE INTO marketing_attribute KEY (marketing_attribute_id) VALUES (1, 'isAnRDSubscriber', 2),
  (2, 'isFullRegistration', 2), (3, 'notLoggedIn', 2), (6, 'occupation', 1), (7, 'annualIncome', 1);
MERGE INTO payment_method KEY (payment_method_id) VALUES (1, 'Visa'), (2, 'MasterCard'), (3, 'American Express');
MERGE INTO application KEY (application_id) VALUES (13, 'rd.com');
MERGE INTO application_payment_method KEY (application_id, payment_method_id) VALUES (13, 1), (13, 2), (13, 3);

-- user preferences and opt statuses (com.zalvedex.preferences.bean, Preferences.hbm.xml)
CREATE TABLE IF NOT EXISTS user_preference (user_preference_id INT PRIMARY KEY, user_preference_name VARCHAR(100),
  description VARCHAR(500));
CREATE TABLE IF NOT EXISTS source (
  source_id INT PRIMARY KEY,
  name VARCHAR(200),
  uri VARCHAR(500),
  image_uri VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS user_preference_group (user_preference_group_id INT PRIMARY KEY, source_id INT,
  name VARCHAR(100), sort_order INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS user_preference_group_member (user_preference_group_member_id INT PRIMARY KEY,
  user_preference_group_id INT, user_preference_id INT, sort_order INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS opt_status (opt_status_id INT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE IF NOT EXISTS opt_status_transaction (opt_status_transaction_id BIGINT IDENTITY PRIMARY KEY,
  email_id INT, source_id INT, link_id INT, tracking_id VARCHAR(100), create_date DATETIME);
CREATE TABLE IF NOT EXISTS email_address_opt_status (email_address VARCHAR(200) NOT NULL, user_preference_id INT NOT NULL,
  opt_status_id INT, opt_status_transaction_id BIGINT, update_date DATETIME,
  PRIMARY KEY (email_address, user_preference_id));
CREATE TABLE IF NOT EXISTS email_address_opt_history (email_address_opt_history_id INT IDENTITY PRIMARY KEY,
  opt_status_transaction_id BIGINT, user_preference_id INT, opt_status_id INT);
MERGE INTO opt_status KEY (opt_status_id) VALUES (1, 'undefined'), (2, 'prefers'), (3, 'not prefers'), (4, 'never');
MERGE INTO user_preference KEY (user_preference_id) VALUES (2, 'ChangeOne', 'ChangeOne diet newsletter'),
  (20, 'RdOffers', 'Offers from Reader''s Digest'), (21, 'PartnerOffers', 'Offers from our partners'),
  (22, 'RDInsider', 'RD Insider newsletter'), (23, 'RDHumor', 'Laughs newsletter'),
  (24, 'RDDiabetes', 'Diabetes newsletter');
MERGE INTO source (source_id, name) KEY (source_id) VALUES (4, 'Registration'), (140, 'Profile Center'), (152, 'Profile Center more'),
  (147, 'Store'), (673, 'Restaurant quiz'), (109, 'NWPC'), (79, 'CCC cancel series'),
  (1, 'PRIVACYOPTION'), (2, 'Purpose Driven Connection');
MERGE INTO user_preference_group KEY (user_preference_group_id) VALUES (1, 4, 'Newsletters', 1),
  (2, 140, 'Newsletters', 1), (3, 140, 'Offers', 2), (4, 152, 'More newsletters', 1);
MERGE INTO user_preference_group_member KEY (user_preference_group_member_id) VALUES (1, 1, 22, 1), (2, 1, 23, 2),
  (3, 2, 22, 1), (4, 2, 23, 2), (5, 2, 24, 3), (6, 3, 20, 1), (7, 3, 21, 2), (8, 4, 2, 1);

-- personalization (com.zalvedex.personalization): targeters, their rules and outcomes
CREATE TABLE IF NOT EXISTS outcome (outcome_id INT PRIMARY KEY, offer_id INT);
CREATE TABLE IF NOT EXISTS targeter (targeter_id INT PRIMARY KEY, default_outcome_id INT);
CREATE TABLE IF NOT EXISTS targeter_rule (targeter_id INT NOT NULL, rule_order INT NOT NULL, marketing_attribute_id INT,
  attribute_value VARCHAR(200), outcome_id INT, PRIMARY KEY (targeter_id, rule_order));

-- 2-content: the content model (com/zalvedex/content/bean/Content.hbm.xml, MapTool.hbm.xml,
-- UserResponse.hbm.xml) and the tables its managers query with SQL.
CREATE TABLE IF NOT EXISTS content_type (
  content_type_id INT PRIMARY KEY,
  name VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS content_category_type (
  content_category_type_id INT PRIMARY KEY,
  name VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS display_template (
  display_template_id INT PRIMARY KEY,
  name VARCHAR(200),
  url VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS content_category (
  content_category_id INT PRIMARY KEY,
  name VARCHAR(200),
  description VARCHAR(2000),
  browser_title VARCHAR(300),
  url_name VARCHAR(200),
  action VARCHAR(200),
  site_id INT,
  active CHAR(1) DEFAULT 'Y',
  content_category_type_id INT
);
CREATE TABLE IF NOT EXISTS content_category_hierarchy (
  parent_category_id INT NOT NULL,
  child_category_id INT NOT NULL,
  default_parent_category CHAR(1) DEFAULT 'Y',
  PRIMARY KEY (parent_category_id, child_category_id)
);
CREATE TABLE IF NOT EXISTS content_category_sloted_template (
  content_category_id INT NOT NULL,
  slot VARCHAR(100) NOT NULL,
  template VARCHAR(500),
  PRIMARY KEY (content_category_id, slot)
);
CREATE TABLE IF NOT EXISTS content_category_property (
  content_category_id INT NOT NULL,
  property_id INT NOT NULL,
  property_value VARCHAR(200),
  PRIMARY KEY (content_category_id, property_id)
);
CREATE TABLE IF NOT EXISTS content_category_friendly_url (
  url_name VARCHAR(200) NOT NULL,
  site_id INT NOT NULL,
  content_category_id INT,
  default_url CHAR(1) DEFAULT 'N',
  friendly_browser_title VARCHAR(300),
  PRIMARY KEY (url_name, site_id)
);
CREATE TABLE IF NOT EXISTS content (
  content_id INT PRIMARY KEY,
  content_type_id INT,
  created_site_id INT,
  modified_site_id INT DEFAULT 0,
  title_text VARCHAR(500),
  browser_title_text VARCHAR(500),
  teaser_text VARCHAR(4000),
  by_line VARCHAR(300),
  url_name VARCHAR(300),
  active CHAR(1) DEFAULT 'Y',
  comment_enabled CHAR(1) DEFAULT 'N',
  external CHAR(1) DEFAULT 'N',
  published_date DATETIME,
  create_date DATETIME,
  source_issue VARCHAR(20),
  ad_keyword VARCHAR(500),
  main_content_category_id INT,
  source_id INT,
  display_template_id INT,
  keywords_list VARCHAR(1000)
);
CREATE TABLE IF NOT EXISTS content_to_category (
  content_id INT NOT NULL,
  content_category_id INT NOT NULL,
  PRIMARY KEY (content_id, content_category_id)
);
CREATE TABLE IF NOT EXISTS default_content_category (
  content_id INT NOT NULL,
  site_id INT NOT NULL,
  content_category_id INT,
  PRIMARY KEY (content_id, site_id)
);
CREATE TABLE IF NOT EXISTS site_display_template (
  content_id INT NOT NULL,
  site_id INT NOT NULL,
  display_template_id INT,
  PRIMARY KEY (content_id, site_id)
);
CREATE TABLE IF NOT EXISTS content_body (
  content_body_id INT IDENTITY PRIMARY KEY,
  content_id INT,
  page_number INT,
  body_url VARCHAR(1000)
);
CREATE TABLE IF NOT EXISTS content_body_media (
  content_body_id INT NOT NULL,
  content_body_media_name VARCHAR(100) NOT NULL,
  content_id INT,
  content_body_media_class VARCHAR(100),
  media_type INT,
  content_uri VARCHAR(1000),
  enlarged_content_uri VARCHAR(1000),
  alt_text VARCHAR(500),
  caption VARCHAR(1000),
  credit VARCHAR(300),
  PRIMARY KEY (content_body_id, content_body_media_name)
);
CREATE TABLE IF NOT EXISTS content_body_media_parameter (
  content_body_id INT NOT NULL,
  content_body_media_name VARCHAR(100) NOT NULL,
  param_name VARCHAR(100) NOT NULL,
  param_value VARCHAR(1000),
  PRIMARY KEY (content_body_id, content_body_media_name, param_name)
);
CREATE TABLE IF NOT EXISTS content_media (
  content_id INT NOT NULL,
  slot_id INT NOT NULL,
  content_uri VARCHAR(1000),
  alt_text VARCHAR(500),
  PRIMARY KEY (content_id, slot_id)
);
CREATE TABLE IF NOT EXISTS content_module (
  content_module_id INT PRIMARY KEY,
  name VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS content_module_switch (
  content_id INT NOT NULL,
  content_module_id INT NOT NULL,
  site_id INT NOT NULL,
  PRIMARY KEY (content_id, content_module_id, site_id)
);
CREATE TABLE IF NOT EXISTS ad_keyword (
  ad_keyword_id INT PRIMARY KEY,
  name VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS content_ad_keyword (
  content_id INT NOT NULL,
  ad_keyword_id INT NOT NULL,
  PRIMARY KEY (content_id, ad_keyword_id)
);
CREATE TABLE IF NOT EXISTS content_friendly_url (
  url_name VARCHAR(200) NOT NULL,
  site_id INT NOT NULL,
  content_id INT,
  default_url CHAR(1) DEFAULT 'N',
  PRIMARY KEY (url_name, site_id)
);
CREATE TABLE IF NOT EXISTS content_video (
  content_id INT PRIMARY KEY,
  video_id BIGINT
);
CREATE TABLE IF NOT EXISTS content_photo (
  content_id INT PRIMARY KEY,
  photo_id VARCHAR(100) UNIQUE,
  gallery_content_id INT,
  reverse_page_id INT,
  image VARCHAR(1000)
);
CREATE TABLE IF NOT EXISTS content_gallery (
  content_id INT PRIMARY KEY,
  gallery_id VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS related_content (
  related_content_key INT IDENTITY PRIMARY KEY,
  content_id INT NOT NULL,
  related_content_id INT NOT NULL,
  relationship_type_id INT,
  site_id INT,
  map_point_id INT,
  display_order INT
);
CREATE TABLE IF NOT EXISTS feature_group (
  feature_group_id INT PRIMARY KEY,
  name VARCHAR(200),
  slot VARCHAR(100),
  content_category_id INT
);
CREATE TABLE IF NOT EXISTS feature_group_schedule (
  feature_group_schedule_id INT PRIMARY KEY,
  feature_group_id INT,
  site_id INT,
  start_date DATETIME
);
CREATE TABLE IF NOT EXISTS feature (
  feature_id INT PRIMARY KEY,
  feature_group_schedule_id INT,
  content_id INT,
  image VARCHAR(1000),
  position INT
);
CREATE TABLE IF NOT EXISTS user_comment (
  user_comment_id INT IDENTITY PRIMARY KEY,
  content_id INT,
  site_id INT,
  author_name VARCHAR(200),
  email VARCHAR(200),
  subject VARCHAR(500),
  comment_body VARCHAR(8000),
  create_date DATETIME,
  edited CHAR(1) DEFAULT 'N',
  votes INT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS user_comment_alert (
  alert_id INT IDENTITY PRIMARY KEY,
  user_comment_id INT,
  reader_email VARCHAR(200),
  creation_date DATETIME
);
CREATE TABLE IF NOT EXISTS bad_word (
  word VARCHAR(100) PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS ranking_characteristic_group (
  ranking_characteristic_group_id INT PRIMARY KEY,
  name VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS ranking_characteristic (
  ranking_characteristic_id INT PRIMARY KEY,
  ranking_characteristic_group_id INT,
  name VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS content_rating (
  content_rating_id INT IDENTITY PRIMARY KEY,
  content_id INT NOT NULL,
  site_id INT,
  ranking_characteristic_id INT NOT NULL,
  rating_value FLOAT,
  rating_date DATETIME
);
CREATE TABLE IF NOT EXISTS content_submission (
  content_submission_id INT IDENTITY PRIMARY KEY,
  content_id INT NOT NULL,
  submission_type_id INT NOT NULL,
  submission_date DATETIME
);
CREATE TABLE IF NOT EXISTS content_views (
  content_id INT NOT NULL,
  site_id INT NOT NULL,
  views INT DEFAULT 0,
  PRIMARY KEY (content_id, site_id)
);
CREATE TABLE IF NOT EXISTS searched_term (
  searched_term_id INT IDENTITY PRIMARY KEY,
  term_value VARCHAR(200),
  search_count INT,
  content_category_id INT,
  search_date DATETIME
);
CREATE TABLE IF NOT EXISTS greeting (
  greeting_id VARCHAR(64) PRIMARY KEY,
  content_id INT,
  content_category_id INT,
  site_id INT,
  sender_first_name VARCHAR(100),
  sender_last_name VARCHAR(100),
  sender_email VARCHAR(200),
  recipient_first_name VARCHAR(100),
  recipient_last_name VARCHAR(100),
  recipient_email VARCHAR(200),
  message VARCHAR(4000),
  sent_date DATETIME,
  received_date DATETIME,
  reply_to_greeting_id VARCHAR(64),
  member_id INT
);
CREATE TABLE IF NOT EXISTS inform_ranking (
  content_id INT NOT NULL,
  subject VARCHAR(300) NOT NULL,
  category VARCHAR(100),
  score INT,
  PRIMARY KEY (content_id, subject)
);
CREATE TABLE IF NOT EXISTS questionnaire (
  content_id INT PRIMARY KEY,
  dcr_path VARCHAR(500),
  effective_end_date DATETIME,
  answer_once CHAR(1) DEFAULT 'N',
  save_responses CHAR(1) DEFAULT 'N',
  show_quiz_score CHAR(1) DEFAULT 'N'
);
CREATE TABLE IF NOT EXISTS user_response (
  user_response_id INT IDENTITY PRIMARY KEY,
  response_id INT,
  user_id VARCHAR(100),
  response_guid VARCHAR(100),
  answer_text VARCHAR(4000),
  insert_date DATETIME,
  site_id INT
);
CREATE TABLE IF NOT EXISTS map_area (
  content_id INT PRIMARY KEY,
  map_id INT,
  map_area_type_id INT
);
CREATE TABLE IF NOT EXISTS map_area_type (
  map_area_type_id INT PRIMARY KEY,
  name VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS map_display (
  map_display_id INT PRIMARY KEY,
  name VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS map_point (
  map_point_id INT PRIMARY KEY,
  map_point_name VARCHAR(300),
  published_date DATETIME,
  latitude DOUBLE,
  longitude DOUBLE
);
CREATE TABLE IF NOT EXISTS map_point_type (
  map_point_type_id INT PRIMARY KEY,
  name VARCHAR(200),
  url_name VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS map_point_to_type (
  map_point_id INT NOT NULL,
  map_point_type_id INT NOT NULL,
  PRIMARY KEY (map_point_id, map_point_type_id)
);
CREATE TABLE IF NOT EXISTS map_area_map_point (
  content_id INT NOT NULL,
  map_point_id INT NOT NULL,
  PRIMARY KEY (content_id, map_point_id)
);
CREATE TABLE IF NOT EXISTS map_area_hierarchy (
  parent_content_id INT NOT NULL,
  child_content_id INT NOT NULL,
  PRIMARY KEY (parent_content_id, child_content_id)
);
CREATE TABLE IF NOT EXISTS map_area_center (
  map_area_center_id INT PRIMARY KEY,
  map_point_id INT,
  zoom_level INT,
  map_area_content_id INT,
  map_display_id INT
);

-- 2-content seed rows: the Health channel with a topic, articles in it (one inactive), their
-- comments, a rating group, a bad word.
MERGE INTO content_type KEY (content_type_id) VALUES (6, 'Article');
MERGE INTO content_type KEY (content_type_id) VALUES (8, 'Discussion');
MERGE INTO content_type KEY (content_type_id) VALUES (27, 'Internal navigation link');
MERGE INTO content_type KEY (content_type_id) VALUES (46, 'Video');
MERGE INTO content_type KEY (content_type_id) VALUES (48, 'Photo');
MERGE INTO content_type KEY (content_type_id) VALUES (86, 'Slideshow');
MERGE INTO content_type KEY (content_type_id) VALUES (102, 'Map area');
MERGE INTO content_category_type KEY (content_category_type_id) VALUES (1, 'Channel');
MERGE INTO content_category_type KEY (content_category_type_id) VALUES (2, 'Subchannel');
MERGE INTO content_category_type KEY (content_category_type_id) VALUES (9, 'Topic');
MERGE INTO source KEY (source_id) VALUES (121, 'The Family Handyman', 'http://localhost/tfh', 'http://localhost/tfh/logo.gif');
MERGE INTO content_category KEY (content_category_id) VALUES (100, 'Health', 'Health news and advice', 'Health', 'health', NULL, 2, 'Y', 1);
MERGE INTO content_category KEY (content_category_id) VALUES (101, 'Healthy Eating', 'What to eat', 'Healthy Eating', 'healthy-eating', NULL, 2, 'Y', 9);
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (100, 101, 'Y');
MERGE INTO content_category_property KEY (content_category_id, property_id) VALUES (101, 1, 'Y');
MERGE INTO content_category_property KEY (content_category_id, property_id) VALUES (101, 2, 'Y');
MERGE INTO content_category_friendly_url KEY (url_name, site_id) VALUES ('health', 2, 100, 'Y', 'Health at Zalvedex');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (1001, 6, 2, 2, 'Ten Foods for a Healthy Heart', NULL, 'Eat these to keep your heart strong.', 'By Ann Writer', 'ten-foods-healthy-heart', 'Y', 'Y', 'N', '2026-01-05 09:00:00', '2026-01-04 09:00:00', '2026/01', 'heart,food', 101, 121, NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (1002, 6, 2, 2, 'Walking Every Day', NULL, 'A short walk a day.', 'By Bo Walker', 'walking-every-day', 'Y', 'Y', 'N', '2026-01-06 09:00:00', '2026-01-05 09:00:00', '2026/01', NULL, 101, NULL, NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (1003, 6, 2, 2, 'Old Withdrawn Story', NULL, 'No longer shown.', NULL, 'old-withdrawn-story', 'N', 'N', 'N', '2025-01-06 09:00:00', '2025-01-05 09:00:00', NULL, NULL, 101, NULL, NULL);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (1001, 101);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (1002, 101);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (1003, 101);
-- the articles' bodies (files under ContentRoots' rd folder: send-to-a-friend mails the first); the article template
-- shows them on the site, so the content page is not sent to the body file
MERGE INTO content_body (content_id, page_number, body_url) KEY (content_id, page_number) VALUES
  (1001, 1, '/articles/ten-foods-healthy-heart.html'), (1002, 1, '/articles/walking-every-day.html');
UPDATE content SET display_template_id = 101 WHERE content_id IN (1001, 1002);
INSERT INTO user_comment (content_id, site_id, author_name, email, subject, comment_body, create_date, edited, votes) SELECT 1001, 2, 'Carol', 'carol@localhost', 'Great list', 'I eat oats every morning.', '2026-01-07 10:00:00', 'Y', 3 WHERE NOT EXISTS (SELECT 1 FROM user_comment WHERE content_id = 1001 AND author_name = 'Carol');
INSERT INTO user_comment (content_id, site_id, author_name, email, subject, comment_body, create_date, edited, votes) SELECT 1001, 2, 'Dan', 'dan@localhost', 'Question', 'What about eggs?', '2026-01-08 10:00:00', 'Y', 0 WHERE NOT EXISTS (SELECT 1 FROM user_comment WHERE content_id = 1001 AND author_name = 'Dan');
INSERT INTO user_comment (content_id, site_id, author_name, email, subject, comment_body, create_date, edited, votes) SELECT 1001, 2, 'Eve', 'eve@localhost', 'Unapproved', 'Waiting for the moderator.', '2026-01-09 10:00:00', 'N', 0 WHERE NOT EXISTS (SELECT 1 FROM user_comment WHERE content_id = 1001 AND author_name = 'Eve');
-- an approved comment on the rdau article 5101 (site 5), listed on its content page
INSERT INTO user_comment (content_id, site_id, author_name, email, subject, comment_body, create_date, edited, votes) SELECT 5101, 5, 'Shane', 'shane@localhost', 'Salt', 'Cutting salt worked for me.', '2026-02-02 10:00:00', 'Y', 0 WHERE NOT EXISTS (SELECT 1 FROM user_comment WHERE content_id = 5101 AND author_name = 'Shane');
MERGE INTO bad_word KEY (word) VALUES ('darn');
MERGE INTO ranking_characteristic_group KEY (ranking_characteristic_group_id) VALUES (2, 'Reader rating');
MERGE INTO ranking_characteristic KEY (ranking_characteristic_id) VALUES (10, 2, 'Overall');
MERGE INTO ranking_characteristic KEY (ranking_characteristic_id) VALUES (11, 2, 'Usefulness');
MERGE INTO content_views KEY (content_id, site_id) VALUES (1001, 2, 42);
-- 2-content seed rows: the Health channel's most searched terms (OpenMostSearchedAction searches each one)
INSERT INTO searched_term (term_value, search_count, content_category_id, search_date) SELECT 'heart', 12, 100, '2026-01-08 12:00:00' WHERE NOT EXISTS (SELECT 1 FROM searched_term WHERE term_value = 'heart' AND content_category_id = 100);
INSERT INTO searched_term (term_value, search_count, content_category_id, search_date) SELECT 'walking', 7, 100, '2026-01-08 12:00:00' WHERE NOT EXISTS (SELECT 1 FROM searched_term WHERE term_value = 'walking' AND content_category_id = 100);
-- 2-content seed rows: feature groups (10 in the Health channel, 1499 the hot topics) and their
-- schedules on site 2, a slideshow with a page of photos.
MERGE INTO feature_group KEY (feature_group_id) VALUES (10, 'Health picks', 'Column1', 100);
MERGE INTO feature_group KEY (feature_group_id) VALUES (1499, 'Hot topics', 'HotTopics', 100);
MERGE INTO feature_group_schedule KEY (feature_group_schedule_id) VALUES (1, 10, 2, '2026-01-01 00:00:00');
MERGE INTO feature_group_schedule KEY (feature_group_schedule_id) VALUES (2, 1499, 2, '2026-01-01 00:00:00');
MERGE INTO feature KEY (feature_id) VALUES (1, 1, 1001, '/images/heart.jpg', 1);
MERGE INTO feature KEY (feature_id) VALUES (2, 1, 1002, '/images/walk.jpg', 2);
MERGE INTO feature KEY (feature_id) VALUES (3, 2, 1002, NULL, 1);
MERGE INTO content_type KEY (content_type_id) VALUES (118, 'Slideshow');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (1004, 118, 2, 2, 'Ten Winter Walks', NULL, 'Photos of winter walks.', 'By Ann Writer', 'ten-winter-walks', 'Y', 'Y', 'N', '2026-01-10 09:00:00', '2026-01-09 09:00:00', NULL, NULL, 101, 121, 102);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (1004, 101);
-- 2-content seed rows: map 1 with the area Vermont (type State) over Burlington (active) and
-- Montpelier (inactive), and two points of Burlington.
MERGE INTO map_area_type KEY (map_area_type_id) VALUES (1, 'State');
MERGE INTO map_area_type KEY (map_area_type_id) VALUES (2, 'City');
MERGE INTO map_point_type KEY (map_point_type_id) VALUES (1, 'Restaurants', 'restaurants');
MERGE INTO map_point_type KEY (map_point_type_id) VALUES (2, 'Hotels', 'hotels');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (2001, 102, 2, 2, 'Vermont', NULL, 'Trips in Vermont.', NULL, 'vermont', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, 'vermont', 100, NULL, NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (2002, 102, 2, 2, 'Burlington', NULL, 'On Lake Champlain.', NULL, 'burlington', 'Y', 'N', 'N', '2026-01-03 09:00:00', '2026-01-03 09:00:00', NULL, NULL, 100, NULL, NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (2003, 102, 2, 2, 'Montpelier', NULL, 'The capital.', NULL, 'montpelier', 'N', 'N', 'N', '2026-01-04 09:00:00', '2026-01-04 09:00:00', NULL, NULL, 100, NULL, NULL);
MERGE INTO map_area KEY (content_id) VALUES (2001, 1, 1);
MERGE INTO map_area KEY (content_id) VALUES (2002, 1, 2);
MERGE INTO map_area KEY (content_id) VALUES (2003, 1, 2);
MERGE INTO map_area_hierarchy KEY (parent_content_id, child_content_id) VALUES (2001, 2002);
MERGE INTO map_area_hierarchy KEY (parent_content_id, child_content_id) VALUES (2001, 2003);
MERGE INTO map_point (map_point_id, map_point_name, published_date, latitude, longitude) KEY (map_point_id) VALUES (3001, 'Lake Cafe', '2026-01-05 09:00:00', 44.47, -73.21);
MERGE INTO map_point (map_point_id, map_point_name, published_date, latitude, longitude) KEY (map_point_id) VALUES (3002, 'Hill Inn', '2026-01-06 09:00:00', 44.48, -73.20);
MERGE INTO map_point_to_type KEY (map_point_id, map_point_type_id) VALUES (3001, 1);
MERGE INTO map_point_to_type KEY (map_point_id, map_point_type_id) VALUES (3002, 2);
MERGE INTO map_area_map_point KEY (content_id, map_point_id) VALUES (2002, 3001);
MERGE INTO map_area_map_point KEY (content_id, map_point_id) VALUES (2002, 3002);
-- 2-content seed rows: two readers' votes on the first article (characteristic 10, site 2).
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 1001, 2, 10, 4.0, '2026-01-07 11:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_rating WHERE content_id = 1001 AND rating_date = '2026-01-07 11:00:00');
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 1001, 2, 10, 2.0, '2026-01-08 11:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_rating WHERE content_id = 1001 AND rating_date = '2026-01-08 11:00:00');
-- 6-rd-submissions seed rows: e-card categories under E-Cards (600), three cards (type 24, the card
-- image in slot 15), and extraordinary-uses items (ids 30 to 155, the range its pages read).
MERGE INTO content_type KEY (content_type_id) VALUES (24, 'Greeting');
MERGE INTO content_category KEY (content_category_id) VALUES (600, 'E-Cards', 'Send a card', 'E-Cards', 'ecards', NULL, 2, 'Y', 1);
MERGE INTO content_category KEY (content_category_id) VALUES (601, 'Birthday', 'Birthday cards', 'Birthday Cards', 'birthday-cards', NULL, 2, 'Y', 9);
MERGE INTO content_category KEY (content_category_id) VALUES (602, 'Thank You', 'Thank-you cards', 'Thank-You Cards', 'thank-you-cards', NULL, 2, 'Y', 9);
MERGE INTO content_category KEY (content_category_id) VALUES (603, 'Donor', 'Cards for donors', 'Donor Cards', 'donor-cards', NULL, 2, 'Y', 9);
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (600, 601, 'Y');
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (600, 602, 'Y');
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (600, 603, 'Y');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (6001, 24, 2, 2, 'Balloons for Your Birthday', NULL, 'A bunch of balloons.', NULL, 'balloons-birthday', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, 601, NULL, NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (6002, 24, 2, 2, 'Thanks a Bunch', NULL, 'Flowers to say thank you.', NULL, 'thanks-a-bunch', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, 602, NULL, NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (6003, 24, 2, 2, 'Your Gift Matters', NULL, 'Thanks to a donor.', NULL, 'your-gift-matters', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, 603, NULL, NULL);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (6001, 601);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (6002, 602);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (6003, 603);
MERGE INTO content_media KEY (content_id, slot_id) VALUES (6001, 15, '/images/ecards/balloons.jpg', 'Balloons');
MERGE INTO content_media KEY (content_id, slot_id) VALUES (6002, 15, '/images/ecards/flowers.jpg', 'Flowers');
MERGE INTO content_media KEY (content_id, slot_id) VALUES (6003, 15, '/images/ecards/heart.jpg', 'A heart');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (31, 6, 2, 2, 'Aluminum Foil', NULL, 'Sharpen scissors by cutting through folded foil.', NULL, 'aluminum-foil', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, NULL, NULL, NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (32, 6, 2, 2, 'Baking Soda', NULL, 'Deodorize a carpet before you vacuum.', NULL, 'baking-soda', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, NULL, NULL, NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (33, 6, 2, 2, 'Bananas', NULL, 'Polish leather shoes with the peel.', NULL, 'bananas', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, NULL, NULL, NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (34, 6, 2, 2, 'Ammonia', NULL, 'Withdrawn tip.', NULL, 'ammonia', 'N', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, NULL, NULL, NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (6101, 6, 2, 2, 'The Cat and the Remote', NULL, 'A cartoon.', NULL, 'cat-and-remote', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, NULL, NULL, NULL);
MERGE INTO content_media KEY (content_id, slot_id) VALUES (6101, 6, '/cartoons/cat-and-remote.gif', 'The cat and the remote');

-- the National Word Power Challenge site (nwpc.manager, data source "default"; the data-import
-- programs of nwpc.data write the same tables with their own SQL). Its addresses and e-mails are rows
-- of postal_address and email, which get the columns the site reads. Seed rows that users change are
-- only inserted when missing.
ALTER TABLE postal_address ADD COLUMN IF NOT EXISTS state_code CHAR(2);
ALTER TABLE postal_address ADD COLUMN IF NOT EXISTS postal_code VARCHAR(10);
ALTER TABLE email ADD COLUMN IF NOT EXISTS opt_out CHAR(1);
ALTER TABLE email ADD COLUMN IF NOT EXISTS create_date DATE;
ALTER TABLE email ADD COLUMN IF NOT EXISTS modify_date DATE;
CREATE TABLE IF NOT EXISTS user_type (user_type_id INT PRIMARY KEY, name VARCHAR(20) NOT NULL);
CREATE TABLE IF NOT EXISTS [user] (user_id VARCHAR(20) PRIMARY KEY, user_type_id INT NOT NULL, password VARCHAR(50));
CREATE TABLE IF NOT EXISTS school (school_id INT IDENTITY(100,1) PRIMARY KEY, school_name VARCHAR(100),
  postal_address_id INT);
CREATE TABLE IF NOT EXISTS contact (contact_id VARCHAR(20) PRIMARY KEY, school_id INT NOT NULL, first_name VARCHAR(50),
  last_name VARCHAR(50), email_id INT, will_attend CHAR(1) DEFAULT 'N' NOT NULL, has_filled_survey CHAR(1));
CREATE TABLE IF NOT EXISTS student (student_id VARCHAR(20) PRIMARY KEY, school_id INT NOT NULL, first_name VARCHAR(50),
  last_name VARCHAR(50), date_of_birth DATE, gender CHAR(1), grade VARCHAR(2) DEFAULT '0' NOT NULL,
  will_attend CHAR(1) DEFAULT 'N' NOT NULL, considerations VARCHAR(500), registration_step_id INT, postal_address_id INT);
CREATE TABLE IF NOT EXISTS parent (parent_id VARCHAR(20) PRIMARY KEY, student_id VARCHAR(20), first_name VARCHAR(50),
  last_name VARCHAR(50), email_id INT, phone_number VARCHAR(30), postal_address_id INT);
CREATE TABLE IF NOT EXISTS NwpcState (state_code CHAR(2) PRIMARY KEY, state_name VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS NwpcGuestType (guest_type_id INT PRIMARY KEY, name VARCHAR(50), description VARCHAR(200));
CREATE TABLE IF NOT EXISTS NwpcStudentGuest (student_guest_id INT IDENTITY PRIMARY KEY, student_id VARCHAR(20) NOT NULL,
  guest_type_id INT NOT NULL, first_name VARCHAR(50), last_name VARCHAR(50));
CREATE TABLE IF NOT EXISTS NwpcCsrComment (comment_id INT IDENTITY PRIMARY KEY, csr_id VARCHAR(20), user_id VARCHAR(20),
  description VARCHAR(2000), creation_date DATETIME);
CREATE TABLE IF NOT EXISTS NwpcEmailTemplate (email_template_id INT PRIMARY KEY, email_template_name VARCHAR(100),
  date_to_launch DATE);
CREATE TABLE IF NOT EXISTS NwpcQuestion (question_id INT PRIMARY KEY, text VARCHAR(200) NOT NULL, right_answer_id INT NOT NULL);
CREATE TABLE IF NOT EXISTS NwpcAnswer (answer_id INT PRIMARY KEY, question_id INT NOT NULL, letter CHAR(1) NOT NULL,
  text VARCHAR(200));
MERGE INTO user_type KEY (user_type_id) VALUES (1, 'csr'), (2, 'contact'), (3, 'parent'), (4, 'student');
MERGE INTO NwpcState KEY (state_code) VALUES ('NY', 'New York'), ('OH', 'Ohio'), ('TX', 'Texas');
MERGE INTO NwpcGuestType KEY (guest_type_id) VALUES (1, 'Parent', 'Parent or guardian'), (2, 'Sibling', 'Brother or sister'),
  (3, 'Teacher', 'Teacher');
MERGE INTO [user] t USING (VALUES ('P1001', 3, 'maple'), ('C2001', 2, 'birch'), ('CSR1', 1, 'cedar')) s(user_id, user_type_id, password) ON t.user_id = s.user_id
  WHEN NOT MATCHED THEN INSERT (user_id, user_type_id, password) VALUES (s.user_id, s.user_type_id, s.password);
MERGE INTO postal_address t USING (VALUES (5001, '10 School Road', 'Dayton', 'OH', '45402'), (5002, '5 Elm Street', 'Dayton', 'OH', '45403'), (5003, '2 Grant Avenue', 'Albany', 'NY', '12207')) s(postal_address_id, address1, city, state_code, postal_code) ON t.postal_address_id = s.postal_address_id
  WHEN NOT MATCHED THEN INSERT (postal_address_id, address1, city, state_code, postal_code) VALUES (s.postal_address_id, s.address1, s.city, s.state_code, s.postal_code);
MERGE INTO email t USING (VALUES (5001, 'teacher@school.example', 'N'), (5002, 'parent@home.example', 'N')) s(email_id, email_address, opt_out) ON t.email_id = s.email_id
  WHEN NOT MATCHED THEN INSERT (email_id, email_address, opt_out) VALUES (s.email_id, s.email_address, s.opt_out);
MERGE INTO school t USING (VALUES (1, 'Lincoln Middle School', 5001), (2, 'Grant Elementary School', 5003)) s(school_id, school_name, postal_address_id) ON t.school_id = s.school_id
  WHEN NOT MATCHED THEN INSERT (school_id, school_name, postal_address_id) VALUES (s.school_id, s.school_name, s.postal_address_id);
MERGE INTO contact t USING (VALUES ('C2001', 1, 'Carol', 'Teach', 5001, 'Y', 'N')) s(contact_id, school_id, first_name, last_name, email_id, will_attend, has_filled_survey) ON t.contact_id = s.contact_id
  WHEN NOT MATCHED THEN INSERT (contact_id, school_id, first_name, last_name, email_id, will_attend, has_filled_survey) VALUES (s.contact_id, s.school_id, s.first_name, s.last_name, s.email_id, s.will_attend, s.has_filled_survey);
MERGE INTO student t USING (VALUES ('S3001', 1, 'Sam', 'Speller', DATE '2013-04-05', 'M', '7', 'Y', 1, 5002), ('S3002', 2, 'Kim', 'Reader', DATE '2014-06-07', 'F', '6', 'Y', 2, 5003)) s(student_id, school_id, first_name, last_name, date_of_birth, gender, grade, will_attend, registration_step_id, postal_address_id) ON t.student_id = s.student_id
  WHEN NOT MATCHED THEN INSERT (student_id, school_id, first_name, last_name, date_of_birth, gender, grade, will_attend, registration_step_id, postal_address_id) VALUES (s.student_id, s.school_id, s.first_name, s.last_name, s.date_of_birth, s.gender, s.grade, s.will_attend, s.registration_step_id, s.postal_address_id);
MERGE INTO parent t USING (VALUES ('P1001', 'S3001', 'Pat', 'Speller', 5002, '555-0100', 5002), ('P1002', 'S3002', 'Lee', 'Reader', NULL, '555-0200', 5003)) s(parent_id, student_id, first_name, last_name, email_id, phone_number, postal_address_id) ON t.parent_id = s.parent_id
  WHEN NOT MATCHED THEN INSERT (parent_id, student_id, first_name, last_name, email_id, phone_number, postal_address_id) VALUES (s.parent_id, s.student_id, s.first_name, s.last_name, s.email_id, s.phone_number, s.postal_address_id);
MERGE INTO NwpcEmailTemplate t USING (VALUES (1, 'Registration reminder', DATE '2026-09-01')) s(email_template_id, email_template_name, date_to_launch) ON t.email_template_id = s.email_template_id
  WHEN NOT MATCHED THEN INSERT (email_template_id, email_template_name, date_to_launch) VALUES (s.email_template_id, s.email_template_name, s.date_to_launch);
MERGE INTO NwpcQuestion KEY (question_id) VALUES (1, 'candid', 12), (2, 'ponder', 21);
MERGE INTO NwpcAnswer KEY (answer_id) VALUES (11, 1, 'a', 'sweet'), (12, 1, 'b', 'frank'), (13, 1, 'c', 'hidden'),
  (21, 2, 'a', 'think over'), (22, 2, 'b', 'weigh down'), (23, 2, 'c', 'wander');

-- foundation: util.yesmailjokeofday (YesMailJokeFeedGenerator) - the jokes scheduled for the YesMail
-- mailing and their body files (under ContentRoots)
MERGE INTO content_body (content_id, page_number, body_url) KEY (content_id, page_number) VALUES
  (9001, 1, '/jokes/joke9001.html'), (9002, 1, '/jokes/joke9002.html'), (9003, 1, '/jokes/joke9003.html'),
  (9004, 1, '/jokes/joke9004.html'), (9005, 1, '/jokes/joke9005.html');
MERGE INTO YesmailJokeoftheDay KEY (content_id, joke_date) VALUES
  (9001, '2099-01-05'), (9002, '2099-01-06'), (9003, '2099-01-07'), (9004, '2099-01-08'), (9005, '2099-01-09');

-- gated contents bought one by one (profile.business.MemberContentHandler)
CREATE TABLE IF NOT EXISTS member_content (member_id INT NOT NULL, content_id INT NOT NULL, create_date DATETIME,
  PRIMARY KEY (member_id, content_id));
-- 2-content seed rows: articles sent to a friend (submission type 2): the second twice, the first once.
INSERT INTO content_submission (content_id, submission_type_id, submission_date) SELECT 1002, 2, '2026-01-07 12:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_submission WHERE submission_date = '2026-01-07 12:00:00');
INSERT INTO content_submission (content_id, submission_type_id, submission_date) SELECT 1002, 2, '2026-01-08 12:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_submission WHERE submission_date = '2026-01-08 12:00:00');
INSERT INTO content_submission (content_id, submission_type_id, submission_date) SELECT 1001, 2, '2026-01-09 12:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_submission WHERE submission_date = '2026-01-09 12:00:00');
-- 2-content seed rows: the poll "Your favorite season?" (its questions in WEB-INF/dcr/polls) and
-- its votes: Summer twice and Winter once on site 2, Summer once on site 5.
MERGE INTO content_type KEY (content_type_id) VALUES (17, 'Poll');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (1010, 17, 2, 2, 'Your favorite season?', NULL, 'Tell us.', NULL, 'favorite-season', 'Y', 'N', 'N', '2026-01-11 09:00:00', '2026-01-10 09:00:00', NULL, NULL, 101, NULL, NULL);
MERGE INTO questionnaire KEY (content_id) VALUES (1010, 'polls/favorite-season.xml', '2030-01-01 00:00:00', 'N', 'Y', 'N');
INSERT INTO user_response (response_id, user_id, response_guid, answer_text, insert_date, site_id) SELECT 11, 'u1', 'g1', NULL, '2026-01-12 10:00:00', 2 WHERE NOT EXISTS (SELECT 1 FROM user_response WHERE response_guid = 'g1');
INSERT INTO user_response (response_id, user_id, response_guid, answer_text, insert_date, site_id) SELECT 11, 'u2', 'g2', NULL, '2026-01-12 11:00:00', 2 WHERE NOT EXISTS (SELECT 1 FROM user_response WHERE response_guid = 'g2');
INSERT INTO user_response (response_id, user_id, response_guid, answer_text, insert_date, site_id) SELECT 12, 'u3', 'g3', NULL, '2026-01-12 12:00:00', 2 WHERE NOT EXISTS (SELECT 1 FROM user_response WHERE response_guid = 'g3');
INSERT INTO user_response (response_id, user_id, response_guid, answer_text, insert_date, site_id) SELECT 11, 'u4', 'g4', NULL, '2026-01-12 13:00:00', 5 WHERE NOT EXISTS (SELECT 1 FROM user_response WHERE response_guid = 'g4');

-- foundation: the sources of the com.zalvedex.util.form.Forms bundle (tell a friend, map point submission)
MERGE INTO source (source_id, name) KEY (source_id) VALUES (160, 'Tell a Friend'), (161, 'Map Point Submission');

-- 3-offers: the Canadian offers' taxes by province and purchase type, promotion keys and the intake
-- keys of each catalogue key by Oracle id (offer.dao, offer.business; com/zalvedex/offer/bean/OfferCA.hbm.xml)
CREATE TABLE IF NOT EXISTS tax_ca (tax_id INT PRIMARY KEY, tax_desc_en VARCHAR(50), tax_desc_fr VARCHAR(50),
  tax_percent DECIMAL(8,5) NOT NULL, tax_on_tax INT DEFAULT 0 NOT NULL);
CREATE TABLE IF NOT EXISTS tax_ca_province_type (province VARCHAR(2) NOT NULL, purchase_type VARCHAR(10) NOT NULL,
  tax_id1 INT NOT NULL, tax_id2 INT, tax_id3 INT, PRIMARY KEY (province, purchase_type));
CREATE TABLE IF NOT EXISTS catalogue_key_ca (catalog_key VARCHAR(20) NOT NULL, oracle_id VARCHAR(20) NOT NULL,
  intake_key VARCHAR(20), PRIMARY KEY (catalog_key, oracle_id));
CREATE TABLE IF NOT EXISTS promo_key_ca (promo_key VARCHAR(20) PRIMARY KEY, catalogue_id INT, notes VARCHAR(200));
MERGE INTO tax_ca KEY (tax_id) VALUES (1, 'GST', 'TPS', 0.05, 0), (2, 'QST', 'TVQ', 0.075, 1), (3, 'HST', 'TVH', 0.13, 0);
MERGE INTO tax_ca_province_type KEY (province, purchase_type) VALUES ('ON', 'MAG', 3, NULL, NULL),
  ('QC', 'MAG', 1, 2, NULL), ('AB', 'MAG', 1, NULL, NULL);
MERGE INTO catalogue_key_ca KEY (catalog_key, oracle_id) VALUES ('CAT2010', 'RDC1', 'IK1001'), ('CAT2010', 'RDC2', 'IK1002'),
  ('CAT2011', 'RDC1', 'IK2001');
MERGE INTO promo_key_ca KEY (promo_key) VALUES ('RDCA10', 1, 'Reader''s Digest Canada 2010');


-- Humor in Uniform submitters (hiu.manager.SurveyManager; their answers go to the survey tables)
CREATE TABLE IF NOT EXISTS EUMDCapture (capture_id INT IDENTITY PRIMARY KEY, first_name VARCHAR(50), last_name VARCHAR(50),
  street_address1 VARCHAR(100), street_address2 VARCHAR(100), city VARCHAR(50), state VARCHAR(10), phone_number VARCHAR(30),
  email_address VARCHAR(100), rd_opt_out VARCHAR(5), zip_code VARCHAR(10), create_date DATETIME);
-- 2-content seed rows: the slideshow's page of photos, the feature group 20 "Now playing" that
-- features it, and a reader photo gallery (Brightcove/gallery id bc-100).
MERGE INTO content_body KEY (content_body_id) VALUES (9001, 1004, 1, '/slideshows/ten-winter-walks.html');
MERGE INTO content_body_media KEY (content_body_id, content_body_media_name) VALUES (9001, 'slide1', 1004, 'slide', 1, '/images/walk1.jpg', NULL, 'A snowy path', 'First walk', 'Photo: Ann');
MERGE INTO feature_group KEY (feature_group_id) VALUES (20, 'Now playing', 'NowPlaying', 100);
MERGE INTO feature_group_schedule KEY (feature_group_schedule_id) VALUES (3, 20, 2, '2026-01-01 00:00:00');
MERGE INTO feature KEY (feature_id) VALUES (4, 3, 1004, NULL, 1);
MERGE INTO content_type KEY (content_type_id) VALUES (49, 'Gallery');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (1005, 49, 2, 2, 'Reader photos', NULL, 'Your photos.', NULL, 'reader-photos', 'Y', 'Y', 'N', '2026-01-03 09:00:00', '2026-01-03 09:00:00', NULL, NULL, 101, NULL, NULL);
MERGE INTO content_gallery KEY (content_id) VALUES (1005, 'bc-100');
-- 2-content: the gated contents of each bundle (Content.bundles).
CREATE TABLE IF NOT EXISTS content_bundle (
  content_id INT NOT NULL,
  bundle_id INT NOT NULL,
  PRIMARY KEY (content_id, bundle_id)
);
-- 2-content seed rows: the second article is a gated content of the bundle "Gated recipes".
MERGE INTO content_bundle KEY (content_id, bundle_id) VALUES (1002, 10);
-- 6-rd-submissions seed rows: the 2024 holiday giveaway, a prize a day (entry points 71, 72) and the
-- grand prize (entry point 77) open all season.
MERGE INTO SweepsSubPrizeItem KEY (seq_id) VALUES (501, 301, 50, 1, 71, '/images/giveaway/mixer.jpg', NULL, NULL, 'A stand mixer', '2024-12-01 00:00:00', '2024-12-01 23:59:59', 5, 1, 0, 'Today: a stand mixer');
MERGE INTO SweepsSubPrizeItem KEY (seq_id) VALUES (502, 301, 50, 2, 72, '/images/giveaway/knives.jpg', NULL, NULL, 'A set of knives', '2024-12-02 00:00:00', '2024-12-02 23:59:59', 5, 1, 0, 'Today: a set of knives');
MERGE INTO SweepsSubPrizeItem KEY (seq_id) VALUES (503, 302, 50, 3, 77, '/images/giveaway/kitchen.jpg', NULL, NULL, 'A new kitchen', '2024-11-30 00:00:00', '2024-12-24 23:59:59', 5, 1, 0, NULL);
-- its sponsored prize, open now (entry point 78, source 303), asks for the sponsor's newsletter (registration's
-- optIns_Preferences, linked here), which the form's source offers
CALL LINK_TABLES('registration', 'optIns_Preferences');
MERGE INTO SweepsSubPrizeItem KEY (seq_id) VALUES (506, 303, 50, 4, 78, '/images/giveaway/cookware.jpg', NULL, NULL, 'A cookware set', '2026-01-01 00:00:00', '2099-12-31 23:59:59', 9, 1, 1, NULL);
MERGE INTO user_preference (user_preference_id, user_preference_name, description) KEY (user_preference_id) VALUES (40, 'CookwareNews', 'The cookware maker''s newsletter');
MERGE INTO user_preference_group KEY (user_preference_group_id) VALUES (60, 303, 'Sponsor', 1);
MERGE INTO user_preference_group_member KEY (user_preference_group_member_id) VALUES (60, 60, 40, 1);

-- a comment's email is an email row (UserComment.email, many-to-one on email_id); the
-- addresses of the comments seeded above become email rows and are linked.
ALTER TABLE user_comment ADD COLUMN IF NOT EXISTS email_id INT;
INSERT INTO email (email_address, email_type_id, effective_date) SELECT DISTINCT uc.email, 1, '2026-01-01 00:00:00' FROM user_comment uc WHERE uc.email IS NOT NULL AND NOT EXISTS (SELECT 1 FROM email e WHERE e.email_address = uc.email);
UPDATE user_comment SET email_id = (SELECT MIN(e.email_id) FROM email e WHERE e.email_address = user_comment.email) WHERE email_id IS NULL AND email IS NOT NULL;

-- the teen driving page's article (rd.teendriving.TeenDrivingManager reads content 2000)
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (2000, 6, 2, 2, 'Teen Driving Laws by State', NULL, 'How each state keeps its new drivers safe.', NULL, 'teen-driving-laws', 'Y', 'Y', 'N', '2026-01-05 09:00:00', '2026-01-04 09:00:00', '2026/01', NULL, 101, NULL, NULL);

-- 3-offers: the personalised offers framework (com/zalvedex/offerrpersonalization/bean/Offer.hbm.xml):
-- page slots (type 1 offers, 2 ads) and their targeters, the offers and ads the outcomes name, links
ALTER TABLE outcome ADD COLUMN IF NOT EXISTS email_template_id INT;
ALTER TABLE outcome ADD COLUMN IF NOT EXISTS content_id INT;
ALTER TABLE outcome ADD COLUMN IF NOT EXISTS ad_id INT;
CREATE TABLE IF NOT EXISTS offer_slot (slot_id INT PRIMARY KEY, slot_type_id INT NOT NULL, targeter_id INT);
CREATE TABLE IF NOT EXISTS offer_link (link_id INT PRIMARY KEY, link_url VARCHAR(300), link_type INT DEFAULT 0 NOT NULL,
  link_name VARCHAR(100), link_description VARCHAR(300), source_id INT DEFAULT 0 NOT NULL);
CREATE TABLE IF NOT EXISTS offer_link_parameter (link_id INT NOT NULL, parameter_name VARCHAR(50) NOT NULL,
  parameter_value VARCHAR(300), source_id INT DEFAULT 0 NOT NULL, PRIMARY KEY (link_id, parameter_name));
CREATE TABLE IF NOT EXISTS offer_slot_link_parameter (link_id INT NOT NULL, slot_id INT NOT NULL,
  parameter_name VARCHAR(50) NOT NULL, parameter_value VARCHAR(300), PRIMARY KEY (link_id, slot_id, parameter_name));
CREATE TABLE IF NOT EXISTS personalized_offer (offer_id INT PRIMARY KEY, offer_name VARCHAR(100), window_title VARCHAR(100),
  offer_image_url VARCHAR(200), offer_mini_image_url VARCHAR(200), offer_blurb VARCHAR(500), site_id INT DEFAULT 0 NOT NULL,
  link_id INT, epipe_offer_package_id INT);
CREATE TABLE IF NOT EXISTS offer_ad (ad_id INT PRIMARY KEY, link_id INT, start_date DATETIME, end_date DATETIME);
-- seed: the rd.com minibox slot (100) and an ad slot (200), each with a targeter whose default
-- outcome is the two-for-one offer package (offer 900) and the subscribe ad (ad 950)
-- the offer framework's "not logged in" attribute (OfferUtils: id 13) matched by visitors without a profile
MERGE INTO marketing_attribute KEY (marketing_attribute_id) VALUES (13, 'notLoggedInVisitor', 2);
MERGE INTO targeter KEY (targeter_id) VALUES (900, 900), (950, 950);
MERGE INTO outcome (outcome_id, offer_id, ad_id) KEY (outcome_id) VALUES (900, 900, NULL), (950, NULL, 950);
MERGE INTO offer_slot KEY (slot_id) VALUES (100, 1, 900), (200, 2, 950);
MERGE INTO offer_link KEY (link_id) VALUES (900, 'http://localhost:8080/offer/offerLanding.do', 0, 'Subscribe', 'Two for one', 0);
MERGE INTO offer_link_parameter (link_id, parameter_name, parameter_value) KEY (link_id, parameter_name) VALUES (900, 'opid', '1');
MERGE INTO offer_slot_link_parameter KEY (link_id, slot_id, parameter_name) VALUES (900, 100, 'trkid', 'minibox');
MERGE INTO personalized_offer (offer_id, offer_name, window_title, offer_blurb, link_id, epipe_offer_package_id) KEY (offer_id)
  VALUES (900, 'RD two for one', 'Reader''s Digest', 'Give a gift, get one free', 900, 1);
MERGE INTO offer_ad (ad_id, link_id) KEY (ad_id) VALUES (950, 900);
-- the offer landing's slot (101), whose targeter's default outcome is the gift offer (offer 10, no
-- offer package; also read by offerrpersonalization.bean.OfferTest), its link with its parameter
MERGE INTO targeter KEY (targeter_id) VALUES (910, 910);
MERGE INTO outcome (outcome_id, offer_id, ad_id) KEY (outcome_id) VALUES (910, 10, NULL);
MERGE INTO offer_slot KEY (slot_id) VALUES (101, 1, 910);
MERGE INTO offer_link KEY (link_id) VALUES (10, 'http://localhost:8080/offer/offerLanding.do', 0, 'Give a gift', 'Gift subscription', 0);
MERGE INTO offer_link_parameter (link_id, parameter_name, parameter_value) KEY (link_id, parameter_name) VALUES (10, 'opid', '7');
MERGE INTO offer_slot_link_parameter KEY (link_id, slot_id, parameter_name) VALUES (10, 101, 'trkid', 'landing');
MERGE INTO personalized_offer (offer_id, offer_name, window_title, offer_image_url, offer_mini_image_url, offer_blurb, site_id, link_id) KEY (offer_id)
  VALUES (10, 'RD gift', 'Reader''s Digest', '/images/gift.gif', '/images/gift-mini.gif', 'Give Reader''s Digest to a friend', 2, 10);
-- 6-rd-submissions seed rows: the source of the reader submission forms, and the staff editor who
-- gets what readers send (sql/submission.sql names the types he edits).
MERGE INTO source (source_id, name) KEY (source_id) VALUES (300, 'Reader submissions');
MERGE INTO member (member_id, member_name, create_date, language_id) KEY (member_id) VALUES (900, 'stories.editor', '2026-01-01 00:00:00', 1);
INSERT INTO email (email_address, email_type_id, effective_date, member_id) SELECT 'stories.editor@staff.example.com', 1, '2026-01-01 00:00:00', 900 WHERE NOT EXISTS (SELECT 1 FROM email WHERE member_id = 900);
-- 6-rd-submissions seed rows: Ask the Columnist, the category the columnist's form and question
-- pages show their breadcrumb in.
MERGE INTO content_category KEY (content_category_id) VALUES (447, 'Ask the Columnist', 'Questions for our columnist', 'Ask the Columnist', 'ask-the-columnist', NULL, 2, 'Y', 9);
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (100, 447, 'Y');
MERGE INTO content_category KEY (content_category_id) VALUES (830, 'Games & Humor', 'Jokes, quizzes and games', 'Games & Humor', 'games-humor', NULL, 2, 'Y', 1);
-- the Health channel lays out its pages (and is so the navigation category of its breadcrumbs)
MERGE INTO content_category_sloted_template KEY (content_category_id, slot) VALUES (100, 'main', '/rd/page.jsp');
-- the first scheduled joke (its body is jokes/joke9001.html) as a content of its own, in the
-- Healthy Eating category, so that readers can open it and send it to a friend
MERGE INTO content_type KEY (content_type_id) VALUES (1, 'Joke');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (9001, 1, 2, 2, 'Outstanding in his field', NULL, 'A scarecrow joke.', NULL, NULL, 'Y', 'N', 'N', '2026-01-04 09:00:00', '2026-01-04 09:00:00', NULL, NULL, 101, NULL, NULL);
-- a poll the rd site's readers vote in (its questions in WEB-INF/dcr/polls/walking-pace.xml)
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, browser_title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, source_issue, ad_keyword, main_content_category_id, source_id, display_template_id) KEY (content_id) VALUES (1011, 17, 2, 2, 'How fast do you walk?', NULL, 'Tell us.', NULL, 'walking-pace', 'Y', 'N', 'N', '2026-01-12 09:00:00', '2026-01-12 09:00:00', NULL, NULL, 101, NULL, NULL);
-- keywords of articles (KeyWordsTest)
UPDATE content SET keywords_list = 'heart, food, healthy eating' WHERE content_id = 1001 AND keywords_list IS NULL;
UPDATE content SET keywords_list = 'walking, heart' WHERE content_id = 1002 AND keywords_list IS NULL;
MERGE INTO content (content_id, content_type_id, created_site_id, title_text, url_name, active, published_date, create_date,
  keywords_list) KEY (content_id) VALUES (27417, 6, 2, 'Breakfasts for the heart', 'breakfasts-for-the-heart', 'Y',
  '2024-01-07 09:00:00', '2024-01-07 09:00:00', 'heart, food, breakfast');
MERGE INTO questionnaire KEY (content_id) VALUES (1011, 'polls/walking-pace.xml', '2030-01-01 00:00:00', 'N', 'Y', 'N');
-- 6-rd-submissions seed rows: the family travel section (Travel > Family Travel > Road Trips).
MERGE INTO content_category KEY (content_category_id) VALUES (699, 'Travel', 'Travel ideas', 'Travel', 'travel', NULL, 2, 'Y', 1);
MERGE INTO content_category KEY (content_category_id) VALUES (700, 'Family Travel', 'Trips for the whole family', 'Family Travel', 'family-travel', NULL, 2, 'Y', 2);
MERGE INTO content_category KEY (content_category_id) VALUES (701, 'Road Trips', 'Family road trips', 'Road Trips', 'road-trips', NULL, 2, 'Y', 9);
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (699, 700, 'Y');
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (700, 701, 'Y');
-- 8-international: the rdau (site 5) home category 1367 and its channels, whose featured-article groups
-- RdAuApplicationValueLoader schedules; the rdro (site 9) home category 1900 with its top-products and poll groups
MERGE INTO content_category (content_category_id, name, description, browser_title, url_name, action, site_id, active, content_category_type_id) KEY (content_category_id) VALUES
  (1367, 'Home', 'Reader''s Digest Australia', 'Home', 'home', NULL, 5, 'Y', 1),
  (1368, 'Health', 'Health', 'Health', 'health', NULL, 5, 'Y', 1),
  (1369, 'Food', 'Food', 'Food', 'food', NULL, 5, 'Y', 1),
  (1370, 'Home & Garden', 'Home and garden', 'Home & Garden', 'home-garden', NULL, 5, 'Y', 1),
  (1371, 'Money', 'Money', 'Money', 'money', NULL, 5, 'Y', 1),
  (1372, 'Travel', 'Travel', 'Travel', 'travel', NULL, 5, 'Y', 1),
  (1373, 'Fun', 'Jokes and fun', 'Fun', 'fun', NULL, 5, 'Y', 1),
  (1804, 'Family', 'Family', 'Family', 'family', NULL, 5, 'Y', 1),
  (1900, 'Acasa', 'Reader''s Digest Romania', 'Acasa', 'acasa', NULL, 9, 'Y', 1);
MERGE INTO feature_group (feature_group_id, name, slot, content_category_id) KEY (feature_group_id) VALUES
  (5001, 'Featured articles', 'FeaturedArticles', 1367),
  (5002, 'Featured sponsor articles', 'FeaturedArticlesSponsors', 1367),
  (5003, 'Top products', 'TopProducts', 1900),
  (5004, 'Poll', 'Poll', 1900);
MERGE INTO feature_group_schedule (feature_group_schedule_id, feature_group_id, site_id, start_date) KEY (feature_group_schedule_id) VALUES
  (5001, 5001, 5, '2026-01-01 00:00:00'),
  (5002, 5002, 5, '2026-01-01 00:00:00'),
  (5003, 5003, 9, '2026-01-01 00:00:00'),
  (5004, 5004, 9, '2026-01-01 00:00:00');

-- the "enter once" rule of SWEEPSENTRY (SQL Server's insert trigger, raising error 52601)
CREATE TRIGGER IF NOT EXISTS TR_SWEEPSENTRY_ENTER_ONCE BEFORE INSERT ON SWEEPSENTRY FOR EACH ROW
  CALL 'com.zalvedex.sweeps.standin.SweepsEntryOnceTrigger';
-- SQL Server's stored procedure sp_insert_SweepsEntry (CoppSweepsHandler, util.Database id 19), with the
-- remove-me flag it stores
ALTER TABLE SWEEPSENTRY ADD COLUMN IF NOT EXISTS remove_me CHAR(1);
CREATE ALIAS IF NOT EXISTS sp_insert_SweepsEntry FOR 'com.zalvedex.sweeps.standin.SweepsInsertEntryProcedure.insertSweepsEntry';
-- 3-offers: the subscribe ad's link carries its tracking id in the ad slot (200)
MERGE INTO offer_slot_link_parameter KEY (link_id, slot_id, parameter_name) VALUES (900, 200, 'trkid', 'ad200');
-- 3-offers: the PDL e-mail sign-up's preference, and the AWW/FHM newsletter sign-up's source and newsletter
MERGE INTO user_preference (user_preference_id, user_preference_name, description) KEY (user_preference_id) VALUES
  (30, 'pdlUpdates', 'Purpose Driven Connection updates'), (31, 'AWWNewsletter', 'American Woman''s Weekly newsletter');
MERGE INTO source (source_id, name) KEY (source_id) VALUES (3, 'AWWFM_SIGNUP_NEWSLETTER');
-- 3-offers: gift card orders (offer.dao.GiftCardOrderManager): the gift cards a donor's order bought,
-- each redeemed by a recipient's order (0 until then)
CREATE TABLE IF NOT EXISTS gift_card_order (gift_card_id VARCHAR(50) NOT NULL, donor_order_id INT NOT NULL,
  recipient_order_id INT DEFAULT 0 NOT NULL, product_type_id INT NOT NULL, PRIMARY KEY (gift_card_id, donor_order_id));
-- the media library that content.exporters.QuizToNewQuestionnaireConverter reads a quiz's media from
CREATE TABLE IF NOT EXISTS media (
  media_id INT PRIMARY KEY,
  media_uri VARCHAR(500),
  media_link VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS media_parameter (
  media_id INT NOT NULL,
  param_name VARCHAR(100) NOT NULL,
  param_value VARCHAR(1000),
  PRIMARY KEY (media_id, param_name)
);
MERGE INTO media (media_id, media_uri, media_link) KEY (media_id) VALUES (501, '/images/quiz/heart.jpg', 'A healthy heart');
MERGE INTO media_parameter (media_id, param_name, param_value) KEY (media_id, param_name) VALUES (501, 'width', '300');
-- what the rd searches find through the search appliance stand-in: a joke (type 105), an
-- Extraordinary Uses tip (type 29) and a store product (type 120)
MERGE INTO content_category (content_category_id, name, description, browser_title, url_name, action, site_id, active, content_category_type_id) KEY (content_category_id) VALUES
  (425, 'Extraordinary Uses', 'Extraordinary Uses for Ordinary Things', 'Extraordinary Uses', 'extraordinary-uses', NULL, 2, 'Y', 1);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date, main_content_category_id) KEY (content_id) VALUES
  (9201, 105, 2, 2, 'The Dentist and the Parrot', 'A parrot walks into a dentist''s office.', NULL, 'dentist-and-parrot', 'Y', 'N', 'N', '2026-01-08 09:00:00', '2026-01-08 09:00:00', NULL),
  (9202, 29, 2, 2, 'Vinegar', 'Shine chrome taps with vinegar.', 'Extraordinary Uses for Ordinary Things', 'vinegar', 'Y', 'N', 'N', '2026-01-08 09:00:00', '2026-01-08 09:00:00', 425),
  (9203, 120, 2, 2, 'Heart Healthy Cookbook', 'Recipes for a healthy heart.', NULL, 'heart-healthy-cookbook', 'Y', 'N', 'N', '2026-01-08 09:00:00', '2026-01-08 09:00:00', NULL);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, by_line, url_name, active, comment_enabled, external, published_date, create_date) KEY (content_id) VALUES
  (9201, 105, 2, 2, 'The Dentist and the Parrot', 'A parrot walks into a dentist''s office.', NULL, 'dentist-and-parrot', 'Y', 'N', 'N', '2026-01-08 09:00:00', '2026-01-08 09:00:00'),
  (9202, 29, 2, 2, 'Vinegar', 'Shine chrome taps with vinegar.', 'Extraordinary Uses for Ordinary Things', 'vinegar', 'Y', 'N', 'N', '2026-01-08 09:00:00', '2026-01-08 09:00:00'),
  (9203, 120, 2, 2, 'Heart Healthy Cookbook', 'Recipes for a healthy heart.', NULL, 'heart-healthy-cookbook', 'Y', 'N', 'N', '2026-01-08 09:00:00', '2026-01-08 09:00:00');
-- a use (type 29) outside the Extraordinary Uses category 425, which its list leaves out
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date) KEY (content_id) VALUES
  (9204, 29, 2, 2, 'Coffee Grounds', 'Scrub pots with coffee grounds.', 'coffee-grounds', 'Y', '2026-01-08 09:00:00', '2026-01-08 09:00:00');
-- the parrot joke is a work joke, as the site's other jokes
UPDATE content SET main_content_category_id = 1363 WHERE content_id = 9201;
-- what the page tags of com.zalvedex.tags show of an article: its display template, its
-- comments module, and a photo with its parameters in the first page of the slideshow 1004
MERGE INTO display_template (display_template_id, name, url) KEY (display_template_id) VALUES (101, 'Article', '/content/article.jsp');
MERGE INTO display_template (display_template_id, name, url) KEY (display_template_id) VALUES (102, 'Slideshow', '/content/slideshow/slideshowContent.jsp');
MERGE INTO site_display_template (content_id, site_id, display_template_id) KEY (content_id, site_id) VALUES (1001, 2, 101);
MERGE INTO site_display_template (content_id, site_id, display_template_id) KEY (content_id, site_id) VALUES (1002, 2, 101), (1004, 2, 102);
MERGE INTO content_module (content_module_id, name) KEY (content_module_id) VALUES (3, 'Comments');
MERGE INTO content_module_switch (content_id, content_module_id, site_id) KEY (content_id, content_module_id, site_id) VALUES (1001, 3, 2);
MERGE INTO content_body_media (content_body_id, content_body_media_name, content_id, content_body_media_class, media_type, content_uri, enlarged_content_uri, alt_text, caption, credit) KEY (content_body_id, content_body_media_name) VALUES (9001, 'photo2', 1004, 'photo', 2, '/images/walk2.jpg', '/images/walk2-large.jpg', 'A frozen lake', 'Second walk', 'Photo: Bo');
MERGE INTO content_body_media_parameter (content_body_id, content_body_media_name, param_name, param_value) KEY (content_body_id, content_body_media_name, param_name) VALUES (9001, 'photo2', 'width', '300');
-- the rd slideshow section (category 1896, all slideshows) and the "from our slideshow
-- gallery" feature group 2326 that the slideshow catalog and landing pages show
MERGE INTO content_category (content_category_id, name, description, browser_title, url_name, action, site_id, active, content_category_type_id) KEY (content_category_id) VALUES
  (1896, 'Slideshows', 'All our slideshows', 'Slideshows', 'slideshows', NULL, 2, 'Y', 1);
MERGE INTO feature_group (feature_group_id, name, slot, content_category_id) KEY (feature_group_id) VALUES (2326, 'From our slideshow gallery', 'FromOurGalleries', 1896);
MERGE INTO feature_group_schedule (feature_group_schedule_id, feature_group_id, site_id, start_date) KEY (feature_group_schedule_id) VALUES (2326, 2326, 2, '2026-01-01 00:00:00');
MERGE INTO feature (feature_id, feature_group_schedule_id, content_id, image, position) KEY (feature_id) VALUES (2326, 2326, 1004, NULL, 1);
-- OpenEufotContentListAll names the contents' categories table content_to_content_category
CREATE VIEW IF NOT EXISTS content_to_content_category AS SELECT content_id, content_category_id FROM content_to_category;
MERGE INTO content_to_category (content_id, content_category_id) KEY (content_id, content_category_id) VALUES (9202, 425);
-- the rd video channel 1881 (its videos carry the tag 1881 in the video library)
MERGE INTO content_category (content_category_id, name, description, browser_title, url_name, action, site_id, active, content_category_type_id) KEY (content_category_id) VALUES
  (1881, 'Health Videos', 'Videos about health', 'Health Videos', 'health-videos', NULL, 2, 'Y', 1);
MERGE INTO feature_group (feature_group_id, name, slot, content_category_id) KEY (feature_group_id) VALUES (2313, 'From our video galleries', 'FromOurVideoGalleries', 1881);
MERGE INTO feature_group (feature_group_id, name, slot, content_category_id) KEY (feature_group_id) VALUES
  (2314, 'Editor''s picks', 'EditorPicks', 1881),
  (2315, 'Now playing', 'NowPlaying', 1881);
-- their schedules on site 2 and the videos they feature (content type 46: videos 101 and 103 of the video library)
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES
  (23131, 46, 2, 2, 'Winter Walks', 'Snowy paths.', 'winter-walks-video', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00', 1881),
  (23132, 46, 2, 2, 'Lake Trips', 'Vermont by the lake.', 'lake-trips-video', 'Y', '2026-01-13 09:00:00', '2026-01-13 09:00:00', 1881);
MERGE INTO content_video (content_id, video_id) KEY (content_id) VALUES (23131, 101), (23132, 103);
MERGE INTO feature_group_schedule (feature_group_schedule_id, feature_group_id, site_id, start_date) KEY (feature_group_schedule_id) VALUES
  (2313, 2313, 2, '2026-01-01 00:00:00'), (2314, 2314, 2, '2026-01-01 00:00:00'), (2315, 2315, 2, '2026-01-01 00:00:00');
MERGE INTO feature (feature_id, feature_group_schedule_id, content_id, image, position) KEY (feature_id) VALUES
  (2313, 2313, 23131, NULL, 1), (2314, 2313, 23132, NULL, 2), (2315, 2314, 23132, NULL, 1), (2316, 2315, 23131, NULL, 1);
-- from 2030 the galleries and editor's picks groups feature their videos by an image only
MERGE INTO feature_group_schedule (feature_group_schedule_id, feature_group_id, site_id, start_date) KEY (feature_group_schedule_id) VALUES
  (2323, 2313, 2, '2030-01-01 00:00:00'), (2324, 2314, 2, '2030-01-01 00:00:00');
MERGE INTO feature (feature_id, feature_group_schedule_id, content_id, image, position) KEY (feature_id) VALUES
  (2323, 2323, 23131, '/images/walks.jpg', 1), (2324, 2324, 23132, '/images/lake.jpg', 1);
-- 6-rd-submissions seed rows: the extraordinary-uses tips (type 31) in two child categories of 425.
MERGE INTO content_type KEY (content_type_id) VALUES (31, 'Tip');
MERGE INTO content_type KEY (content_type_id) VALUES (34, 'Quotable Quote');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date) KEY (content_id) VALUES (3401, 34, 2, 2, 'The best way to cheer yourself up is to cheer somebody else up.', 'Mark Twain', 'cheer-somebody-up', 'Y', '2026-01-02 09:00:00', '2026-01-02 09:00:00');
-- the quote stands in the quotes' category, as the site's other quotes
UPDATE content SET main_content_category_id = 101 WHERE content_id = 3401;
MERGE INTO content_category KEY (content_category_id) VALUES (425, 'Extraordinary Uses Tips', 'Tips', 'Tips', 'eufot-tips', NULL, 2, 'Y', 9);
MERGE INTO content_category KEY (content_category_id) VALUES (426, 'Kitchen Tips', 'Tips for the kitchen', 'Kitchen Tips', 'kitchen-tips', NULL, 2, 'Y', 9);
MERGE INTO content_category KEY (content_category_id) VALUES (427, 'Laundry Tips', 'Tips for the laundry', 'Laundry Tips', 'laundry-tips', NULL, 2, 'Y', 9);
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (425, 426, 'Y');
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (425, 427, 'Y');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (4261, 31, 2, 2, 'Vinegar Cleans the Kettle', 'Boil half vinegar, half water.', 'vinegar-kettle', 'Y', '2026-01-02 09:00:00', '2026-01-02 09:00:00', 426);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (4271, 31, 2, 2, 'Salt Sets the Color', 'Soak new jeans in salt water.', 'salt-color', 'Y', '2026-01-02 09:00:00', '2026-01-02 09:00:00', 427);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (4261, 426);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (4271, 427);
-- the rd.com Food channel (one of RdComApplicationValueLoader's channels) with a subchannel
-- (type 10, as the loader and the subchannel pages read it) and a topic with two articles; the
-- channel page's main, more and highlights groups and the subchannel's image features.
MERGE INTO content_category_type KEY (content_category_type_id) VALUES (10, 'Subchannel');
MERGE INTO content_category (content_category_id, name, description, browser_title, url_name, action, site_id, active, content_category_type_id) KEY (content_category_id) VALUES
  (1015, 'Food', 'Recipes and cooking', 'Food', 'food', NULL, 2, 'Y', 1),
  (1020, 'Recipes', 'Recipes for every day', 'Recipes', 'recipes', NULL, 2, 'Y', 10),
  (1021, 'Quick Dinners', 'Dinner in minutes', 'Quick Dinners', 'quick-dinners', NULL, 2, 'Y', 9),
  (1355, 'Sleep', 'Sleep better', 'Sleep', 'sleep', NULL, 2, 'Y', 1),
  (772, 'In This Issue', 'The magazine, month by month', 'In This Issue', 'in-this-issue', NULL, 2, 'Y', 1),
  (773, 'Issue 2026-01', 'The January issue', 'January 2026', 'january-2026', NULL, 2, 'Y', 9),
  (774, 'Issue 2026-02', 'The February issue', 'February 2026', 'february-2026', NULL, 2, 'Y', 9),
  (1360, 'Jokes', 'Jokes', 'Jokes', 'jokes', NULL, 2, 'Y', 1),
  (1363, 'Work Jokes', 'Jokes about work', 'Work Jokes', 'work-jokes', NULL, 2, 'Y', 9),
  (1361, 'Cartoons', 'Cartoons', 'Cartoons', 'cartoons', NULL, 2, 'Y', 1),
  (1362, 'Pet Cartoons', 'Cartoons about pets', 'Pet Cartoons', 'pet-cartoons', NULL, 2, 'Y', 9),
  (370, 'Daily Tips', 'A tip a day', 'Daily Tips', 'daily-tips', NULL, 2, 'Y', 1),
  (371, 'Health Tips', 'Health tips', 'Health Tips', 'health-tips', NULL, 2, 'Y', 9),
  (731, 'Election 2008', 'Grade the candidates', 'Election 2008', 'election-2008', NULL, 2, 'Y', 1),
  (755, 'Candidates', 'The candidates', 'Candidates', 'candidates', NULL, 2, 'Y', 9);
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (1015, 1020, 'Y'), (1020, 1021, 'Y'),
  (772, 773, 'Y'), (772, 774, 'Y'), (1360, 1363, 'Y'), (1361, 1362, 'Y'), (370, 371, 'Y'), (731, 755, 'Y');
MERGE INTO content_category_property KEY (content_category_id, property_id) VALUES (1021, 1, 'Y'), (1021, 2, 'Y');
MERGE INTO content_type KEY (content_type_id) VALUES (33, 'Cartoon'), (34, 'Quotable quote'), (35, 'Money tip'), (39, 'Love tip'),
  (40, 'Candidate'), (44, 'Accu-Chek tip'), (105, 'Joke'), (124, 'Daily tip');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7001, 6, 2, 2, 'Ten-Minute Pasta', 'Dinner before the water boils twice.', 'ten-minute-pasta', 'Y', '2025-12-10 09:00:00', '2025-12-10 09:00:00', 1021);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7002, 6, 2, 2, 'Sheet-Pan Chicken', 'One pan, no fuss.', 'sheet-pan-chicken', 'Y', '2025-12-11 09:00:00', '2025-12-11 09:00:00', 1021);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7010, 105, 2, 2, 'The Office Plant', 'My desk plant gets more sun than I do.', 'office-plant', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00', 1363);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7011, 33, 2, 2, 'Dog on the Couch', 'Who said you could sit there?', 'dog-on-the-couch', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00', 1362);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7012, 34, 2, 2, 'On Kindness', 'Kindness is never wasted.', 'on-kindness', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00', 101);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7013, 124, 2, 2, 'Drink Water First', 'Start the day with a glass of water.', 'drink-water-first', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00', 371);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7014, 44, 2, 2, 'Check Before Meals', 'Test your sugar before you eat.', 'check-before-meals', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00', 101);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7015, 39, 2, 2, 'Say Thank You', 'Thank your partner every day.', 'say-thank-you', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00', 101);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7016, 35, 2, 2, 'Pay Yourself First', 'Save before you spend.', 'pay-yourself-first', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00', 101);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7020, 6, 2, 2, 'Heart Health Guide', 'The guide to print.', 'heart-health-guide', 'Y', '2025-12-12 09:00:00', '2025-12-12 09:00:00', 370);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (7001, 1021), (7002, 1021), (7010, 1363), (7011, 1362),
  (7012, 101), (7013, 371), (7014, 101), (7015, 101), (7016, 101), (7020, 370);
MERGE INTO content_body (content_id, page_number, body_url) KEY (content_id, page_number) VALUES (7020, 1, '/downloads/heart-health-guide.pdf');
-- a PDF download (type 26), listed by the downloads page
MERGE INTO content_type KEY (content_type_id) VALUES (26, 'PDF');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date) KEY (content_id) VALUES (7021, 26, 2, 2, 'Sleep Well Guide', 'Rest better tonight.', 'sleep-well-guide', 'Y', '2025-12-12 09:00:00', '2025-12-12 09:00:00');
MERGE INTO feature_group (feature_group_id, name, slot, content_category_id) KEY (feature_group_id) VALUES
  (7101, 'Food today', 'main', 1015), (7102, 'More food', 'more', 1015), (7103, 'Food highlights', 'highlights', 1015),
  (7104, 'Recipe pictures', 'ImageFeatures', 1020), (7105, 'January features', 'Issue', 773), (7106, 'February features', 'Issue', 774);
MERGE INTO feature_group_schedule (feature_group_schedule_id, feature_group_id, site_id, start_date) KEY (feature_group_schedule_id) VALUES
  (7101, 7101, 2, '2026-01-01 00:00:00'), (7102, 7102, 2, '2026-01-01 00:00:00'), (7103, 7103, 2, '2026-01-01 00:00:00'),
  (7104, 7104, 2, '2026-01-01 00:00:00'), (7105, 7105, 2, '2026-01-01 00:00:00'), (7106, 7106, 2, '2026-02-01 00:00:00');
MERGE INTO feature (feature_id, feature_group_schedule_id, content_id, image, position) KEY (feature_id) VALUES
  (7101, 7101, 7001, '/images/pasta.jpg', 1), (7102, 7102, 7002, NULL, 1), (7103, 7103, 7001, NULL, 1),
  (7104, 7104, 7002, '/images/chicken.jpg', 1), (7105, 7105, 1001, NULL, 1), (7106, 7106, 7001, NULL, 1);
-- the 2008 election report card (rating group 1) and its four candidates (content type 40)
MERGE INTO ranking_characteristic_group KEY (ranking_characteristic_group_id) VALUES (1, 'Report card');
MERGE INTO ranking_characteristic KEY (ranking_characteristic_id) VALUES (1, 1, 'Leadership'), (2, 1, 'Honesty');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (34065, 40, 2, 2, 'Candidate Adams', 'Runs on roads.', 'candidate-adams', 'Y', '2008-09-01 09:00:00', '2008-09-01 09:00:00', 755);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (34541, 40, 2, 2, 'Candidate Baker', 'Runs on bread.', 'candidate-baker', 'Y', '2008-09-01 09:00:00', '2008-09-01 09:00:00', 755);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (34542, 40, 2, 2, 'Candidate Clark', 'Runs on maps.', 'candidate-clark', 'Y', '2008-09-01 09:00:00', '2008-09-01 09:00:00', 755);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (52989, 40, 2, 2, 'Candidate Drew', 'Runs on pencils.', 'candidate-drew', 'Y', '2008-09-01 09:00:00', '2008-09-01 09:00:00', 755);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (34065, 755), (34541, 755), (34542, 755), (52989, 755);
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 34065, 2, 1, 3.0, '2008-10-01 10:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_rating WHERE content_id = 34065);
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 34541, 2, 1, 4.0, '2008-10-01 10:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_rating WHERE content_id = 34541);
-- the rd.com home category over the Food channel (a breadcrumb's first category is the home
-- page's), which lays out its pages; a second joke for the joke pages to cycle through
MERGE INTO content_category (content_category_id, name, description, browser_title, url_name, action, site_id, active, content_category_type_id) KEY (content_category_id) VALUES
  (1000, 'Home', 'Zalvedex', 'Home', 'home', NULL, 2, 'Y', 1);
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (1000, 1015, 'Y');
MERGE INTO content_category_sloted_template KEY (content_category_id, slot) VALUES (1015, 'main', '/rd/page.jsp');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7017, 105, 2, 2, 'The Long Meeting', 'The meeting about fewer meetings ran long.', 'long-meeting', 'Y', '2026-01-13 09:00:00', '2026-01-13 09:00:00', 1363);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (7017, 1363);
-- readers' must-read votes (characteristic 12) of the last days on the Recipes subchannel's
-- articles: two for the chicken (5 and 5), one for the pasta (3)
MERGE INTO ranking_characteristic_group KEY (ranking_characteristic_group_id) VALUES (3, 'Must read');
MERGE INTO ranking_characteristic KEY (ranking_characteristic_id) VALUES (12, 3, 'Must read');
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (7001, 1020), (7002, 1020);
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 7002, 2, 12, 5.0, DATEADD('DAY', -1, CURRENT_TIMESTAMP) WHERE NOT EXISTS (SELECT 1 FROM content_rating WHERE content_id = 7002 AND ranking_characteristic_id = 12);
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 7002, 2, 12, 5.0, DATEADD('DAY', -2, CURRENT_TIMESTAMP) WHERE (SELECT COUNT(*) FROM content_rating WHERE content_id = 7002 AND ranking_characteristic_id = 12) = 1;
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 7001, 2, 12, 3.0, DATEADD('DAY', -1, CURRENT_TIMESTAMP) WHERE NOT EXISTS (SELECT 1 FROM content_rating WHERE content_id = 7001 AND ranking_characteristic_id = 12);
-- readers' grades (characteristic 10) of the jokes and the cartoon, and the text-mining subject
-- "heart" of the first article
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 7010, 2, 10, 4.0, '2026-01-13 10:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_rating WHERE content_id = 7010 AND ranking_characteristic_id = 10);
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 7017, 2, 10, 5.0, '2026-01-13 10:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_rating WHERE content_id = 7017 AND ranking_characteristic_id = 10);
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 7011, 2, 10, 4.0, '2026-01-13 10:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_rating WHERE content_id = 7011 AND ranking_characteristic_id = 10);
MERGE INTO inform_ranking KEY (content_id, subject) VALUES (1001, 'heart', 'Health', 90);
-- the friendly names of the Food channel, its subchannel and topic (OpenContentCategoryWithFriendlyUrlAction
-- opens each with the category's own action)
MERGE INTO content_category_friendly_url (url_name, site_id, content_category_id, default_url) KEY (url_name, site_id) VALUES
  ('food', 2, 1015, 'Y'), ('recipes', 2, 1020, 'Y'), ('quick-dinners', 2, 1021, 'Y');
UPDATE content_category SET action = 'openMainChannel' WHERE content_category_id = 1015 AND action IS NULL;
UPDATE content_category SET action = 'openSubchannel' WHERE content_category_id = 1020 AND action IS NULL;
UPDATE content_category SET action = 'openTopic' WHERE content_category_id = 1021 AND action IS NULL;
-- an article tip (content type 1000, the application's "articleTip" list that ArticleTipsAction pages through)
MERGE INTO content_type KEY (content_type_id) VALUES (1000, 'Article tip');
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES
  (7019, 1000, 2, 2, 'Stretch Every Hour', 'Stand up and stretch once an hour.', 'stretch-every-hour', 'Y', '2025-12-01 09:00:00', '2025-12-01 09:00:00', 101);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (7019, 101);
-- 8-international: rdau (site 5) under its home 1367: the Health channel's subchannel Heart Health (1380,
-- type 10) with its displayed topic Blood Pressure (1381); an article in the topic with a recent
-- must-read votes (characteristic 12); two jokes, a cartoon, quote, fact and handyman joke of the site.
MERGE INTO content_type KEY (content_type_id) VALUES (131, 'Fact and figure'), (114, 'Handyman joke');
MERGE INTO content_category (content_category_id, name, description, browser_title, url_name, action, site_id, active, content_category_type_id) KEY (content_category_id) VALUES
  (1380, 'Heart Health', 'Look after your heart', 'Heart Health', 'heart-health', NULL, 5, 'Y', 10),
  (1381, 'Blood Pressure', 'Keep it down', 'Blood Pressure', 'blood-pressure', NULL, 5, 'Y', 9);
MERGE INTO content_category_hierarchy KEY (parent_category_id, child_category_id) VALUES (1367, 1368, 'Y'), (1367, 1369, 'Y'),
  (1367, 1370, 'Y'), (1367, 1371, 'Y'), (1367, 1372, 'Y'), (1367, 1373, 'Y'), (1367, 1804, 'Y'), (1368, 1380, 'Y'), (1380, 1381, 'Y');
MERGE INTO content_category_property KEY (content_category_id, property_id) VALUES (1381, 1, 'Y'), (1381, 2, 'Y');
MERGE INTO content_category_sloted_template KEY (content_category_id, slot) VALUES (1367, 'main', '/page.jsp');
MERGE INTO content (content_id, content_type_id, created_site_id, title_text, browser_title_text, teaser_text, url_name, active, comment_enabled, published_date, create_date, main_content_category_id) KEY (content_id) VALUES
  (5101, 6, 5, 'Five Ways to Lower Blood Pressure', 'Lower Your Blood Pressure', 'Less salt, more walks.', 'lower-blood-pressure', 'Y', 'Y', '2026-02-01 09:00:00', '2026-02-01 09:00:00', 1381),
  (5201, 105, 5, 'The Kangaroo at the Bar', NULL, 'A kangaroo walks into a bar.', 'kangaroo-bar', 'Y', 'N', '2026-02-02 09:00:00', '2026-02-02 09:00:00', 1373),
  (5202, 33, 5, 'Beach Cricket', NULL, 'A cartoon.', 'beach-cricket', 'Y', 'N', '2026-02-02 09:00:00', '2026-02-02 09:00:00', 1373),
  (5203, 34, 5, 'On Courage', NULL, 'Courage is grace under pressure.', 'on-courage', 'Y', 'N', '2026-02-02 09:00:00', '2026-02-02 09:00:00', 1373),
  (5204, 131, 5, 'Sheep per Person', NULL, 'Australia has three sheep per person.', 'sheep-per-person', 'Y', 'N', '2026-02-02 09:00:00', '2026-02-02 09:00:00', 1373),
  (5205, 114, 5, 'The Leaky Tap', NULL, 'A handyman joke.', 'leaky-tap', 'Y', 'N', '2026-02-02 09:00:00', '2026-02-02 09:00:00', 1373),
  (5206, 105, 5, 'The Wombat and the Ute', NULL, 'A wombat hitches a ride.', 'wombat-ute', 'Y', 'N', '2026-02-03 09:00:00', '2026-02-03 09:00:00', 1373);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (5101, 1381), (5201, 1373), (5202, 1373),
  (5203, 1373), (5204, 1373), (5205, 1373), (5206, 1373);
INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date) SELECT 5101, 5, 12, 1.0, DATEADD('DAY', -1, CURRENT_TIMESTAMP) WHERE NOT EXISTS (SELECT 1 FROM content_rating WHERE content_id = 5101 AND ranking_characteristic_id = 12);
-- 8-international: the rdi submission forms (com/zalvedex/rdi/submission/bean/Submission.hbm.xml): country 7
-- (India) with its dropdown, form 1 (a reader's story: first name and e-mail required, the story checked by
-- validator 1 of the store database) with its heading, instructions and confirmation page, form 2 expired.
CREATE TABLE IF NOT EXISTS rdi_country_profile (country_id INT PRIMARY KEY, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS rdi_country_dropdown_list (country_id INT NOT NULL, sequence_no INT NOT NULL, name VARCHAR(100),
  PRIMARY KEY (country_id, sequence_no));
CREATE TABLE IF NOT EXISTS rdi_submittable_form (form_id INT PRIMARY KEY, country_id INT, file_name VARCHAR(200),
  email_list VARCHAR(1000), description VARCHAR(500), page_title VARCHAR(200), header_type CHAR(1), browse_file_label VARCHAR(200),
  content_char_limit INT, alt_methods_text VARCHAR(1000), rules_text VARCHAR(4000), reset_label VARCHAR(50),
  alt_phone_method_text VARCHAR(500), submit_label VARCHAR(50), alt_fax_method_text VARCHAR(500), return_top_text VARCHAR(100),
  alt_mail_method_text VARCHAR(500), intro_text VARCHAR(4000), closing_copy_text VARCHAR(4000), expire_date DATETIME,
  email_subject VARCHAR(200), attachment_validator_id INT, attachment_type INT, attachment_label VARCHAR(200),
  content_validator_id INT, content_type INT, content_label VARCHAR(200));
CREATE TABLE IF NOT EXISTS rdi_submittable_form_heading (form_id INT PRIMARY KEY, header_text VARCHAR(500),
  header_image_name VARCHAR(200), subhead VARCHAR(500), subhead_text VARCHAR(2000));
CREATE TABLE IF NOT EXISTS rdi_submittal_form_instructions (form_id INT PRIMARY KEY, submittal_instruct_text VARCHAR(2000),
  image_instruct_text VARCHAR(2000), require_instruct_text VARCHAR(500), opt_instruct_text VARCHAR(500),
  opt_instruct_text2 VARCHAR(500), opt_instruct_text_value CHAR(1), opt_instruct_text2_value CHAR(1),
  opt_instruct_text_checked CHAR(1), opt_instruct_text2_checked CHAR(1));
CREATE TABLE IF NOT EXISTS rdi_submittable_form_field (submittable_form_field_id INT PRIMARY KEY, form_id INT NOT NULL,
  field_id INT NOT NULL, validator_id INT, display_label VARCHAR(200), dropdown_id INT, sequence_no INT, type_id INT);
CREATE TABLE IF NOT EXISTS rdi_submittal_form_attachment (attachment_id INT PRIMARY KEY, form_id INT NOT NULL,
  sequence_no INT NOT NULL, attachment_validator_id INT, attachment_type INT, attachment_label VARCHAR(200),
  browse_file_label VARCHAR(200), image_instruct_text VARCHAR(1000));
CREATE TABLE IF NOT EXISTS rdi_form_confirmation_page (form_id INT PRIMARY KEY, page_title VARCHAR(200), page_body VARCHAR(4000));
CREATE TABLE IF NOT EXISTS rdi_form_expiration_page (form_id INT PRIMARY KEY, page_title VARCHAR(200), header_type CHAR(1),
  header_text VARCHAR(500), header_image_name VARCHAR(200), page_body VARCHAR(4000), continue_instruct_text VARCHAR(500),
  continue_url VARCHAR(500));
CREATE TABLE IF NOT EXISTS rdi_validator_parameters (validator_id INT NOT NULL, parameter_no INT NOT NULL, name VARCHAR(100),
  description VARCHAR(500), required CHAR(1), type_id INT, param_value VARCHAR(200), PRIMARY KEY (validator_id, parameter_no));
MERGE INTO country KEY (country_code) VALUES ('IN', 'India');
MERGE INTO subdivision KEY (subdivision_code) VALUES ('IN-MH', 'IN', 'Maharashtra'), ('IN-KA', 'IN', 'Karnataka');
MERGE INTO rdi_country_profile KEY (country_id) VALUES (7, 'India');
MERGE INTO rdi_country_dropdown_list KEY (country_id, sequence_no) VALUES (7, 1, 'Mumbai'), (7, 2, 'Delhi'), (7, 3, 'Bengaluru');
MERGE INTO rdi_submittable_form (form_id, country_id, file_name, email_list, description, page_title, submit_label, intro_text,
  expire_date, email_subject, content_validator_id, content_type, content_label) KEY (form_id) VALUES
  (1, 7, 'story', 'stories.editor@staff.example.com,humour.editor@staff.example.com', 'Your true story', 'Tell us your story',
   'Send', 'Share a true story with Reader''s Digest India.', '2099-12-31 00:00:00', 'A reader''s story', 1, 2, 'Your story'),
  (2, 7, 'contest2020', 'stories.editor@staff.example.com', 'The 2020 contest', 'Contest 2020', 'Send', 'Closed.',
   '2020-12-31 00:00:00', 'Contest entry', 1, 2, 'Your entry');
MERGE INTO rdi_submittable_form_heading KEY (form_id) VALUES (1, 'Your Story', NULL, 'True stories', 'We read every one.');
MERGE INTO rdi_submittal_form_instructions (form_id, submittal_instruct_text, require_instruct_text) KEY (form_id) VALUES
  (1, 'Type your story below.', 'Fields marked * are required.');
MERGE INTO rdi_submittable_form_field KEY (submittable_form_field_id) VALUES (1, 1, 2, 1, 'First name', NULL, 1, 2),
  (2, 1, 3, 1, 'Last name', NULL, 2, 3), (3, 1, 12, 1, 'E-mail', NULL, 3, 2), (4, 1, 6, 1, 'City', 7, 4, 3);
-- form 1 takes a photo (optional, type 3; its file name checked by validator 1), saved under submission_attachment_path
MERGE INTO rdi_submittal_form_attachment KEY (attachment_id) VALUES (1, 1, 1, 1, 3, 'A photo', 'Choose a photo', 'A picture for your story, if you have one.');
MERGE INTO rdi_form_confirmation_page KEY (form_id) VALUES (1, 'Thank you', 'Thank you for your story. Our editors read every one.');
MERGE INTO rdi_validator_parameters KEY (validator_id, parameter_no) VALUES (1, 1, 'maxLength', 'The longest text allowed', 'N', 1, '4000');
-- 8-international: rdi form 3, the comment form of rdmx (its id is form.id of com/zalvedex/content/business/UserComment);
-- an rdmx (site 8) article to comment on; rdro (site 9) articles of its home category 1900.
MERGE INTO rdi_submittable_form (form_id, country_id, file_name, email_list, description, page_title, submit_label,
  expire_date, content_validator_id, content_type, content_label) KEY (form_id) VALUES
  (3, 7, 'comentario', 'comentarios@staff.example.com', 'Comentarios', 'Comenta', 'Enviar', NULL, 1, 1, 'Comentario');
MERGE INTO rdi_submittal_form_instructions (form_id, submittal_instruct_text) KEY (form_id) VALUES
  (3, 'Escribe tu comentario. Los comentarios se publican tras revisarlos.');
MERGE INTO content (content_id, content_type_id, created_site_id, title_text, browser_title_text, teaser_text, url_name, active, comment_enabled, published_date, create_date, main_content_category_id) KEY (content_id) VALUES
  (5401, 6, 8, 'Diez consejos para dormir mejor', 'Dormir mejor', 'Consejos para dormir.', NULL, 'Y', 'Y', '2026-02-01 09:00:00', '2026-02-01 09:00:00', NULL),
  (5301, 6, 9, 'Cum sa dormi mai bine', NULL, 'Sfaturi pentru somn.', NULL, 'Y', 'Y', '2026-02-03 09:00:00', '2026-02-03 09:00:00', 1900),
  (5302, 6, 9, 'Retete de iarna', NULL, 'Mancaruri calde.', NULL, 'Y', 'Y', '2026-02-04 09:00:00', '2026-02-04 09:00:00', 1900);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (5301, 1900), (5302, 1900);
-- 6-rd-submissions seed rows: the family travel landing page's row B, a poll (type 2) and a discussion
-- (type 8) in Road Trips (701).
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7051, 2, 2, 2, 'Best Road Trip Snack?', 'Vote for your favorite.', 'road-trip-snack', 'Y', '2026-01-05 09:00:00', '2026-01-05 09:00:00', 701);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES (7052, 8, 2, 2, 'Games for the Back Seat', 'What keeps your kids busy?', 'back-seat-games', 'Y', '2026-01-05 09:00:00', '2026-01-05 09:00:00', 701);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (7051, 701);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (7052, 701);
-- 3-offers: the Canadian catalogues' products (oracle ids) and the product numbers (offer.dao)
CREATE TABLE IF NOT EXISTS catalogue_ca (catalogue_id INT NOT NULL, oracle_id VARCHAR(20) NOT NULL, PRIMARY KEY (catalogue_id, oracle_id));
CREATE TABLE IF NOT EXISTS products_ca (product_number VARCHAR(20) PRIMARY KEY);
MERGE INTO catalogue_ca (catalogue_id, oracle_id) KEY (catalogue_id, oracle_id) VALUES (1, 'RDC1'), (1, 'RDC2');
MERGE INTO products_ca (product_number) KEY (product_number) VALUES ('RDC1'), ('RDC2');

-- the NWPC school contact survey (survey 2), one question per answer that nwpc SurveyAction records
MERGE INTO SurveyQuestion KEY (question_id) VALUES
  (40, 2, 1, 'How was your overall experience?'), (41, 2, 2, 'Did you receive the contest material?'),
  (42, 2, 3, 'Were the instructions clear?'), (43, 2, 4, 'Did your students enjoy participating?'),
  (44, 2, 5, 'Was the amount of time right?'), (45, 2, 6, 'If not, why not?'),
  (46, 2, 7, 'Were the questions challenging?'), (47, 2, 8, 'If not, why not?'), (48, 2, 9, 'Comments'),
  (49, 2, 10, 'In what month did you hold the competition?'), (50, 2, 11, 'Is this a good time for the challenge?'),
  (51, 2, 12, 'What month is best?');
-- the registration upsell targeter (RdProfileActionResources upsell.targeter.id), whose default
-- outcome offers the two-for-one offer package (offer.sql, package 1)
MERGE INTO outcome (outcome_id, offer_id) KEY (outcome_id) VALUES (1, 1);
MERGE INTO targeter KEY (targeter_id) VALUES (1, 1);
-- the Word Power serial codes and order status of epipe (WordPowerOrderHandler), and
-- {call epipe..sp_serialcode_provider(?,?,?)}, which gives an order a serial code
CALL LINK_TABLES('epipe', 'unique_codes,TDB_Order');
-- the Omniture tags' promotions, prices and order payment types of epipe (commerce.order.OrderUtils on the Hibernate
-- connection); epipe's payment_info is linked apart, as epipe.payment_info, beside this database's own
CALL LINK_TABLES('epipe', 'promotion,tracking_promotion,orders,payment_info,payment_type');
CREATE ALIAS IF NOT EXISTS sp_serialcode_provider FOR 'com.zalvedex.wordpower.standin.SerialCodeProviderProcedure.provide';
-- the vacation sweepstakes gift form's preferences (source 307, /vacationSweepsGiftLanding.do)
MERGE INTO source (source_id, name) KEY (source_id) VALUES (307, 'Vacation sweepstakes gift');
MERGE INTO user_preference_group KEY (user_preference_group_id) VALUES (70, 307, 'Offers', 1);
MERGE INTO user_preference_group_member KEY (user_preference_group_member_id) VALUES (70, 70, 20, 1), (71, 70, 2, 2);
-- a poll of the causes a reader's make-it-matter story is about (WEB-INF/dcr/polls/causes.xml), and a
-- comment on it that a reader alerted the moderator about (the alert's link deletes it)
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date) KEY (content_id) VALUES (1012, 17, 2, 2, 'Which cause matters most to you?', 'Tell us.', 'which-cause', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00');
MERGE INTO questionnaire KEY (content_id) VALUES (1012, 'polls/causes.xml', '2030-01-01 00:00:00', 'N', 'Y', 'N');
INSERT INTO user_comment (content_id, site_id, author_name, email, subject, comment_body, create_date, edited, votes) SELECT 1012, 2, 'Max', 'max@localhost', 'Rude', 'You are all wrong.', '2026-01-20 10:00:00', 'Y', 0 WHERE NOT EXISTS (SELECT 1 FROM user_comment WHERE content_id = 1012 AND author_name = 'Max');
INSERT INTO user_comment_alert (user_comment_id, reader_email, creation_date) SELECT user_comment_id, 'gus@localhost', '2026-01-21 10:30:00' FROM user_comment WHERE content_id = 1012 AND author_name = 'Max' AND NOT EXISTS (SELECT 1 FROM user_comment_alert a WHERE a.user_comment_id = user_comment.user_comment_id);
-- the Health category's editors' picks (OpenEditorsPicksArchiveAction: the last ten weeks of schedules)
MERGE INTO feature_group (feature_group_id, name, slot, content_category_id) KEY (feature_group_id) VALUES (7110, 'Editors'' picks', 'EditorsPicks', 100);
MERGE INTO feature_group_schedule (feature_group_schedule_id, feature_group_id, site_id, start_date) KEY (feature_group_schedule_id) VALUES
  (7110, 7110, 2, DATEADD('DAY', -14, CURRENT_DATE)), (7111, 7110, 2, DATEADD('DAY', -7, CURRENT_DATE));
MERGE INTO feature (feature_id, feature_group_schedule_id, content_id, image, position) KEY (feature_id) VALUES
  (7110, 7110, 1001, NULL, 1), (7111, 7111, 1002, NULL, 1);
-- the contents that the rd vote and sweepstakes pages open by their fixed ids (the nationwide poll 42,
-- the caring connector sweepstakes 44, the Dove finalists 60 and the Good Food Garden finalists 140688)
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date) KEY (content_id) VALUES
  (42, 17, 2, 2, 'The Nationwide Poll', 'Vote with the nation.', 'nationwide-poll', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00'),
  (44, 17, 2, 2, 'Caring Connector Sweepstakes', 'Tell us who cares for you.', 'caring-connector', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00'),
  (60, 17, 2, 2, 'Vote for a Dove Finalist', 'Pick your favorite.', 'dove-finalists', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00'),
  (140688, 17, 2, 2, 'Vote for a Good Food Garden', 'Pick your favorite garden.', 'good-food-gardens', 'Y', '2026-01-12 09:00:00', '2026-01-12 09:00:00');
-- the RD Insider newsletter's archive category and its January issue (a newsletter, type 15)
MERGE INTO content_type KEY (content_type_id) VALUES (15, 'Newsletter');
MERGE INTO content_category KEY (content_category_id) VALUES (1030, 'RD Insider', 'The RD Insider newsletter', 'RD Insider', 'rd-insider', NULL, 2, 'Y', 1);
MERGE INTO content (content_id, content_type_id, created_site_id, modified_site_id, title_text, teaser_text, url_name, active, published_date, create_date, main_content_category_id) KEY (content_id) VALUES
  (1013, 15, 2, 2, 'RD Insider: January', 'This month in the magazine.', 'rd-insider-january', 'Y', '2026-01-02 09:00:00', '2026-01-02 09:00:00', 1030);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (1013, 1030);
-- the newsletters the home landing page offers (OpenLandingPageAction, preference source 571)
MERGE INTO source (source_id, name) KEY (source_id) VALUES (571, 'Home page newsletters');
MERGE INTO user_preference_group KEY (user_preference_group_id) VALUES (571, 571, 'Newsletters', 1);
MERGE INTO user_preference_group_member KEY (user_preference_group_member_id) VALUES (571, 571, 22, 1), (572, 571, 23, 2);
