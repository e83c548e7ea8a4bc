// Replacement for the app's SOAP data service: the account procedures (sign up, log in, own profile and its menu matches, log out) and the :443 country lookup and photo icon.
package dataserver;

import static dataserver.Sql.*;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class AccountProcedures {
    static final String USA = "United States of America (USA)";
    /** A member is online while its online entry is younger than this many minutes. */
    static final int ONLINE_MINUTES = 15;
    private static final String ONLINE_SINCE = "DATEADD(MINUTE, -" + ONLINE_MINUTES + ", LOCALTIMESTAMP)";
    /** Whether member m is online. */
    static final String IS_ONLINE = "EXISTS (SELECT 1 FROM online_member o WHERE o.email = m.email AND o.last_seen > " + ONLINE_SINCE + ")";

    /** Member column and the sign-up parameter that fills it. */
    static final String[][] SIGN_UP = {{"email", "@EmailId"}, {"password", "@Password"}, {"user_name", "@Name"},
            {"age", "@Age"}, {"screen_name", "@ScreenName"}, {"mobile_number", "@MobileNumber"}, {"id_type", "@IdType"},
            {"category", "@Category"}, {"profile_status", "@ProfileStatus"}, {"gender", "@Gender"},
            {"preference_category", "@PreferenceCategory"}, {"city", "@City"}, {"country", "@Country"},
            {"about_me", "@AboutMe"}, {"about_dating_person", "@AboutDatingPerson"},
            {"college_or_company_name", "@CollegeOrCompanyName"}, {"orientation", "@Orientation"},
            {"interested_in", "@InterestedIn"}, {"religion", "@Religion"},
            {"partner_preference_religion", "@PartnerPreferenceReligion"}, {"marital_status", "@MaritalStatus"},
            {"height", "@Height"}, {"weight", "@Weight"}, {"drink", "@Drink"}, {"smoke", "@Smoke"},
            {"answer1", "@Question1"}, {"answer2", "@Question2"}, {"answer3", "@Question3"}, {"answer4", "@Question4"},
            {"answer5", "@Question5"}, {"answer6", "@Question6"}, {"answer7", "@Question7"}};

    /** The fields of a member m in a ProfileInfoForMultiplePagesSearch list. */
    static final String INFO = "m.user_name AS \"UserName\", m.gender AS \"Gender\", m.age AS \"Age\", m.country AS \"Country\", "
            + "m.city AS \"City\", m.email AS \"EmailId\", m.orientation AS \"Orientation\", m.subscribe_to_emails AS \"SubscribeToEmails\", "
            + "CASE WHEN " + IS_ONLINE + " THEN 'Y' ELSE 'N' END AS \"OnlineYesOrNo\"";
    /** The UserProfile fields of a member m that the own profile and a displayed profile both show. */
    static final String PROFILE = "m.user_name AS \"UserName\", m.screen_name AS \"ScreenName\", "
            + "m.gender AS \"Gender\", m.age AS \"Age\", m.hash_code AS \"HashCode\", m.email AS \"EmailId\", m.mobile_number AS \"MobileNumber\", "
            + "m.verified_location AS \"VerifiedLocation\", m.registration_date AS \"RegistrationDate\", m.about_me AS \"AboutMe\", "
            + "m.profile_matching_status AS \"ProfileMatchingStatus\", m.religion AS \"Religion\", m.country AS \"Country\", m.city AS \"City\", "
            + "m.category AS \"Category\", m.height AS \"Height\", m.weight AS \"Weight\", m.marital_status AS \"MaritalStatus\", "
            + "m.drink AS \"Drink\", m.smoke AS \"Smoke\", m.orientation AS \"Orientation\", m.about_dating_person AS \"AboutDatingPerson\", "
            + "m.profile_status AS \"ProfileStatus\", m.subscribe_to_emails AS \"SubscribeToEmails\", m.answer1 AS \"Answer1\", "
            + "m.answer2 AS \"Answer2\", m.answer3 AS \"Answer3\", m.answer4 AS \"Answer4\", m.answer5 AS \"Answer5\", m.answer6 AS \"Answer6\", "
            + "m.answer7 AS \"Answer7\", m.interested_in AS \"InterestedIn\", m.partner_preference_religion AS \"PartnerPreferenceReligion\", "
            + "m.preference_category AS \"PreferenceCategory\", m.college_or_company_name AS \"CollegeOrCompanyName\", "
            + "CASE WHEN " + IS_ONLINE + " THEN '1' ELSE '0' END AS \"IsOnline\"";
    /** The list fields and more, of the members the profile menu's matches choose from. */
    private static final String PROFILE_INFO = "SELECT " + INFO + ", m.about_me AS \"AboutMe\", m.category AS \"Category\", "
            + "m.college_or_company_name AS \"CollegeOrCompanyName\", m.interested_in AS \"InterestedIn\", m.registration_date AS \"RegistrationDate\" "
            + "FROM member m WHERE m.email <> ? AND m.country = ? AND (? = '' OR RIGHT(m.city, 4) = ?) AND m.gender = ? "
            + "AND m.orientation = ? AND m.profile_status IN ('Approved', 'Active') ";

    private AccountProcedures() {
    }

    static void register(Map<String, Procedure> procedures) {
        Counts.PROFILE.put("ProfilePhotoCount", new Counts.Query(
                "SELECT LEAST(COUNT(*), 1) FROM profile_photo WHERE email = ? AND status = 'Approved'", "@EmailId"));
        Counts.PROFILE.put("ProfilePhotoReviewCount", new Counts.Query(
                "SELECT LEAST(COUNT(*), 1) FROM profile_photo WHERE email = ? AND status = 'Review'", "@EmailId"));
        Counts.CHAT.put("TotalOnlineCount", new Counts.Query("SELECT COUNT(*) FROM online_member o JOIN member m ON m.email = o.email "
                + "WHERE o.last_seen > " + ONLINE_SINCE + " AND m.gender = ? AND m.orientation = ? AND o.email <> ?",
                "@Gender", "@Orientation", "@EmailId"));

        // sign up
        procedures.put("CheckEmailIdExistsInDatabaseForApp", c -> isMember(c.db, c.p("@EmailId"))
                ? Reply.error("EmailId already registered") : Reply.rows(List.of()));
        procedures.put("AddNewUserInRegistrationTableForAppComplete", AccountProcedures::createMember);
        procedures.put("UpdateUserProfileImageInRegistrationTable", AccountProcedures::uploadPhoto);
        procedures.put("UpdateUserProfileImageInProfileImageReviewTable", AccountProcedures::uploadPhoto);
        procedures.put("AddNewEntryInAppRegistrationTokenTable", AccountProcedures::addToken);
        procedures.put("GetCountriesList", c -> select(c.db, "SELECT name AS \"Country\" FROM country ORDER BY name"));
        procedures.put("GetStatesListForUSA", c -> USA.equals(c.p("@Country"))
                ? select(c.db, "SELECT name AS \"StateName\" FROM us_state ORDER BY name") : Reply.rows(List.of()));
        procedures.put("GetCitiesListForStateOfUSA", c -> select(c.db,
                "SELECT name AS \"City\" FROM city WHERE country = ? AND state = ? ORDER BY name", USA, c.p("@StateName")));
        procedures.put("GetCityListForCountry", c -> select(c.db,
                "SELECT name AS \"City\" FROM city WHERE country = ? ORDER BY name", c.p("@Country")));
        procedures.put("GetCategories", c -> select(c.db, "SELECT name AS \"Category\" FROM category ORDER BY name"));
        procedures.put("GetAvailableCollegeOrCompanyNames", c -> select(c.db, "SELECT name AS \"CollegeOrCompanyName\" FROM organization "
                + "UNION SELECT college_or_company_name FROM member WHERE college_or_company_name NOT IN ('', 'Not Mentioned') ORDER BY 1"));

        // log in and log out
        procedures.put("GetIsSubscriptionRequiredForUser", c -> select(c.db,
                "SELECT CAST(? AS VARCHAR) AS \"StateName\" FROM member WHERE email = ? AND NOT paid", "Required", c.p("@EmailId")));
        procedures.put("LoginExistingUser", c -> select(c.db,
                "SELECT COUNT(*) AS \"UserExists\" FROM member WHERE email = ? AND password = ?", c.p("@EmailId"), c.p("@Password")));
        procedures.put("DeleteEntryInAppRegistrationTokenTable", c -> Reply.ok(update(c.db,
                "DELETE FROM app_token WHERE email = ?", c.p("@EmailId"))));

        // own profile
        procedures.put("GetUserProfileCompleteForDisplayForAppNew", AccountProcedures::profile);
        procedures.put("GetProfileImageForUser", c -> {
            byte[] photo = approvedPhoto(c.db, c.p("@EmailId"));
            if (photo == null) {
                throw new Exception("No approved profile photo for " + c.p("@EmailId"));
            }
            return Reply.image(photo);
        });
        procedures.put("AddNewEntryInOnlineMembersTable", AccountProcedures::online);
        procedures.put("UpdateTimeEntryInOnlineMembersTableForApp", AccountProcedures::online);
        procedures.put("GetHashOfUserFromEmailId", c -> {
            try (ResultSet rs = query(c.db, "SELECT hash_code FROM member WHERE email = ?", c.p("@EmailId"))) {
                if (!rs.next()) {
                    throw new Exception("No member " + c.p("@EmailId"));
                }
                return rs.getString(1);
            }
        });
        procedures.put("GetEmailIdOfUserFromHash", c -> {
            List<Map<String, String>> rows = Reply.maps(query(c.db, "SELECT email AS \"UpdateMessage\" FROM member WHERE hash_code = ?", c.p("@UserName")));
            return rows.isEmpty() ? Reply.error("No member with this hash") : Reply.rows(rows);
        });
        // GetAllActivitiesCountsForUser and GetChatCountsForUserForApp are in ChatProcedures; they count through Counts.

        // the profile menu's matches
        procedures.put("GetEmailListOfAllProfilesToViewForUserForMobile", c -> matches(c, c.p("@SessionUserEmailId"), c.p("@State"),
                "AND (? = '' OR m.city = ?) ", c.p("@City"), c.p("@City")));
        procedures.put("GetEmailListForVerifiedMembersForUser", c -> matches(c, c.p("@ProfileEmailId"), c.p("@StateCodeForUSA"),
                "AND LOWER(m.verified_location) NOT IN ('', 'unverified') "));
        procedures.put("GetEmailListForInterestedInMatchesForUser", c -> matches(c, c.p("@ProfileEmailId"), c.p("@StateCodeForUSA"),
                "AND LOCATE(LOWER(?), LOWER(m.interested_in)) > 0 ", c.p("@InterestedIn")));
        procedures.put("GetProfileInfoListForVideoMatchesForUser", c -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : Reply.maps(matchesQuery(c, c.p("@ProfileEmailId"), c.p("@StateCodeForUSA"), ""))) {
                if (Counts.count(c.db, Counts.PROFILE.get("VideoApprovedCount"), Map.of("@EmailId", row.get("EmailId"))) > 0) {
                    rows.add(row);
                }
            }
            return Reply.rows(rows);
        });

        DataServer.HANDLERS.put("mf.mf", AccountProcedures::countryOfCaller);
        DataServer.HANDLERS.put("imagehandlerapp.aih", AccountProcedures::photoIcon);
    }

    private static String createMember(Call c) throws Exception {
        if (isMember(c.db, c.p("@EmailId"))) {
            return Reply.error("EmailId already registered");
        }
        StringBuilder columns = new StringBuilder("hash_code");
        StringBuilder marks = new StringBuilder("?");
        Object[] values = new Object[SIGN_UP.length + 1];
        values[0] = UUID.randomUUID().toString().replace("-", "");
        for (int i = 0; i < SIGN_UP.length; i++) {
            columns.append(", ").append(SIGN_UP[i][0]);
            marks.append(", ?");
            values[i + 1] = c.p(SIGN_UP[i][1]);
        }
        return Reply.ok(update(c.db, "INSERT INTO member (" + columns + ") VALUES (" + marks + ")", values));
    }

    /** A first upload and a re-upload alike wait in review; a new one replaces the one in review. */
    private static String uploadPhoto(Call c) throws Exception {
        String email = c.p("@EmailId");
        byte[] photo = c.bytes("idImageBytes");
        if (!isMember(c.db, email)) {
            return Reply.error("No member " + email);
        }
        if (photo == null || photo.length == 0) {
            return Reply.error("No image received");
        }
        update(c.db, "DELETE FROM profile_photo WHERE email = ? AND status = 'Review'", email);
        return Reply.ok(update(c.db, "INSERT INTO profile_photo (email, photo, extension, status) VALUES (?, ?, ?, 'Review')",
                email, photo, c.p("@ProfileImageExtension")));
    }

    private static String addToken(Call c) throws Exception {
        if (c.p("@EmailId") == null || c.p("@EmailId").isEmpty()) {
            return Reply.error("No EmailId");
        }
        return Reply.ok(update(c.db, "MERGE INTO app_token (email, token, currently_logged_in, is_android, updated) KEY (email, token) "
                + "VALUES (?, ?, ?, ?, LOCALTIMESTAMP)", c.p("@EmailId"), c.p("@Token"), c.p("@CurrentlyLoggedIn"), c.p("@IsAndroid")));
    }

    private static String online(Call c) throws Exception {
        int rows = update(c.db, "MERGE INTO online_member (email, last_seen) KEY (email) SELECT email, LOCALTIMESTAMP FROM member WHERE email = ?",
                c.p("@EmailId"));
        return rows == 0 ? Reply.error("No member " + c.p("@EmailId")) : Reply.ok(rows);
    }

    /** The member's own profile: one row of UserProfile fields, with the counts that drive the setup redirects. */
    private static String profile(Call c) throws Exception {
        String email = c.p("@EmailId");
        List<Map<String, String>> rows = Reply.maps(query(c.db, "SELECT " + PROFILE + ", s.name AS \"State\", "
                + "(SELECT MAX(p.extension) FROM profile_photo p WHERE p.email = m.email) AS \"ProfileImageExtension\", "
                + "m.password AS \"Password\", m.id_type AS \"IdType\", "
                + "m.credits_audio_chat AS \"CreditsAudioChat\", m.credits_video_chat AS \"CreditsVideoChat\" "
                + "FROM member m LEFT JOIN us_state s ON m.country = ? AND RIGHT(m.city, 4) = '(' || s.code || ')' WHERE m.email = ?",
                USA, email));
        if (rows.isEmpty()) {
            return Reply.error("No member " + email);
        }
        rows.get(0).putAll(Counts.of(c.db, Counts.PROFILE, Map.of("@EmailId", email)));
        return Reply.rows(rows);
    }

    private static String matches(Call c, String email, String state, String condition, Object... values) throws Exception {
        return Reply.rows(matchesQuery(c, email, state, condition, values));
    }

    /** Members of the caller's country (and US state), of the gender and orientation the caller looks for, newest first. */
    private static ResultSet matchesQuery(Call c, String email, String state, String condition, Object... values) throws Exception {
        String gender = c.p("@Gender");
        String orientation = c.p("@Orientation");
        if ("Straight".equalsIgnoreCase(orientation)) {
            gender = "Male".equalsIgnoreCase(gender) ? "Female" : "Male";
        }
        Object[] all = new Object[6 + values.length];
        Object[] fixed = {email, c.p("@Country"), state == null ? "" : state, state, gender, orientation};
        System.arraycopy(fixed, 0, all, 0, fixed.length);
        System.arraycopy(values, 0, all, fixed.length, values.length);
        return query(c.db, PROFILE_INFO + condition + "ORDER BY m.registration_date DESC", all);
    }

    /** The :443 country lookup: the country of the caller's address as plain text, empty when no range holds it. */
    private static void countryOfCaller(HttpExchange exchange) throws Exception {
        byte[] address = exchange.getRemoteAddress().getAddress().getAddress();
        String country = "";
        try (Connection db = DataServer.db(); ResultSet rs = query(db, "SELECT cidr, country FROM ip_range")) {
            while (rs.next() && country.isEmpty()) {
                String[] cidr = rs.getString(1).split("/");
                byte[] network = InetAddress.getByName(cidr[0]).getAddress();
                int bits = Integer.parseInt(cidr[1]);
                if (network.length == address.length && prefix(network, bits) == prefix(address, bits)) {
                    country = rs.getString(2);
                }
            }
        }
        DataServer.send(exchange, 200, "text/plain; charset=utf-8", country.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static long prefix(byte[] address, int bits) {
        long value = 0;
        for (byte b : address) {
            value = (value << 8) | (b & 0xff);
        }
        return bits == 0 ? 0 : value >>> (32 - bits);
    }

    /** The :443 photo icon: the approved profile photo of key1 scaled into key3 x key4; an empty body when there is none. */
    private static void photoIcon(HttpExchange exchange) throws Exception {
        Map<String, String> query = DataServer.query(exchange);
        byte[] photo;
        try (Connection db = DataServer.db()) {
            photo = approvedPhoto(db, query.get("key1"));
        }
        if (photo == null) {
            DataServer.send(exchange, 200, "image/jpeg", new byte[0]);
            return;
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(photo));
        if (image != null) {
            double scale = Math.min(1.0, Math.min(Double.parseDouble(query.getOrDefault("key3", "150")) / image.getWidth(),
                    Double.parseDouble(query.getOrDefault("key4", "150")) / image.getHeight()));
            BufferedImage icon = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)),
                    Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = icon.createGraphics();
            graphics.drawImage(image, 0, 0, icon.getWidth(), icon.getHeight(), null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(icon, "jpg", out);
            photo = out.toByteArray();
        }
        DataServer.send(exchange, 200, "image/jpeg", photo);
    }

    private static byte[] approvedPhoto(Connection db, String email) throws Exception {
        try (ResultSet rs = query(db, "SELECT photo FROM profile_photo WHERE email = ? AND status = 'Approved' ORDER BY id DESC LIMIT 1", email)) {
            return rs.next() ? rs.getBytes(1) : null;
        }
    }
}
