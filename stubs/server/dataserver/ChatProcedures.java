// Replacement for the app's SOAP data service: the chat area's procedures (conversations, chat requests, live chat, audio and video session interests) and the menu badge counts.
package dataserver;

import static dataserver.AccountProcedures.IS_ONLINE;
import static dataserver.Sql.*;

import java.util.List;
import java.util.Map;

final class ChatProcedures {
    /** Rows of a member in a list, with the member's name; p.email is the other member. */
    private static final String NAME = "COALESCE(m.user_name, p.email) AS \"UserName\", p.email AS \"EmailId\"";
    /** The members with an accepted chat request with ? (either direction), and when it was made. */
    private static final String ACCEPTED = "(SELECT email, MAX(requested) AS requested FROM (SELECT receiver AS email, requested FROM chat_request "
            + "WHERE status = 'Accepted' AND sender = ? UNION ALL SELECT sender, requested FROM chat_request WHERE status = 'Accepted' AND receiver = ?) a "
            + "GROUP BY email) p";
    /** The members who sent ? messages or (dating) photos, and when they last did; the second ? is the same member. */
    private static final String RECEIVED_FROM = "SELECT email, MAX(t) AS last FROM (SELECT sender AS email, sent AS t FROM conversation_message "
            + "WHERE receiver = ? UNION ALL SELECT sender, sent_time FROM dating_photo WHERE receiver = ?) a GROUP BY email";
    private static final String UNREAD_CHAT = "SELECT COUNT(*) FROM chat_message WHERE sender = %s AND receiver = ? AND read_by_receiver = 'N'";

    private ChatProcedures() {
    }

