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
-- the type each submission page posts (webapp/submission/form.jsp names the save of each; 2, telling a friend,
-- ends the sender's confirmation subject with its description)
MERGE INTO SubmissionType KEY (submission_type_id) VALUES
  (2, 2, 'Email to a Friend', ' about a story on our site'),
  (3, 1, 'Joke', 'A joke for Laughter, the Best Medicine'),
  (4, 1, 'Quotable Quote', 'A quote for Quotable Quotes'),
  (8, 2, 'Story', 'A true story'),
  (9, 2, 'Article Proposal', 'An idea for an article'),
  (10, 2, 'Cost Cutting Tactics', 'A way to save money'),
  (11, 2, 'Letter to the Editor', 'A letter to the editor'),
  (12, 2, 'Funniest Family Story', 'A funny family story'),
  (13, 2, 'Everyday Hero', 'A hero the reader knows'),
  (14, 4, 'Ask the Expert', 'A question for the expert'),
  (15, 4, 'Ask the First Boomer', 'A question for the first boomer'),
  (16, 4, 'Ask the Marriage Expert', 'A question for the marriage expert'),
  (17, 4, 'Ask the Columnist', 'A question for the columnist'),
  (18, 4, 'Question for the Candidates', 'A question for the election candidates'),
  (20, 3, 'Amazing Animals Contest', 'A photo of an amazing animal'),
  (21, 3, 'Built Not Bought Contest', 'Something the reader built'),
  (22, 3, 'Canine Hero Contest', 'A dog that is a hero'),
  (23, 3, 'Cooking Contest', 'A recipe for the cooking contest'),
  (24, 3, 'Real Beauty Contest', 'A photo for the real beauty contest'),
  (25, 3, 'Drive Contest', 'An entry for the car maker''s contest'),
  (26, 3, 'Funny Photos', 'A funny photo'),
  (27, 2, 'Giving Back', 'How the reader gave back'),
  (28, 3, 'Go Red Sweepstakes', 'A heart health story'),
  (29, 3, 'Good Food Garden', 'A garden that feeds a family'),
  (30, 3, 'Great Garage', 'A great garage'),
  (31, 3, 'Home Makeover', 'A home before and after'),
  (32, 3, 'Nature Contest', 'A nature photo'),
  (33, 3, 'Nick of Time', 'A story saved in the nick of time'),
  (34, 3, 'Smile Contest', 'A smile'),
  (35, 3, 'Thanksgiving Recipe', 'A healthy Thanksgiving recipe'),
  (36, 3, 'Trash to Treasure', 'Something made from trash'),
  (37, 3, 'Sweepstakes Entry', 'An entry for a sweepstakes'),
  (111, 4, 'Ask the Celeb', 'A question for the celebrity'),
  (165, 3, 'Photo Contest', 'A photo entry'),
  (200, 3, 'Cookbook Giveaway', 'An entry for the cookbook giveaway');
-- the staff editor (member 900 of rda_content) edits every type
INSERT INTO SubmissionEditor (member_id, submission_type_id) SELECT 900, t.submission_type_id FROM SubmissionType t
  WHERE NOT EXISTS (SELECT 1 FROM SubmissionEditor e WHERE e.member_id = 900 AND e.submission_type_id = t.submission_type_id);
