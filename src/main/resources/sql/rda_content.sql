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
