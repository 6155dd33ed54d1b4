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