    static void register(Map<String, Procedure> procedures) {
        // conversations (Messaging & Photos)
        procedures.put("AddNewMessageInICMTable", c -> Reply.ok(update(c.db, "INSERT INTO conversation_message "
                + "(sender, receiver, from_user_name, to_user_name, message) VALUES (?, ?, ?, ?, ?)", c.p("@MessageSenderEmailId"),
                c.p("@MessageReceiverEmailId"), c.p("@FromUserName"), c.p("@ToUserName"), c.p("@Message"))));
        procedures.put("GetConversationMessagesForUsersForApp", c -> select(c.db, "SELECT from_user_name AS \"FromUserName\", "
                + "message AS \"Message\", DATEADD(MINUTE, ?, sent) AS \"MessageTime\", read_by_receiver AS \"ReadByReceiver\", "
                + "sender AS \"MessageSenderEmailId\" FROM conversation_message WHERE (sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?) "
                + "ORDER BY sent DESC, id DESC", shift(c.p("@OffsetTime")), c.p("@SessionUserEmailId"), c.p("@DisplayedUserEmailId"),
                c.p("@DisplayedUserEmailId"), c.p("@SessionUserEmailId")));
        procedures.put("MarkConversationMessagesAsReadByUser", c -> Reply.ok(update(c.db, "UPDATE conversation_message SET read_by_receiver = 'Y' "
                + "WHERE sender = ? AND receiver = ? AND read_by_receiver = 'N'", c.p("@DisplayedUserEmailId"), c.p("@SessionUserEmailId"))));
        procedures.put("GetConversationMessagesReceivedDetailsForUserForApp", c -> select(c.db, "SELECT " + NAME + ", "
                + "(SELECT COUNT(*) FROM conversation_message x WHERE x.sender = p.email AND x.receiver = ? AND x.read_by_receiver = 'N') AS \"NewMessagesCount\", "
                + "(SELECT COUNT(*) FROM dating_photo x WHERE x.sender = p.email AND x.receiver = ? OR x.sender = ? AND x.receiver = p.email) "
                + "AS \"TotalPhotosCount\", "
                + "(SELECT COUNT(*) FROM dating_photo x WHERE x.sender = p.email AND x.receiver = ? AND NOT x.read_by_receiver) AS \"NewPhotosCount\", "
                + "(SELECT COUNT(*) FROM conversation_message x WHERE x.sender = p.email AND x.receiver = ?) AS \"MessageConversation\" "
                + "FROM (" + RECEIVED_FROM + ") p LEFT JOIN member m ON m.email = p.email ORDER BY p.last DESC",
                c.p("@EmailId"), c.p("@EmailId"), c.p("@EmailId"), c.p("@EmailId"), c.p("@EmailId"), c.p("@EmailId"), c.p("@EmailId")));
        procedures.put("GetConversationDetailsForUserAvailable", c -> select(c.db, "SELECT " + NAME + " FROM (SELECT email, MAX(sent) AS last FROM (SELECT receiver AS email, sent "
                + "FROM conversation_message WHERE sender = ? UNION ALL SELECT sender, sent FROM conversation_message WHERE receiver = ?) a GROUP BY email) p "
                + "LEFT JOIN member m ON m.email = p.email ORDER BY p.last DESC", c.p("@EmailId"), c.p("@EmailId")));
        procedures.put("GetConversationMessagesSentDetailsForUser", c -> select(c.db, "SELECT " + NAME + " FROM (SELECT receiver AS email, "
                + "MAX(sent) AS last FROM conversation_message WHERE sender = ? GROUP BY receiver) p LEFT JOIN member m ON m.email = p.email "
                + "ORDER BY p.last DESC", c.p("@EmailId")));

        // chat requests
        procedures.put("UpdateChatRequestForBothUsers", c -> {
            String sender = c.p("@RequestSender"), receiver = c.p("@RequestReceiver");
            if (count(c.db, "SELECT COUNT(*) FROM chat_request WHERE status = 'Accepted' AND ((sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?))",
                    sender, receiver, receiver, sender) > 0) {
                return Reply.ok(0);
            }
            return ok(update(c.db, "MERGE INTO chat_request (sender, receiver, status, requested) KEY (sender, receiver) "
                    + "SELECT email, ?, 'Pending', LOCALTIMESTAMP FROM member WHERE email = ?", receiver, sender), sender);
        });
        procedures.put("GetChatRequestsForUserForApp", c -> select(c.db, "SELECT COALESCE(m.user_name, r.sender) AS \"UserName\", "
                + "r.sender AS \"EmailId\", DATEADD(MINUTE, ?, r.requested) AS \"RequestTime\" FROM chat_request r "
                + "LEFT JOIN member m ON m.email = r.sender WHERE r.receiver = ? AND r.status = 'Pending' ORDER BY r.requested DESC",
                shift(c.p("@OffsetTime")), c.p("@EmailId")));
        procedures.put("UpdateChatRequestAcceptedOrDeclined", c -> {
            String status = "A".equals(c.p("@AcceptedOrDeclined")) ? "Accepted" : "D".equals(c.p("@AcceptedOrDeclined")) ? "Declined" : null;
            if (status == null) {
                return Reply.error("Unknown answer " + c.p("@AcceptedOrDeclined"));
            }
            int rows = update(c.db, "UPDATE chat_request SET status = ? WHERE sender = ? AND receiver = ? AND status = 'Pending'",
                    status, c.p("@RequestSender"), c.p("@RequestReceiver"));
            return rows == 0 ? Reply.error("No pending chat request") : Reply.ok(rows);
        });
        procedures.put("GetChatRequestsPendingAndDeclinedForUser", c -> select(c.db, "SELECT COALESCE(m.user_name, r.receiver) AS \"UserName\", "
                + "r.receiver AS \"EmailId\", r.status AS \"PendingOrDeclined\" FROM chat_request r LEFT JOIN member m ON m.email = r.receiver "
                + "WHERE r.sender = ? AND r.status IN ('Pending', 'Declined') ORDER BY r.requested DESC", c.p("@EmailId")));

        // accepted chats, the last message of each, and those with new messages
        procedures.put("GetAcceptedChatPersonsEmailIdsForUserForApp", c -> acceptedChats(c, ""));
        procedures.put("GetAcceptedChatPersonsEmailIdsForNewMessagesForUserForApp", c -> acceptedChats(c,
                "WHERE (" + String.format(UNREAD_CHAT, "p.email") + ") > 0 "));

        // live chat
        procedures.put("AddNewMessageInChatMessagesTable", c -> Reply.ok(update(c.db, "INSERT INTO chat_message "
                + "(sender, receiver, from_user_name, message) VALUES (?, ?, ?, ?)", c.p("@SenderEmailId"), c.p("@ReceiverEmailId"),
                c.p("@FromUserName"), c.p("@Message"))));
        procedures.put("GetChatMessagesForUsersForApp", c -> select(c.db, "SELECT from_user_name AS \"FromUserName\", message AS \"Message\", "
                + "DATEADD(MINUTE, ?, sent) AS \"MessageTime\", read_by_receiver AS \"ReadByReceiver\", sender AS \"Sender\" FROM chat_message "
                + "WHERE (sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?) ORDER BY sent DESC, id DESC", shift(c.p("@OffsetTime")),
                c.p("@EmailId"), c.p("@AcceptedEmailId"), c.p("@AcceptedEmailId"), c.p("@EmailId")));
        procedures.put("UpdateChatMessagesAsReadByThisUser", c -> Reply.ok(update(c.db, "UPDATE chat_message SET read_by_receiver = 'Y' "
                + "WHERE sender = ? AND receiver = ? AND read_by_receiver = 'N'", c.p("@AcceptedEmailId"), c.p("@EmailId"))));
        procedures.put("GetChatStatusForUser", c -> Reply.value("IsOnline",
                count(c.db, "SELECT COUNT(*) FROM member m WHERE m.email = ? AND " + IS_ONLINE, c.p("@EmailId")) > 0 ? "1" : "0"));

        // audio and video session interests
        for (String kind : new String[] {"Audio", "Video"}) {
            procedures.put("Update" + kind + "ChatInterestForBothUsers", c -> ok(update(c.db, "MERGE INTO session_interest "
                    + "(kind, sender, receiver, sent, read_by_receiver) KEY (kind, sender, receiver) "
                    + "SELECT ?, email, ?, LOCALTIMESTAMP, 'N' FROM member WHERE email = ?", kind, c.p("@InterestReceiver"), c.p("@InterestSender")),
                    c.p("@InterestSender")));
            procedures.put("Get" + kind + "ChatInterestReceivedDetailsForUserForApp", c -> select(c.db, "SELECT " + NAME + ", p.sent AS \"ReceivedTime\" "
                    + "FROM (SELECT sender AS email, sent FROM session_interest WHERE kind = ? AND receiver = ?) p LEFT JOIN member m ON m.email = p.email "
                    + "ORDER BY p.sent DESC", kind, c.p("@EmailId")));
            procedures.put("Get" + kind + "ChatInterestSentDetailsForUserForApp", c -> select(c.db, "SELECT " + NAME + ", p.sent AS \"SentTime\" "
                    + "FROM (SELECT receiver AS email, sent FROM session_interest WHERE kind = ? AND sender = ?) p LEFT JOIN member m ON m.email = p.email "
                    + "ORDER BY p.sent DESC", kind, c.p("@EmailId")));
            procedures.put("Update" + kind + "ChatInterestReadStatusByThisUser", c -> Reply.ok(update(c.db, "UPDATE session_interest "
                    + "SET read_by_receiver = 'Y' WHERE kind = ? AND receiver = ? AND sender = ?", kind, c.p("@InterestReceiverEmailId"),
                    c.p("@InterestSenderEmailID"))));
            String pair = " FROM session_interest WHERE kind = ? AND (sender = ? AND receiver = ? OR sender = ? AND receiver = ?)";
            String[] both = {kind, "@SessionUserEmailId", "@EmailId", "@EmailId", "@SessionUserEmailId"};
            SocialProcedures.PANEL.put(kind + "InterestStatus", new Counts.Query("SELECT CASE WHEN COUNT(*) > 0 THEN 'Available' ELSE '' END" + pair, both));
            SocialProcedures.PANEL.put(kind + "InterestSender", new Counts.Query("SELECT MAX(sender)" + pair, both));
            SocialProcedures.PANEL.put(kind + "InterestReceiver", new Counts.Query("SELECT MAX(receiver)" + pair, both));
            Counts.ACTIVITIES.put(kind + "ChatSessionInterestReceivedCount", new Counts.Query(
                    "SELECT COUNT(*) FROM session_interest WHERE kind = ? AND receiver = ?", kind, "@EmailId"));
            Counts.ACTIVITIES.put(kind + "ChatSessionInterestReceivedNewCount", new Counts.Query(
                    "SELECT COUNT(*) FROM session_interest WHERE kind = ? AND receiver = ? AND read_by_receiver = 'N'", kind, "@EmailId"));
            Counts.ACTIVITIES.put(kind + "ChatSessionInterestSentCount", new Counts.Query(
                    "SELECT COUNT(*) FROM session_interest WHERE kind = ? AND sender = ?", kind, "@EmailId"));
        }

        // menu badges
        Counts.ACTIVITIES.put("MessagesReceivedNewCount", new Counts.Query(
                "SELECT COUNT(*) FROM conversation_message WHERE receiver = ? AND read_by_receiver = 'N'", "@EmailId"));
        Counts.ACTIVITIES.put("MessagesPhotosTotalAvailableUserCount", new Counts.Query("SELECT COUNT(*) FROM (" + RECEIVED_FROM + ")",
                "@EmailId", "@EmailId"));
        Counts.PROFILE.put("MessagesReceivedCount", new Counts.Query(
                "SELECT COUNT(*) FROM conversation_message WHERE sender = ? AND receiver = ?", "@EmailId", "@SessionUserEmailId"));
        Counts.CHAT.put("ChatsPending", new Counts.Query("SELECT COUNT(*) FROM chat_request WHERE sender = ? AND status = 'Pending'", "@EmailId"));
        Counts.CHAT.put("ChatsCount", new Counts.Query("SELECT COUNT(*) FROM " + ACCEPTED, "@EmailId", "@EmailId"));
        Counts.CHAT.put("RequestsCount", new Counts.Query("SELECT COUNT(*) FROM chat_request WHERE receiver = ? AND status = 'Pending'", "@EmailId"));
        Counts.CHAT.put("NewMessagesCount", new Counts.Query("SELECT COUNT(*) FROM chat_message WHERE receiver = ? AND read_by_receiver = 'N'", "@EmailId"));
        procedures.put("GetAllActivitiesCountsForUser", c -> Reply.rows(List.of(Counts.of(c.db, Counts.ACTIVITIES, c.params))));
        procedures.put("GetChatCountsForUserForApp", c -> {
            Map<String, String> counts = Counts.of(c.db, Counts.CHAT, c.params);
            counts.put("OnlineYes", count(c.db, "SELECT COUNT(*) FROM member m WHERE m.email = ? AND " + IS_ONLINE, c.p("@EmailId")) > 0 ? "Y" : "N");
            return Reply.rows(List.of(counts));
        });
    }

