-- Database customerservice (H2, MODE=MSSQLServer): the products the customer service application serves (each
-- with the back-end system, SERV or SERVPF, that keeps its accounts). Run on every new connection: create only
-- what is missing, seed only rows that are not there yet.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;
CREATE TABLE IF NOT EXISTS cs_product (product_id INT PRIMARY KEY, title VARCHAR(100), client_abbr VARCHAR(10),
  product_line_abbr VARCHAR(10), fulfillment_system VARCHAR(10), location_id INT, oracle_id VARCHAR(20), sort_order INT);
MERGE INTO cs_product KEY (product_id) VALUES (1, 'Reader''s Digest', 'RDA', 'RD', 'SERV', 0, 'RD001', 1),
  (65, 'Books and Home Entertainment', 'RDA', 'BHE', 'SERVPF', 0, 'BHE065', 2);
CREATE TABLE IF NOT EXISTS cs_disabled_account (account_id VARCHAR(20) PRIMARY KEY, account_status VARCHAR(20), fulfillment_system VARCHAR(10));
CREATE TABLE IF NOT EXISTS cs_publication (product_id INT PRIMARY KEY, title VARCHAR(100), term INT, cover_price DECIMAL(10,2),
  annual_price DECIMAL(10,2), renewal_price DECIMAL(10,2));
CREATE TABLE IF NOT EXISTS cs_series (plan_code1 CHAR(1), plan_code2 CHAR(1), plan_code3 CHAR(1), series_name VARCHAR(100),
  series_description VARCHAR(200), PRIMARY KEY (plan_code1, plan_code2, plan_code3));
CREATE TABLE IF NOT EXISTS cs_cancel_reason (reason_id INT PRIMARY KEY, description VARCHAR(200));
MERGE INTO cs_publication KEY (product_id) VALUES (1, 'Reader''s Digest', 12, 47.88, 24.98, 19.98);
MERGE INTO cs_series KEY (plan_code1, plan_code2, plan_code3) VALUES ('G', 'A', 'R', 'Gardening', 'Monthly gardening books');
MERGE INTO cs_cancel_reason KEY (reason_id) VALUES (1, 'Too expensive'), (2, 'Not interested any more');
-- when each issue of a magazine counts as late (missing): from its late day of its late month on
CREATE TABLE IF NOT EXISTS cs_publication_schedule (product_id INT, issue VARCHAR(50), late_month INT, late_day INT,
  PRIMARY KEY (product_id, issue));
MERGE INTO cs_publication_schedule (product_id, issue, late_month, late_day) KEY (product_id, issue) VALUES
  (1, 'January', 1, 20), (1, 'February', 2, 20), (1, 'March', 3, 20), (1, 'April', 4, 20), (1, 'May', 5, 20),
  (1, 'June', 6, 20), (1, 'July', 7, 20), (1, 'August', 8, 20), (1, 'September', 9, 20), (1, 'October', 10, 20),
  (1, 'November', 11, 20), (1, 'December', 12, 20);
-- the product of the Gardening series plan (oracle id P100), which a cancellation names; not offered (location 9)
MERGE INTO cs_product (product_id, title, client_abbr, product_line_abbr, fulfillment_system, location_id, oracle_id, sort_order)
  KEY (product_id) VALUES (100, 'Gardening series', 'RDA', 'BHE', 'SERVPF', 9, 'P100', 3);
