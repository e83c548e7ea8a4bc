// Replacement for the app's SOAP data service: the count columns that several areas' tables feed (own profile, menu badges).
package dataserver;

import java.sql.Connection;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Element name → query. A column whose query is null answers 0: an area that stores what a count
 * counts puts its query here from its register(), e.g.
 * {@code Counts.PROFILE.put("VideoApprovedCount", new Counts.Query("SELECT COUNT(*) FROM video WHERE email = ? AND status = 'Approved'", "@EmailId"))}.
 */
public final class Counts {
    /**
     * One number; each "?" is bound, in order, to the call parameter of that name, or to the name
     * itself where the call has no such parameter (a fixed value, e.g. a kind).
     */
    public record Query(String sql, String... params) {
        Object[] values(Map<String, String> call) {
            return Arrays.stream(params).map(name -> call.getOrDefault(name, name)).toArray();
        }
    }

    /** Counts of a member's own profile reply (UserProfile); the only parameter is "@EmailId", the member. */
    public static final Map<String, Query> PROFILE = new LinkedHashMap<>();
    /** GetAllActivitiesCountsForUser (ActivitiesAllCountsForUser); parameters @EmailId, @Gender, @Orientation (own). */
    public static final Map<String, Query> ACTIVITIES = new LinkedHashMap<>();
    /** GetChatCountsForUserForApp (ChatCounts); parameters @EmailId, @Gender (the gender looked for), @Orientation. */
    public static final Map<String, Query> CHAT = new LinkedHashMap<>();

    static {
        for (String name : new String[] {"AlreadyGivenRanking", "TotalPhotosCount", "AverageRanking", "TotalRankings",
                "PhotosReviewCount", "VideoReviewCount", "VideoApprovedCount", "ProfileVideosCount", "PhotosCount",
                "ProfilePhotoCount", "ProfilePhotoReviewCount", "MessageBoardCount", "MessagesReceivedCount",
                "PhotosReceivedCount"}) {
            PROFILE.put(name, null);
        }
        for (String name : new String[] {"DatingInterestsReceivedCount", "DatingInterestsReceivedNewCount",
                "DatingInterestsSentCount", "VideoChatSessionInterestReceivedCount",
                "VideoChatSessionInterestReceivedNewCount", "VideoChatSessionInterestSentCount",
                "AudioChatSessionInterestReceivedCount", "AudioChatSessionInterestReceivedNewCount",
                "AudioChatSessionInterestSentCount", "MeetingRequestsReceivedCount", "MeetingRequestsReceivedNewCount",
                "MeetingRequestsSentCount", "NetworkInterestsReceivedCount", "NetworkInterestsReceivedNewCount",
                "NetworkInterestsSentCount", "PMBRepliesNewCount", "PMBTotalMessagesCount", "MessageBoardTotalCount",
                "MessageBoardNewCount", "PMBRepliesTotalCount", "MessagesReceivedNewCount",
                "MessagesPhotosTotalAvailableUserCount", "PhotosReceivedNewCount", "NetworkTotalCount",
                "NetworkMessagesNewCount", "NetworkPhotosNewCount", "AllAcceptedCount"}) {
            ACTIVITIES.put(name, null);
        }
        for (String name : new String[] {"TotalOnlineCount", "NetworkOnlineCount", "ChatsPending", "ChatsCount",
                "RequestsCount", "NetworkMessagesCount", "NewMessagesCount"}) {
            CHAT.put(name, null);
        }
    }

    private Counts() {
    }

    /** Every column of the map with its number, in the map's order. */
    public static Map<String, String> of(Connection db, Map<String, Query> queries, Map<String, String> params) throws Exception {
        Map<String, String> counts = new LinkedHashMap<>();
        for (Map.Entry<String, Query> column : queries.entrySet()) {
            counts.put(column.getKey(), Long.toString(count(db, column.getValue(), params)));
        }
        return counts;
    }

    static long count(Connection db, Query query, Map<String, String> params) throws Exception {
        return query == null ? 0 : Sql.count(db, query.sql(), query.values(params));
    }
}
