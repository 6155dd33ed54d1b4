-- Database store (H2, MODE=MSSQLServer): the stores of com.zalvedex.store (and the RDYF and Word Power stores built
-- on it): stores, categories, SKUs, payment methods, installment plans, advertisements, carts, checkout forms,
-- sale codes. Run on every new connection: create only what is missing, seed only rows that are not there yet.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS store (store_id INT PRIMARY KEY, location_id INT, store_name VARCHAR(100), shipping_form_id INT,
  billing_form_id INT, supplement_shipping_charge DECIMAL(10,2), allow_opt_out CHAR(1), opt_out_checked CHAR(1),
  max_shipping_cost DECIMAL(10,2), style_sheet VARCHAR(100), own_preference_id INT, partner_preference_id INT,
  fulfillment_pipeline_id INT);
CREATE TABLE IF NOT EXISTS payment_method (payment_method_id INT, store_id INT, description_local VARCHAR(100),
  payment_method_description VARCHAR(100), default_yn CHAR(1), installments_yn CHAR(1), installments_default_yn CHAR(1),
  PRIMARY KEY (payment_method_id, store_id));
CREATE TABLE IF NOT EXISTS credit_card_type (credit_card_type_id INT PRIMARY KEY, name VARCHAR(50), description VARCHAR(100));
CREATE TABLE IF NOT EXISTS store_credit_card_type (store_id INT, credit_card_type_id INT, PRIMARY KEY (store_id, credit_card_type_id));
CREATE TABLE IF NOT EXISTS category (category_id INT PRIMARY KEY, store_id INT, parent_category_id INT, title VARCHAR(100),
  subtitle VARCHAR(200), description_short VARCHAR(500), description_long VARCHAR(2000), sort_order INT);
CREATE TABLE IF NOT EXISTS sku_status (status_id INT, store_id INT, status VARCHAR(50), description_local VARCHAR(100),
  PRIMARY KEY (status_id, store_id));
CREATE TABLE IF NOT EXISTS sku_template (template_id INT PRIMARY KEY, file_name VARCHAR(100));
CREATE TABLE IF NOT EXISTS sku (sku_id INT PRIMARY KEY, product_id VARCHAR(50), title VARCHAR(200), subtitle VARCHAR(200),
  description_short VARCHAR(1000), description_long VARCHAR(4000), image_small VARCHAR(200), image_large VARCHAR(200),
  template_id INT, free_shipping CHAR(1), price_regular DECIMAL(10,2), status_id INT, price_sale DECIMAL(10,2),
  price_comment VARCHAR(200), shipping DECIMAL(10,2), keywords VARCHAR(500), parent_sku_id INT,
  author_first_name VARCHAR(100), author_last_name VARCHAR(100), catalog_key VARCHAR(50), buy31_free BIT);
CREATE TABLE IF NOT EXISTS category_sku (category_id INT, sku_id INT, featured CHAR(1), sort_order INT, PRIMARY KEY (category_id, sku_id));
CREATE TABLE IF NOT EXISTS store_featured_sku (store_id INT, sku_id INT, sort_order INT, PRIMARY KEY (store_id, sku_id));
CREATE TABLE IF NOT EXISTS sku_brochure (sku_id INT, seq INT, brochure_text VARCHAR(4000), PRIMARY KEY (sku_id, seq));
CREATE TABLE IF NOT EXISTS installment_plan (sku_id INT, payment_method_id INT, description VARCHAR(200), PRIMARY KEY (sku_id, payment_method_id));
CREATE TABLE IF NOT EXISTS installment (sku_id INT, payment_method_id INT, seq INT, payment_amount DECIMAL(10,2), payment_count INT,
  PRIMARY KEY (sku_id, payment_method_id, seq));
CREATE TABLE IF NOT EXISTS advertiser (advertiser_id INT PRIMARY KEY, advertiser_name VARCHAR(100), advertiser_description VARCHAR(200));
CREATE TABLE IF NOT EXISTS advertisement (advert_id INT PRIMARY KEY, store_id INT, advertiser_id INT, logo_image_url VARCHAR(200),
  banner_image_url VARCHAR(200), advert_title VARCHAR(200), advert_blurb VARCHAR(500), placement VARCHAR(10), sort_order INT);
CREATE TABLE IF NOT EXISTS link (link_id INT PRIMARY KEY, advert_id INT, link_type INT, target VARCHAR(20), active CHAR(1),
  url VARCHAR(300), link_name VARCHAR(100), link_description VARCHAR(200));
