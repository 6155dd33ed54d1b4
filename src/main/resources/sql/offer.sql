-- Database offer (H2, MODE=MSSQLServer): the offer packages of the offer applications, their
-- offers and content (com.zalvedex.offer.OfferManager), the orders the order system holds
-- (com.zalvedex.offer.OrderManager) and the address-check tables (AddressVerificationManager).
-- Run on every new connection: create only what is missing, seed only rows that are not there yet.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS offer_package (
  offer_package_id INT PRIMARY KEY,
  name VARCHAR(200),
  template_type INT NOT NULL,
  offer_template_uri VARCHAR(300),
  offer_form VARCHAR(100),
  offer_template_id INT NOT NULL
);
CREATE TABLE IF NOT EXISTS offer (
  offer_id INT PRIMARY KEY,
  name VARCHAR(200),
  product_id INT NOT NULL,
  price DECIMAL(10,2) NOT NULL,
  term INT NOT NULL,
  promotion_key VARCHAR(50),
  fulfillment_system_id INT NOT NULL
);
CREATE TABLE IF NOT EXISTS offer_package_relation (
  offer_package_id INT NOT NULL,
  relation_type VARCHAR(50) NOT NULL,
  offer_set INT NOT NULL,
  offer_id INT NOT NULL,
  sort_order INT NOT NULL,
  PRIMARY KEY (offer_package_id, relation_type, offer_set, offer_id)
);
CREATE TABLE IF NOT EXISTS offer_content (
  offer_package_id INT NOT NULL,
  offer_template_id INT NOT NULL,
  template_slot_name VARCHAR(100) NOT NULL,
  content_type INT NOT NULL,
  uri VARCHAR(500),
  sort_order INT NOT NULL,
  PRIMARY KEY (offer_package_id, offer_template_id, template_slot_name)
);
CREATE TABLE IF NOT EXISTS offer_order (
  order_id INT IDENTITY(1,1) PRIMARY KEY,
  offer_package_id INT,
  relation_type VARCHAR(50),
  order_type INT,
  payment_type INT,
  order_status INT,
  bill_first_name VARCHAR(100),
  bill_last_name VARCHAR(100),
  bill_address1 VARCHAR(200),
  bill_address2 VARCHAR(200),
  bill_city VARCHAR(100),
  bill_state VARCHAR(50),
  bill_postal_code VARCHAR(20),
  bill_email VARCHAR(200),
  tracking_id VARCHAR(100),
  lid VARCHAR(100),
  sid VARCHAR(100),
  tid VARCHAR(100),
  client_ip_address VARCHAR(50),
  order_total DECIMAL(10,2),
  create_date DATETIME
);
CREATE TABLE IF NOT EXISTS offer_order_item (
  item_id INT IDENTITY(1,1) PRIMARY KEY,
  order_id INT NOT NULL,
  recipient_code INT,
  ship_first_name VARCHAR(100),
  ship_last_name VARCHAR(100),
  ship_address1 VARCHAR(200),
  ship_address2 VARCHAR(200),
  ship_city VARCHAR(100),
  ship_state VARCHAR(50),
  ship_postal_code VARCHAR(20),
  offer_id INT,
  promotion_key VARCHAR(50),
  quantity INT,
  price DECIMAL(10,2),
  fulfillment_system_id INT
);

-- seed: a two-for-one gift package (1) and a renewal-plus-gift package (2) of Reader's Digest
MERGE INTO offer_package KEY (offer_package_id) VALUES
  (1, 'RD two for one', 0, '/offer/twoforone/landing.jsp', 'twoForOneLandingOfferForm', 1),
  (2, 'RD renewal plus gift', 0, '/offer/renewalplusgift/landing.jsp', 'renewalPlusGiftLandingOfferForm', 1);
MERGE INTO offer KEY (offer_id) VALUES
  (101, 'Reader''s Digest 1 year', 1, 24.96, 12, 'RDTWO4ONE', 1),
  (102, 'Reader''s Digest 2 years', 1, 41.96, 24, 'RDUPSELL2', 1),
  (103, 'Taste of Home 1 year', 2, 14.98, 12, 'TOHMULTI', 1);
MERGE INTO offer_package_relation KEY (offer_package_id, relation_type, offer_set, offer_id) VALUES
  (1, 'root', 1, 101, 1),
  (1, 'upsell', 1, 102, 1),
  (1, 'multiPubUpsell', 1, 103, 1),
  (2, 'root', 1, 101, 1);
MERGE INTO offer_content KEY (offer_package_id, offer_template_id, template_slot_name) VALUES
  (1, 1, 'headline', 2, '/images/two-for-one.gif', 1),
  (1, 1, 'confirmationEmail', 3, '2001', 2);

-- AddressVerificationManager: orders of a promotion key with a threshold need the address confirmed
-- (and take the confirmation promotion key) when the postal code rate of the verified zip+4 is above it
CREATE TABLE IF NOT EXISTS promo_key_threshold (
  promo_key_threshold_id INT PRIMARY KEY,
  promotion_key VARCHAR(50) NOT NULL,
  threshold INT NOT NULL,
  requires_conf_promotion_key VARCHAR(50),
  active CHAR(1) DEFAULT 'Y' NOT NULL
);
CREATE TABLE IF NOT EXISTS postal_code_rate (
  zip_plus4 VARCHAR(10) PRIMARY KEY,
  rate INT NOT NULL
);
MERGE INTO promo_key_threshold KEY (promo_key_threshold_id) VALUES (1, 'RDTWO4ONE', 5, 'RDTWO4ONEC', 'Y');
-- the rates of the zip+4 the address stand-in gives 5 Pine St and 1 Main St in 12207: one below the
-- threshold (the order passes), one above it (the order is held for confirmation)
MERGE INTO postal_code_rate KEY (zip_plus4) VALUES ('12207-8058', 3), ('12207-1239', 9);

