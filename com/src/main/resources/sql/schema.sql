-- Schema of the data source XHGDServer (config/db.setting): mariadb -uroot < com/src/main/resources/sql/schema.sql
CREATE DATABASE IF NOT EXISTS xhgd DEFAULT CHARACTER SET utf8mb4;
USE xhgd;

CREATE TABLE IF NOT EXISTS device_info (
    device_key    VARCHAR(64) NOT NULL PRIMARY KEY,
    device_serial VARCHAR(128),
    mode          INT NOT NULL DEFAULT 0,
    status        BIGINT
);

CREATE TABLE IF NOT EXISTS person (
    id_card VARCHAR(64) NOT NULL PRIMARY KEY,
    facefee LONGBLOB
);

CREATE TABLE IF NOT EXISTS person_device (
    device_key    VARCHAR(64) NOT NULL,
    id_card       VARCHAR(64) NOT NULL,
    uid           BIGINT,
    upload_status INT DEFAULT 0,
    has_del       INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS leele (
    data_id      BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    collect_time DATETIME,
    data_json    TEXT,
    data_status  INT DEFAULT 0,
    send_time    DATETIME,
    send_count   INT DEFAULT 0,
    only_one     TEXT,
    device_type  VARCHAR(32),
    class_name   VARCHAR(255)
);
