// Replacement for the app's SOAP data service: the parameterised SQL helpers and the time shift the procedure areas share.
package dataserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.TimeZone;

final class Sql {

    private Sql() {
    }

    static boolean isMember(Connection db, String email) throws Exception {
        try (ResultSet rs = query(db, "SELECT 1 FROM member WHERE email = ?", email)) {
            return rs.next();
        }
    }

    static String select(Connection db, String sql, Object... values) throws Exception {
        try (ResultSet rs = query(db, sql, values)) {
            return Reply.rows(rs);
        }
    }

    /** The number in the first column of the first row, 0 when there is no row. */
    static long count(Connection db, String sql, Object... values) throws Exception {
        try (ResultSet rs = query(db, sql, values)) {
            return rs.next() ? rs.getLong(1) : 0;
        }
    }

    /** The statement closes with the connection at the end of the call. */
    static ResultSet query(Connection db, String sql, Object... values) throws Exception {
        PreparedStatement statement = db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement.executeQuery();
    }

    static int update(Connection db, String sql, Object... values) throws Exception {
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            return statement.executeUpdate();
        }
    }

    /**
     * Minutes to add to a stored (server-local) time to show it as the service did: its clock ran
     * on UTC+05:30 and the app's @OffsetTime (e.g. "-13:30" for the USA, or "-5:30") moves that to
     * the member's country.
     */
    static int shift(String offset) {
        int minutes = 330 - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        if (offset != null && offset.matches("[+-]\\d{1,2}:\\d{2}")) {
            String[] hm = offset.substring(1).split(":");
            minutes += (offset.startsWith("-") ? -1 : 1) * (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]));
        }
        return minutes;
    }
}
