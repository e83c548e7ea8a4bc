/*
 * Builds request XML that describes a stored-procedure call, and parses the XML replies that come
 * back for such calls. An instance holds a procedure name and parallel arrays of parameter names,
 * types and values. GenerateXmlForSelectProcedure and GenerateXmlForUpdateProcedure serialize
 * these into an SP or UP document in outputXml, and record any failure message in exceptionString
 * instead of throwing. Static methods read replies in two ways: pull-parser loops that keep the
 * last text seen and copy it out when a chosen element closes, and XStream-based methods that map
 * a whole reply onto the annotated nested classes. The XStream instance is static and is created
 * only through a constructor, so at least one XmlHandlerHelper must exist before any XStream-based
 * parse runs; otherwise that parse returns null.
 */
package com.miveto.meetoutsideapp;

import android.util.Xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlHandlerHelper {

    /**
     * Charset name used in two places: for the XML declaration the serializer writes, and for
     * turning reply strings into bytes before the pull parser reads them.
     */
    private static final String ENCODING_UTF = "UTF-8";
    /**
     * Element whose text CheckXmlForError returns. It is public, so code outside this class can
     * use the same name.
     */
    public static final String ERROR = "Error";
    private static final String ERROR_IN_EXECUTION = "ErrorInExecution";
    /**
     * Root element of select-procedure replies. Every pull-parser loop tests for it first, and
     * CheckXmlForError stops scanning when it closes.
     */
    private static final String SELECT_PROCEDURE_OUTPUT = "SPO";
    /**
     * Element names that the single-value and list parsers below read. Each parser copies the most
     * recent text when one of these elements closes.
     */
    private static final String USER_EXISTS = "UserExists";
    private static final String STATE_NAME = "StateName";
    private static final String CITY_NAME = "City";
    private static final String CATEGORY = "Category";
    private static final String SESSION_ID = "SessionId";
    private static final String EMAIL_ID = "EmailId";
    private static final String TYPING_UPDATE = "TypingUpdate";
    private static final String UPDATE_MESSAGE = "UpdateMessage";

    // chat online status
    private static final String IS_ONLINE = "IsOnline";

    // dating communication status check
    private static final String EXISTS = "Exists";

    /**
     * Request state. Index i of the three arrays describes the same parameter, and the generators
     * read the first parameterCount entries of each array.
     */
    String procedureName;
    String[] parameterNames;
    String[] parameterTypes;
    String[] parameterValues;
    /**
     * Message from the last failed generator call. InitializeVariables sets it to the empty
     * string, so an empty value means no failure has been recorded since construction.
     */
    String exceptionString;

    /**
     * Request element names. SP or UP is the root, PRN holds the procedure name, PC holds the
     * count, and each P wraps one PN, PT, PV triple.
     */
    private final String PARAMETER_NAME = "PN";
    private final String PARAMETER = "P";
    private final String PROCEDURE_NAME = "PRN";
    private final String PARAMETER_VALUE = "PV";
    private final String PARAMETER_TYPE = "PT";
    private final String PARAMETER_COUNT = "PC";
    private final String SELECT_PROCEDURE = "SP";
    private final String UPDATE_PROCEDURE = "UP";
    /**
     * Passed as the namespace to every startTag and endTag call, so the request elements are
     * written without a namespace.
     */
    private final String EMPTY_QUOTES = "";

    // xml string for output generation
    StringBuilder outputXml = null;
    /**
     * Set only through SetInputXml. It holds the caller's builder by reference, not a copy.
     */
    StringBuilder inputXml = null;

    /**
     * Number of P elements the generators write. It must not exceed the arrays' length; with null
     * arrays, only 0 lets a generator finish without recording an exception.
     */
    int parameterCount;

    /**
     * Written and returned only by GetAndSetRowsAffected.
     */
    int rowsAffected;

    /**
     * Leaves the procedure name and arrays null and parameterCount at its default 0. Construction
     * still runs InitializeVariables, which creates the shared XStream instance the first time any
     * instance is built.
     */
    public XmlHandlerHelper() {
        procedureName = null;
        parameterNames = null;
        parameterTypes = null;
        parameterValues = null;
        exceptionString = null;
        outputXml = null;
        inputXml = null;

        InitializeVariables();
    }

    /**
     * For procedures without parameters. A generator on this instance writes the name, a PC of 0
     * and no P elements.
     */
    public XmlHandlerHelper(String inputProcedureName) {
        procedureName = inputProcedureName;
        parameterNames = null;
        parameterTypes = null;
        parameterValues = null;
        exceptionString = null;
        outputXml = null;
        inputXml = null;
        parameterCount = 0;

        InitializeVariables();
    }

    /**
     * Copies the first inputParameterCount entries of each input array into new arrays, so later
     * writes to the caller's arrays do not change this request. An input array shorter than the
     * count throws ArrayIndexOutOfBoundsException from the constructor, and a negative count
     * throws NegativeArraySizeException.
     */
    public XmlHandlerHelper(int inputParameterCount,
                            String[] inputParameterNames, String[] inputParameterTypes, String[] inputParameterValues,
                            String inputProcedureName) {
        parameterNames = null;
        parameterTypes = null;
        parameterValues = null;
        exceptionString = null;
        outputXml = null;
        inputXml = null;

        procedureName = inputProcedureName;
        parameterCount = inputParameterCount;

        // The arrays are sized to the count, not to the inputs, so extra trailing entries are
        // dropped. For example, a count of 2 with three names keeps only the first two names.
        parameterNames = new String[inputParameterCount];
        parameterTypes = new String[inputParameterCount];
        parameterValues = new String[inputParameterCount];

        for (int parameterCounter = 0; parameterCounter < inputParameterCount; parameterCounter++) {
            parameterNames[parameterCounter] = inputParameterNames[parameterCounter];
            parameterTypes[parameterCounter] = inputParameterTypes[parameterCounter];
            parameterValues[parameterCounter] = inputParameterValues[parameterCounter];
        }

        // Runs last, so the empty exceptionString it sets is the state a freshly built request
        // reports.
        InitializeVariables();
    }

    /**
     * Shared by every instance and by all static parsers. InitializeVariables creates it lazily,
     * and each XStream parse registers its classes' aliases on it with processAnnotations, so the
     * registered aliases accumulate while the process runs.
     */
    private static XStream xstream;

    /**
     * Creates the shared XStream once, on the first construction of any instance, and clears
     * exceptionString on every construction.
     */
    private void InitializeVariables() {
        if (xstream == null) {
            // Classes that fromXML may instantiate in addition to XStream's built-in permitted
            // types. A reply whose elements resolve to a type outside this set fails to
            // deserialize, and the parsers turn that failure into null.
            Class[] builtInTypes = new Class[] {Countries.class, ConfigCountries.class,
                            CollegeOrCompanyNames.class, ConfigCollegeOrCompanyNames.class,
                            UserProfile.class,ActivitiesAllCountsForUser.class,
                            ChatCounts.class,CommunicationPanelStatusForUsers.class,
                            ChatPendingRequestForUser.class,ConfigChatPendingRequestsForUser.class,
                            AcceptedChatPersonDetails.class,ConfigAcceptedChatPersonDetails.class,
                            AcceptedChatPersonDetails.class,ConfigChatRequestsForUser.class,
                            ChatRequestForUser.class,ConfigLiveChatForUsers.class,
                            LiveChatOfUsers.class,ConfigConversationDetails.class,
                            ConversationDetails.class,ConversationMessagesOfUsers.class,
                            ConfigConversationMessagesOfUsers.class,ConfigProfileInfoForMultiplePagesSearch.class,
                            ProfileInfoForMultiplePagesSearch.class,ConfigSearchedProfileEmailIds.class,
                            SearchedProfileEmailIds.class
            };

            xstream = new XStream();
            // setupDefaultSecurity switches on XStream's type permissions and resets them to the
            // default set. allowTypes must follow it, because setting up security afterwards would
            // drop the reply classes from the permitted set again.
            XStream.setupDefaultSecurity(xstream);
            xstream.allowTypes(builtInTypes);
        }

        // Reset on every construction so that a new instance reports no failure, even though the
        // XStream setup above runs only once.
        exceptionString = "";
    }

    // input xml will be of type UP
    public void GenerateXmlForUpdateProcedure() {
        // Writes the request into a StringWriter. For a procedure P with one parameter (N, T, V),
        // the result is the XML declaration followed by
        // <UP><PRN>P</PRN><PC>1</PC><P><PN>N</PN><PT>T</PT><PV>V</PV></P></UP>.
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();

            StringWriter stringWriter = new StringWriter();

            xmlSerializer.setOutput(stringWriter);

            // Writes the declaration with UTF-8 as the encoding and standalone set to true.
            xmlSerializer.startDocument(ENCODING_UTF, true);

            xmlSerializer.startTag(EMPTY_QUOTES, UPDATE_PROCEDURE);

            xmlSerializer.startTag(EMPTY_QUOTES, PROCEDURE_NAME);
            xmlSerializer.text(procedureName);
            xmlSerializer.endTag(EMPTY_QUOTES, PROCEDURE_NAME);

            // PC is written from parameterCount, not from the array length, so the count in the
            // document always matches the number of P elements the loop below emits.
            xmlSerializer.startTag(EMPTY_QUOTES, PARAMETER_COUNT);
            xmlSerializer.text(Integer.toString(parameterCount));
            xmlSerializer.endTag(EMPTY_QUOTES, PARAMETER_COUNT);

            // Emits one P element per index below parameterCount, in array order, so index i of
            // names, types and values must describe the same parameter.
            for (int parameterIndex = 0; parameterIndex < parameterCount; parameterIndex++) {
                xmlSerializer.startTag(EMPTY_QUOTES, PARAMETER);

                xmlSerializer.startTag(EMPTY_QUOTES, PARAMETER_NAME);
                xmlSerializer.text(parameterNames[parameterIndex]);
                xmlSerializer.endTag(EMPTY_QUOTES, PARAMETER_NAME);

                xmlSerializer.startTag(EMPTY_QUOTES, PARAMETER_TYPE);
                xmlSerializer.text(parameterTypes[parameterIndex]);
                xmlSerializer.endTag(EMPTY_QUOTES, PARAMETER_TYPE);

                xmlSerializer.startTag(EMPTY_QUOTES, PARAMETER_VALUE);
                xmlSerializer.text(parameterValues[parameterIndex]);
                xmlSerializer.endTag(EMPTY_QUOTES, PARAMETER_VALUE);

                xmlSerializer.endTag(EMPTY_QUOTES, PARAMETER);
            }

            xmlSerializer.endTag(EMPTY_QUOTES, UPDATE_PROCEDURE);

            xmlSerializer.endDocument();

            // outputXml is replaced only after the whole document has been written. If anything
            // above throws, the previous value stays (null on a new instance) and the message goes
            // to exceptionString.
            outputXml = new StringBuilder();
            outputXml.append(stringWriter.toString());
            stringWriter.close();
        } catch (Exception e) {
            // The failure is not rethrown, so callers must check GetExceptionString after
            // generating to tell success from failure.
            exceptionString = e.getMessage();
        }
    }

    // input xml will be of type SP
    public void GenerateXmlForSelectProcedure() {
        // Produces the same layout as GenerateXmlForUpdateProcedure; only the root element differs
        // (SP instead of UP). Changing the layout in one generator but not the other makes the two
        // request kinds differ in structure.
        StringWriter stringWriter = new StringWriter();

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();

            xmlSerializer.setOutput(stringWriter);

            xmlSerializer.startDocument(ENCODING_UTF, true);

            // The SP root is the only thing that marks this request as a select.
            xmlSerializer.startTag(EMPTY_QUOTES, SELECT_PROCEDURE);

            xmlSerializer.startTag(EMPTY_QUOTES, PROCEDURE_NAME);
            xmlSerializer.text(procedureName);
            xmlSerializer.endTag(EMPTY_QUOTES, PROCEDURE_NAME);

            xmlSerializer.startTag(EMPTY_QUOTES, PARAMETER_COUNT);
            xmlSerializer.text(Integer.toString(parameterCount));
            xmlSerializer.endTag(EMPTY_QUOTES, PARAMETER_COUNT);

            for (int parameterIndex = 0; parameterIndex < parameterCount; parameterIndex++) {
                xmlSerializer.startTag(EMPTY_QUOTES, PARAMETER);

                xmlSerializer.startTag(EMPTY_QUOTES, PARAMETER_NAME);
                xmlSerializer.text(parameterNames[parameterIndex]);
                xmlSerializer.endTag(EMPTY_QUOTES, PARAMETER_NAME);

                xmlSerializer.startTag(EMPTY_QUOTES, PARAMETER_TYPE);
                xmlSerializer.text(parameterTypes[parameterIndex]);
                xmlSerializer.endTag(EMPTY_QUOTES, PARAMETER_TYPE);

                xmlSerializer.startTag(EMPTY_QUOTES, PARAMETER_VALUE);
                xmlSerializer.text(parameterValues[parameterIndex]);
                xmlSerializer.endTag(EMPTY_QUOTES, PARAMETER_VALUE);

                xmlSerializer.endTag(EMPTY_QUOTES, PARAMETER);
            }

            xmlSerializer.endTag(EMPTY_QUOTES, SELECT_PROCEDURE);

            xmlSerializer.endDocument();

            // As in the update generator, outputXml changes only when serialization completes, and
            // a failure leaves it as it was.
            outputXml = new StringBuilder();
            outputXml.append(stringWriter.toString());
            stringWriter.close();
        } catch (Exception e) {
            exceptionString = e.getMessage();
        }
    }

    private StringBuilder GetXmlFromStream(ByteArrayInputStream byteArrayInputStream) {
        return null;
    }

    /**
     * Scans a reply for Error elements and returns the text of the last one before the closing SPO
     * tag. It returns an empty string when there is none or the XML cannot be read. For
     * <SPO><Error>Timeout</Error></SPO>, the TEXT event sets text to Timeout, closing Error copies
     * it into error, and closing SPO returns it at once.
     */
    public static String CheckXmlForError(StringBuilder xmlText) {
        String error = "";

        try {
            // The builder's text becomes UTF-8 bytes. The parser is given a null encoding, so it
            // works out the encoding itself from the bytes and the declaration.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlText.toString().getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();

            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            // With namespace processing off, getName returns each element name exactly as written,
            // including any prefix, so the equality tests below compare against the raw names.
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            xmlPullParser.setInput(byteArrayInputStream, null);

            // Holds the most recent TEXT event. A matching end tag takes whatever is stored here,
            // so an element with no text of its own gets the text seen before it, including
            // whitespace between tags.
            String text = "";

            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for TEXT events, but it is used only under END_TAG, where the
                // parser always supplies it.
                String tagName = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        // Closing SPO ends the scan early, so any Error element after the root's
                        // end is never read.
                        if (tagName.equals(SELECT_PROCEDURE_OUTPUT)) {
                            byteArrayInputStream.close();
                            return error;
                        }
                        // An ErrorInExecution end tag never changes error; only an Error end tag
                        // does. A later Error overwrites an earlier one, so the last Error before
                        // SPO closes is returned.
                        if (!tagName.equals(ERROR_IN_EXECUTION)) {
                            if (tagName.equals(ERROR)) {
                                error = text;
                            }
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            byteArrayInputStream.close();
        } catch (Exception e) {
            // Any failure, including a null xmlText, yields an empty string, which is the same
            // result as a reply without errors.
            error = "";
        }

        return error;
    }

    /**
     * Sets and returns the count the generators use. The arrays are not resized, so a count larger
     * than their length makes the next generator call record an exception instead of producing
     * XML.
     */
    public int GetAndSetParameterCount(int inputParameterCount) {
        parameterCount = inputParameterCount;

        return parameterCount;
    }

    /**
     * Stores the value and returns it unchanged.
     */
    public int GetAndSetRowsAffected(int inputRowsAffected) {
        rowsAffected = inputRowsAffected;

        return rowsAffected;
    }

    /**
     * Empty after construction. After a failed generator call it holds the exception's message,
     * which Java allows to be null for some exceptions.
     */
    public String GetExceptionString() {
        return exceptionString;
    }

    /**
     * Returns the builder itself, not a copy, so edits the caller makes show up in later reads. It
     * is null until a generator call succeeds.
     */
    public StringBuilder GetOutputXml() {
        return outputXml;
    }

    /**
     * Returns the internal array, so writes through it change what the next generator call emits.
     * It is null for instances built without parameters.
     */
    public String[] GetParameterNames() {
        return parameterNames;
    }

    /**
     * Internal array, shared with the generators as with the names.
     */
    public String[] GetParameterTypes() {
        return parameterTypes;
    }

    /**
     * Internal array; values are written as text exactly as stored here.
     */
    public String[] GetParameterValues() {
        return parameterValues;
    }

    public String GetProcedureName() {
        return procedureName;
    }

    /**
     * Keeps the caller's builder by reference, so later edits by the caller are visible through
     * inputXml.
     */
    public void SetInputXml(StringBuilder XmlText) {
        inputXml = XmlText;
    }

    /**
     * Returns true only when the last UserExists element's text parses as the integer 1. A missing
     * element, non-numeric text, or unreadable XML all give false. Text with surrounding
     * whitespace, such as a newline before 1, makes parseInt throw and so also gives false.
     */
    public boolean ParseXmlAfterSelectProcedureLoginExistingUser(StringBuilder xmlText) {
        try {
            InputStream input = new ByteArrayInputStream(xmlText.toString().getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            String text = null;
            int eventType = xmlPullParser.getEventType();
            // Starts at 0, so a reply that never closes UserExists falls through to false.
            int userExists = 0;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        // The empty SPO branch consumes the root's end tag before the data branch
                        // is tested.
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(USER_EXISTS)) {
                            userExists = Integer.parseInt(text);
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            input.close();

            // Any other value, such as 0 or 2, falls through to the false return below.
            if (userExists == 1)
                return true;
        } catch (Exception e) {
        }

        return false;
    }

    // sessionId, emailId
    public static HelperClasses.SessionInfo GetSessionIdAndEmailId(String xmlText) {
        // SessionInfo is created through a HelperClasses instance because it is an inner,
        // non-static class. It is filled as SessionId and EmailId elements close, and if either
        // element appears more than once, the last value wins.
        HelperClasses.SessionInfo sessionInfo = new HelperClasses().new SessionInfo();

        try {
            // A null xmlText throws here and the method returns null.
            InputStream input = new ByteArrayInputStream(xmlText.getBytes(ENCODING_UTF));

            // Same parser setup as every loop in this class: a new factory and parser per call,
            // with namespaces off.
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            String text = "";
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(SESSION_ID)) {
                            // Stores the text seen most recently when SessionId closes, so an
                            // empty SessionId element picks up the text that preceded it.
                            sessionInfo.sessionId = text;
                        } else if (name.equals(EMAIL_ID)) {
                            sessionInfo.emailId = text;
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            input.close();
        } catch (XmlPullParserException e) {
            e.getMessage();
            // Every failure returns null rather than a partly filled SessionInfo, so a non-null
            // result means the whole reply was read.
            return null;
        } catch (IOException e) {
            e.getMessage();
            return null;
        } catch (Exception e) {
            return null;
        }

        return sessionInfo;
    }

    /**
     * Returns the text of the last UpdateMessage element, an empty string if the reply has none,
     * or null if xmlText is null or cannot be parsed.
     */
    public static String GetEmailIdFromHashCode(String xmlText) {
        String emailId = "";

        try {
            InputStream input = new ByteArrayInputStream(xmlText.getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            String text = "";
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(UPDATE_MESSAGE)) {
                            // A later UpdateMessage element replaces an earlier one, so only the
                            // last value survives.
                            emailId = text;
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            input.close();
        } catch (XmlPullParserException e) {
            e.getMessage();
            return null;
        } catch (IOException e) {
            e.getMessage();
            return null;
        } catch (Exception e) {
            return null;
        }

        return emailId;
    }

    /**
     * Static overload that compares the text instead of converting it to a number. Exactly "1"
     * gives true, while "01", " 1" and any parse failure give false. A call with a StringBuilder
     * selects the instance overload instead.
     */
    public static boolean ParseXmlAfterSelectProcedureLoginExistingUser(String xmlText) {
        try {
            InputStream input = new ByteArrayInputStream(xmlText.getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            String text = "";
            int eventType = xmlPullParser.getEventType();
            // Defaults to "0", so a reply without UserExists returns false.
            String userExists = "0";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(USER_EXISTS)) {
                            // Keeps the raw text, without trimming, for the comparison below.
                            userExists = text;
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            input.close();

            if (userExists.equals("1"))
                return true;
        } catch (XmlPullParserException e) {
            e.getMessage();
            return false;
        } catch (IOException e) {
            e.getMessage();
            return false;
        } catch (Exception e) {
        }

        // Also reached from the general catch, so a null xmlText or any other exception ends in
        // false.
        return false;
    }

    /**
     * Collects one Category per closing Category element, in document order, each holding the text
     * seen just before it. For <SPO><Category>Art</Category><Category>Food</Category></SPO>, it
     * returns two entries, Art then Food. It returns an empty list when the reply has no Category
     * and null on any failure.
     */
    public static List<HelperClasses.Category> ParseXmlAfterSelectProcedureGetCategories(String xmlText) {
        InputStream input = null;
        List<HelperClasses.Category> categories = null;
        List<HelperClasses.Category> list = new ArrayList<HelperClasses.Category>();

        try {
            input = new ByteArrayInputStream(xmlText.getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            String text = "";
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        // Matching SPO first with an empty body keeps the root's end tag away from
                        // the data branch.
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(CATEGORY)) {
                            // A new Category is created for each end tag, so duplicate names in
                            // the reply become duplicate entries.
                            HelperClasses.Category category = new HelperClasses.Category();
                            category.categoryName = text;
                            list.add(category);
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            // categories is set only after the loop finishes. A failure partway through returns
            // null from a catch block, never the partly filled list.
            categories = list;
            input.close();
        } catch (XmlPullParserException e) {
            e.getMessage();
            return null;
        } catch (IOException e) {
            e.getMessage();
            return null;
        } catch (Exception e) {
            return null;
        }

        return categories;
    }

    /**
     * Same scheme as the category parser, keyed on City end tags and filling cityName. It returns
     * an empty list when none appear and null on failure.
     */
    public static List<HelperClasses.City> ParseXmlAfterSelectProcedureGetCitiesForUSA(String xmlText) {
        InputStream input = null;
        List<HelperClasses.City> cities = null;
        List<HelperClasses.City> list = new ArrayList<HelperClasses.City>();

        try {
            input = new ByteArrayInputStream(xmlText.getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            String text = "";
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(CITY_NAME)) {
                            // One City per closing City element, in document order, with
                            // duplicates kept.
                            HelperClasses.City city = new HelperClasses.City();
                            city.cityName = text;
                            list.add(city);
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            cities = list;
            input.close();
        } catch (XmlPullParserException e) {
            e.getMessage();
            return null;
        } catch (IOException e) {
            e.getMessage();
            return null;
        } catch (Exception e) {
            return null;
        }

        return cities;
    }

    /**
     * Same scheme as the category parser, keyed on StateName end tags and filling stateName.
     */
    public static List<HelperClasses.State> ParseXmlAfterSelectProcedureGetStates(String xmlText) {
        InputStream input = null;
        List<HelperClasses.State> states = null;
        List<HelperClasses.State> list = new ArrayList<HelperClasses.State>();

        try {
            input = new ByteArrayInputStream(xmlText.getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            String text = "";
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(STATE_NAME)) {
                            // One State per closing StateName element, in the order the reply
                            // lists them.
                            HelperClasses.State state = new HelperClasses.State();
                            state.stateName = text;
                            list.add(state);
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            states = list;
            input.close();
        } catch (XmlPullParserException e) {
            e.getMessage();
            return null;
        } catch (IOException e) {
            e.getMessage();
            return null;
        } catch (Exception e) {
            return null;
        }

        return states;
    }

    /**
     * Returns the last TypingUpdate text. Unlike the list parsers, every failure yields an empty
     * string, so an empty result means either no TypingUpdate element or an unreadable reply.
     */
    public static String ParseXmlAfterSelectProcedureGetMessageTypingStatus(String xmlText) {
        InputStream input = null;
        String typingUpdate = "";

        try {
            input = new ByteArrayInputStream(xmlText.getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            String text = "";
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(TYPING_UPDATE)) {
                            // Overwritten by each TypingUpdate end tag, so the last one in the
                            // reply is returned.
                            typingUpdate = text;
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            input.close();
        } catch (XmlPullParserException e) {
            e.getMessage();
            return "";
        } catch (IOException e) {
            e.getMessage();
            return "";
        } catch (Exception e) {
            return "";
        }

        return typingUpdate;
    }

    /**
     * Returns the last Exists element's text unchanged for the caller to interpret. It returns an
     * empty string when the element is absent or the reply cannot be parsed.
     */
    public static String GetIsUserBannedFromDatingCommunicationFromOutputXml(String xmlText) {
        InputStream input = null;
        String exists = "";

        try {
            input = new ByteArrayInputStream(xmlText.getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            String text = "";
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(EXISTS)) {
                            // No conversion is applied, so the caller receives whatever text the
                            // reply holds, for example 0 or 1.
                            exists = text;
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            input.close();
        } catch (XmlPullParserException e) {
            e.getMessage();
            return "";
        } catch (IOException e) {
            e.getMessage();
            return "";
        } catch (Exception e) {
            return "";
        }

        return exists;
    }

    /**
     * Returns the last IsOnline element's text, or an empty string when it is absent or the reply
     * cannot be parsed.
     */
    public static String ParseXmlAfterSelectProcedureGetChatOnlineStatus(String xmlText) {
        InputStream input = null;
        String isOnline = "";

        try {
            input = new ByteArrayInputStream(xmlText.getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            String text = "";
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(IS_ONLINE)) {
                            // The raw text is returned without trimming, so whitespace inside the
                            // element reaches the caller.
                            isOnline = text;
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            input.close();
        } catch (XmlPullParserException e) {
            e.getMessage();
            return "";
        } catch (IOException e) {
            e.getMessage();
            return "";
        } catch (Exception e) {
            return "";
        }

        return isOnline;
    }

    /**
     * Returns the last PhotosCount text as a string, with no number conversion, or an empty string
     * on absence or failure. The element name is written inline here rather than taken from a
     * constant.
     */
    public static String ParseXmlAfterGetDatingPhotoAlbumPhotosCountForUser(String xmlText) {
        String photosCount = "";

        try {
            InputStream input = new ByteArrayInputStream(xmlText.getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            int eventType = xmlPullParser.getEventType();
            String text = "";

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String name = xmlPullParser.getName();

                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals("PhotosCount"))
                        {
                            // Kept as text, so a non-numeric count is returned as is and never
                            // causes a failure here.
                            photosCount = text;
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            input.close();
        } catch (XmlPullParserException e) {
            e.getMessage();
            return "";
        } catch (IOException e) {
            e.getMessage();
            return "";
        } catch (Exception e) {
            return "";
        }

        return photosCount;
    }

    /**
     * Reads the StateName element (the same one the state-list parser collects) and returns its
     * last value as a single string, or an empty string on absence or failure.
     */
    public static String ParseXmlAfterGetIsSubscriptionRequiredForUser(String xmlText) {
        String stateName = "";

        try {
            InputStream input = new ByteArrayInputStream(xmlText.toString().getBytes(ENCODING_UTF));

            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(input, null);

            int eventType = xmlPullParser.getEventType();
            String text = "";

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String name = xmlPullParser.getName();

                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(SELECT_PROCEDURE_OUTPUT)) {
                        } else if (name.equals(STATE_NAME))
                        {
                            // Only the final StateName survives, so a reply with several returns
                            // the last one.
                            stateName = text;
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            input.close();
        } catch (XmlPullParserException e) {
            e.getMessage();
            return "";
        } catch (IOException e) {
            e.getMessage();
            return "";
        } catch (Exception e) {
            return "";
        }

        return stateName;
    }


    // ********************************************************************************
    // xstream converter - Start
    // ********************************************************************************


    @XStreamAlias("Countries")
    public static class Countries {
        /**
         * Each Countries element holds one Country child mapped to this field; a missing child
         * leaves it null.
         */
        @XStreamAlias("Country")
        private String country;

        public String GetCountryName() {
            return country;
        }

        public void SetCountryName(String countryName) {
            country = countryName;
        }
    }

    @XStreamAlias("ConfigCountries")
    public static class ConfigCountries {
        /**
         * Without an implicit-collection annotation, XStream expects the list inside a
         * ListCountries element whose children are Countries elements, as in
         * <ConfigCountries><ListCountries><Countries><Country>India</Country></Countries></ListCountries></ConfigCountries>.
         */
        @XStreamAlias("ListCountries")
        private List<Countries> listCountries = null;

        public List<Countries> GetListCountries() {
            return listCountries;
        }

        public void SetListCountries(List<Countries> countries) {
            listCountries = countries;
        }
    }

    /**
     * Registers the aliases on the shared XStream and reads the reply. A root other than
     * ConfigCountries, malformed XML, or a shared XStream not yet created all end in null. A reply
     * without a ListCountries element gives a wrapper whose list is null, so null is returned then
     * too.
     */
    public static List<Countries> ParseXmlAfterSelectProcedureGetCountries(String xml)
    {
        try
        {
            // Registered here on every call because nothing else registers these aliases before
            // the first parse. Without them, the root and item element names would not resolve to
            // these classes.
            xstream.processAnnotations(ConfigCountries.class);
            xstream.processAnnotations(Countries.class);

            // fromXML picks the class from the root element's alias; the cast throws
            // ClassCastException if the reply describes another type, and the catch turns that
            // into null.
            ConfigCountries configCountries = (ConfigCountries) xstream.fromXML(xml);

            return configCountries.GetListCountries();
        }
        catch (Exception ex)
        {
            return null;
        }
    }


    @XStreamAlias("CollegeOrCompanyNames")
    public static class CollegeOrCompanyNames {
        /**
         * Each CollegeOrCompanyNames element holds one CollegeOrCompanyName child.
         */
        @XStreamAlias("CollegeOrCompanyName")
        private String collegeOrCompanyName;

        public String GetOrganizationName() {
            return collegeOrCompanyName;
        }

        public void SetOrganizationName(String organizationName) {
            collegeOrCompanyName = organizationName;
        }
    }

    @XStreamAlias("ConfigCollegeOrCompanyNames")
    public static class ConfigCollegeOrCompanyNames {
        /**
         * Wrapped the same way as the country list: a ListCollegeOrCompanyNames element whose
         * children are CollegeOrCompanyNames elements.
         */
        @XStreamAlias("ListCollegeOrCompanyNames")
        private List<CollegeOrCompanyNames> listCollegeOrCompanyNames = null;

        public List<CollegeOrCompanyNames> GetListOrganizations() {
            return listCollegeOrCompanyNames;
        }

        public void SetListOrganizations(List<CollegeOrCompanyNames> collegeOrCompanyNames) {
            listCollegeOrCompanyNames = collegeOrCompanyNames;
        }
    }

    /**
     * Reads a ConfigCollegeOrCompanyNames root and returns its list. It returns null when the root
     * differs, the XML is malformed, the wrapper element is missing, or the shared XStream has not
     * been created.
     */
    public static List<CollegeOrCompanyNames> ParseXmlAfterSelectProcedureGetCollegeOrCompanyNames(String xml)
    {
        try
        {
            xstream.processAnnotations(ConfigCollegeOrCompanyNames.class);
            xstream.processAnnotations(CollegeOrCompanyNames.class);

            ConfigCollegeOrCompanyNames configCollegeOrCompanyNames = (ConfigCollegeOrCompanyNames)xstream.fromXML(xml);

            return configCollegeOrCompanyNames.GetListOrganizations();
        }
        catch (Exception ex)
        {
            return null;
        }
    }




    /**
     * Flat profile record read from a UserProfile root. Each child element fills the field with
     * the same alias, and elements with no matching field make the whole parse fail.
     */
    @XStreamAlias("UserProfile")
    public static class UserProfile {
        @XStreamAlias("UserName")
        String UserName;
        @XStreamAlias("ScreenName")
        String ScreenName;
        @XStreamAlias("Gender")
        String Gender;
        @XStreamAlias("Age")
        String Age;
        @XStreamAlias("HashCode")
        public String HashCode;
        @XStreamAlias("EmailId")
        String EmailId;
        @XStreamAlias("MobileNumber")
        String MobileNumber;
        @XStreamAlias("VerifiedLocation")
        String VerifiedLocation;
        @XStreamAlias("RegistrationDate")
        String RegistrationDate;
        /**
         * These fields carry no alias, so XStream matches elements by the field name itself, which
         * here is spelled the same as the element.
         */
        String ShareContactDetails;
        String MatchedAutomatically;
        String RequestApprovalMessage;
        String ImageViewingAllowed;
        String MeetingRequestRejectedEmailIds;
        String MeetingRequestAlreadySent;
        String SessionUserMatchedAutomatically;
        String SessionUserShareContactDetails;
        String SessionUserImageViewingAllowed;
        String SessionUserMeetingRequestAlreadyReceived;
        @XStreamAlias("SessionUserMeetingRequestAcceptedEmailId")
        String SessionUserMeetingRequestAcceptedEmailId;
        String UserMeetingRequestAcceptedEmailId;
        @XStreamAlias("AboutMe")
        String AboutMe;
        @XStreamAlias("ProfileMatchingStatus")
        String ProfileMatchingStatus;
        @XStreamAlias("Religion")
        String Religion;
        @XStreamAlias("Country")
        String Country;
        @XStreamAlias("City")
        String City;
        @XStreamAlias("Category")
        String Category;
        @XStreamAlias("Height")
        String Height;
        @XStreamAlias("Weight")
        String Weight;
        @XStreamAlias("MaritalStatus")
        String MaritalStatus;
        @XStreamAlias("Drink")
        String Drink;
        @XStreamAlias("Smoke")
        String Smoke;
        @XStreamAlias("Orientation")
        String Orientation;
        @XStreamAlias("AboutDatingPerson")
        String AboutDatingPerson;
        @XStreamAlias("ProfileStatus")
        String ProfileStatus;
        @XStreamAlias("SubscribeToEmails")
        String SubscribeToEmails;
        @XStreamAlias("ProfileImageExtension")
        String ProfileImageExtension;
        @XStreamAlias("Answer1")
        String Answer1;
        @XStreamAlias("Answer2")
        String Answer2;
        @XStreamAlias("Answer3")
        String Answer3;
        @XStreamAlias("Answer4")
        String Answer4;
        @XStreamAlias("Answer5")
        String Answer5;
        @XStreamAlias("Answer6")
        String Answer6;
        @XStreamAlias("Answer7")
        String Answer7;
        /**
         * int fields need numeric text. A value such as abc makes the whole fromXML call fail and
         * the parser return null, while a missing element leaves the field at 0.
         */
        @XStreamAlias("AlreadyGivenRanking")
        public int AlreadyGivenRanking;
        @XStreamAlias("TotalPhotosCount")
        public int TotalPhotosCount;
        @XStreamAlias("AverageRanking")
        public int AverageRanking;
        @XStreamAlias("TotalRankings")
        public int TotalRankings;
        @XStreamAlias("InterestedIn")
        String InterestedIn;
        @XStreamAlias("PartnerPreferenceReligion")
        String PartnerPreferenceReligion;
        @XStreamAlias("PreferenceCategory")
        String PreferenceCategory;
        @XStreamAlias("SubscriptionType")
        String SubscriptionType;
        @XStreamAlias("SubscriptionStartDate")
        String SubscriptionStartDate;
        @XStreamAlias("SubscriptionEndDate")
        String SubscriptionEndDate;
        @XStreamAlias("SubscriptionAmount")
        String SubscriptionAmount;
        @XStreamAlias("Password")
        public String Password;
        @XStreamAlias("IsOnline")
        public String IsOnline;
        @XStreamAlias("PhotosReviewCount")
        public int PhotosReviewCount;
        @XStreamAlias("VideoReviewCount")
        public int VideoReviewCount;
        @XStreamAlias("VideoApprovedCount")
        public int VideoApprovedCount;
        @XStreamAlias("ProfileVideosCount")
        public int ProfileVideosCount;
        @XStreamAlias("PhotosCount")
        public int PhotosCount;
        @XStreamAlias("ProfilePhotoCount")
        public int ProfilePhotoCount;
        @XStreamAlias("ProfilePhotoReviewCount")
        public int ProfilePhotoReviewCount;
        @XStreamAlias("MessageBoardCount")
        public int MessageBoardCount;
        @XStreamAlias("MessagesReceivedCount")
        public int MessagesReceivedCount;
        @XStreamAlias("PhotosReceivedCount")
        public int PhotosReceivedCount;
        @XStreamAlias("DatingInterestStatus")
        public String DatingInterestStatus;
        @XStreamAlias("DatingInterestSender")
        public String DatingInterestSender;
        @XStreamAlias("DatingInterestReceiver")
        public String DatingInterestReceiver;
        @XStreamAlias("VideoInterestStatus")
        public String VideoInterestStatus;
        @XStreamAlias("VideoInterestSender")
        public String VideoInterestSender;
        @XStreamAlias("VideoInterestReceiver")
        public String VideoInterestReceiver;
        @XStreamAlias("AudioInterestStatus")
        public String AudioInterestStatus;
        @XStreamAlias("AudioInterestSender")
        public String AudioInterestSender;
        @XStreamAlias("AudioInterestReceiver")
        public String AudioInterestReceiver;
        @XStreamAlias("DateRequestStatus")
        public String DateRequestStatus;
        @XStreamAlias("DateRequestSender")
        public String DateRequestSender;
        @XStreamAlias("DateRequestReceiver")
        public String DateRequestReceiver;
        @XStreamAlias("NetworkInterestStatus")
        public String NetworkInterestStatus;
        @XStreamAlias("NetworkInterestSender")
        public String NetworkInterestSender;
        @XStreamAlias("NetworkInterestReceiver")
        public String NetworkInterestReceiver;
        @XStreamAlias("IsCommissionMember")
        public String IsCommissionMember;
        @XStreamAlias("HasAudioOrVideoInterest")
        public String HasAudioOrVideoInterest;
        @XStreamAlias("IdType")
        String IdType;
        @XStreamAlias("CollegeOrCompanyName")
        String CollegeOrCompanyName;
        @XStreamAlias("CreditsAudioChat")
        public String CreditsAudioChat;
        @XStreamAlias("CreditsVideoChat")
        public String CreditsVideoChat;
        @XStreamAlias("State")
        public String State;

        /**
         * Does no work, so every field starts at its Java default until XStream fills it from the
         * reply.
         */
        public UserProfile() {

        }
    }

    /**
     * Single-object reply with no wrapper class: the root must be UserProfile, otherwise the cast
     * throws and null is returned.
     */
    public static UserProfile ParseXmlAfterSelectProcedureGetUserProfile(String xml)
    {
        try
        {
            // Only UserProfile needs registering, because all of its fields are strings or ints
            // that XStream converts without further aliases.
            xstream.processAnnotations(UserProfile.class);

            return (UserProfile)xstream.fromXML(xml);
        }
        catch (Exception ex)
        {
            return null;
        }
    }



    /**
     * Every count is an int read from a same-named child element; any non-numeric value makes the
     * whole parse return null. The fields are package-private, so only code in this package can
     * read them.
     */
    @XStreamAlias("ActivitiesAllCountsForUser")
    public static class ActivitiesAllCountsForUser {
        @XStreamAlias("DatingInterestsReceivedCount")
        int DatingInterestsReceivedCount;
        @XStreamAlias("DatingInterestsReceivedNewCount")
        int DatingInterestsReceivedNewCount;
        @XStreamAlias("DatingInterestsSentCount")
        int DatingInterestsSentCount;
        @XStreamAlias("VideoChatSessionInterestReceivedCount")
        int VideoChatSessionInterestReceivedCount;
        @XStreamAlias("VideoChatSessionInterestReceivedNewCount")
        int VideoChatSessionInterestReceivedNewCount;
        @XStreamAlias("VideoChatSessionInterestSentCount")
        int VideoChatSessionInterestSentCount;
        @XStreamAlias("AudioChatSessionInterestReceivedCount")
        int AudioChatSessionInterestReceivedCount;
        @XStreamAlias("AudioChatSessionInterestReceivedNewCount")
        int AudioChatSessionInterestReceivedNewCount;
        @XStreamAlias("AudioChatSessionInterestSentCount")
        int AudioChatSessionInterestSentCount;
        @XStreamAlias("MeetingRequestsReceivedCount")
        int MeetingRequestsReceivedCount;
        @XStreamAlias("MeetingRequestsReceivedNewCount")
        int MeetingRequestsReceivedNewCount;
        @XStreamAlias("MeetingRequestsSentCount")
        int MeetingRequestsSentCount;
        @XStreamAlias("NetworkInterestsReceivedCount")
        int NetworkInterestsReceivedCount;
        @XStreamAlias("NetworkInterestsReceivedNewCount")
        int NetworkInterestsReceivedNewCount;
        @XStreamAlias("NetworkInterestsSentCount")
        int NetworkInterestsSentCount;
        @XStreamAlias("PMBRepliesNewCount")
        int PMBRepliesNewCount;
        @XStreamAlias("PMBTotalMessagesCount")
        int PMBTotalMessagesCount;
        @XStreamAlias("MessageBoardTotalCount")
        int MessageBoardTotalCount;
        @XStreamAlias("MessageBoardNewCount")
        int MessageBoardNewCount;
        @XStreamAlias("PMBRepliesTotalCount")
        int PMBRepliesTotalCount;
        @XStreamAlias("MessagesReceivedNewCount")
        int MessagesReceivedNewCount;
        @XStreamAlias("MessagesPhotosTotalAvailableUserCount")
        int MessagesPhotosTotalAvailableUserCount;
        @XStreamAlias("PhotosReceivedNewCount")
        int PhotosReceivedNewCount;
        @XStreamAlias("NetworkTotalCount")
        int NetworkTotalCount;
        @XStreamAlias("NetworkMessagesNewCount")
        int NetworkMessagesNewCount;
        @XStreamAlias("NetworkPhotosNewCount")
        int NetworkPhotosNewCount;
        @XStreamAlias("AllAcceptedCount")
        int AllAcceptedCount;
    }

    /**
     * Reads a single ActivitiesAllCountsForUser root. A missing count stays 0, so a zero cannot be
     * told apart from an absent element.
     */
    public static ActivitiesAllCountsForUser ParseXmlAfterSelectProcedureGetActivitiesAllCount(String xml)
    {
        try
        {
            xstream.processAnnotations(ActivitiesAllCountsForUser.class);

            return (ActivitiesAllCountsForUser)xstream.fromXML(xml);
        }
        catch (Exception ex)
        {
            return null;
        }
    }



    /**
     * OnlineYes is the only text field among these int counts.
     */
    @XStreamAlias("ChatCounts")
    public static class ChatCounts {
        @XStreamAlias("TotalOnlineCount")
        public int TotalOnlineCount;
        @XStreamAlias("NetworkOnlineCount")
        public int NetworkOnlineCount;
        @XStreamAlias("ChatsPending")
        public int ChatsPending;
        @XStreamAlias("ChatsCount")
        public int ChatsCount;
        @XStreamAlias("RequestsCount")
        public int RequestsCount;
        @XStreamAlias("NetworkMessagesCount")
        public int NetworkMessagesCount;
        @XStreamAlias("NewMessagesCount")
        public int NewMessagesCount;
        @XStreamAlias("OnlineYes")
        public String OnlineYes;
    }

    /**
     * Reads a single ChatCounts root and returns null on any failure, including a non-numeric
     * count.
     */
    public static ChatCounts ParseXmlAfterSelectProcedureGetChatCounts(String xml)
    {
        try
        {
            xstream.processAnnotations(ChatCounts.class);

            return (ChatCounts)xstream.fromXML(xml);
        }
        catch (Exception ex)
        {
            return null;
        }
    }



    /**
     * Status, sender and receiver text for several interest kinds, plus two int counts. The same
     * aliases appear in UserProfile, so one set of element names serves both roots.
     */
    @XStreamAlias("CommunicationPanelStatusForUsers")
    public static class CommunicationPanelStatusForUsers {
        @XStreamAlias("DatingInterestStatus")
        public String DatingInterestStatus;
        @XStreamAlias("MessagesReceivedCount")
        public int MessagesReceivedCount;
        @XStreamAlias("PhotosReceivedCount")
        public int PhotosReceivedCount;
        @XStreamAlias("DatingInterestSender")
        public String DatingInterestSender;
        @XStreamAlias("DatingInterestReceiver")
        public String DatingInterestReceiver;
        @XStreamAlias("VideoInterestStatus")
        public String VideoInterestStatus;
        @XStreamAlias("VideoInterestSender")
        public String VideoInterestSender;
        @XStreamAlias("VideoInterestReceiver")
        public String VideoInterestReceiver;
        @XStreamAlias("AudioInterestStatus")
        public String AudioInterestStatus;
        @XStreamAlias("AudioInterestSender")
        public String AudioInterestSender;
        @XStreamAlias("AudioInterestReceiver")
        public String AudioInterestReceiver;
        @XStreamAlias("DateRequestStatus")
        public String DateRequestStatus;
        @XStreamAlias("DateRequestSender")
        public String DateRequestSender;
        @XStreamAlias("DateRequestReceiver")
        public String DateRequestReceiver;
        @XStreamAlias("NetworkInterestStatus")
        public String NetworkInterestStatus;
        @XStreamAlias("NetworkInterestSender")
        public String NetworkInterestSender;
        @XStreamAlias("NetworkInterestReceiver")
        public String NetworkInterestReceiver;

    }

    /**
     * Reads a single CommunicationPanelStatusForUsers root and returns null if the root differs or
     * a count is not numeric.
     */
    public static CommunicationPanelStatusForUsers ParseXmlAfterSelectProcedureGetCommunicationPanelStatus(String xml)
    {
        try
        {
            xstream.processAnnotations(CommunicationPanelStatusForUsers.class);

            return (CommunicationPanelStatusForUsers)xstream.fromXML(xml);
        }
        catch (Exception ex)
        {
            return null;
        }
    }


    /**
     * One entry of the pending-request list, read from its three same-named child elements.
     */
    @XStreamAlias("ChatPendingRequestForUser")
    public static class ChatPendingRequestForUser {
        @XStreamAlias("UserName")
        public String UserName;
        @XStreamAlias("EmailId")
        public String EmailId;
        @XStreamAlias("PendingOrDeclined")
        public String PendingOrDeclined;
    }

    @XStreamAlias("ConfigChatPendingRequestsForUser")
    public static class ConfigChatPendingRequestsForUser {
        /**
         * List held inside a ChatPendingRequestsForUserList element, each child a
         * ChatPendingRequestForUser element.
         */
        @XStreamAlias("ChatPendingRequestsForUserList")
        public List<ChatPendingRequestForUser> ChatPendingRequestsForUserList = null;
    }

    /**
     * Returns the wrapper's list directly. The result is null when the reply lacks the list
     * element, and an empty list when the list element is present but has no children.
     */
    public static List<ChatPendingRequestForUser> ParseXmlAfterSelectProcedureGetChatRequestsPendingForUser(String xml)
    {
        try
        {
            xstream.processAnnotations(ConfigChatPendingRequestsForUser.class);
            xstream.processAnnotations(ChatPendingRequestForUser.class);

            ConfigChatPendingRequestsForUser configChatPendingRequestsForUser = (ConfigChatPendingRequestsForUser) xstream.fromXML(xml);

            return configChatPendingRequestsForUser.ChatPendingRequestsForUserList;
        }
        catch (Exception ex)
        {
            return null;
        }
    }



    /**
     * One accepted chat contact. The same class serves as a list item here and as a standalone
     * root in the single-object parser below.
     */
    @XStreamAlias("AcceptedChatPersonDetails")
    public static class AcceptedChatPersonDetails {
        @XStreamAlias("UserName")
        public String UserName;
        @XStreamAlias("EmailId")
        public String EmailId;
        @XStreamAlias("IsOnline")
        public String IsOnline;
        @XStreamAlias("LastMessageTime")
        public String LastMessageTime;
        @XStreamAlias("MessageReadStatus")
        public String MessageReadStatus;
        @XStreamAlias("LatestMessage")
        public String LatestMessage;
    }

    @XStreamAlias("ConfigAcceptedChatPersonDetails")
    public static class ConfigAcceptedChatPersonDetails {
        /**
         * List held inside an AcceptedChatPersonDetailsList element whose children are
         * AcceptedChatPersonDetails elements.
         */
        @XStreamAlias("AcceptedChatPersonDetailsList")
        public List<AcceptedChatPersonDetails> AcceptedChatPersonDetailsList = null;
    }

    /**
     * Reads the ConfigAcceptedChatPersonDetails wrapper and returns its list, or null on any
     * failure or when the list element is missing.
     */
    public static List<AcceptedChatPersonDetails> ParseXmlAfterSelectProcedureGetAcceptedChatEmailIdsForUser(String xml)
    {
        try
        {
            xstream.processAnnotations(ConfigAcceptedChatPersonDetails.class);
            xstream.processAnnotations(AcceptedChatPersonDetails.class);

            ConfigAcceptedChatPersonDetails configAcceptedChatPersonDetails = (ConfigAcceptedChatPersonDetails) xstream.fromXML(xml);

            return configAcceptedChatPersonDetails.AcceptedChatPersonDetailsList;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Reads a single AcceptedChatPersonDetails root, not the list wrapper. A reply rooted at
     * ConfigAcceptedChatPersonDetails fails the cast here and returns null.
     */
    public static AcceptedChatPersonDetails ParseXmlAfterSelectProcedureGetAcceptedChatPersonsDetails(String xml)
    {
        try
        {
            xstream.processAnnotations(AcceptedChatPersonDetails.class);

            return (AcceptedChatPersonDetails) xstream.fromXML(xml);
        }
        catch (Exception ex)
        {
            return null;
        }
    }




    @XStreamAlias("ConfigChatRequestsForUser")
    public static class ConfigChatRequestsForUser {
        /**
         * List held inside a ChatRequestsForUserList element whose children are ChatRequestForUser
         * elements.
         */
        @XStreamAlias("ChatRequestsForUserList")
        public List<ChatRequestForUser> ChatRequestsForUserList = null;
    }

    /**
     * One incoming chat request; RequestTime is kept as text, so no date parsing happens here.
     */
    @XStreamAlias("ChatRequestForUser")
    public static class ChatRequestForUser {
        @XStreamAlias("UserName")
        public String UserName;
        @XStreamAlias("EmailId")
        public String EmailId;
        @XStreamAlias("RequestTime")
        public String RequestTime;
    }

    /**
     * Registers the wrapper and the item class, then returns the wrapper's list, or null on
     * failure or a missing list element.
     */
    public static List<ChatRequestForUser> ParseXmlAfterSelectProcedureGetChatRequestsForUser(String xml)
    {
        try
        {
            xstream.processAnnotations(ConfigChatRequestsForUser.class);
            xstream.processAnnotations(ChatRequestForUser.class);

            ConfigChatRequestsForUser configChatRequestsForUser = (ConfigChatRequestsForUser) xstream.fromXML(xml);

            return configChatRequestsForUser.ChatRequestsForUserList;
        }
        catch (Exception ex)
        {
            return null;
        }
    }




    @XStreamAlias("ConfigLiveChatForUsers")
    public static class ConfigLiveChatForUsers {
        /**
         * List held inside a LiveChatOfUsersList element whose children are LiveChatOfUsers
         * elements.
         */
        @XStreamAlias("LiveChatOfUsersList")
        public List<LiveChatOfUsers> LiveChatOfUsersList = null;
    }

    /**
     * One chat line. All fields are text, so any values in the reply are accepted without
     * conversion.
     */
    @XStreamAlias("LiveChatOfUsers")
    public static class LiveChatOfUsers {
        @XStreamAlias("FromUserName")
        public String FromUserName;
        @XStreamAlias("Message")
        public String Message;
        @XStreamAlias("MessageTime")
        public String MessageTime;
        @XStreamAlias("ReadByReceiver")
        public String ReadByReceiver;
        @XStreamAlias("Sender")
        public String Sender;
    }

    /**
     * Reads a ConfigLiveChatForUsers root and returns its list in document order, or null on
     * failure.
     */
    public static List<LiveChatOfUsers> ParseXmlAfterSelectProcedureGetLiveChatOfUsers(String xml)
    {
        try
        {
            xstream.processAnnotations(ConfigLiveChatForUsers.class);
            xstream.processAnnotations(LiveChatOfUsers.class);

            ConfigLiveChatForUsers configLiveChatForUsers = (ConfigLiveChatForUsers) xstream.fromXML(xml);

            return configLiveChatForUsers.LiveChatOfUsersList;
        }
        catch (Exception ex)
        {
            return null;
        }
    }




    // conversation panel
    @XStreamAlias("ConfigConversationDetails")
    public static class ConfigConversationDetails {
        /**
         * List held inside a ConversationDetailsList element whose children are
         * ConversationDetails elements.
         */
        @XStreamAlias("ConversationDetailsList")
        public List<ConversationDetails> ConversationDetailsList = null;
    }

    /**
     * MessagesCount is kept as text, while the other counts are ints. Any text is accepted for
     * MessagesCount, but non-numeric text in an int field fails the whole parse.
     */
    @XStreamAlias("ConversationDetails")
    public static class ConversationDetails {
        @XStreamAlias("UserName")
        public String UserName;
        @XStreamAlias("EmailId")
        public String EmailId;
        @XStreamAlias("NewMessagesCount")
        public int NewMessagesCount;
        @XStreamAlias("NewPhotosCount")
        public int NewPhotosCount;
        @XStreamAlias("TotalPhotosCount")
        public int TotalPhotosCount;
        @XStreamAlias("MessagesCount")
        public String MessagesCount;
        @XStreamAlias("MessageConversation")
        public int MessageConversation;
    }

    /**
     * Reads a ConfigConversationDetails root and returns its list, or null on any failure,
     * including a bad int in any single entry.
     */
    public static List<ConversationDetails> ParseXmlAfterSelectProcedureGetConversationMessagesDetailsForUser(String xml)
    {
        try
        {
            xstream.processAnnotations(ConfigConversationDetails.class);
            xstream.processAnnotations(ConversationDetails.class);

            ConfigConversationDetails configConversationDetails = (ConfigConversationDetails) xstream.fromXML(xml);

            return configConversationDetails.ConversationDetailsList;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * One message of a conversation; all fields are text.
     */
    @XStreamAlias("ConversationMessagesOfUsers")
    public static class ConversationMessagesOfUsers {
        @XStreamAlias("FromUserName")
        public String FromUserName;
        @XStreamAlias("Message")
        public String Message;
        @XStreamAlias("MessageTime")
        public String MessageTime;
        @XStreamAlias("ReadByReceiver")
        public String ReadByReceiver;
        @XStreamAlias("MessageSenderEmailId")
        public String MessageSenderEmailId;
    }

    @XStreamAlias("ConfigConversationMessagesOfUsers")
    public static class ConfigConversationMessagesOfUsers {
        /**
         * List held inside a ConversationMessagesOfUsersList element whose children are
         * ConversationMessagesOfUsers elements.
         */
        @XStreamAlias("ConversationMessagesOfUsersList")
        public List<ConversationMessagesOfUsers> ConversationMessagesOfUsersList = null;
    }

    /**
     * Reads a ConfigConversationMessagesOfUsers root and returns its messages in document order,
     * or null on failure.
     */
    public static List<ConversationMessagesOfUsers> ParseXmlAfterSelectProcedureGetConversationMessagesOfUsers(String xml)
    {
        try
        {
            xstream.processAnnotations(ConfigConversationMessagesOfUsers.class);
            xstream.processAnnotations(ConversationMessagesOfUsers.class);

            ConfigConversationMessagesOfUsers configConversationMessagesOfUsers = (ConfigConversationMessagesOfUsers) xstream.fromXML(xml);

            return configConversationMessagesOfUsers.ConversationMessagesOfUsersList;
        }
        catch (Exception ex)
        {
            return null;
        }
    }





    // wall scrolling dating
    @XStreamAlias("ConfigProfileInfoForMultiplePagesSearch")
    public static class ConfigProfileInfoForMultiplePagesSearch {
        /**
         * List held inside a ListProfileInfoForMultiplePagesSearch element whose children are
         * ProfileInfoForMultiplePagesSearch elements.
         */
        @XStreamAlias("ListProfileInfoForMultiplePagesSearch")
        public List<ProfileInfoForMultiplePagesSearch> ListProfileInfoForMultiplePagesSearch = null;
    }

    /**
     * Wide record: each entry may fill only some of these fields, and elements absent from a given
     * entry leave text fields null and numbers at 0.
     */
    @XStreamAlias("ProfileInfoForMultiplePagesSearch")
    public static class ProfileInfoForMultiplePagesSearch {
        @XStreamAlias("UserName")
        public String UserName;
        @XStreamAlias("Gender")
        public String Gender;
        @XStreamAlias("Age")
        public String Age;
        @XStreamAlias("AboutMe")
        public String AboutMe;
        @XStreamAlias("Online")
        public String Online;
        @XStreamAlias("OnlineYesOrNo")
        public String OnlineYesOrNo;
        @XStreamAlias("InterestedIn")
        public String InterestedIn;
        @XStreamAlias("Category")
        public String Category;
        @XStreamAlias("CollegeOrCompanyName")
        public String CollegeOrCompanyName;
        @XStreamAlias("EmailId")
        public String EmailId;
        @XStreamAlias("Country")
        public String Country;
        @XStreamAlias("City")
        public String City;
        @XStreamAlias("SubscribeToEmails")
        public String SubscribeToEmails;
        @XStreamAlias("Orientation")
        public String Orientation;
        @XStreamAlias("AboutDatingPerson")
        public String AboutDatingPerson;
        @XStreamAlias("EntryTime")
        public String EntryTime;
        @XStreamAlias("Message")
        public String Message;
        @XStreamAlias("TypeOfUpdate")
        public String TypeOfUpdate;
        /**
         * Unlike ConversationDetails, MessagesCount is an int here, so the same element name must
         * hold numeric text in this record.
         */
        @XStreamAlias("PhotosCount")
        public int PhotosCount;
        @XStreamAlias("MessagesCount")
        public int MessagesCount;
        @XStreamAlias("ImageViewingAllowed")
        public String ImageViewingAllowed;
        @XStreamAlias("NewMessagesCount")
        public int NewMessagesCount;
        @XStreamAlias("NewPhotosCount")
        public int NewPhotosCount;
        @XStreamAlias("SentTime")
        public String SentTime;
        @XStreamAlias("ReceivedTime")
        public String ReceivedTime;
        /**
         * Converted from the element text by XStream's boolean handling; a missing element leaves
         * false.
         */
        @XStreamAlias("AlreadyReplied")
        public boolean AlreadyReplied;
        @XStreamAlias("ReadByReceiver")
        public String ReadByReceiver;
        @XStreamAlias("MessageConversation")
        public int MessageConversation;
        @XStreamAlias("UpdateTime")
        public String UpdateTime;
        @XStreamAlias("UpdateMessage")
        public String UpdateMessage;
        @XStreamAlias("ReadByUser")
        public String ReadByUser;
        @XStreamAlias("RegistrationDate")
        public String RegistrationDate;
        @XStreamAlias("VideoCallId")
        public String VideoCallId;
        @XStreamAlias("AudioCallId")
        public String AudioCallId;
        @XStreamAlias("VideoCalledPersonName")
        public String VideoCalledPersonName;
        @XStreamAlias("AudioCalledPersonName")
        public String AudioCalledPersonName;
        @XStreamAlias("VideoCallStartTime")
        public String VideoCallStartTime;
        @XStreamAlias("AudioCallStartTime")
        public String AudioCallStartTime;
        @XStreamAlias("VideoCallEndTime")
        public String VideoCallEndTime;
        @XStreamAlias("AudioCallEndTime")
        public String AudioCallEndTime;
        @XStreamAlias("VideoCallDateTime")
        public String VideoCallDateTime;
        @XStreamAlias("AudioCallDateTime")
        public String AudioCallDateTime;
        @XStreamAlias("VideoCallDuration")
        public String VideoCallDuration;
        @XStreamAlias("AudioCallDuration")
        public String AudioCallDuration;
        @XStreamAlias("TotalVideoCallDurationThisMonth")
        public String TotalVideoCallDurationThisMonth;
        @XStreamAlias("TotalAudioCallDurationThisMonth")
        public String TotalAudioCallDurationThisMonth;
        @XStreamAlias("TotalVideoCallEarningThisMonth")
        public String TotalVideoCallEarningThisMonth;
        @XStreamAlias("TotalAudioCallEarningThisMonth")
        public String TotalAudioCallEarningThisMonth;
        @XStreamAlias("Comment")
        public String Comment;
        @XStreamAlias("CommentByEmailId")
        public String CommentByEmailId;
        @XStreamAlias("CommentByUserName")
        public String CommentByUserName;
        @XStreamAlias("CommentTime")
        public String CommentTime;
        @XStreamAlias("PhotoSentTime")
        public String PhotoSentTime;
    }

    /**
     * Reads a ConfigProfileInfoForMultiplePagesSearch root and returns its list. A single
     * malformed entry makes the whole result null, not just that entry.
     */
    public static List<ProfileInfoForMultiplePagesSearch> ParseXmlAfterSelectProcedureGetProfileInfoListForUser(String xml)
    {
        try
        {
            xstream.processAnnotations(ConfigProfileInfoForMultiplePagesSearch.class);
            xstream.processAnnotations(ProfileInfoForMultiplePagesSearch.class);

            ConfigProfileInfoForMultiplePagesSearch configProfileInfoForMultiplePagesSearch =
                    (ConfigProfileInfoForMultiplePagesSearch) xstream.fromXML(xml);

            return configProfileInfoForMultiplePagesSearch.ListProfileInfoForMultiplePagesSearch;
        }
        catch (Exception ex)
        {
            return null;
        }
    }





    // user online status
    @XStreamAlias("ConfigSearchedProfileEmailIds")
    public static class ConfigSearchedProfileEmailIds {
        /**
         * List held inside a SearchedProfileEmailIdsList element whose children are
         * SearchedProfileEmailIds elements.
         */
        @XStreamAlias("SearchedProfileEmailIdsList")
        public List<SearchedProfileEmailIds> SearchedProfileEmailIdsList = null;
    }

    /**
     * Three text fields per entry, read from same-named child elements.
     */
    @XStreamAlias("SearchedProfileEmailIds")
    public static class SearchedProfileEmailIds {
        @XStreamAlias("EmailId")
        public String EmailId;
        @XStreamAlias("OnlineYesOrNo")
        public String OnlineYesOrNo;
        @XStreamAlias("RegistrationDate")
        public String RegistrationDate;
    }

    /**
     * Reads a ConfigSearchedProfileEmailIds root and returns its list, or null on failure or when
     * the list element is missing.
     */
    public static List<SearchedProfileEmailIds> ParseXmlAfterSelectProcedureGetEmailIdsListForUser(String xml)
    {
        try
        {
            xstream.processAnnotations(ConfigSearchedProfileEmailIds.class);
            xstream.processAnnotations(SearchedProfileEmailIds.class);

            ConfigSearchedProfileEmailIds configSearchedProfileEmailIds =
                    (ConfigSearchedProfileEmailIds) xstream.fromXML(xml);

            return configSearchedProfileEmailIds.SearchedProfileEmailIdsList;
        }
        catch (Exception ex)
        {
            return null;
        }
    }




    /**
     * Holds a single UpdateMessage text read from an UpdateMessageGeneral element.
     */
    @XStreamAlias("UpdateMessageGeneral")
    public static class UpdateMessageGeneral {
        @XStreamAlias("UpdateMessage")
        public String UpdateMessage;
    }


    // ********************************************************************************
    // xstream converter - End
    // ********************************************************************************
}
