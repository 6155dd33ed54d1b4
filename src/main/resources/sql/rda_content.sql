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
CREATE TABLE IF NOT EXISTS source (source_id INT PRIMARY KEY, source_name VARCHAR(100));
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
MERGE INTO source KEY (source_id) VALUES (4, 'Registration'), (140, 'Profile Center'), (152, 'Profile Center more'),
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
