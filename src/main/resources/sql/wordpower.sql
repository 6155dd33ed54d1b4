-- Database wordpower (H2, MODE=MSSQLServer): the Word Power game (rd.gaming.wordpower). Run on
-- every new connection: create only what is missing, seed only rows that are not there yet.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS WP_QUESTION_TYPE (question_type_id INT PRIMARY KEY, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS WP_THEME (theme_id INT PRIMARY KEY, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS WP_GAME (game_id INT PRIMARY KEY, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS WP_ROUND (round_id INT PRIMARY KEY, game_id INT NOT NULL, question_count INT NOT NULL,
  question_type_id INT NOT NULL);
CREATE TABLE IF NOT EXISTS WP_QUESTION (question_id INT PRIMARY KEY, text VARCHAR(200), description VARCHAR(500),
  right_answer_id INT, question_type_id INT NOT NULL, game_id INT NOT NULL, theme_id INT);
CREATE TABLE IF NOT EXISTS WP_ANSWER (answer_id INT PRIMARY KEY, question_id INT NOT NULL, answer_order INT NOT NULL,
  text VARCHAR(200));

MERGE INTO WP_QUESTION_TYPE KEY (question_type_id) VALUES (1, 'Definition'), (2, 'Synonym');
MERGE INTO WP_THEME KEY (theme_id) VALUES (1, 'Food'), (2, 'Travel');
MERGE INTO WP_GAME KEY (game_id) VALUES (1, 'Word Power Challenge');
MERGE INTO WP_ROUND KEY (round_id) VALUES (1, 1, 2, 1), (2, 1, 1, 2);
MERGE INTO WP_QUESTION KEY (question_id) VALUES
  (1, 'gourmand', 'a lover of good food', 12, 1, 1, 1),
  (2, 'itinerary', 'a planned route', 21, 1, 1, 2),
  (3, 'sojourn', 'a temporary stay', 33, 1, 1, 2),
  (4, 'savory', 'tasty', 41, 2, 1, 1),
  (5, 'morsel', 'a small piece of food', 53, 1, 1, 1),
  (6, 'voyage', 'a long journey', 62, 2, 1, 2);
MERGE INTO WP_ANSWER KEY (answer_id) VALUES
  (11, 1, 1, 'a cook'), (12, 1, 2, 'a lover of good food'), (13, 1, 3, 'a waiter'),
  (21, 2, 1, 'a planned route'), (22, 2, 2, 'a passport'), (23, 2, 3, 'a suitcase'),
  (31, 3, 1, 'a journey'), (32, 3, 2, 'a guide'), (33, 3, 3, 'a temporary stay'),
  (41, 4, 1, 'tasty'), (42, 4, 2, 'bitter'), (43, 4, 3, 'bland'),
  (51, 5, 1, 'a feast'), (52, 5, 2, 'a fork'), (53, 5, 3, 'a small piece of food'),
  (61, 6, 1, 'a short walk'), (62, 6, 2, 'a long journey'), (63, 6, 3, 'a map');
