-- Database epipe (H2, MODE=MSSQLServer): the ePipe order database of com.zalvedex.commerce (orders, payments,
-- profiles, order map, changes of address, promotions). Run on every new connection: create only what is
-- missing, seed only rows that are not there yet.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;
CREATE TABLE IF NOT EXISTS dbo.profile (profile_id INT IDENTITY(1,1) PRIMARY KEY, account_number VARCHAR(50), prefix VARCHAR(20),
  first_name VARCHAR(100), middle_name VARCHAR(100), last_name VARCHAR(100), address1 VARCHAR(200), address2 VARCHAR(200),
  address3 VARCHAR(200), address4 VARCHAR(200), city VARCHAR(100), state VARCHAR(50), province VARCHAR(100), postal_code VARCHAR(20),
  country VARCHAR(100), country_id INT, phone VARCHAR(50), email VARCHAR(200), email_opt_out VARCHAR(10),
  is_bill_profile BIT, is_ship_profile BIT, create_date DATETIME);
CREATE TABLE IF NOT EXISTS dbo.credit_card (credit_card_id INT IDENTITY(1,1) PRIMARY KEY, credit_card_type_id INT, card_number VARCHAR(30),
  name_on_card VARCHAR(100), exp_month INT, exp_year INT, security_code VARCHAR(10));
CREATE TABLE IF NOT EXISTS dbo.ebt_info (ebt_info_id INT IDENTITY(1,1) PRIMARY KEY, bank_account_name VARCHAR(100),
  bank_account_number VARCHAR(50), bank_code VARCHAR(50), bank_location VARCHAR(100), bank_name VARCHAR(100), country_code VARCHAR(10),
  confirmed BIT);
CREATE TABLE IF NOT EXISTS dbo.payment_info (payment_id INT IDENTITY(1,1) PRIMARY KEY, payment_type_id INT, pay_status_id INT,
  amount DECIMAL(12,2), billing_profile_id INT, credit_card_id INT, ebt_info_id INT);
CREATE TABLE IF NOT EXISTS dbo.orders (order_id INT IDENTITY(1,1) PRIMARY KEY, payment_id INT, order_status INT, order_type INT,
  order_amount DECIMAL(12,2), comments VARCHAR(1000), billing_is_shipping BIT, tracking_id VARCHAR(100), order_calculation_method_id INT,
  fulfillment_channel_id INT, division_id INT, pipeline_step_id INT, source_order_id VARCHAR(50), client_ip_address VARCHAR(50),
  opt_status_transaction_id INT, create_date DATETIME);
CREATE TABLE IF NOT EXISTS dbo.order_item_group (group_id INT IDENTITY(1,1) PRIMARY KEY, order_id INT, shipping_profile_id INT);
CREATE TABLE IF NOT EXISTS dbo.order_item (order_item_id INT IDENTITY(1,1) PRIMARY KEY, order_id INT, group_id INT, item_list_number INT,
  product_id VARCHAR(50), oracle_id VARCHAR(50), promo_key VARCHAR(50), quantity INT, submitted_price DECIMAL(12,2),
  submitted_shipping_price DECIMAL(12,2), submitted_term INT, submitted_product_type_id INT, submitted_installment_plan_id INT,
  special_instruction_code VARCHAR(50));
CREATE TABLE IF NOT EXISTS dbo.return_info (order_id INT PRIMARY KEY, reason_code INT);
CREATE TABLE IF NOT EXISTS dbo.order_map (order_map_id VARCHAR(40) PRIMARY KEY, order_id INT, create_date DATETIME);
CREATE TABLE IF NOT EXISTS dbo.change_of_address (change_of_address_id INT IDENTITY(1,1) PRIMARY KEY, old_profile_id INT,
  new_profile_id INT, effective_date DATETIME, tracking_id VARCHAR(100), opt_status_transaction_id INT, product_type_id INT,
  fulfillment_pipeline_id INT, create_date DATETIME);
CREATE TABLE IF NOT EXISTS dbo.order_marketing_data (order_id INT PRIMARY KEY, order_date DATETIME, tops_transact_code INT,
  source VARCHAR(20), language VARCHAR(10));
CREATE TABLE IF NOT EXISTS dbo.marketing_key_data (order_id INT, group_id INT, item_list_number INT, promo_key VARCHAR(50));
CREATE TABLE IF NOT EXISTS dbo.promotion (promo_key VARCHAR(50) PRIMARY KEY, product_description VARCHAR(200), term INT,
  price DECIMAL(12,2), product_type_id INT);
