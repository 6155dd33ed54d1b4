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

-- part 1: the profile model (com.zalvedex.profile.bean, Profile.hbm.xml), through HibernateUtil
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
MERGE INTO bundle KEY (bundle_id) VALUES (4, 'rd.com membership', 0), (10, 'Gated recipes', 1);
MERGE INTO registration_bundle KEY (registration_type_id, bundle_id) VALUES (4, 4);
MERGE INTO value_type KEY (value_type_id) VALUES (1, 'java.lang.String'), (2, 'java.lang.Boolean');
MERGE INTO marketing_attribute KEY (marketing_attribute_id) VALUES (1, 'isAnRDSubscriber', 2),
  (2, 'isFullRegistration', 2), (3, 'notLoggedIn', 2), (6, 'occupation', 1), (7, 'annualIncome', 1);
MERGE INTO payment_method KEY (payment_method_id) VALUES (1, 'Visa'), (2, 'MasterCard'), (3, 'American Express');
MERGE INTO application KEY (application_id) VALUES (13, 'rd.com');
MERGE INTO application_payment_method KEY (application_id, payment_method_id) VALUES (13, 1), (13, 2), (13, 3);

-- part 1: user preferences and opt statuses (com.zalvedex.preferences.bean, Preferences.hbm.xml)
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