CREATE TABLE IF NOT EXISTS link_parameter (link_id INT, parameter_name VARCHAR(50), parameter_value VARCHAR(100), sort_order INT,
  PRIMARY KEY (link_id, parameter_name));
CREATE TABLE IF NOT EXISTS customer (customer_id INT PRIMARY KEY, store_id INT);
CREATE TABLE IF NOT EXISTS cart (cart_id INT IDENTITY(1,1) PRIMARY KEY, customer_id INT, session_id VARCHAR(100), create_date DATETIME);
CREATE TABLE IF NOT EXISTS cart_item (cart_item_id INT IDENTITY(1,1) PRIMARY KEY, cart_id INT, sku_id INT, title VARCHAR(200),
  quantity INT, price_unit DECIMAL(10,2), price_extended DECIMAL(10,2));
CREATE TABLE IF NOT EXISTS form_field (form_id INT, location_id INT, seq INT, field_validator INT, label VARCHAR(100),
  dropdown_id INT, field_type INT, field_name VARCHAR(50), PRIMARY KEY (form_id, location_id, seq));
CREATE TABLE IF NOT EXISTS form_field_list (dropdown_id INT, location_id INT, seq INT, list_value VARCHAR(100),
  PRIMARY KEY (dropdown_id, location_id, seq));
CREATE TABLE IF NOT EXISTS form_instruction (form_id INT, location_id INT, own_text VARCHAR(500), partner_text VARCHAR(500),
  own_opt_value VARCHAR(50), partner_opt_value VARCHAR(50), own_default_checked CHAR(1), partner_default_checked CHAR(1),
  PRIMARY KEY (form_id, location_id));
CREATE TABLE IF NOT EXISTS field_validator (validator_id INT PRIMARY KEY, validator_class VARCHAR(200));
CREATE TABLE IF NOT EXISTS field_validator_property (validator_id INT, store_id INT, property_name VARCHAR(50),
  property_value VARCHAR(200), PRIMARY KEY (validator_id, store_id, property_name));
CREATE TABLE IF NOT EXISTS sale_code_type (sale_code_type_id INT PRIMARY KEY, sale_code_type_name VARCHAR(50));
CREATE TABLE IF NOT EXISTS sale_code (sale_code VARCHAR(50), store_id INT, sku_id INT, sale_code_value INT, sale_code_type_id INT,
  effective_start_date DATETIME, expire_date DATETIME, PRIMARY KEY (sale_code, sku_id));
CREATE TABLE IF NOT EXISTS eumd_capture (eumd_capture_id INT IDENTITY(1,1) PRIMARY KEY, first_name VARCHAR(100),
  last_name VARCHAR(100), address1 VARCHAR(200), address2 VARCHAR(200), city VARCHAR(100), state VARCHAR(50),
  email VARCHAR(200), create_date DATETIME);

CREATE TABLE IF NOT EXISTS shipping_rate (shipping_rate_id INT PRIMARY KEY, store_id INT, order_total_min DECIMAL(10,2),
  order_total_max DECIMAL(10,2), price DECIMAL(10,2));
CREATE TABLE IF NOT EXISTS store_promo_key (store_id INT, promotion_key VARCHAR(50), default_promotion_key BIT,
  PRIMARY KEY (store_id, promotion_key));

-- seed: store 100, the main store of the README, with two categories, three SKUs and its checkout forms
MERGE INTO store KEY (store_id) VALUES (100, 1, 'Reader''s Digest Store', 2, 1, 1.50, 'Y', 'N', 20.00, NULL, NULL, NULL, 40);
MERGE INTO payment_method KEY (payment_method_id, store_id) VALUES (444, 100, 'Credit card', 'Credit card', 'Y', 'Y', 'N'),
  (777, 100, 'Direct debit', 'Direct debit', 'N', 'N', 'N'), (888, 100, 'Bill me', 'Bill me', 'N', 'N', 'N');
MERGE INTO credit_card_type KEY (credit_card_type_id) VALUES (1, 'MasterCard', 'MasterCard'), (2, 'Visa', 'Visa'),
  (3, 'Discover', 'Discover'), (4, 'American Express', 'American Express');
MERGE INTO store_credit_card_type KEY (store_id, credit_card_type_id) VALUES (100, 1), (100, 2);
MERGE INTO category KEY (category_id) VALUES (10, 100, NULL, 'Books', 'Reading for everyone', 'Our books', 'Books for the whole family', 1),
  (11, 100, 10, 'Cookbooks', NULL, 'Cooking', 'Recipes from our kitchens', 1),
  (20, 100, NULL, 'Music', 'Collections', 'Our music', 'Music collections on CD', 2);
