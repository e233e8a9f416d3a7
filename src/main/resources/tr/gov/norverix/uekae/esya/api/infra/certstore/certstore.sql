-- The certificate store: one SQLite file. Names and keys are kept as DER, times as milliseconds since 1970 (UTC).
CREATE TABLE IF NOT EXISTS certificate (
    id INTEGER PRIMARY KEY,
    value BLOB NOT NULL,
    serial BLOB,
    subject_key_id BLOB
);
CREATE TABLE IF NOT EXISTS root_certificate (
    id INTEGER PRIMARY KEY,
    value BLOB NOT NULL,
    serial BLOB,
    subject_key_id BLOB,
    type TEXT,
    security_level TEXT
);
CREATE TABLE IF NOT EXISTS crl (
    id INTEGER PRIMARY KEY,
    value BLOB NOT NULL,
    issuer BLOB,
    number BLOB,
    this_update INTEGER,
    next_update INTEGER,
    type TEXT NOT NULL DEFAULT 'BASE'
);
CREATE TABLE IF NOT EXISTS ocsp_response (
    id INTEGER PRIMARY KEY,
    value BLOB NOT NULL,
    responder_id BLOB,
    produced_at INTEGER
);
