-- The game's empty database: the build turns it into the asset stukulu_empty.db, which the app
-- copies into place on first start and on a game reset. Values are stored as text.
CREATE TABLE settings (id INTEGER PRIMARY KEY, cash TEXT, cash_hold TEXT, currency TEXT, flag TEXT, date_begin TEXT);
INSERT INTO settings (id, cash, cash_hold, currency, flag, date_begin) VALUES (1, '50000', '0', 'USD', '', '0');

CREATE TABLE portfolio (id_port INTEGER PRIMARY KEY AUTOINCREMENT, symbol TEXT, name TEXT, currency TEXT, market TEXT,
  n_share TEXT DEFAULT '0', n_share_hold TEXT DEFAULT '0', price_exe TEXT DEFAULT '0', time_exe TEXT DEFAULT '0',
  price_now TEXT DEFAULT '0', time_now TEXT DEFAULT '0', n_share_max TEXT DEFAULT '0', type TEXT);

CREATE TABLE orders (id_order INTEGER PRIMARY KEY AUTOINCREMENT, o_type TEXT, s_type TEXT, symbol TEXT, name TEXT, currency TEXT,
  n_share TEXT, time_rec TEXT, price_set TEXT, time_set TEXT, status TEXT, time_exe TEXT, price_exe TEXT);

CREATE TABLE book (id_book INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, title TEXT, details TEXT, social TEXT, ok TEXT);

CREATE TABLE fortune (id_fortune INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, value TEXT);

CREATE TABLE zstore (zkey TEXT, zvalue TEXT);
INSERT INTO zstore (zkey, zvalue) VALUES ('db_version', '7');
INSERT INTO zstore (zkey, zvalue) VALUES ('start_capital', '50000');
