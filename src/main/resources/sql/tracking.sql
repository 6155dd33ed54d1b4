-- Database tracking (H2, MODE=MSSQLServer): tracking ids, link ids and the TeamSite files that use
-- them (trackingadmin). Run on every new connection: create only what is missing.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS TrackingId (tracking_id VARCHAR(50) PRIMARY KEY, tracking_name VARCHAR(200),
  description VARCHAR(500));
CREATE TABLE IF NOT EXISTS LinkId (link_id INT PRIMARY KEY, link_name VARCHAR(200), description VARCHAR(500));
-- key_column tells which id item_id holds: tracking_id or link_id
CREATE TABLE IF NOT EXISTS TeamsiteFile (item_id VARCHAR(50) NOT NULL, key_column VARCHAR(20) NOT NULL,
  area VARCHAR(200) NOT NULL, path VARCHAR(500) NOT NULL);

MERGE INTO TrackingId KEY (tracking_id) VALUES
  ('NL0412', 'Newsletter April', 'April newsletter promotion'),
  ('SW0501', 'Sweeps May', 'Vacation sweepstakes banner');
MERGE INTO LinkId KEY (link_id) VALUES (1001, 'Home banner', 'Home page sweeps banner'),
  (1002, 'Footer link', 'Footer newsletter link');
MERGE INTO TeamsiteFile KEY (item_id, key_column, path) VALUES
  ('SW0501', 'tracking_id', 'rd/main', '/sweeps/vacation/landing.html'),
  ('1001', 'link_id', 'rd/main', '/index.html');