MERGE INTO sku_status KEY (status_id, store_id) VALUES (1, 100, 'A', 'Available'), (1000, 100, 'O', 'Out of stock'),
  (1004, 100, 'I', 'Invisible');
MERGE INTO sku_template KEY (template_id) VALUES (1, 'sku.jsp');
MERGE INTO sku KEY (sku_id) VALUES
  (1001, 'P1001', 'The Family Cookbook', 'Over 500 recipes', 'Recipes for every day', 'A cookbook for the whole family.',
   'cookbook_s.gif', 'cookbook_l.gif', 1, 'N', 29.99, 1, 24.99, 'Save 5.00', 4.95, 'cookbook recipes', NULL, NULL, NULL, NULL, 0),
  (1002, 'P1002', 'Great Songs of the Century', '4 CDs', '100 great songs', 'The songs everybody knows, on four CDs.',
   'songs_s.gif', 'songs_l.gif', 1, 'Y', 39.99, 1, 0, NULL, 0, 'music songs', NULL, NULL, NULL, NULL, 0),
  (1003, 'P1003', 'Hidden Sku', NULL, NULL, NULL, NULL, NULL, 1, 'N', 9.99, 1004, 0, NULL, 1.00, NULL, NULL, NULL, NULL, NULL, 0);
MERGE INTO category_sku KEY (category_id, sku_id) VALUES (11, 1001, 'Y', 1), (20, 1002, 'N', 1), (20, 1003, 'N', 2);
MERGE INTO store_featured_sku KEY (store_id, sku_id) VALUES (100, 1001, 1), (100, 1002, 2), (100, 1003, 3);
MERGE INTO installment_plan KEY (sku_id, payment_method_id) VALUES (1002, 444, '3 payments of 13.33');
MERGE INTO installment KEY (sku_id, payment_method_id, seq) VALUES (1002, 444, 1, 13.33, 3);
MERGE INTO advertiser KEY (advertiser_id) VALUES (1, 'Reader''s Digest', 'The magazine');
MERGE INTO advertisement KEY (advert_id) VALUES (1, 100, 1, 'rd_logo.gif', 'rd_banner.gif', 'Subscribe', 'Get 12 issues', 'NAV', 1);
MERGE INTO link KEY (link_id) VALUES (1, 1, 1, NULL, 'Y', 'http://localhost:8080/', 'Reader''s Digest', 'Subscribe now');
MERGE INTO link_parameter KEY (link_id, parameter_name) VALUES (1, 'trkid', 'STORE', 1);
MERGE INTO form_field KEY (form_id, location_id, seq) VALUES (1, 1, 1, 1, 'First name', NULL, 2, 'FirstName'),
  (1, 1, 2, 1, 'Last name', NULL, 2, 'LastName'), (1, 1, 3, 1, 'Address', NULL, 2, 'Address1'),
  (1, 1, 4, 1, 'City', NULL, 2, 'City'), (1, 1, 5, 1, 'State', 1, 1, 'StateProvince'),
  (1, 1, 6, 2, 'Zip code', NULL, 2, 'ZipCode'), (1, 1, 7, 1, 'E-mail', NULL, 2, 'Email'),
  (2, 1, 1, 1, 'First name', NULL, 1, 'FirstName'), (2, 1, 2, 1, 'Last name', NULL, 1, 'LastName'),
  (2, 1, 3, 1, 'Address', NULL, 1, 'Address1'), (2, 1, 4, 1, 'City', NULL, 1, 'City'),
  (2, 1, 5, 1, 'State', 1, 1, 'StateProvince'), (2, 1, 6, 2, 'Zip code', NULL, 1, 'ZipCode');
MERGE INTO field_validator KEY (validator_id) VALUES (1, 'com.zalvedex.tools.form.validation.InternationalTextValidator'),
  (2, 'com.zalvedex.tools.form.validation.InternationalTextValidator');
MERGE INTO field_validator_property KEY (validator_id, store_id, property_name) VALUES (2, 1, 'pattern', '[0-9]{5}'),
  (2, 1, 'formatMessage', '#label# must be 5 digits.');
MERGE INTO form_field_list KEY (dropdown_id, location_id, seq) VALUES (1, 1, 1, 'NY'), (1, 1, 2, 'CA'), (1, 1, 3, 'TX');
MERGE INTO form_instruction KEY (form_id, location_id) VALUES (1, 1, 'Send me offers from Reader''s Digest',
  'Send me offers from our partners', 'RD', 'PARTNER', 'T', 'F');
