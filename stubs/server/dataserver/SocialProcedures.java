// Replacement for the app's SOAP data service: the social area's procedures (displayed profile, interests, date and network requests, ratings, message board, search, online members, network messages, shared photos).
package dataserver;

import static dataserver.AccountProcedures.INFO;
import static dataserver.AccountProcedures.IS_ONLINE;
import static dataserver.Sql.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SocialProcedures {
    /** The members with an accepted interest of any kind with the member bound to the first two "?". */
    private static final String ACCEPTED = "SELECT CASE WHEN sender = ? THEN receiver ELSE sender END FROM (SELECT sender, receiver, status FROM dating_interest "
            + "UNION ALL SELECT sender, receiver, status FROM date_request UNION ALL SELECT sender, receiver, status FROM network_interest) "
            + "WHERE status = 'Accepted' AND ? IN (sender, receiver)";
    private static final String CONNECTIONS = "SELECT CASE WHEN sender = ? THEN receiver ELSE sender END FROM network_interest "
            + "WHERE status = 'Accepted' AND ? IN (sender, receiver)";
    private static final Set<String> MEN = Set.of("men", "man", "male", "males", "guy", "guys", "boy", "boys");
    private static final Set<String> WOMEN = Set.of("women", "woman", "female", "females", "girl", "girls", "lady", "ladies");
    private static final Set<String> FILLERS = Set.of("in", "for", "from", "of", "the", "a", "an", "and", "with", "to", "at");

    /**
     * Text fields of the displayed profile that another area stores (the video and audio session
     * interests): element → query on "@EmailId" (the displayed member) and "@SessionUserEmailId";
     * a null query answers "".
     */
    static final Map<String, Counts.Query> PANEL = new LinkedHashMap<>();

    static {
        for (String name : new String[] {"VideoInterestStatus", "VideoInterestSender", "VideoInterestReceiver",
                "AudioInterestStatus", "AudioInterestSender", "AudioInterestReceiver"}) {
            PANEL.put(name, null);
        }
    }

    private SocialProcedures() {
    }

    /** Adds this area's procedures, keyed by PRN (or by SOAP method), and its :443 handlers to DataServer.HANDLERS. */
    static void register(Map<String, Procedure> procedures) {
        counts();

        // a member's profile as another member sees it
        procedures.put("GetUserProfileCompleteForDisplayForAppWithCommPanelTempNew", c -> displayed(c, c.p("@EmailId")));
        procedures.put("GetUserProfileCompleteForDisplayForAppFromHashCodeWithCommPanelTempNew", c -> {
            try (ResultSet rs = query(c.db, "SELECT email FROM member WHERE hash_code = ?", c.p("@HashCode"))) {
                return rs.next() ? displayed(c, rs.getString(1)) : Reply.error("No member with this hash");
            }
        });

        // interests, date requests and network interests: send, list, read, answer
        procedures.put("UpdateMarkAsInterestingForBothUsers", send("dating_interest", "@InterestSender", "@InterestReceiver"));
        procedures.put("UpdateMeetingRequestForBothUsers", send("date_request", "@RequestSender", "@RequestReceiver"));
        procedures.put("UpdateDatingNetworkInterestForBothUsers", send("network_interest", "@InterestSender", "@InterestReceiver"));
        procedures.put("GetEmailListOfInterestReceivedProfiles", list("dating_interest", true));
        procedures.put("GetEmailListOfInterestSentProfiles", list("dating_interest", false));
        procedures.put("GetMeetingRequestsReceivedForViewing", list("date_request", true));
        procedures.put("GetMeetingRequestsSentForViewing", list("date_request", false));
        procedures.put("GetEmailListOfDNInterestReceivedProfiles", list("network_interest", true));
        procedures.put("GetEmailListOfDNInterestSentProfiles", list("network_interest", false));
        procedures.put("GetEmailListOfAllAcceptedInterestsForUser", c -> select(c.db, "SELECT " + INFO + " FROM member m WHERE m.email IN ("
                + ACCEPTED + ") ORDER BY m.user_name", c.p("@SessionUserEmailId"), c.p("@SessionUserEmailId")));
        procedures.put("UpdateDatingInterestReadStatusByThisUser", read("dating_interest", "@InterestReceiverEmailId", "@InterestSenderEmailID"));
        procedures.put("UpdateDatingRequestReadStatusByThisUser", read("date_request", "@RequestReceiverEmailId", "@RequestSenderEmailID"));
        procedures.put("UpdateDatingNetworkInterestReadStatusByThisUser", read("network_interest", "@InterestReceiverEmailId", "@InterestSenderEmailID"));
        procedures.put("UpdateDatingInterestAcceptedOrDeclinedByUser", answer("dating_interest", "@Interest"));
        procedures.put("UpdateMeetingRequestAcceptedOrDeclinedByUser", answer("date_request", "@Request"));
        procedures.put("UpdateDatingNetworkInterestAcceptedOrDeclinedByUser", answer("network_interest", "@Interest"));

        // ratings
        procedures.put("SetRankingForUserProfile", c -> Reply.ok(update(c.db, "MERGE INTO profile_rating (rater, rated, ranking, rating_time) "
                + "KEY (rater, rated) VALUES (?, ?, ?, LOCALTIMESTAMP)", c.p("@RankingByUserEmailId"), c.p("@RankingForUserEmailId"),
                Integer.parseInt(c.p("@RankingGiven")))));
        procedures.put("GetProfileRatingsForUserForApp", c -> select(c.db, "SELECT r.rater AS \"CommentByEmailId\", m.user_name AS \"CommentByUserName\", "
                + "r.ranking || CASE WHEN r.ranking = 1 THEN ' Star' ELSE ' Stars' END AS \"Comment\", "
                + "DATEADD(MINUTE, CAST(? AS INT), r.rating_time) AS \"CommentTime\", m.subscribe_to_emails AS \"SubscribeToEmails\" "
                + "FROM profile_rating r JOIN member m ON m.email = r.rater WHERE r.rated = ? ORDER BY r.rating_time DESC",
                shift(c.p("@OffsetTime")), c.p("@EmailId")));

        // message boards
        procedures.put("GetProfileCommentsForUserAsPerCriteriaForApp", c -> select(c.db, "SELECT b.comment_by AS \"CommentByEmailId\", "
                + "b.comment_by_name AS \"CommentByUserName\", b.comment AS \"Comment\", DATEADD(MINUTE, CAST(? AS INT), b.comment_time) AS \"CommentTime\", "
                + "CASE WHEN b.read_by_receiver THEN 'Y' ELSE 'N' END AS \"ReadByReceiver\", m.subscribe_to_emails AS \"SubscribeToEmails\" "
                + "FROM board_comment b JOIN member m ON m.email = b.comment_by WHERE b.comment_for = ? AND (? = 'All Users' OR b.comment_by = ?) "
                + "ORDER BY CASE WHEN ? = '0' THEN -b.id ELSE b.id END", shift(c.p("@OffsetTime")), c.p("@EmailId"), c.p("@FilterEmailId"),
                c.p("@FilterEmailId"), c.p("@OrderByCriteria")));
        procedures.put("AddNewCommentInProfileCommentsTable", c -> {
            String by = c.p("@CommentByEmailId");
            String owner = c.p("@CommentForEmailId");
            if (c.p("@Comment").isBlank()) {
                return Reply.error("Empty comment");
            }
            if (banned(c.db, by, owner)) {
                return Reply.error("Communication is banned");
            }
            return Reply.ok(update(c.db, "INSERT INTO board_comment (comment_by, comment_for, comment_by_name, comment) VALUES (?, ?, ?, ?)",
                    by, owner, c.p("@CommentByUserName"), c.p("@Comment")));
        });
        procedures.put("MarkProfileMessagesAsReadByUser", c -> Reply.ok(update(c.db,
                "UPDATE board_comment SET read_by_receiver = TRUE WHERE comment_for = ?", c.p("@SessionUserEmailId"))));

        // search and online members
        procedures.put("GetProfileInfoListBasedOnSearchQueryText", SocialProcedures::search);
        procedures.put("GetProfileInfoListForDatingOnlineMembersPanelforapp", c -> select(c.db, "SELECT " + INFO + " FROM member m "
                + "JOIN online_member o ON o.email = m.email WHERE " + IS_ONLINE + " AND m.email <> ? AND m.gender = ? AND m.orientation = ? "
                + "AND (? = 'All Countries' OR m.country = ?) ORDER BY o.last_seen DESC", c.p("@ProfileEmailId"), c.p("@Gender"),
                c.p("@Orientation"), c.p("@Country"), c.p("@Country")));

        // the network: connections, their messages and photos
        procedures.put("GetProfileInfoListForDatingNetworkForUserForApp", c -> select(c.db, "SELECT " + INFO + ", "
                + "(SELECT COUNT(*) FROM dn_message d WHERE d.sender = m.email AND d.receiver = me.s OR d.sender = me.s AND d.receiver = m.email) AS \"MessagesCount\", "
                + "(SELECT COUNT(*) FROM dn_photo d WHERE d.sender = m.email AND d.receiver = me.s OR d.sender = me.s AND d.receiver = m.email) AS \"PhotosCount\", "
                + "(SELECT COUNT(*) FROM dn_message d WHERE d.sender = m.email AND d.receiver = me.s AND NOT d.read_by_receiver) AS \"NewMessagesCount\", "
                + "(SELECT COUNT(*) FROM dn_photo d WHERE d.sender = m.email AND d.receiver = me.s AND NOT d.read_by_receiver) AS \"NewPhotosCount\" "
                + "FROM (SELECT CAST(? AS VARCHAR_IGNORECASE) AS s) me, member m WHERE m.email IN (" + CONNECTIONS.replace("?", "me.s") + ") "
                + "ORDER BY m.user_name", c.p("@SessionUserEmailId")));
        procedures.put("GetDNConversationMessagesForUsersForApp", c -> select(c.db, "SELECT from_user_name AS \"FromUserName\", message AS \"Message\", "
                + "DATEADD(MINUTE, CAST(? AS INT), message_time) AS \"MessageTime\", CASE WHEN read_by_receiver THEN 'Y' ELSE 'N' END AS \"ReadByReceiver\", "
                + "sender AS \"MessageSenderEmailId\" FROM dn_message WHERE sender = ? AND receiver = ? OR sender = ? AND receiver = ? ORDER BY id DESC",
                shift(c.p("@OffsetTime")), c.p("@SessionUserEmailId"), c.p("@DisplayedUserEmailId"), c.p("@DisplayedUserEmailId"), c.p("@SessionUserEmailId")));
        procedures.put("AddNewMessageInDNConversationTable", c -> {
            if (c.p("@Message").isBlank()) {
                return Reply.error("Empty message");
            }
            if (banned(c.db, c.p("@MessageSenderEmailId"), c.p("@MessageReceiverEmailId"))) {
                return Reply.error("Communication is banned");
            }
            return Reply.ok(update(c.db, "INSERT INTO dn_message (sender, receiver, from_user_name, to_user_name, message) VALUES (?, ?, ?, ?, ?)",
                    c.p("@MessageSenderEmailId"), c.p("@MessageReceiverEmailId"), c.p("@FromUserName"), c.p("@ToUserName"), c.p("@Message")));
        });
        procedures.put("MarkDNConversationMessagesAsReadByUser", c -> Reply.ok(update(c.db, "UPDATE dn_message SET read_by_receiver = TRUE "
                + "WHERE sender = ? AND receiver = ?", c.p("@DisplayedUserEmailId"), c.p("@SessionUserEmailId"))));
        photoSharing(procedures, "dn_photo", "UpdatePhotoInDatingNetworkPhotoSharingTable", "GetDatingPhotosForUsersFromDatingNetworkPhotoSharingTable",
                "GetDatingPhotosTimesForUsersFromDNPhotoSharingTable", "DeletePhotoFromDNReceivedPhotos", "NetworkPhotosNewCount");
        photoSharing(procedures, "dating_photo", "UpdatePhotoInDatingPhotoSharingTable", "GetDatingPhotosForUsersFromDatingPhotoSharingTable",
                "GetDatingPhotosTimesForUsersFromDatingPhotoSharingTable", "DeletePhotoFromReceivedPhotos", "PhotosReceivedNewCount");
    }

    /** The counts this area's tables feed into the own profile, the activities menu and the chat menu. */
    private static void counts() {
        for (String[] kind : new String[][] {{"DatingInterests", "dating_interest"}, {"MeetingRequests", "date_request"},
                {"NetworkInterests", "network_interest"}}) {
            Counts.ACTIVITIES.put(kind[0] + "ReceivedCount", new Counts.Query("SELECT COUNT(*) FROM " + kind[1] + " WHERE receiver = ?", "@EmailId"));
            Counts.ACTIVITIES.put(kind[0] + "ReceivedNewCount", new Counts.Query(
                    "SELECT COUNT(*) FROM " + kind[1] + " WHERE receiver = ? AND NOT read_by_receiver", "@EmailId"));
            Counts.ACTIVITIES.put(kind[0] + "SentCount", new Counts.Query("SELECT COUNT(*) FROM " + kind[1] + " WHERE sender = ?", "@EmailId"));
        }
        Counts.ACTIVITIES.put("MessageBoardTotalCount", new Counts.Query("SELECT COUNT(*) FROM board_comment WHERE comment_for = ?", "@EmailId"));
        Counts.ACTIVITIES.put("MessageBoardNewCount", new Counts.Query(
                "SELECT COUNT(*) FROM board_comment WHERE comment_for = ? AND NOT read_by_receiver", "@EmailId"));
        Counts.ACTIVITIES.put("NetworkTotalCount", new Counts.Query("SELECT COUNT(*) FROM (" + CONNECTIONS + ")", "@EmailId", "@EmailId"));
        Counts.ACTIVITIES.put("NetworkMessagesNewCount", new Counts.Query(
                "SELECT COUNT(*) FROM dn_message WHERE receiver = ? AND NOT read_by_receiver", "@EmailId"));
        Counts.ACTIVITIES.put("AllAcceptedCount", new Counts.Query("SELECT COUNT(DISTINCT x) FROM (" + ACCEPTED + ") t(x)",
                "@EmailId", "@EmailId"));
        Counts.CHAT.put("NetworkOnlineCount", new Counts.Query("SELECT COUNT(*) FROM member m WHERE m.email IN (" + CONNECTIONS + ") AND " + IS_ONLINE,
                "@EmailId", "@EmailId"));
        Counts.CHAT.put("NetworkMessagesCount", Counts.ACTIVITIES.get("NetworkMessagesNewCount"));
        Counts.PROFILE.put("AverageRanking", new Counts.Query("SELECT COALESCE(ROUND(AVG(ranking)), 0) FROM profile_rating WHERE rated = ?", "@EmailId"));
        Counts.PROFILE.put("TotalRankings", new Counts.Query("SELECT COUNT(*) FROM profile_rating WHERE rated = ?", "@EmailId"));
        Counts.PROFILE.put("MessageBoardCount", new Counts.Query("SELECT COUNT(*) FROM board_comment WHERE comment_for = ?", "@EmailId"));
        Counts.PROFILE.put("PhotosReceivedCount", new Counts.Query("SELECT COUNT(*) FROM dating_photo WHERE receiver = ?", "@EmailId"));
    }

    /** One row of UserProfile fields for the member, with the relations to the session member that the profile's panel shows. */
    private static String displayed(Call c, String email) throws Exception {
        String me = c.p("@SessionUserEmailId");
        List<Map<String, String>> rows = Reply.maps(query(c.db, "SELECT " + AccountProcedures.PROFILE + " FROM member m WHERE m.email = ?", email));
        if (rows.isEmpty()) {
            return Reply.error("No member " + email);
        }
        Map<String, String> profile = rows.get(0);
        relation(c.db, profile, "DatingInterest", "dating_interest", me, email);
        relation(c.db, profile, "DateRequest", "date_request", me, email);
        relation(c.db, profile, "NetworkInterest", "network_interest", me, email);
        Map<String, String> params = Map.of("@EmailId", email, "@SessionUserEmailId", me);
        for (Map.Entry<String, Counts.Query> field : PANEL.entrySet()) {
            profile.put(field.getKey(), field.getValue() == null ? "" : text(c.db, field.getValue(), params));
        }
        profile.putAll(Counts.of(c.db, Counts.PROFILE, params));
        profile.put("AlreadyGivenRanking", Long.toString(Counts.count(c.db, new Counts.Query(
                "SELECT COALESCE(MAX(ranking), 0) FROM profile_rating WHERE rater = ? AND rated = ?", "@SessionUserEmailId", "@EmailId"), params)));
        profile.put("PhotosReceivedCount", Long.toString(Counts.count(c.db, new Counts.Query(
                "SELECT COUNT(*) FROM dating_photo WHERE sender = ? AND receiver = ?", "@EmailId", "@SessionUserEmailId"), params)));
        return Reply.rows(rows);
    }

    /** Status "" (none), "Sent", "Received", "Accepted" or "Declined" of the pair's row in the table, as the session member sees it. */
    private static void relation(Connection db, Map<String, String> profile, String name, String table, String me, String other) throws Exception {
        String[] row = {"", "", ""};
        try (ResultSet rs = query(db, "SELECT status, sender, receiver FROM " + table + " WHERE sender = ? AND receiver = ? OR sender = ? AND receiver = ?",
                me, other, other, me)) {
            if (rs.next()) {
                row = new String[] {rs.getString(1), rs.getString(2), rs.getString(3)};
                if (row[0].equals("Pending")) {
                    row[0] = row[1].equalsIgnoreCase(me) ? "Sent" : "Received";
                }
            }
        }
        profile.put(name + "Status", row[0]);
        profile.put(name + "Sender", row[1]);
        profile.put(name + "Receiver", row[2]);
    }

    /** A new interest or request; refused while the pair already has one, in either direction. */
    private static Procedure send(String table, String senderParam, String receiverParam) {
        return c -> {
            String sender = c.p(senderParam);
            String receiver = c.p(receiverParam);
            try (ResultSet rs = query(c.db, "SELECT 1 FROM " + table + " WHERE sender = ? AND receiver = ? OR sender = ? AND receiver = ?",
                    sender, receiver, receiver, sender)) {
                if (rs.next()) {
                    return Reply.error("Already sent");
                }
            }
            return Reply.ok(table.equals("date_request")
                    ? update(c.db, "INSERT INTO date_request (sender, receiver, message) VALUES (?, ?, ?)", sender, receiver, c.p("@Message"))
                    : update(c.db, "INSERT INTO " + table + " (sender, receiver) VALUES (?, ?)", sender, receiver));
        };
    }

    /** The members who sent the member @EmailId (received) or whom it sent (sent) a row of the table, newest first. */
    private static Procedure list(String table, boolean received) {
        return c -> select(c.db, "SELECT " + INFO + ", x.sent_time AS \"" + (received ? "ReceivedTime" : "SentTime") + "\", "
                + "CASE WHEN x.read_by_receiver THEN 'Y' ELSE 'N' END AS \"ReadByReceiver\" FROM " + table + " x "
                + "JOIN member m ON m.email = x." + (received ? "sender" : "receiver") + " WHERE x." + (received ? "receiver" : "sender") + " = ? "
                + "ORDER BY x.sent_time DESC", c.p("@EmailId"));
    }

    private static Procedure read(String table, String receiverParam, String senderParam) {
        return c -> Reply.ok(update(c.db, "UPDATE " + table + " SET read_by_receiver = TRUE WHERE receiver = ? AND sender = ?",
                c.p(receiverParam), c.p(senderParam)));
    }

    /** The receiver accepts ("A") or declines the pending row; the pair, not the time the app sends, finds it. */
    private static Procedure answer(String table, String prefix) {
        return c -> {
            int rows = update(c.db, "UPDATE " + table + " SET status = ?, answer_time = LOCALTIMESTAMP, read_by_receiver = TRUE "
                    + "WHERE sender = ? AND receiver = ? AND status = 'Pending'", "A".equalsIgnoreCase(c.p(prefix + "AcceptedOrDeclined"))
                    ? "Accepted" : "Declined", c.p(prefix + "Sender"), c.p(prefix + "Receiver"));
            return rows == 0 ? Reply.error("Nothing to answer") : Reply.ok(rows);
        };
    }

    /**
     * Members of the gender and orientation the caller looks for whose fields hold every word of
     * the query; words such as "women" or "guys" choose the gender and fillers such as "in" are skipped.
     */
    private static String search(Call c) throws Exception {
        String gender = c.p("@Gender");
        if ("Straight".equalsIgnoreCase(c.p("@Orientation"))) {
            gender = "Male".equalsIgnoreCase(gender) ? "Female" : "Male";
        }
        StringBuilder sql = new StringBuilder("SELECT " + INFO + " FROM member m WHERE m.email <> ? AND m.gender = ? AND m.orientation = ?");
        List<Object> values = new ArrayList<>(List.of(c.p("@ProfileEmailId"), gender, c.p("@Orientation")));
        for (int i = 1; i <= 5; i++) {
            String word = c.p("@QueryText" + i).toLowerCase(Locale.ROOT);
            if (MEN.contains(word) || WOMEN.contains(word)) {
                sql.append(" AND m.gender = ?");
                values.add(MEN.contains(word) ? "Male" : "Female");
            } else if (!word.isEmpty() && !FILLERS.contains(word)) {
                sql.append(" AND LOCATE(?, LOWER(CONCAT_WS(' ', m.user_name, m.country, m.city, m.category, m.interested_in, "
                        + "m.preference_category, m.about_me, m.college_or_company_name))) > 0");
                values.add(word);
            }
        }
        return select(c.db, sql + " ORDER BY m.user_name", values.toArray());
    }

    /**
     * Upload, images (which marks them seen), their times (in the same order), delete by time and
     * the receiver's count of unseen ones, on one shared-photo table.
     */
    private static void photoSharing(Map<String, Procedure> procedures, String table, String upload, String images, String times, String delete,
            String newCount) {
        Counts.ACTIVITIES.put(newCount, new Counts.Query("SELECT COUNT(*) FROM " + table + " WHERE receiver = ? AND NOT read_by_receiver", "@EmailId"));
        procedures.put(upload, c -> {
            byte[] photo = c.bytes("photo1Bytes");
            if (photo == null || photo.length == 0) {
                return Reply.error("No image received");
            }
            if (banned(c.db, c.p("@PhotoSender"), c.p("@PhotoReceiver"))) {
                return Reply.error("Communication is banned");
            }
            return Reply.ok(update(c.db, "INSERT INTO " + table + " (sender, receiver, from_user_name, to_user_name, photo) VALUES (?, ?, ?, ?, ?)",
                    c.p("@PhotoSender"), c.p("@PhotoReceiver"), c.p("@FromUserName"), c.p("@ToUserName"), photo));
        });
        String ofPair = " FROM " + table + " WHERE sender = ? AND receiver = ? ORDER BY id LIMIT 5";
        procedures.put(images, c -> {
            List<byte[]> photos = new ArrayList<>();
            try (ResultSet rs = query(c.db, "SELECT photo" + ofPair, c.p("@PhotoSender"), c.p("@PhotoReceiver"))) {
                while (rs.next()) {
                    photos.add(rs.getBytes(1));
                }
            }
            // the request does not say who asks: the sender's own fetch (the sent photos, as after an upload) marks them too
            update(c.db, "UPDATE " + table + " SET read_by_receiver = TRUE WHERE sender = ? AND receiver = ?", c.p("@PhotoSender"), c.p("@PhotoReceiver"));
            return Reply.images(photos);
        });
        procedures.put(times, c -> select(c.db, "SELECT sent_time AS \"PhotoSentTime\"" + ofPair, c.p("@PhotoSender"), c.p("@PhotoReceiver")));
        procedures.put(delete, c -> {
            Timestamp from = new Timestamp(new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).parse(c.p("@PhotoTime")).getTime());
            int rows = update(c.db, "DELETE FROM " + table + " WHERE id = (SELECT MIN(id) FROM " + table + " WHERE sender = ? AND receiver = ? "
                    + "AND sent_time >= ? AND sent_time < ?)", c.p("@PhotoSender"), c.p("@PhotoReceiver"), from, new Timestamp(from.getTime() + 1000));
            return rows == 0 ? Reply.error("No such photo") : Reply.ok(rows);
        });
    }

    private static boolean banned(Connection db, String one, String other) throws Exception {
        try (ResultSet rs = query(db, "SELECT 1 FROM communication_ban WHERE banned_by = ? AND banned_user = ? OR banned_by = ? AND banned_user = ?",
                one, other, other, one)) {
            return rs.next();
        }
    }

    private static String text(Connection db, Counts.Query query, Map<String, String> params) throws Exception {
        try (ResultSet rs = query(db, query.sql(), query.values(params))) {
            return rs.next() && rs.getString(1) != null ? rs.getString(1) : "";
        }
    }
}
