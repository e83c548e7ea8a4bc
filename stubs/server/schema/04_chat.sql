-- Replacement for the app's SOAP data service: tables of the chat area (conversation messages, chat requests, live chat messages, audio and video session interests).

-- Messaging & Photos conversation messages (AddNewMessageInICMTable); read_by_receiver 'N' until the receiver opens the thread.
CREATE TABLE conversation_message (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    sender VARCHAR_IGNORECASE NOT NULL,
    receiver VARCHAR_IGNORECASE NOT NULL,
    from_user_name VARCHAR NOT NULL,
    to_user_name VARCHAR NOT NULL,
    message VARCHAR NOT NULL,
    sent TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    read_by_receiver CHAR(1) DEFAULT 'N' NOT NULL
);

-- Live chat requests, one row per pair and direction; status 'Pending', 'Accepted' or 'Declined'.
CREATE TABLE chat_request (
    sender VARCHAR_IGNORECASE NOT NULL,
    receiver VARCHAR_IGNORECASE NOT NULL,
    status VARCHAR NOT NULL,
    requested TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    PRIMARY KEY (sender, receiver)
);

-- Live chat messages (AddNewMessageInChatMessagesTable).
CREATE TABLE chat_message (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    sender VARCHAR_IGNORECASE NOT NULL,
    receiver VARCHAR_IGNORECASE NOT NULL,
    from_user_name VARCHAR NOT NULL,
    message VARCHAR NOT NULL,
    sent TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    read_by_receiver CHAR(1) DEFAULT 'N' NOT NULL
);

-- Interests in an audio or video chat session (kind 'Audio' or 'Video'); once asked the session is available to both.
CREATE TABLE session_interest (
    kind VARCHAR NOT NULL,
    sender VARCHAR_IGNORECASE NOT NULL,
    receiver VARCHAR_IGNORECASE NOT NULL,
    sent TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
    read_by_receiver CHAR(1) DEFAULT 'N' NOT NULL,
    PRIMARY KEY (kind, sender, receiver)
);