-- part 1: personalization (com.zalvedex.personalization): targeters, their rules and outcomes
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
  display_template_id INT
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
  reply_to_greeting_id VARCHAR(64)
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
  url_name VARCHAR(300),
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
MERGE INTO content KEY (content_id) VALUES (1001, 6, 2, 2, 'Ten Foods for a Healthy Heart', NULL, 'Eat these to keep your heart strong.', 'By Ann Writer', 'ten-foods-healthy-heart', 'Y', 'Y', 'N', '2026-01-05 09:00:00', '2026-01-04 09:00:00', '2026/01', 'heart,food', 101, 121, NULL);
MERGE INTO content KEY (content_id) VALUES (1002, 6, 2, 2, 'Walking Every Day', NULL, 'A short walk a day.', 'By Bo Walker', 'walking-every-day', 'Y', 'Y', 'N', '2026-01-06 09:00:00', '2026-01-05 09:00:00', '2026/01', NULL, 101, NULL, NULL);
MERGE INTO content KEY (content_id) VALUES (1003, 6, 2, 2, 'Old Withdrawn Story', NULL, 'No longer shown.', NULL, 'old-withdrawn-story', 'N', 'N', 'N', '2025-01-06 09:00:00', '2025-01-05 09:00:00', NULL, NULL, 101, NULL, NULL);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (1001, 101);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (1002, 101);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (1003, 101);
INSERT INTO user_comment (content_id, site_id, author_name, email, subject, comment_body, create_date, edited, votes) SELECT 1001, 2, 'Carol', 'carol@localhost', 'Great list', 'I eat oats every morning.', '2026-01-07 10:00:00', 'Y', 3 WHERE NOT EXISTS (SELECT 1 FROM user_comment WHERE content_id = 1001 AND author_name = 'Carol');
INSERT INTO user_comment (content_id, site_id, author_name, email, subject, comment_body, create_date, edited, votes) SELECT 1001, 2, 'Dan', 'dan@localhost', 'Question', 'What about eggs?', '2026-01-08 10:00:00', 'Y', 0 WHERE NOT EXISTS (SELECT 1 FROM user_comment WHERE content_id = 1001 AND author_name = 'Dan');
INSERT INTO user_comment (content_id, site_id, author_name, email, subject, comment_body, create_date, edited, votes) SELECT 1001, 2, 'Eve', 'eve@localhost', 'Unapproved', 'Waiting for the moderator.', '2026-01-09 10:00:00', 'N', 0 WHERE NOT EXISTS (SELECT 1 FROM user_comment WHERE content_id = 1001 AND author_name = 'Eve');
MERGE INTO bad_word KEY (word) VALUES ('darn');
MERGE INTO ranking_characteristic_group KEY (ranking_characteristic_group_id) VALUES (2, 'Reader rating');
MERGE INTO ranking_characteristic KEY (ranking_characteristic_id) VALUES (10, 2, 'Overall');
MERGE INTO ranking_characteristic KEY (ranking_characteristic_id) VALUES (11, 2, 'Usefulness');
MERGE INTO content_views KEY (content_id, site_id) VALUES (1001, 2, 42);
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
MERGE INTO content KEY (content_id) VALUES (1004, 118, 2, 2, 'Ten Winter Walks', NULL, 'Photos of winter walks.', NULL, 'ten-winter-walks', 'Y', 'Y', 'N', '2026-01-10 09:00:00', '2026-01-09 09:00:00', NULL, NULL, 101, NULL, NULL);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (1004, 101);
-- 2-content seed rows: map 1 with the area Vermont (type State) over Burlington (active) and
-- Montpelier (inactive), and two points of Burlington.
MERGE INTO map_area_type KEY (map_area_type_id) VALUES (1, 'State');
MERGE INTO map_area_type KEY (map_area_type_id) VALUES (2, 'City');
MERGE INTO map_point_type KEY (map_point_type_id) VALUES (1, 'Restaurants', 'restaurants');
MERGE INTO map_point_type KEY (map_point_type_id) VALUES (2, 'Hotels', 'hotels');
MERGE INTO content KEY (content_id) VALUES (2001, 102, 2, 2, 'Vermont', NULL, 'Trips in Vermont.', NULL, 'vermont', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, 'vermont', 100, NULL, NULL);
MERGE INTO content KEY (content_id) VALUES (2002, 102, 2, 2, 'Burlington', NULL, 'On Lake Champlain.', NULL, 'burlington', 'Y', 'N', 'N', '2026-01-03 09:00:00', '2026-01-03 09:00:00', NULL, NULL, 100, NULL, NULL);
MERGE INTO content KEY (content_id) VALUES (2003, 102, 2, 2, 'Montpelier', NULL, 'The capital.', NULL, 'montpelier', 'N', 'N', 'N', '2026-01-04 09:00:00', '2026-01-04 09:00:00', NULL, NULL, 100, NULL, NULL);
MERGE INTO map_area KEY (content_id) VALUES (2001, 1, 1);
MERGE INTO map_area KEY (content_id) VALUES (2002, 1, 2);
MERGE INTO map_area KEY (content_id) VALUES (2003, 1, 2);
MERGE INTO map_area_hierarchy KEY (parent_content_id, child_content_id) VALUES (2001, 2002);
MERGE INTO map_area_hierarchy KEY (parent_content_id, child_content_id) VALUES (2001, 2003);
MERGE INTO map_point KEY (map_point_id) VALUES (3001, 'Lake Cafe', 'lake-cafe', '2026-01-05 09:00:00', 44.47, -73.21);
MERGE INTO map_point KEY (map_point_id) VALUES (3002, 'Hill Inn', 'hill-inn', '2026-01-06 09:00:00', 44.48, -73.20);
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
MERGE INTO content KEY (content_id) VALUES (6001, 24, 2, 2, 'Balloons for Your Birthday', NULL, 'A bunch of balloons.', NULL, 'balloons-birthday', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, 601, NULL, NULL);
MERGE INTO content KEY (content_id) VALUES (6002, 24, 2, 2, 'Thanks a Bunch', NULL, 'Flowers to say thank you.', NULL, 'thanks-a-bunch', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, 602, NULL, NULL);
MERGE INTO content KEY (content_id) VALUES (6003, 24, 2, 2, 'Your Gift Matters', NULL, 'Thanks to a donor.', NULL, 'your-gift-matters', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, 603, NULL, NULL);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (6001, 601);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (6002, 602);
MERGE INTO content_to_category KEY (content_id, content_category_id) VALUES (6003, 603);
MERGE INTO content_media KEY (content_id, slot_id) VALUES (6001, 15, '/images/ecards/balloons.jpg', 'Balloons');
MERGE INTO content_media KEY (content_id, slot_id) VALUES (6002, 15, '/images/ecards/flowers.jpg', 'Flowers');
MERGE INTO content_media KEY (content_id, slot_id) VALUES (6003, 15, '/images/ecards/heart.jpg', 'A heart');
MERGE INTO content KEY (content_id) VALUES (31, 6, 2, 2, 'Aluminum Foil', NULL, 'Sharpen scissors by cutting through folded foil.', NULL, 'aluminum-foil', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, NULL, NULL, NULL);
MERGE INTO content KEY (content_id) VALUES (32, 6, 2, 2, 'Baking Soda', NULL, 'Deodorize a carpet before you vacuum.', NULL, 'baking-soda', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, NULL, NULL, NULL);
MERGE INTO content KEY (content_id) VALUES (33, 6, 2, 2, 'Bananas', NULL, 'Polish leather shoes with the peel.', NULL, 'bananas', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, NULL, NULL, NULL);
MERGE INTO content KEY (content_id) VALUES (34, 6, 2, 2, 'Ammonia', NULL, 'Withdrawn tip.', NULL, 'ammonia', 'N', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, NULL, NULL, NULL);
MERGE INTO content KEY (content_id) VALUES (6101, 6, 2, 2, 'The Cat and the Remote', NULL, 'A cartoon.', NULL, 'cat-and-remote', 'Y', 'N', 'N', '2026-01-02 09:00:00', '2026-01-02 09:00:00', NULL, NULL, NULL, NULL, NULL);
MERGE INTO content_media KEY (content_id, slot_id) VALUES (6101, 6, '/cartoons/cat-and-remote.gif', 'The cat and the remote');

