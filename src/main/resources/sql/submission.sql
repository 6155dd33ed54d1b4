-- Database submission (H2, MODE=MSSQLServer): readers' submissions (stories, jokes, photos, contest
-- and giveaway entries), their bodies and files, the types of submission and who edits each type
-- (rd.submission). Run on every new connection: create only what is missing.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS SubmissionCategory (submission_category_id INT PRIMARY KEY, name VARCHAR(100),
  description VARCHAR(500));
CREATE TABLE IF NOT EXISTS SubmissionType (submission_type_id INT PRIMARY KEY, submission_category_id INT,
  name VARCHAR(100), description VARCHAR(500));
CREATE TABLE IF NOT EXISTS ContentSubmission (submission_id INT IDENTITY(1,1) PRIMARY KEY, submittable_form_id INT,
  submission_type_id INT, prefix VARCHAR(20), first_name VARCHAR(100), last_name VARCHAR(100), middle_name VARCHAR(100),
  suffix VARCHAR(20), address1 VARCHAR(200), address2 VARCHAR(200), address3 VARCHAR(200), address4 VARCHAR(200),
  city VARCHAR(100), country VARCHAR(10), subdivision VARCHAR(10), postal_code VARCHAR(20), region VARCHAR(100),
  mobile_phone VARCHAR(30), account_no VARCHAR(50), fax VARCHAR(30), phone_number VARCHAR(30), email VARCHAR(200),
  date_of_birth DATETIME, created_date DATETIME, opt_status_transaction_id INT, content_id INT);
CREATE TABLE IF NOT EXISTS SubmissionBody (submission_id INT NOT NULL, sequence_no INT NOT NULL, body VARCHAR(MAX),
  PRIMARY KEY (submission_id, sequence_no));
CREATE TABLE IF NOT EXISTS SubmissionAttachment (submission_attachment_id INT IDENTITY(1,1) PRIMARY KEY,
  submission_id INT, attachment_path VARCHAR(500), attachment_url VARCHAR(500));
CREATE TABLE IF NOT EXISTS SubmissionEditor (submission_editor_id INT IDENTITY(1,1) PRIMARY KEY, member_id INT NOT NULL,
  submission_type_id INT NOT NULL, UNIQUE (member_id, submission_type_id));

MERGE INTO SubmissionCategory KEY (submission_category_id) VALUES
  (1, 'Humor', 'Jokes, funny stories and quotes'),
  (2, 'Stories', 'Readers'' true stories'),
  (3, 'Contests', 'Contest and giveaway entries'),
  (4, 'Ask', 'Questions for the columnists and experts');
MERGE INTO SubmissionType KEY (submission_type_id) VALUES
  (3, 1, 'Joke', 'A joke for Laughter, the Best Medicine'),
  (4, 1, 'Quotable Quote', 'A quote for Quotable Quotes'),
  (8, 2, 'Story', 'A true story'),
  (111, 4, 'Ask the Celeb', 'A question for the celebrity'),
  (165, 3, 'Photo Contest', 'A photo entry'),
  (200, 3, 'Cookbook Giveaway', 'An entry for the cookbook giveaway');
-- the staff editor (member 900 of rda_content) edits stories and jokes
INSERT INTO SubmissionEditor (member_id, submission_type_id) SELECT 900, 8 WHERE NOT EXISTS (SELECT 1 FROM SubmissionEditor WHERE member_id = 900 AND submission_type_id = 8);
INSERT INTO SubmissionEditor (member_id, submission_type_id) SELECT 900, 3 WHERE NOT EXISTS (SELECT 1 FROM SubmissionEditor WHERE member_id = 900 AND submission_type_id = 3);
