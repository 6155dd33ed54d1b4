-- Database survey (H2, MODE=MSSQLServer): respondents and question mappings of the ailment survey (survey.ailment). Run on
-- every new connection: create only what is missing.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS SurveyUser (user_id BIGINT IDENTITY PRIMARY KEY);
-- the question/answer pairs of each survey (SurveyQuestionMapping.hbm.xml)
CREATE TABLE IF NOT EXISTS SurveyQuestionMapping (mapping_id BIGINT IDENTITY PRIMARY KEY, survey_id BIGINT NOT NULL,
  question_answer_id BIGINT NOT NULL);