CREATE TABLE IF NOT EXISTS dbo.tracking_promotion (tracking_id VARCHAR(100), position INT, promo_key VARCHAR(50), PRIMARY KEY (tracking_id, position));
CREATE TABLE IF NOT EXISTS dbo.publication_issue (product_id INT, issue VARCHAR(50), abbrev VARCHAR(20), PRIMARY KEY (product_id, issue));
CREATE TABLE IF NOT EXISTS dbo.credit_card_type (credit_card_type_id INT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE IF NOT EXISTS dbo.payment_type (payment_type_id INT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE IF NOT EXISTS dbo.division (division_id INT PRIMARY KEY, name VARCHAR(100));
MERGE INTO dbo.credit_card_type KEY (credit_card_type_id) VALUES (1, 'MasterCard'), (2, 'Visa'), (3, 'Discover'), (4, 'American Express');
MERGE INTO dbo.payment_type KEY (payment_type_id) VALUES (1, 'Bill Me'), (2, 'Credit Card'), (6, 'Free'), (7, 'Direct Debit'), (9, 'Credit Card Authorization');
MERGE INTO dbo.division KEY (division_id) VALUES (1, 'Reader''s Digest'), (2, 'Books and Home Entertainment');
MERGE INTO dbo.promotion KEY (promo_key) VALUES ('RDA12', 'Reader''s Digest 12 issues', 12, 24.98, 1), ('RDA24', 'Reader''s Digest 24 issues', 24, 44.98, 1);
MERGE INTO dbo.tracking_promotion KEY (tracking_id, position) VALUES ('DEFAULT', 1, 'RDA12'), ('DEFAULT', 2, 'RDA24');
MERGE INTO dbo.publication_issue KEY (product_id, issue) VALUES (1, 'January', 'JA'), (1, 'February', 'FE'), (1, 'March', 'MR');

-- the store CS admin tool (admintools.rdstorecs): its users, the fulfillment pipelines and the order view of each
CREATE TABLE IF NOT EXISTS cs_user (username VARCHAR(50) PRIMARY KEY, password VARCHAR(50), fulfillment_pipeline_id INT, active INT);
CREATE TABLE IF NOT EXISTS fulfillment_pipeline (fulfillment_pipeline_id INT PRIMARY KEY, pipeline_name VARCHAR(100),
  base_view_name VARCHAR(100));
CREATE VIEW IF NOT EXISTS store_order_view AS SELECT o.order_id, p.first_name, p.last_name, p.email AS email_address,
  o.create_date, o.order_amount, o.fulfillment_channel_id AS fulfillment_pipeline_id, o.comments AS store_id
  FROM orders o LEFT JOIN payment_info pi ON pi.payment_id = o.payment_id LEFT JOIN profile p ON p.profile_id = pi.billing_profile_id;
MERGE INTO fulfillment_pipeline KEY (fulfillment_pipeline_id) VALUES (40, 'Store orders', 'store_order_view');
MERGE INTO cs_user KEY (username) VALUES ('storecs', 'storecs', 40, 1), ('anycs', 'anycs', 0, 1), ('gone', 'gone', 40, 0);

-- the division the back office books its orders to by default (backoffice Tokens.DEFAULT_DIVISION)
MERGE INTO division KEY (division_id) VALUES (193326, 'Customer Care');
-- the abbreviations of the other issues of Reader's Digest (missing issue orders)
MERGE INTO dbo.publication_issue (product_id, issue, abbrev) KEY (product_id, issue) VALUES (1, 'April', 'AP'), (1, 'May', 'MY'),
  (1, 'June', 'JN'), (1, 'July', 'JL'), (1, 'August', 'AU'), (1, 'September', 'SE'), (1, 'October', 'OC'),
  (1, 'November', 'NO'), (1, 'December', 'DE');
-- the Word Power serial codes (wordpower.business.WordPowerOrderHandler; rda_content links them and calls
-- sp_serialcode_provider): each code of a set unused ('N') until given to an order; TDB_Order, the orders' status
-- that the confirmation reads (2205 once the code was mailed).
CREATE TABLE IF NOT EXISTS unique_codes (unique_code VARCHAR(50) PRIMARY KEY, unique_code_set_id INT NOT NULL,
  used CHAR(1) DEFAULT 'N' NOT NULL, order_id INT);
CREATE VIEW IF NOT EXISTS TDB_Order AS SELECT order_id, order_status FROM orders;
INSERT INTO unique_codes (unique_code, unique_code_set_id) SELECT 'WP7Q-2K4M-9XTR', 1 WHERE NOT EXISTS (SELECT 1 FROM unique_codes WHERE unique_code = 'WP7Q-2K4M-9XTR');
INSERT INTO unique_codes (unique_code, unique_code_set_id) SELECT 'WP3H-8N6B-4CLD', 1 WHERE NOT EXISTS (SELECT 1 FROM unique_codes WHERE unique_code = 'WP3H-8N6B-4CLD');
