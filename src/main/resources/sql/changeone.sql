-- Database changeone (H2, MODE=MSSQLServer); data source "jdbc" in database.properties. Run on
-- every new connection: create only what is missing.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

-- 2-content: the recipe center (com.zalvedex.rd.recipecenter.dao.RecipeCenterManager).
CREATE TABLE IF NOT EXISTS RD_Recipe (
  RecipeID INT PRIMARY KEY,
  Title VARCHAR(300),
  Source VARCHAR(300),
  Description VARCHAR(2000),
  IngredientsText VARCHAR(4000),
  InstructionsText VARCHAR(8000),
  TipsText VARCHAR(2000),
  NutritionalText VARCHAR(2000),
  [Image] VARCHAR(500),
  NumberOfServings INT,
  CaloriesPerServing INT,
  PreparationTime VARCHAR(100),
  CookingTime VARCHAR(100),
  PrepTimeCategoryID INT,
  DegreeOfDifficultyID INT,
  CuisineID INT
);
CREATE TABLE IF NOT EXISTS RD_RecipeType (RecipeTypeID INT PRIMARY KEY, RecipeType VARCHAR(100));
CREATE TABLE IF NOT EXISTS RD_RecipeToRecipeType (RecipeID INT NOT NULL, RecipeTypeID INT NOT NULL, PRIMARY KEY (RecipeID, RecipeTypeID));
CREATE TABLE IF NOT EXISTS RD_Season (SeasonID INT PRIMARY KEY, Season VARCHAR(100));
CREATE TABLE IF NOT EXISTS RD_RecipeToSeason (RecipeID INT NOT NULL, SeasonID INT NOT NULL, PRIMARY KEY (RecipeID, SeasonID));
CREATE TABLE IF NOT EXISTS dps_health (health_id INT PRIMARY KEY, button_name VARCHAR(100), type INT);
CREATE TABLE IF NOT EXISTS RD_RecipeToHealth (RecipeID INT NOT NULL, health_id INT NOT NULL, PRIMARY KEY (RecipeID, health_id));
CREATE TABLE IF NOT EXISTS RD_PrepTimeCategory (PrepTimeCategoryID INT PRIMARY KEY, [Description] VARCHAR(100));
CREATE TABLE IF NOT EXISTS RD_DegreeOfDifficulty (DegreeOfDifficultyID INT PRIMARY KEY, [Description] VARCHAR(100));
CREATE TABLE IF NOT EXISTS RD_Cuisine (CuisineID INT PRIMARY KEY, Cuisine VARCHAR(100));

-- rd_sp_recipe_search(keywords, recipe types, seasons, dietary preferences, preparation times,
-- degrees of difficulty, cuisines): each argument a comma separated list or NULL (no filter).
-- A recipe matches when its title, description or ingredients hold any keyword and, for each
-- other list given, it has one of the listed ids. Answers RecipeID, Title, CaloriesPerServing by
-- title.
CREATE ALIAS IF NOT EXISTS rd_sp_recipe_search AS $$
java.sql.ResultSet search(java.sql.Connection conn, String keywords, String types, String seasons, String health,
        String prepTimes, String difficulties, String cuisines) throws java.sql.SQLException {
    StringBuilder sql = new StringBuilder("SELECT r.RecipeID, r.Title, r.CaloriesPerServing FROM dbo.RD_Recipe r WHERE 1 = 1");
    java.util.List<Object> params = new java.util.ArrayList<Object>();
    if (keywords != null) {
        StringBuilder any = new StringBuilder();
        for (String word : keywords.split(",")) {
            if (word.trim().length() == 0) continue;
            any.append(any.length() == 0 ? "" : " OR ").append("LOWER(r.Title) LIKE ? OR LOWER(r.Description) LIKE ? OR LOWER(r.IngredientsText) LIKE ?");
            String like = "%" + word.trim().toLowerCase() + "%";
            params.add(like); params.add(like); params.add(like);
        }
        if (any.length() > 0) sql.append(" AND (").append(any).append(")");
    }
    String[][] lists = {
        {types, "r.RecipeID IN (SELECT RecipeID FROM dbo.RD_RecipeToRecipeType WHERE RecipeTypeID = ?)"},
        {seasons, "r.RecipeID IN (SELECT RecipeID FROM dbo.RD_RecipeToSeason WHERE SeasonID = ?)"},
        {health, "r.RecipeID IN (SELECT RecipeID FROM dbo.RD_RecipeToHealth WHERE health_id = ?)"},
        {prepTimes, "r.PrepTimeCategoryID = ?"},
        {difficulties, "r.DegreeOfDifficultyID = ?"},
        {cuisines, "r.CuisineID = ?"}};
    for (String[] list : lists) {
        if (list[0] == null) continue;
        StringBuilder any = new StringBuilder();
        for (String id : list[0].split(",")) {
            any.append(any.length() == 0 ? "" : " OR ").append(list[1]);
            params.add(Integer.valueOf(id.trim()));
        }
        sql.append(" AND (").append(any).append(")");
    }
    sql.append(" ORDER BY r.Title");
    java.sql.PreparedStatement ps = conn.prepareStatement(sql.toString());
    for (int i = 0; i < params.size(); i++) ps.setObject(i + 1, params.get(i));
    return ps.executeQuery();
}
$$;

