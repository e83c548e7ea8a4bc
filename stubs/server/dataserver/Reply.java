// Replacement for the app's SOAP data service: the reply XML shapes that XmlHandlerHelper and the tasks parse.
package dataserver;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Reply {
    /** Marks a result that goes into the Result element as it is (see {@link #image}). */
    static final String RAW = "\u0000raw\u0000";

    private Reply() {
    }

    /**
     * {@code <SPO><R><Col>v</Col>…</R>…</SPO>}, one R per row, the column labels as element names.
     * H2 upper-cases unquoted aliases, so write them quoted: {@code SELECT name AS "Country"}.
     * Values are escaped, NULL gives an empty element, timestamps take {@link #time}; no rows give
     * {@code <SPO></SPO>}.
     */
    public static String rows(ResultSet rs) throws SQLException {
        return rows(maps(rs));
    }

    /** The same shape from rows already read (e.g. by {@link #maps}) and completed in Java. */
    public static String rows(List<? extends Map<String, String>> rows) {
        StringBuilder xml = new StringBuilder("<SPO>");
        for (Map<String, String> row : rows) {
            xml.append("<R>");
            for (Map.Entry<String, String> column : row.entrySet()) {
                element(xml, column.getKey(), column.getValue());
            }
            xml.append("</R>");
        }
        return xml.append("</SPO>").toString();
    }

    /** Reads every row into label → text maps, with the conversions described at {@link #rows}. */
    public static List<Map<String, String>> maps(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        List<Map<String, String>> rows = new ArrayList<>();
        while (rs.next()) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                row.put(meta.getColumnLabel(i), text(rs.getObject(i)));
            }
            rows.add(row);
        }
        return rows;
    }

    /** A success reply without an Error element. */
    public static String ok() {
        return ok(1);
    }

    public static String ok(int rowsAffected) {
        return value("RowsAffected", Integer.toString(rowsAffected));
    }

    /** {@code <SPO><Error>text</Error></SPO>}: the tasks' failure reply. */
    public static String error(String text) {
        StringBuilder xml = new StringBuilder("<SPO>");
        element(xml, "Error", text);
        return xml.append("</SPO>").toString();
    }

    /** A single value, {@code <SPO><R><element>v</element></R></SPO>}. */
    public static String value(String element, String v) {
        StringBuilder xml = new StringBuilder("<SPO><R>");
        element(xml, element, v);
        return xml.append("</R></SPO>").toString();
    }

    /** The app's time format, e.g. "3/14/2024 9:05:00 PM". */
    public static String time(Timestamp t) {
        return new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).format(t);
    }

    /** A Result that holds the Base64 of these bytes, not of an XML reply (the profile image). */
    public static String image(byte[] bytes) {
        return RAW + Base64.getEncoder().encodeToString(bytes);
    }

    /** A Result with one Base64 child element per image, read by the app as a SoapObject. */
    public static String images(List<byte[]> images) {
        StringBuilder children = new StringBuilder(RAW);
        for (byte[] image : images) {
            children.append("<base64Binary>").append(Base64.getEncoder().encodeToString(image)).append("</base64Binary>");
        }
        return children.toString();
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void element(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>').append(escape(value == null ? "" : value)).append("</").append(name).append('>');
    }

    private static String text(Object value) throws SQLException {
        if (value == null) {
            return "";
        }
        if (value instanceof Timestamp) {
            return time((Timestamp) value);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).stripTrailingZeros().toPlainString();
        }
        if (value instanceof Blob) {
            Blob blob = (Blob) value;
            return Base64.getEncoder().encodeToString(blob.getBytes(1, (int) blob.length()));
        }
        if (value instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) value);
        }
        return value.toString();
    }
}
