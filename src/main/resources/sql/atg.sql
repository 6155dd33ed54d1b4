-- Database atg (H2, MODE=MSSQLServer): the offers' promo keys (jsp.bean.form.SweepsOrderFormHandler,
-- util.Database id 4): a tracking id and payment type give a promo key, a promo key its Oracle id and
-- offer flow. Run on every new connection: create only what is missing.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS RDM_TrackingToPromo (tracking_id VARCHAR(50) NOT NULL, payment_type_id VARCHAR(10) NOT NULL,
  promo_key VARCHAR(50), PRIMARY KEY (tracking_id, payment_type_id));
CREATE TABLE IF NOT EXISTS RDM_OfferDetail (promo_key VARCHAR(50) PRIMARY KEY, oracle_id VARCHAR(50), offerflow VARCHAR(50));
-- the landing page's rotating offers (com/zalvedex/rdlp/util/RotatingOffer.properties)
MERGE INTO RDM_TrackingToPromo KEY (tracking_id, payment_type_id) VALUES
  ('rdlp501', '1', 'PK501'), ('rdlp502', '1', 'PK502'), ('rdlp503', '1', 'PK503');
MERGE INTO RDM_OfferDetail KEY (promo_key) VALUES
  ('PK501', 'OR501', 'sweeps'), ('PK502', 'OR502', 'sweeps'), ('PK503', 'OR503', 'sweeps');
