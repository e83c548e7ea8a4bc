// Replacement for the app's SOAP data service: the media area's procedures (photo album, video introduction), communication bans and reports, and the profile edit.
package dataserver;

import static dataserver.Sql.*;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Uploads wait in review (schema/02_media.sql); what the screens show is selected from what was
 * approved, except a member's own video, which plays while it waits.
 */
final class MediaProcedures {
    /** The sign-up columns but the e-mail, and the two that only the edit screen sends. */
    private static final String[][] PROFILE_EDIT = Stream.concat(Arrays.stream(AccountProcedures.SIGN_UP).skip(1),
            Stream.of(new String[] {"subscribe_to_emails", "@SubscribeToEmails"},
                    new String[] {"profile_matching_status", "@ProfileMatchingStatus"})).toArray(String[][]::new);
    private static final String VIDEOS = "SELECT COUNT(*) AS \"PhotosCount\" FROM video_introduction WHERE email = ? AND status = ?";

    private MediaProcedures() {
    }

    /** Adds this area's procedures, keyed by PRN (or by SOAP method), and its :443 handlers to DataServer.HANDLERS. */
    static void register(Map<String, Procedure> procedures) {
        // the flags and numbers of the own profile that decide the setup and approval screens
        Counts.PROFILE.put("PhotosCount", new Counts.Query(
                "SELECT LEAST(COUNT(*), 1) FROM album_photo WHERE email = ? AND status = 'Approved'", "@EmailId"));
        Counts.PROFILE.put("TotalPhotosCount", new Counts.Query(
                "SELECT COUNT(*) FROM album_photo WHERE email = ? AND status = 'Approved'", "@EmailId"));
        Counts.PROFILE.put("PhotosReviewCount", new Counts.Query(
                "SELECT LEAST(COUNT(*), 1) FROM album_photo WHERE email = ? AND status = 'Review'", "@EmailId"));
        Counts.PROFILE.put("VideoApprovedCount", new Counts.Query(
                "SELECT COUNT(*) FROM video_introduction WHERE email = ? AND status = 'Approved'", "@EmailId"));
        Counts.PROFILE.put("VideoReviewCount", new Counts.Query(
                "SELECT COUNT(*) FROM video_introduction WHERE email = ? AND status = 'Review'", "@EmailId"));
        Counts.PROFILE.put("ProfileVideosCount", new Counts.Query(
                "SELECT COUNT(*) FROM profile_video WHERE email = ? AND status = 'Approved'", "@EmailId"));

        // photo album
        procedures.put("AddDatingPhotosInDatingPhotosReviewTableForApp", MediaProcedures::uploadAlbumPhotos);
        procedures.put("GetPhotoFromDatingPhotosTable", c -> {
            try (ResultSet rs = query(c.db, "SELECT photo FROM album_photo WHERE email = ? AND photo_number = ? AND status = 'Approved'",
                    c.p("@EmailId"), Integer.parseInt(c.p("@PhotoNumber")))) {
                if (!rs.next()) {
                    throw new Exception("No approved album photo " + c.p("@PhotoNumber") + " of " + c.p("@EmailId"));
                }
                return Reply.image(rs.getBytes(1));
            }
        });

        // video introduction
        procedures.put("UpdateVideoDescriptionForReviewForUser", MediaProcedures::uploadVideo);
        procedures.put("GetDatingVideoDescriptionInReviewCountForUser", c -> select(c.db, VIDEOS, c.p("@DisplayedUserEmailId"), "Review"));
        procedures.put("GetDatingVideoDescriptionWithReviewPhotosCountForUser", c -> select(c.db, VIDEOS, c.p("@DisplayedUserEmailId"), "Review"));
        procedures.put("GetDatingVideoDescriptionApprovedCountForUser", c -> select(c.db, VIDEOS, c.p("@DisplayedUserEmailId"), "Approved"));
        // the player page's code as plain text: the approved video, else the one in review; "" when there is none
        procedures.put("GetDatingVideoDescriptionPathForUser", c -> {
            try (ResultSet rs = query(c.db, "SELECT code FROM video_introduction WHERE email = ? "
                    + "ORDER BY CASE status WHEN 'Approved' THEN 0 ELSE 1 END LIMIT 1", c.p("@DisplayedUserEmailId"))) {
                return rs.next() ? rs.getString(1) : "";
            }
        });

        // bans and reports; "Exists" is the member who banned, for a ban in either direction
        procedures.put("GetIsUserBannedFromDatingCommunication", c -> select(c.db, "SELECT banned_by AS \"Exists\" FROM communication_ban "
                + "WHERE (banned_by = ? AND banned_user = ?) OR (banned_by = ? AND banned_user = ?) "
                + "ORDER BY CASE WHEN banned_by = ? THEN 0 ELSE 1 END LIMIT 1", c.p("@BannedByEmailId"), c.p("@BannedUserEmailId"),
                c.p("@BannedUserEmailId"), c.p("@BannedByEmailId"), c.p("@BannedByEmailId")));
        procedures.put("AddOrRemoveEntryInDatingCommunicationBannedTable", c -> {
            String by = c.p("@BannedByEmailId");
            String user = c.p("@BannedUserEmailId");
            if (!isMember(c.db, by) || !isMember(c.db, user)) {
                return Reply.error("No member " + (isMember(c.db, by) ? user : by));
            }
            if ("Ban".equals(c.p("@Action"))) {
                return Reply.ok(update(c.db, "MERGE INTO communication_ban (banned_by, banned_user) KEY (banned_by, banned_user) VALUES (?, ?)", by, user));
            }
            if ("Allow".equals(c.p("@Action"))) {
                return Reply.ok(update(c.db, "DELETE FROM communication_ban WHERE banned_by = ? AND banned_user = ?", by, user));
            }
            return Reply.error("Unknown action " + c.p("@Action"));
        });
        procedures.put("AddNewEntryInReportedUserTable", c -> {
            String by = c.p("@ReportedByEmailId");
            String user = c.p("@ReportedUserEmailId");
            if (!isMember(c.db, by) || !isMember(c.db, user)) {
                return Reply.error("No member " + (isMember(c.db, by) ? user : by));
            }
            return Reply.ok(update(c.db, "INSERT INTO reported_user (reported_by, reported_user) VALUES (?, ?)", by, user));
        });

        // profile edit
        procedures.put("UpdateProfileCompleteForApp", MediaProcedures::updateProfile);
    }