-- part 5: the National Word Power Challenge site (nwpc.manager, data source "default": the managers'
-- queries and their e-mail/address inserts through ConnectionFactory.getInstance() share these tables)
CREATE TABLE IF NOT EXISTS NwpcUser (user_id VARCHAR(20) PRIMARY KEY, password VARCHAR(50), user_type VARCHAR(20) NOT NULL);
CREATE TABLE IF NOT EXISTS NwpcState (state_code CHAR(2) PRIMARY KEY, state_name VARCHAR(50) NOT NULL);
CREATE TABLE IF NOT EXISTS NwpcPostalAddress (postal_address_id INT IDENTITY(100,1) PRIMARY KEY, address1 VARCHAR(100),
  address2 VARCHAR(100), city VARCHAR(50), state_code CHAR(2), postal_code VARCHAR(10));
CREATE TABLE IF NOT EXISTS NwpcEmail (email_id INT IDENTITY(100,1) PRIMARY KEY, email_address VARCHAR(100), opt_out CHAR(1),
  create_date DATE, modify_date DATE);
CREATE TABLE IF NOT EXISTS NwpcSchool (school_id INT PRIMARY KEY, school_name VARCHAR(100), postal_address_id INT);
CREATE TABLE IF NOT EXISTS NwpcContact (contact_id VARCHAR(20) PRIMARY KEY, school_id INT NOT NULL, first_name VARCHAR(50),
  last_name VARCHAR(50), email_id INT, will_attend CHAR(1) DEFAULT 'N' NOT NULL, has_filled_survey CHAR(1));
CREATE TABLE IF NOT EXISTS NwpcStudent (student_id VARCHAR(20) PRIMARY KEY, school_id INT NOT NULL, first_name VARCHAR(50),
  last_name VARCHAR(50), birth_date DATE, gender CHAR(1), grade VARCHAR(2) DEFAULT '0' NOT NULL,
  will_attend CHAR(1) DEFAULT 'N' NOT NULL, considerations VARCHAR(500), registration_step_id INT, postal_address_id INT);
CREATE TABLE IF NOT EXISTS NwpcParent (parent_id VARCHAR(20) PRIMARY KEY, student_id VARCHAR(20), first_name VARCHAR(50),
  last_name VARCHAR(50), email_id INT, phone_number VARCHAR(30), postal_address_id INT);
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
MERGE INTO NwpcState KEY (state_code) VALUES ('NY', 'New York'), ('OH', 'Ohio'), ('TX', 'Texas');
MERGE INTO NwpcGuestType KEY (guest_type_id) VALUES (1, 'Parent', 'Parent or guardian'), (2, 'Sibling', 'Brother or sister'),
  (3, 'Teacher', 'Teacher');
MERGE INTO NwpcUser KEY (user_id) VALUES ('P1001', 'maple', 'parent'), ('C2001', 'birch', 'contact'), ('CSR1', 'cedar', 'csr');
MERGE INTO NwpcPostalAddress (postal_address_id, address1, address2, city, state_code, postal_code) KEY (postal_address_id)
  VALUES (1, '10 School Road', NULL, 'Dayton', 'OH', '45402'), (2, '5 Elm Street', NULL, 'Dayton', 'OH', '45403');
