-- Database epipe (H2, MODE=MSSQLServer): the ePipe order system. Run on every new connection:
-- create only what is missing, seed only rows that are not there yet. Each part appends its own tables.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

-- foundation: util.EpipeOrderStatusTools (order and payment status)
CREATE TABLE IF NOT EXISTS orders (
  order_id INT IDENTITY PRIMARY KEY,
  order_status_id INT
);
CREATE TABLE IF NOT EXISTS payment_info (
  payment_info_id INT IDENTITY PRIMARY KEY,
  order_id INT,
  payment_status_id INT,
  amount DECIMAL(12,2)
);
