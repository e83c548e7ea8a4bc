-- Replacement for the app's SOAP data service: tables of the media area (photo album, video introduction, profile videos) and of the communication bans and reports.
-- Uploads wait with status 'Review' until someone approves them (status 'Approved'): moderation is done by people on the real service, and only tests approve, by writing these tables.

-- Album photos numbered 1 to 4: at most one in review and one approved per number. Sign-up uploads
-- the album and the video before it creates the member, so these rows don't wait for a member row.
CREATE TABLE album_photo (
    email VARCHAR_IGNORECASE NOT NULL,
    photo_number INT NOT NULL,
    status VARCHAR NOT NULL,
    photo BLOB NOT NULL,
    uploaded TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    PRIMARY KEY (email, photo_number, status)
);

-- Video introductions, at most one in review and one approved per member; code is the value the website's player page takes (c1).
CREATE TABLE video_introduction (
    email VARCHAR_IGNORECASE NOT NULL,
    status VARCHAR NOT NULL,
    code VARCHAR NOT NULL UNIQUE,
    video BLOB NOT NULL,
    uploaded TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    PRIMARY KEY (email, status)
);

-- Profile videos: the website records and stores them (the app's recordprofilevideos only loads its page); others see the approved ones.
CREATE TABLE profile_video (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    email VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    status VARCHAR NOT NULL,
    video BLOB NOT NULL,
    uploaded TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL
);

-- banned_by has banned banned_user from dating communication (messages, chat, photo sharing, video); a row blocks both directions.
CREATE TABLE communication_ban (
    banned_by VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    banned_user VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    banned TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    PRIMARY KEY (banned_by, banned_user)
);

-- Reports of a member by another, kept for the people who moderate.
CREATE TABLE reported_user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    reported_by VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    reported_user VARCHAR_IGNORECASE NOT NULL REFERENCES member (email),
    reported TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL
);
