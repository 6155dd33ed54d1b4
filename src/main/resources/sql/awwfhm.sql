-- Database awwfhm (H2, MODE=MSSQLServer): the AWW/FHM site (com.zalvedex.awwfhm.manager): sites,
-- issues, content categories and their display templates, feature groups and features, articles
-- and their pages, links, ads and offers. Run on every new connection: create only what is
-- missing, seed only rows that are not there yet.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE IF NOT EXISTS site (site_id INT PRIMARY KEY, site_name VARCHAR(100), site_code VARCHAR(20),
  root_url VARCHAR(200), home_page_file_name VARCHAR(100), header_image_url VARCHAR(200), internal_promo_image_url VARCHAR(200));
CREATE TABLE IF NOT EXISTS issue (issue_id INT PRIMARY KEY, site_id INT NOT NULL, issue_name VARCHAR(100),
  issue_description VARCHAR(500), volume_no VARCHAR(20), start_date DATETIME NOT NULL);
CREATE TABLE IF NOT EXISTS display_template (display_template_id INT PRIMARY KEY, template_name VARCHAR(100),
  template_type INT, template_url VARCHAR(200));
CREATE TABLE IF NOT EXISTS content_category (content_category_id INT PRIMARY KEY, site_id INT NOT NULL,
  parent_category_id INT, content_category_name VARCHAR(100), display_order INT, display_template_id INT);
CREATE TABLE IF NOT EXISTS feature_group (feature_group_id INT PRIMARY KEY, site_id INT NOT NULL,
  content_category_id INT NOT NULL, issue_id INT NOT NULL, feature_group_name VARCHAR(100), feature_group_description VARCHAR(500));
CREATE TABLE IF NOT EXISTS content (content_id INT PRIMARY KEY, site_id INT NOT NULL, content_category_id INT,
  display_template_id INT, content_type_id INT, title_text VARCHAR(200), title_image VARCHAR(200), subhead_text VARCHAR(300),
  by_line VARCHAR(100), teaser_text VARCHAR(500), teaser_image_url VARCHAR(200), teaser_image2_url VARCHAR(200),
  blurb VARCHAR(500), keyword_list VARCHAR(300), meta_description VARCHAR(300));
CREATE TABLE IF NOT EXISTS feature (feature_id INT PRIMARY KEY, issue_id INT NOT NULL, content_category_id INT NOT NULL,
  feature_group_id INT NOT NULL, site_id INT NOT NULL, display_order INT, display_template_id INT, content_id INT NOT NULL);
CREATE TABLE IF NOT EXISTS content_body (content_id INT NOT NULL, page_no INT NOT NULL, body_url VARCHAR(200),
  PRIMARY KEY (content_id, page_no));
CREATE TABLE IF NOT EXISTS link (link_id INT PRIMARY KEY, link_type INT, link_description VARCHAR(200), source_id INT,
  link_url VARCHAR(300), link_name VARCHAR(100));
CREATE TABLE IF NOT EXISTS link_parameter (link_id INT NOT NULL, parameter_name VARCHAR(50) NOT NULL,
  parameter_value VARCHAR(300), PRIMARY KEY (link_id, parameter_name));
CREATE TABLE IF NOT EXISTS advertiser (advertiser_id INT PRIMARY KEY, advertiser_name VARCHAR(100));
CREATE TABLE IF NOT EXISTS advertisement (advert_id INT PRIMARY KEY, site_id INT NOT NULL, advertiser_id INT,
  placement VARCHAR(20), display_order INT, link_id INT, logo_image_url VARCHAR(200), banner_image_url VARCHAR(200),
  advert_title VARCHAR(200), advert_blurb VARCHAR(500));
CREATE TABLE IF NOT EXISTS offer (offer_id INT PRIMARY KEY, link_id INT, offer_image_url VARCHAR(200),
  offer_mini_image_url VARCHAR(200), offer_blurb VARCHAR(500), title VARCHAR(200));
CREATE TABLE IF NOT EXISTS category_offer (category_offer_id INT PRIMARY KEY, site_id INT NOT NULL,
  content_category_id INT NOT NULL, offer_id INT NOT NULL, start_date DATETIME, end_date DATETIME, load_count INT DEFAULT 0 NOT NULL);

