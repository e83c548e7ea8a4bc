-- Replacement for the app's SOAP data service: account tables (members, profile photos, push tokens, online entries) and the reference lists.
-- E-mail columns are VARCHAR_IGNORECASE so that every comparison on them ignores case; tables of other areas that hold e-mails should do the same.

CREATE TABLE country (name VARCHAR PRIMARY KEY);
CREATE TABLE us_state (name VARCHAR PRIMARY KEY, code VARCHAR NOT NULL);
CREATE TABLE city (country VARCHAR NOT NULL, state VARCHAR, name VARCHAR NOT NULL);
CREATE TABLE category (name VARCHAR PRIMARY KEY);
CREATE TABLE organization (name VARCHAR PRIMARY KEY);
CREATE TABLE ip_range (cidr VARCHAR PRIMARY KEY, country VARCHAR NOT NULL);

INSERT INTO country SELECT * FROM CSVREAD('classpath:/data/country.csv', NULL, 'charset=UTF-8 lineComment=#');
INSERT INTO us_state SELECT * FROM CSVREAD('classpath:/data/us_state.csv', NULL, 'charset=UTF-8 lineComment=#');
INSERT INTO city SELECT * FROM CSVREAD('classpath:/data/city.csv', NULL, 'charset=UTF-8 lineComment=#');
INSERT INTO category SELECT * FROM CSVREAD('classpath:/data/category.csv', NULL, 'charset=UTF-8 lineComment=#');
INSERT INTO organization SELECT * FROM CSVREAD('classpath:/data/organization.csv', NULL, 'charset=UTF-8 lineComment=#');
INSERT INTO ip_range SELECT * FROM CSVREAD('classpath:/data/ip_range.csv', NULL, 'charset=UTF-8 lineComment=#');

-- One row per member, with every field that sign-up (AddNewUserInRegistrationTableForAppComplete) sends.
-- paid: the membership check; nothing in stubs/ sets it, only tests do through DataServer.db().
CREATE TABLE member (
    email VARCHAR_IGNORECASE PRIMARY KEY,
    password VARCHAR NOT NULL,
    user_name VARCHAR NOT NULL,
    age VARCHAR NOT NULL,
    screen_name VARCHAR NOT NULL,
    mobile_number VARCHAR NOT NULL,
    id_type VARCHAR NOT NULL,
    category VARCHAR NOT NULL,
    profile_status VARCHAR NOT NULL,
    gender VARCHAR NOT NULL,
    preference_category VARCHAR NOT NULL,
    city VARCHAR NOT NULL,
    country VARCHAR NOT NULL,
    about_me VARCHAR NOT NULL,
    about_dating_person VARCHAR NOT NULL,
    college_or_company_name VARCHAR NOT NULL,
    orientation VARCHAR NOT NULL,
    interested_in VARCHAR NOT NULL,
    religion VARCHAR NOT NULL,
    partner_preference_religion VARCHAR NOT NULL,
    marital_status VARCHAR NOT NULL,
    height VARCHAR NOT NULL,
    weight VARCHAR NOT NULL,
    drink VARCHAR NOT NULL,
    smoke VARCHAR NOT NULL,
    answer1 VARCHAR NOT NULL,
    answer2 VARCHAR NOT NULL,
    answer3 VARCHAR NOT NULL,
    answer4 VARCHAR NOT NULL,
    answer5 VARCHAR NOT NULL,
    answer6 VARCHAR NOT NULL,
    answer7 VARCHAR NOT NULL,
    subscribe_to_emails VARCHAR DEFAULT 'Yes' NOT NULL,
    profile_matching_status VARCHAR DEFAULT '' NOT NULL,
    verified_location VARCHAR DEFAULT '' NOT NULL,
    credits_video_chat DECIMAL(10, 2) DEFAULT 0 NOT NULL,
    credits_audio_chat DECIMAL(10, 2) DEFAULT 0 NOT NULL,
    hash_code VARCHAR NOT NULL UNIQUE,
    registration_date TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    paid BOOLEAN DEFAULT FALSE NOT NULL
);

-- Profile photos; status 'Review' until someone approves it (status 'Approved'): moderation is done by people on the real service.
CREATE TABLE profile_photo (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    email VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    photo BLOB NOT NULL,
    extension VARCHAR NOT NULL,
    status VARCHAR NOT NULL,
    uploaded TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL
);

-- Push registration tokens, one row per member and device token.
CREATE TABLE app_token (
    email VARCHAR_IGNORECASE NOT NULL,
    token VARCHAR NOT NULL,
    currently_logged_in VARCHAR NOT NULL,
    is_android VARCHAR NOT NULL,
    updated TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    PRIMARY KEY (email, token)
);

-- A member counts as online while last_seen is recent (AccountProcedures.ONLINE_MINUTES).
CREATE TABLE online_member (
    email VARCHAR_IGNORECASE PRIMARY KEY,
    last_seen TIMESTAMP NOT NULL
);