    /** Each non-empty photoNBytes becomes album photo N in review, replacing the one in review there. */
    private static String uploadAlbumPhotos(Call c) throws Exception {
        String email = c.p("@EmailId");
        int rows = 0;
        for (int number = 1; number <= 4; number++) {
            byte[] photo = c.bytes("photo" + number + "Bytes");
            if (photo != null && photo.length > 0) {
                rows += update(c.db, "MERGE INTO album_photo (email, photo_number, status, photo, uploaded) KEY (email, photo_number, status) "
                        + "VALUES (?, ?, 'Review', ?, LOCALTIMESTAMP)", email, number, photo);
            }
        }
        return rows == 0 ? Reply.error("No photo received") : Reply.ok(rows);
    }

    /** The recorded file becomes the member's video in review, replacing the one in review. */
    private static String uploadVideo(Call c) throws Exception {
        String email = c.p("@EmailId");
        byte[] video = c.bytes("idImageBytes");
        if (video == null || video.length == 0) {
            return Reply.error("No video received");
        }
        return Reply.ok(update(c.db, "MERGE INTO video_introduction (email, status, code, video, uploaded) KEY (email, status) "
                + "VALUES (?, 'Review', ?, ?, LOCALTIMESTAMP)", email, UUID.randomUUID().toString().replace("-", ""), video));
    }

    private static String updateProfile(Call c) throws Exception {
        StringBuilder set = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (String[] column : PROFILE_EDIT) {
            set.append(set.length() == 0 ? "" : ", ").append(column[0]).append(" = ?");
            values.add(c.p(column[1]));
        }
        values.add(c.p("@EmailId"));
        int rows = update(c.db, "UPDATE member SET " + set + " WHERE email = ?", values.toArray());
        return rows == 0 ? Reply.error("No member " + c.p("@EmailId")) : Reply.ok(rows);
    }
}