MERGE INTO sale_code_type KEY (sale_code_type_id) VALUES (1, 'Amount'), (2, 'Percent');
MERGE INTO sale_code KEY (sale_code, sku_id) VALUES ('SAVE10', 100, 1001, 10, 1, '2000-01-01 00:00:00', '2099-12-31 00:00:00');

-- seed: store 200, the Word Power store (books by title and author, shipping by order total)
MERGE INTO store KEY (store_id) VALUES (200, 1, 'Word Power Store', 2, 1, 0, 'N', 'N', NULL, NULL, NULL, NULL, 41);
MERGE INTO payment_method KEY (payment_method_id, store_id) VALUES (444, 200, 'Credit card', 'Credit card', 'Y', 'N', 'N'),
  (888, 200, 'Bill me', 'Bill me', 'N', 'N', 'N');
MERGE INTO store_credit_card_type KEY (store_id, credit_card_type_id) VALUES (200, 1), (200, 2);
MERGE INTO category KEY (category_id) VALUES (30, 200, NULL, 'Vocabulary', 'Words and more', NULL, NULL, 1);
MERGE INTO sku_status KEY (status_id, store_id) VALUES (1, 200, 'A', 'Available'), (1, 300, 'A', 'Available');
MERGE INTO sku KEY (sku_id) VALUES
  (2001, 'WP2001', 'Word Power Made Easy', NULL, 'Build your vocabulary', NULL, NULL, NULL, 1, 'N', 20.00, 1, 13.00, NULL, 0, NULL,
   NULL, 'Norman', 'Lewis', NULL, 0),
  (2002, 'WP2002', 'The Right Word', NULL, 'A guide to usage', NULL, NULL, NULL, 1, 'N', 15.00, 1, 15.00, NULL, 0, NULL,
   NULL, 'Ann', 'Wordsmith', NULL, 0);
MERGE INTO category_sku KEY (category_id, sku_id) VALUES (30, 2001, 'Y', 1), (30, 2002, 'N', 2);
MERGE INTO store_featured_sku KEY (store_id, sku_id) VALUES (200, 2001, 1), (200, 2002, 2);
MERGE INTO shipping_rate KEY (shipping_rate_id) VALUES (1, 200, 0, 24.99, 3.95), (2, 200, 25.00, 9999.99, 0),
  (3, 300, 0, 9999.99, 2.50);
MERGE INTO store_promo_key KEY (store_id, promotion_key) VALUES (200, 'WP001', 1), (300, 'RDYF01', 1);

-- seed: store 300, the RDYF store (every fourth unit of a SKU free)
MERGE INTO store KEY (store_id) VALUES (300, 1, 'RDYF Store', 2, 1, 0, 'N', 'N', NULL, NULL, NULL, NULL, 42);
MERGE INTO payment_method KEY (payment_method_id, store_id) VALUES (444, 300, 'Credit card', 'Credit card', 'Y', 'N', 'N'),
  (888, 300, 'Bill me', 'Bill me', 'N', 'N', 'N');
MERGE INTO store_credit_card_type KEY (store_id, credit_card_type_id) VALUES (300, 1), (300, 2);
MERGE INTO category KEY (category_id) VALUES (40, 300, NULL, 'Kids books', 'For young readers', NULL, NULL, 1);
MERGE INTO sku KEY (sku_id) VALUES
  (3001, 'RD3001', 'Animal Tales', NULL, 'Stories about animals', NULL, NULL, NULL, 1, 'N', 4.99, 1, 0, NULL, 0, NULL,
   NULL, NULL, NULL, 'CAT3001', 1),
  (3002, 'RD3002', 'Space Adventures', NULL, 'Stories from space', NULL, NULL, NULL, 1, 'N', 5.99, 1, 0, NULL, 0, NULL,
   NULL, NULL, NULL, 'CAT3002', 0);
MERGE INTO category_sku KEY (category_id, sku_id) VALUES (40, 3001, 'N', 1), (40, 3002, 'N', 2);
MERGE INTO store_featured_sku KEY (store_id, sku_id) VALUES (300, 3001, 1);
-- the header (top banner) advertisement of store 100
MERGE INTO advertisement (advert_id, store_id, advertiser_id, logo_image_url, banner_image_url, advert_title, advert_blurb, placement, sort_order)
  KEY (advert_id) VALUES (2, 100, 1, 'rd_logo.gif', 'rd_top.gif', 'Reader''s Digest', 'Our best offers', 'HEADER', 1);