MERGE INTO NwpcEmail (email_id, email_address, opt_out) KEY (email_id)
  VALUES (1, 'teacher@school.example', 'N'), (2, 'parent@home.example', 'N');
MERGE INTO NwpcSchool KEY (school_id) VALUES (1, 'Lincoln Middle School', 1);
MERGE INTO NwpcContact KEY (contact_id) VALUES ('C2001', 1, 'Carol', 'Teach', 1, 'Y', 'N');
MERGE INTO NwpcStudent KEY (student_id) VALUES ('S3001', 1, 'Sam', 'Speller', '2013-04-05', 'M', '7', 'Y', NULL, 1, 2);
MERGE INTO NwpcParent KEY (parent_id) VALUES ('P1001', 'S3001', 'Pat', 'Speller', 2, '555-0100', 2);
MERGE INTO NwpcEmailTemplate KEY (email_template_id) VALUES (1, 'Registration reminder', '2026-09-01');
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

-- part 1: gated contents bought one by one (profile.business.MemberContentHandler)
CREATE TABLE IF NOT EXISTS member_content (member_id INT NOT NULL, content_id INT NOT NULL, create_date DATETIME,
  PRIMARY KEY (member_id, content_id));
-- 2-content seed rows: articles sent to a friend (submission type 2): the second twice, the first once.
INSERT INTO content_submission (content_id, submission_type_id, submission_date) SELECT 1002, 2, '2026-01-07 12:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_submission WHERE submission_date = '2026-01-07 12:00:00');
INSERT INTO content_submission (content_id, submission_type_id, submission_date) SELECT 1002, 2, '2026-01-08 12:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_submission WHERE submission_date = '2026-01-08 12:00:00');
INSERT INTO content_submission (content_id, submission_type_id, submission_date) SELECT 1001, 2, '2026-01-09 12:00:00' WHERE NOT EXISTS (SELECT 1 FROM content_submission WHERE submission_date = '2026-01-09 12:00:00');
-- 2-content seed rows: the poll "Your favorite season?" (its questions in WEB-INF/dcr/polls) and
-- its votes: Summer twice and Winter once on site 2, Summer once on site 5.
MERGE INTO content_type KEY (content_type_id) VALUES (17, 'Poll');
MERGE INTO content KEY (content_id) VALUES (1010, 17, 2, 2, 'Your favorite season?', NULL, 'Tell us.', NULL, 'favorite-season', 'Y', 'N', 'N', '2026-01-11 09:00:00', '2026-01-10 09:00:00', NULL, NULL, 101, NULL, NULL);
MERGE INTO questionnaire KEY (content_id) VALUES (1010, 'polls/favorite-season.xml', '2030-01-01 00:00:00', 'N', 'Y', 'N');
INSERT INTO user_response (response_id, user_id, response_guid, answer_text, insert_date, site_id) SELECT 11, 'u1', 'g1', NULL, '2026-01-12 10:00:00', 2 WHERE NOT EXISTS (SELECT 1 FROM user_response WHERE response_guid = 'g1');
INSERT INTO user_response (response_id, user_id, response_guid, answer_text, insert_date, site_id) SELECT 11, 'u2', 'g2', NULL, '2026-01-12 11:00:00', 2 WHERE NOT EXISTS (SELECT 1 FROM user_response WHERE response_guid = 'g2');
INSERT INTO user_response (response_id, user_id, response_guid, answer_text, insert_date, site_id) SELECT 12, 'u3', 'g3', NULL, '2026-01-12 12:00:00', 2 WHERE NOT EXISTS (SELECT 1 FROM user_response WHERE response_guid = 'g3');
INSERT INTO user_response (response_id, user_id, response_guid, answer_text, insert_date, site_id) SELECT 11, 'u4', 'g4', NULL, '2026-01-12 13:00:00', 5 WHERE NOT EXISTS (SELECT 1 FROM user_response WHERE response_guid = 'g4');
-- 2-content seed rows: the slideshow's page of photos, the feature group 20 "Now playing" that
-- features it, and a reader photo gallery (Brightcove/gallery id bc-100).
MERGE INTO content_body KEY (content_body_id) VALUES (9001, 1004, 1, '/slideshows/ten-winter-walks.html');
MERGE INTO content_body_media KEY (content_body_id, content_body_media_name) VALUES (9001, 'slide1', 1004, 'slide', 1, '/images/walk1.jpg', NULL, 'A snowy path', 'First walk', 'Photo: Ann');
MERGE INTO feature_group KEY (feature_group_id) VALUES (20, 'Now playing', 'NowPlaying', 100);
MERGE INTO feature_group_schedule KEY (feature_group_schedule_id) VALUES (3, 20, 2, '2026-01-01 00:00:00');
MERGE INTO feature KEY (feature_id) VALUES (4, 3, 1004, NULL, 1);
MERGE INTO content_type KEY (content_type_id) VALUES (49, 'Gallery');
MERGE INTO content KEY (content_id) VALUES (1005, 49, 2, 2, 'Reader photos', NULL, 'Your photos.', NULL, 'reader-photos', 'Y', 'Y', 'N', '2026-01-03 09:00:00', '2026-01-03 09:00:00', NULL, NULL, 101, NULL, NULL);
MERGE INTO content_gallery KEY (content_id) VALUES (1005, 'bc-100');
-- 6-rd-submissions seed rows: the 2024 holiday giveaway, a prize a day (entry points 71, 72) and the
-- grand prize (entry point 77) open all season.
MERGE INTO SweepsSubPrizeItem KEY (seq_id) VALUES (501, 301, 50, 1, 71, '/images/giveaway/mixer.jpg', NULL, NULL, 'A stand mixer', '2024-12-01 00:00:00', '2024-12-01 23:59:59', 5, 1, 0, 'Today: a stand mixer');
MERGE INTO SweepsSubPrizeItem KEY (seq_id) VALUES (502, 301, 50, 2, 72, '/images/giveaway/knives.jpg', NULL, NULL, 'A set of knives', '2024-12-02 00:00:00', '2024-12-02 23:59:59', 5, 1, 0, 'Today: a set of knives');
MERGE INTO SweepsSubPrizeItem KEY (seq_id) VALUES (503, 302, 50, 3, 77, '/images/giveaway/kitchen.jpg', NULL, NULL, 'A new kitchen', '2024-11-30 00:00:00', '2024-12-24 23:59:59', 5, 1, 0, NULL);

