-- Replacement for the app's SOAP data service: tables of the social area (interests, date and network requests, ratings, message board, network messages, shared photos); bans and reports are 02_media.sql's communication_ban and reported_user.
-- status is 'Pending' until the receiver accepts ('Accepted') or declines ('Declined'); one row per pair, whoever sent it.

CREATE TABLE dating_interest (
    sender VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    receiver VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    sent_time TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    read_by_receiver BOOLEAN DEFAULT FALSE NOT NULL,
    status VARCHAR DEFAULT 'Pending' NOT NULL,
    answer_time TIMESTAMP,
    PRIMARY KEY (sender, receiver)
);

CREATE TABLE date_request (
    sender VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    receiver VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    message VARCHAR DEFAULT '' NOT NULL,
    sent_time TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    read_by_receiver BOOLEAN DEFAULT FALSE NOT NULL,
    status VARCHAR DEFAULT 'Pending' NOT NULL,
    answer_time TIMESTAMP,
    PRIMARY KEY (sender, receiver)
);

-- An accepted network interest makes the two members network connections.
CREATE TABLE network_interest (
    sender VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    receiver VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    sent_time TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    read_by_receiver BOOLEAN DEFAULT FALSE NOT NULL,
    status VARCHAR DEFAULT 'Pending' NOT NULL,
    answer_time TIMESTAMP,
    PRIMARY KEY (sender, receiver)
);

-- One rating (1 to 5) per rater and rated member; a new one replaces the old.
CREATE TABLE profile_rating (
    rater VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    rated VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    ranking INT NOT NULL CHECK (ranking BETWEEN 1 AND 5),
    rating_time TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    PRIMARY KEY (rater, rated)
);

-- Comments on a member's message board (comment_for is the board's owner).
CREATE TABLE board_comment (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    comment_by VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    comment_for VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    comment_by_name VARCHAR NOT NULL,
    comment VARCHAR NOT NULL,
    comment_time TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    read_by_receiver BOOLEAN DEFAULT FALSE NOT NULL
);

-- Messages between network connections.
CREATE TABLE dn_message (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    sender VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    receiver VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    from_user_name VARCHAR NOT NULL,
    to_user_name VARCHAR NOT NULL,
    message VARCHAR NOT NULL,
    message_time TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    read_by_receiver BOOLEAN DEFAULT FALSE NOT NULL
);

-- Photos shared between network connections (dn_photo) and between dating members (dating_photo); read_by_receiver once the pair's photos are fetched.
CREATE TABLE dn_photo (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    sender VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    receiver VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    from_user_name VARCHAR NOT NULL,
    to_user_name VARCHAR NOT NULL,
    photo BLOB NOT NULL,
    sent_time TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    read_by_receiver BOOLEAN DEFAULT FALSE NOT NULL
);

CREATE TABLE dating_photo (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    sender VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    receiver VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    from_user_name VARCHAR NOT NULL,
    to_user_name VARCHAR NOT NULL,
    photo BLOB NOT NULL,
    sent_time TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    read_by_receiver BOOLEAN DEFAULT FALSE NOT NULL
);