-- the school kit that an NWPC school registration orders (nwpc.manager.RegistrationManager, offerId)
MERGE INTO offer (offer_id, name, product_id, price, term, promotion_key, fulfillment_system_id) KEY (offer_id) VALUES
  (109, 'National Word Power Challenge school kit', 4, 0.00, 0, 'NWPCKIT', 1);

-- seed: one package of each other offer group, each with its landing page and the offers of the
-- relation types its order steps post (root, the upsells, the one-click and alternate offers, and
-- in offer set 2 the upsell of an alternate order); the
-- bill-only package's upsell page offers the own third-party upsell
MERGE INTO offer_package KEY (offer_package_id) VALUES
  (3, 'RD bill only', 0, '/offer/billonly/landing.jsp', 'billOnlyLandingOfferForm', 1),
  (4, 'RD bill only survey', 0, '/offer/billonlysurveylanding/landing.jsp', 'billOnlySurveyLandingOfferForm', 1),
  (5, 'RD bill or pay', 0, '/offer/billpaid/landing.jsp', 'billPaidOfferForm', 1),
  (6, 'RD paid only', 0, '/offer/paidonly/landing.jsp', 'paidOnlyOfferForm', 1),
  (7, 'RD gift', 0, '/offer/gift/landing.jsp', 'giftLandingOfferForm', 1),
  (8, 'RD gift plus own sweeps', 1, '/offer/giftplusownsweeps/landing.jsp', 'giftPlusOwnSweepsOrderOfferForm', 1),
  (9, 'RD grand prize renewal sweeps', 1, '/offer/grandprizerenewalsweeps/landing.jsp', 'grandPrizeSweepsSingleGiftOfferForm', 1),
  (10, 'RD renewal plus gift sweeps', 1, '/offer/renewalplusgiftsweeps/landing.jsp', 'renewalPlusGiftSweepsOrderOfferForm', 1),
  (11, 'RD two for one sweeps', 1, '/offer/twoforonesweeps/landing.jsp', 'twoForOneSweepsOrderOfferForm', 1),
  (12, 'RD minibox offers', 0, '/offer/rddotcomMiniboxOffers/landing.jsp', 'miniBoxOfferForm', 1);
MERGE INTO offer_package_relation KEY (offer_package_id, relation_type, offer_set, offer_id) VALUES
  (1, 'singleGiftAlternate', 1, 101, 1), (1, 'billConfCreditUpsell', 1, 102, 1), (1, 'oneClick', 1, 103, 1),
  (2, 'renewalOnlyAlternate', 1, 101, 1), (2, 'billConfCreditUpsell', 1, 102, 1), (2, 'oneClick', 1, 103, 1),
  (3, 'root', 1, 101, 1), (3, 'thirdPartyUpsell', 1, 103, 1), (4, 'root', 1, 101, 1), (5, 'root', 1, 101, 1), (6, 'root', 1, 101, 1),
  (7, 'root', 1, 101, 1), (7, 'billConfCreditUpsell', 1, 102, 1), (7, 'oneClick', 1, 103, 1), (7, 'billMeInsert', 1, 102, 1),
  (8, 'root', 1, 101, 1), (8, 'singleGiftAlternate', 1, 101, 1), (8, 'billConfCreditUpsell', 1, 102, 1),
  (9, 'root', 1, 101, 1), (9, 'renewalOnlyAlternate', 1, 101, 1), (9, 'billConfCreditUpsell', 1, 102, 1),
  (9, 'multiPubUpsell', 1, 103, 1), (9, 'oneClick', 1, 103, 1),
  (10, 'root', 1, 101, 1), (10, 'renewalOnlyAlternate', 1, 101, 1), (10, 'billConfCreditUpsell', 1, 102, 1), (10, 'oneClick', 1, 103, 1),
  (11, 'root', 1, 101, 1), (11, 'singleGiftAlternate', 1, 101, 1), (11, 'billConfCreditUpsell', 1, 102, 1), (11, 'oneClick', 1, 103, 1),
  (12, 'root', 1, 101, 1), (12, 'billConfCreditUpsell', 1, 102, 1),
  (1, 'billConfCreditUpsell', 2, 102, 1), (2, 'billConfCreditUpsell', 2, 102, 1), (8, 'billConfCreditUpsell', 2, 102, 1),
  (9, 'billConfCreditUpsell', 2, 102, 1), (10, 'billConfCreditUpsell', 2, 102, 1), (11, 'billConfCreditUpsell', 2, 102, 1);
-- the confirmation e-mail templates of the bill-only survey (template 17), paid-only (19) and
-- bill-or-pay (20) packages, for an address that is confirmed or needs confirming
MERGE INTO offer_content KEY (offer_package_id, offer_template_id, template_slot_name) VALUES
  (4, 17, 'emailConfirmed', 3, '2041', 1), (4, 17, 'emailNeedsConfirmation', 3, '2042', 2),
  (5, 20, 'emailConfirmed', 3, '2051', 1), (5, 20, 'emailNeedsConfirmation', 3, '2052', 2),
  (6, 19, 'emailConfirmed', 3, '2061', 1), (6, 19, 'emailNeedsConfirmation', 3, '2062', 2);
