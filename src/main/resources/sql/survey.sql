-- Database survey (H2, MODE=MSSQLServer): respondents of the ailment survey (survey.ailment). Run on
-- every new connection: create only what is missing.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS SurveyUser (user_id BIGINT IDENTITY PRIMARY KEY);