MERGE INTO RD_RecipeType KEY (RecipeTypeID) VALUES (1, 'Main Dishes');
MERGE INTO RD_RecipeType KEY (RecipeTypeID) VALUES (2, 'Desserts');
MERGE INTO RD_Season KEY (SeasonID) VALUES (1, 'Summer');
MERGE INTO RD_Season KEY (SeasonID) VALUES (2, 'Winter');
MERGE INTO dps_health KEY (health_id) VALUES (1, 'Low Fat', 1);
MERGE INTO dps_health KEY (health_id) VALUES (2, 'Diabetic', 2);
MERGE INTO RD_PrepTimeCategory KEY (PrepTimeCategoryID) VALUES (1, 'Under 30 minutes');
MERGE INTO RD_DegreeOfDifficulty KEY (DegreeOfDifficultyID) VALUES (1, 'Easy');
MERGE INTO RD_Cuisine KEY (CuisineID) VALUES (1, 'Italian');
MERGE INTO RD_Cuisine KEY (CuisineID) VALUES (2, 'Mexican');
MERGE INTO RD_Recipe KEY (RecipeID) VALUES (1, 'Lemon Chicken', 'ChangeOne', 'Chicken baked with lemon.', '4 chicken breasts, 2 lemons', 'Bake 30 minutes.', 'Use fresh lemons.', '300 calories', '/images/chicken.jpg', 4, 300, '10 minutes', '30 minutes', 1, 1, 1);
MERGE INTO RD_Recipe KEY (RecipeID) VALUES (2, 'Berry Sorbet', 'ChangeOne', 'A cold dessert.', 'berries, sugar', 'Freeze overnight.', NULL, '120 calories', '/images/sorbet.jpg', 6, 120, '15 minutes', 'none', 1, 1, 2);
MERGE INTO RD_RecipeToRecipeType KEY (RecipeID, RecipeTypeID) VALUES (1, 1);
MERGE INTO RD_RecipeToRecipeType KEY (RecipeID, RecipeTypeID) VALUES (2, 2);
MERGE INTO RD_RecipeToSeason KEY (RecipeID, SeasonID) VALUES (1, 2);
MERGE INTO RD_RecipeToSeason KEY (RecipeID, SeasonID) VALUES (2, 1);
MERGE INTO RD_RecipeToHealth KEY (RecipeID, health_id) VALUES (1, 1);

-- customerservice.ResponseMessageSender, the accounts the customer service back end answered for
CREATE TABLE IF NOT EXISTS dbo.cs_response_log (response_log_id INT IDENTITY(1,1) PRIMARY KEY, request_id VARCHAR(50),
  account_number VARCHAR(20), account_status VARCHAR(20), account_balance VARCHAR(20), first_name VARCHAR(100),
  last_name VARCHAR(100), address1 VARCHAR(200), address2 VARCHAR(200), address3 VARCHAR(200), address4 VARCHAR(200),
  city VARCHAR(100), state VARCHAR(20), province VARCHAR(100), postal_code VARCHAR(20), address_effective_date VARCHAR(20),
  create_date DATETIME, modify_date DATETIME);
