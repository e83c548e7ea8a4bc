// Replacement for the app's SOAP data service: the parameterised SQL helpers the procedure areas share.
package dataserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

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
}