    /** One row per accepted partner: online state (the partner's e-mail or ""), the last message between the two and whether one is unread. */
    private static String acceptedChats(Call c, String condition) throws Exception {
        String me = c.p("@EmailId");
        return select(c.db, "SELECT " + NAME + ", CASE WHEN " + IS_ONLINE + " THEN p.email ELSE '' END AS \"IsOnline\", "
                + "DATEADD(MINUTE, ?, l.sent) AS \"LastMessageTime\", "
                + "CASE WHEN (" + String.format(UNREAD_CHAT, "p.email") + ") > 0 THEN 'N' ELSE 'Y' END AS \"MessageReadStatus\", "
                + "COALESCE(l.message, '') AS \"LatestMessage\" FROM " + ACCEPTED + " LEFT JOIN member m ON m.email = p.email "
                + "LEFT JOIN chat_message l ON l.id = (SELECT MAX(x.id) FROM chat_message x WHERE (x.sender = p.email AND x.receiver = ?) "
                + "OR (x.sender = ? AND x.receiver = p.email)) " + condition + "ORDER BY COALESCE(l.sent, p.requested) DESC",
                condition.isEmpty() ? new Object[] {shift(c.p("@OffsetTime")), me, me, me, me, me}
                        : new Object[] {shift(c.p("@OffsetTime")), me, me, me, me, me, me});
    }

    /** The reply of an insert that only takes place for a member. */
    private static String ok(int rows, String member) {
        return rows == 0 ? Reply.error("No member " + member) : Reply.ok(rows);
    }
}