-- part 7: a comment's email is an email row (UserComment.email, many-to-one on email_id); the
-- addresses of the comments seeded above become email rows and are linked.
ALTER TABLE user_comment ADD COLUMN IF NOT EXISTS email_id INT;
INSERT INTO email (email_address, email_type_id, effective_date) SELECT DISTINCT uc.email, 1, '2026-01-01 00:00:00' FROM user_comment uc WHERE uc.email IS NOT NULL AND NOT EXISTS (SELECT 1 FROM email e WHERE e.email_address = uc.email);
UPDATE user_comment SET email_id = (SELECT MIN(e.email_id) FROM email e WHERE e.email_address = user_comment.email) WHERE email_id IS NULL AND email IS NOT NULL;
-- part 7: the Health channel lays out its pages (and is so the navigation category of its breadcrumbs)
MERGE INTO content_category_sloted_template KEY (content_category_id, slot) VALUES (100, 'main', '/rd/page.jsp');
-- part 7: the first scheduled joke (its body is jokes/joke9001.html) as a content of its own, in the
-- Healthy Eating category, so that readers can open it and send it to a friend
MERGE INTO content_type KEY (content_type_id) VALUES (1, 'Joke');
MERGE INTO content KEY (content_id) VALUES (9001, 1, 2, 2, 'Outstanding in his field', NULL, 'A scarecrow joke.', NULL, NULL, 'Y', 'N', 'N', '2026-01-04 09:00:00', '2026-01-04 09:00:00', NULL, NULL, 101, NULL, NULL);
-- part 7: a poll the rd site's readers vote in (its questions in WEB-INF/dcr/polls/walking-pace.xml)
MERGE INTO content KEY (content_id) VALUES (1011, 17, 2, 2, 'How fast do you walk?', NULL, 'Tell us.', NULL, 'walking-pace', 'Y', 'N', 'N', '2026-01-12 09:00:00', '2026-01-12 09:00:00', NULL, NULL, 101, NULL, NULL);
MERGE INTO questionnaire KEY (content_id) VALUES (1011, 'polls/walking-pace.xml', '2030-01-01 00:00:00', 'N', 'Y', 'N');