-- The stored procedure: the commerce bar's ads of a site, in random order.
CREATE ALIAS IF NOT EXISTS up_GetRandomAds AS $$
java.sql.ResultSet getRandomAds(java.sql.Connection conn, Integer siteId) throws java.sql.SQLException {
    java.sql.PreparedStatement ps = conn.prepareStatement("SELECT advert_id, site_id, advertiser_id, placement, link_id, "
        + "logo_image_url, banner_image_url, advert_title, advert_blurb FROM dbo.advertisement "
        + "WHERE site_id = ? AND placement = 'commerce' ORDER BY RAND()");
    ps.setObject(1, siteId);
    return ps.executeQuery();
}
$$;

-- seed: the AWW site (1), its current issue, a home category with one feature, an archive with an
-- article, a commerce-bar ad and a category offer
MERGE INTO site KEY (site_id) VALUES (1, 'American Woman''s Weekly', 'AWW', 'http://localhost:8080/awwfhm', 'home.do', '/images/aww-header.gif', '/images/aww-promo.gif');
MERGE INTO issue KEY (issue_id) VALUES (10, 1, 'Spring Issue', 'Gardens, soups and spring cleaning', 'Vol. 12', '2020-03-01 00:00:00'),
  (11, 1, 'Summer Issue', 'Picnics and day trips', 'Vol. 12', '2020-06-01 00:00:00');
MERGE INTO display_template KEY (display_template_id) VALUES (1, 'Home', 1, 'home.jsp'), (2, 'Archive', 1, 'archive.jsp'),
  (3, 'Article', 2, 'article.jsp'), (4, 'Offer popup', 3, '/jsp/templates/offerPopup.jsp');
MERGE INTO content_category KEY (content_category_id) VALUES (100, 1, NULL, 'Home', 1, 1), (200, 1, NULL, 'Archive', 2, 2),
  (201, 1, 200, 'Cookery', 1, 2), (300, 1, 0, 'Offers', 1, 4);
MERGE INTO content KEY (content_id) VALUES
  (5001, 1, 201, 3, 1, 'Spring Vegetable Soup', NULL, 'A bowl of the new season', 'Jane Cook', 'Fresh peas and mint', NULL, NULL, 'Soup for spring.', 'soup,spring', 'A spring soup');
MERGE INTO content_body KEY (content_id, page_no) VALUES (5001, 1, '/bodies/5001-1.html'), (5001, 2, '/bodies/5001-2.html');
MERGE INTO feature_group KEY (feature_group_id) VALUES (1000, 1, 100, 11, 'Cover stories', 'This issue''s cover stories');
MERGE INTO feature KEY (feature_id) VALUES (1, 11, 100, 1000, 1, 1, 3, 5001);
MERGE INTO link KEY (link_id) VALUES (1, 1, 'Subscribe offer', 1, 'http://localhost:8080/offer/offerLanding.do', 'Subscribe');
MERGE INTO link_parameter KEY (link_id, parameter_name) VALUES (1, 'opid', '1'), (1, 'trkid', 'aww_bar');
MERGE INTO advertiser KEY (advertiser_id) VALUES (1, 'Reader''s Digest');
MERGE INTO advertisement KEY (advert_id) VALUES (1, 1, 1, 'commerce', 1, 1, '/images/rd-logo.gif', '/images/rd-banner.gif', 'Two for one', 'Give a gift, get one free');
-- the home page's index ad (aww:advertisements)
MERGE INTO advertisement KEY (advert_id) VALUES (2, 1, 1, 'index', 1, 1, '/images/rd-logo.gif', '/images/rd-banner.gif', 'Reader''s Digest', 'A gift they open all year');
MERGE INTO offer KEY (offer_id) VALUES (1, 1, '/images/offer.gif', '/images/offer-mini.gif', 'Half price for new readers', 'Subscribe');
MERGE INTO category_offer KEY (category_offer_id) VALUES (1, 1, 300, 1, NULL, NULL, 0);
