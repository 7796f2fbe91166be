CREATE TABLE controllers (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  controller_name TEXT,
  controller_telnum TEXT,
  controller_contact_id INTEGER,
  controller_type INTEGER
);
CREATE TABLE groups (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  group_name TEXT
);
CREATE TABLE group_to_controller (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  gtc_group_id INTEGER,
  gtc_controller_id INTEGER
);
CREATE TABLE confs (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  conf_controller_id INTEGER,
  conf_group_id INTEGER,
  conf_type INTEGER,
  conf_subtype INTEGER,
  conf_datetime INTEGER,
  conf_power TEXT,
  conf_pump_mode TEXT,
  conf_fan_speed TEXT,
  conf_room_temp INTEGER,
  conf_target_temp INTEGER
);
CREATE TABLE setups (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  setup_controller_id INTEGER,
  setup_datetime INTEGER,
  setup_number_owner TEXT,
  setup_pump_id INTEGER,
  setup_number_user1 TEXT,
  setup_number_user2 TEXT,
  setup_ringcode_owner TEXT,
  setup_ringcode_user1 TEXT,
  setup_ringcode_user2 TEXT,
  setup_param_low_temp TEXT,
  setup_param_high_temp TEXT,
  setup_param_no_power TEXT,
  setup_param_service TEXT
);
CREATE TABLE versions (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  version_controller_id INTEGER,
  version_datetime INTEGER,
  version_controller_status TEXT,
  version_controller_voltage REAL,
  version_firmware TEXT,
  version_network_area TEXT,
  version_network_signal TEXT,
  version_uptime INTEGER
);
CREATE TABLE pumps (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  pump_name TEXT,
  pump_code_sms TEXT,
  pump_code_dial TEXT,
  pump_t8 INTEGER,
  pump_t10 INTEGER,
  pump_general_device INTEGER
);
INSERT INTO pumps (pump_name, pump_code_sms, pump_code_dial, pump_t8, pump_t10, pump_general_device) VALUES ('General device', 'P0', '0', 0, 0, 1);
INSERT INTO pumps (pump_name, pump_code_sms, pump_code_dial, pump_t8, pump_t10, pump_general_device) VALUES ('Model A 1', 'P1', '1', 1, 0, 0);
INSERT INTO pumps (pump_name, pump_code_sms, pump_code_dial, pump_t8, pump_t10, pump_general_device) VALUES ('Model B 2', 'P2', '2', 0, 1, 0);
INSERT INTO pumps (pump_name, pump_code_sms, pump_code_dial, pump_t8, pump_t10, pump_general_device) VALUES ('Model C 3', 'P3', '3', 0, 0, 0);
