/*
 * Fetches the ratings given to one user through the SOAP ExecuteSelectProcedure call, naming
 * procedure GetProfileRatingsForUserForApp with the email and the time-zone offset. The Base64
 * response is decoded and its short tags expanded, then stored in preferences as "MojoRatingXML".
 * onPostExecute reads that XML back and parses it into rating records. When the ratings belong to
 * the session user, it builds one row per rating in rlContainerMessages and adds a separator after
 * each entry. Each rater's icon comes from the global bitmap map or from a
 * DataServiceGetProfilePhotoIcon task, and the constructor shows a loading panel that each UI path
 * hides again.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataServiceGetProfileRankingsForUser extends AsyncTask<String, String, String>{

	List <XmlHandlerHelper.Countries> countries;
	String country = "";
	String outputXMLString = "";
	OnSwipeTouchListener onSwipeTouchListener;

	/**
	 * Email whose ratings are fetched, also compared with the stored session email to decide
	 * whether rows are built.
	 */
	String mojoRatingEmailId;
	String displayedUserEmailId = "";
	String sessionUserName = "";
	String displayedUserName = "";

	boolean isFromAddNewMessage = false;
	String isOnline = "";

	/**
	 * Starts true and is switched to false, never back, so one instance serves one execution.
	 */
	private boolean IS_MOJO_RATING_OF_SESSION_USER = true;

	View view = null;
	boolean isGetMessageBoardMessagesInProgress = false;

	private static final String TRUE_RETURN = "true";
	private static final String FALSE_RETURN = "false";

	private static final String DATA_SERVICE_IP = "203.0.113.1";

	private static final String URL = "https://www.appservice.example:3003/DataService.asmx";
	private static final String NAMESPACE = "https://www.appservice.example:3003/DataService/DataService.asmx";
	private static final String SOAP_ACTION = "https://www.appservice.example:3003/DataService/DataService.asmx/";

	private static final String METHOD_NAME_SELECT_PROCEDURE = "ExecuteSelectProcedure";
	private static final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";


	private static final String REPLY = "REPLY";
	private static final String GAVE = "Gave ";
	private static final String ENCODING_UTF = "UTF-8";

	private static final String ALL_USERS_FILTER = "All Users";
	int crPreviousCount = 0;
	int crNextCount = 0;
	/**
	 * Used as the background of the separator added after each rating.
	 */
	String colorSessionUserMessage = "#F0F0F0";
	String colorDisplayedUserMessageUnread = "#ffe6e6";
	String colorDisplayedUserMessageRead = "#F0FFFF";

	LinearLayout llPageLoading = null;

	/**
	 * Replacements for the short tags in the service response, so the parser sees its full element
	 * names.
	 */
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ConfigProfileInfoForMultiplePagesSearch><ListProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ListProfileInfoForMultiplePagesSearch></ConfigProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN = "<ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE = "</ProfileInfoForMultiplePagesSearch>";
	private static final String SERIALIZATION_SPO_XML_OPEN = "<SPO>";
	private static final String SERIALIZATION_SPO_XML_CLOSE = "</SPO>";
	private static final String SERIALIZATION_R_XML_OPEN = "<R>";
	private static final String SERIALIZATION_R_XML_CLOSE = "</R>";

	Activity activity;
	Context context;
	String gender;
	String orientation;

	/**
	 * Touches views, so it must run on the UI thread; it throws if the activity has no
	 * llPageLoading view.
	 */
	public DataServiceGetProfileRankingsForUser(Activity activity1, Context context1, View v, String mojoRatingUser, String userGender, String userOrientation) {

		activity = activity1;
		context = context1;
		mojoRatingEmailId = mojoRatingUser;
		view = v;
		gender = userGender;
		orientation = userOrientation;
		llPageLoading = (LinearLayout)activity.findViewById(R.id.llPageLoading);
		llPageLoading.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onProgressUpdate(String ...progress) {
	}

	@Override
	protected String doInBackground(String... arrayValuesOfParameters) {

		try
		{

			//When View The Mojo Rating Of Any User ...

			int numberOfParameters = 2;

			String [] arrayParameters =  new String [numberOfParameters];
			String [] arrayParameterTypes =  new String [numberOfParameters];
			String [] arrayParameterValues =  new String [numberOfParameters];

			// The three arrays are parallel: index 0 describes @EmailId and index 1 @OffsetTime,
			// both as nvarchar.
			arrayParameters[0] = "@EmailId";
			arrayParameterTypes[0]= "nvarchar";
			arrayParameterValues[0] = mojoRatingEmailId;

			arrayParameters[1] = "@OffsetTime";
			arrayParameterTypes[1]= "nvarchar";
			arrayParameterValues[1]= HelperClasses.TimeZoneConversion.GetOffSetForCountryTimeZone(context);


			XmlHandlerHelper xmlHandlerHelper = new XmlHandlerHelper(numberOfParameters, arrayParameters, arrayParameterTypes, arrayParameterValues, "GetProfileRatingsForUserForApp");

			xmlHandlerHelper.GenerateXmlForSelectProcedure();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE); // Your Namespace and the method name

			String xmlForSelectParametersAsString = xmlHandlerHelper.outputXml.toString();

			// getBytes uses the platform default charset, which is UTF-8 on Android.
			byte [] bytesInputXml = xmlForSelectParametersAsString.getBytes();
			request.addProperty(PROPERTY_BYTE_INPUT_XML, bytesInputXml );
			request.addProperty("YPM", "YOUR_SERVICE_KEY");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Registering MarshalBase64 lets ksoap2 serialize the byte array property as Base64.
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(envelope);
			envelope.implicitTypes = true;
			// Switches ksoap2 to its .NET-compatible encoding, matching the asmx endpoint.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL);

			httpTransport.call(SOAP_ACTION + METHOD_NAME_SELECT_PROCEDURE, envelope);
			// A fault or a complex response makes this cast throw, which ends as FALSE_RETURN.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			byte [] responseBytes = Base64.decode(response.toString(), Base64.DEFAULT);

			outputXMLString = new String(responseBytes,ENCODING_UTF);

			// Expand the short response tags into the names the parser expects
			outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_OPEN, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			outputXMLString = outputXMLString.replace(SERIALIZATION_SPO_XML_CLOSE, SERIALIZATION_CONFIG_PROFILE_INFO_MULTIPLE_PAGES_SEARCH_XML_CLOSE);
			// Plain text replacement: "<SPO><R>x</R></SPO>" becomes the list and record elements
			// around x; a tag carrying attributes would not match, and the order of the four
			// replacements does not matter because no output contains a short tag.
			outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_OPEN, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_OPEN);
			outputXMLString = outputXMLString.replace(SERIALIZATION_R_XML_CLOSE, SERIALIZATION_PROFILE_INFO_FOR_MULTIPLE_PAGES_SEARCH_XML_CLOSE);

			// The XML reaches the UI code through preferences rather than a field; UpdateUI reads
			// this key back.
			HelperClasses.ReadWritePreferences.WritePreferenceString(context, "MojoRatingXML", outputXMLString);



			return TRUE_RETURN;
		}
		catch(Exception ex)
		{
			return FALSE_RETURN;
		}

	}

	@Override
	synchronized protected void  onPostExecute(String result) {

		try
		{

			if(result.equals(TRUE_RETURN))
			{
				UpdateUIWithRatings();
			}
			else
			{
				// On failure the loader is hidden and the shared connectivity check runs; no rows
				// are added.
				llPageLoading.setVisibility(View.GONE);
				HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
			}

		}
		catch(Exception ex)
		{
		}

	}




	private void UpdateUIWithRatings()
	{
		try
		{

			UpdateUI();

		}
		catch(Exception exception)
		{
		}
	}


	private void UpdateUI()
	{

		int allControlCount = 0;
		int rlControlCount = 0;
		RelativeLayout r3;

		try
		{
			String xmlMojoRating = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "MojoRatingXML");


			LinearLayout rlContainerMessages = (LinearLayout) activity.findViewById(R.id.rlContainerMessages);

			List<XmlHandlerHelper.ProfileInfoForMultiplePagesSearch>  ratings = XmlHandlerHelper.ParseXmlAfterSelectProcedureGetProfileInfoListForUser(xmlMojoRating);
			String dateForDisplay = "";
			TextView t = null;

			// A null or empty parse result shows a toast and builds nothing.
			if(ratings == null || ratings.size() == 0)
			{
				llPageLoading = (LinearLayout)activity.findViewById(R.id.llPageLoading);
				llPageLoading.setVisibility(View.GONE);
				HelperClasses.ShowMessage.ShowToast(context, "No ratings yet..");


			}
			else
			{
				for (int i = 0; i < ratings.size(); i++)
				{

					XmlHandlerHelper.ProfileInfoForMultiplePagesSearch rating = ratings.get(i);
					r3 = new RelativeLayout(context);
					// rlControlCount numbers rows and separators and is also their insertion
					// index; allControlCount numbers the child views. Example with two ratings for
					// the session user: the first gets ids 0 to 4 (name, date, text, icon, rating
					// image), its row 0, separator 1; the second starts at id 5.
					r3.setId(rlControlCount);

					RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
					p3.leftMargin = 10;
					p3.rightMargin = 10;
					p3.topMargin = 10;
					p3.bottomMargin = 10;

					t = new TextView(context);
					t.setId(allControlCount);
					allControlCount++;
					t.setText(rating.CommentByUserName);
					t.setTextColor(Color.parseColor("#00B2EE"));
					t.setClickable(true);

					RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams11.topMargin = 8;
					layoutParams11.leftMargin = 170;
					t.setLayoutParams(layoutParams11);


					// Checked on every pass; a null mojoRatingEmailId throws here and ends in the
					// "Could not load ratings.." toast.
					if(!mojoRatingEmailId.equalsIgnoreCase(HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid")))
					{
						IS_MOJO_RATING_OF_SESSION_USER = false;
					}

					final String emailId = rating.CommentByEmailId;
					final String userName = rating.CommentByUserName;
					String subscribeToEmails =  rating.SubscribeToEmails;

					// Rating entries are only listed for the session user's own ratings
					if(IS_MOJO_RATING_OF_SESSION_USER)
					{
						TextView tv = (TextView)activity.findViewById(R.id.labelStatus);
						tv.setText(HelperClasses.ReadWritePreferences.GetPreferenceString(context, "UserName"));

						View ll = activity.findViewById(R.id.layoutActivityStatus);
						ll.setVisibility(View.VISIBLE);

						// Stores the rater as the displayed user before opening the profile, so
						// the opened page can read those preferences.
						t.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserEmailId", emailId);
								HelperClasses.ReadWritePreferences.WritePreferenceString(context, "DisplayedUserUserName", userName);

								HelperClasses.MenuHelper.LaunchLinkProfileAsRequired(context, activity, "LP_VMP", emailId, "", "", "", "");


							}
						});


						//set Date strings

						TextView date = new TextView(context);
						date.setId(allControlCount);
						allControlCount++;
						dateForDisplay = HelperClasses.TimeZoneConversion.GetTimeInEasyFormat(context, rating.CommentTime);

						date.setText(dateForDisplay);

						date.setTextColor(Color.GRAY);
						date.setTextSize(9);
						RelativeLayout.LayoutParams layoutParamsDate = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						// Views in the row are stacked by top margin (8 name, 55 date, 115 text)
						// at left 170, leaving room for the 150 by 150 icon at the left edge; all
						// values are pixels.
						layoutParamsDate.topMargin = 55;
						layoutParamsDate.leftMargin = 170;
						date.setLayoutParams(layoutParamsDate);


						TextView subject = new TextView(context);
						subject.setId(allControlCount);
						allControlCount++;
						subject.setText(GAVE + rating.Comment);
						subject.setTextColor(Color.BLACK);


						RelativeLayout.LayoutParams layoutParamsSubject = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParamsSubject.rightMargin = 10;
						layoutParamsSubject.topMargin = 115;
						layoutParamsSubject.bottomMargin = 10;
						layoutParamsSubject.leftMargin = 170;

						subject.setLayoutParams(layoutParamsSubject);




						ImageView mojoImage = new ImageView(context);

						mojoImage.setId(allControlCount);
						allControlCount++;
						RelativeLayout.LayoutParams mojoImageLayoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

						mojoImageLayoutParams.height = 150;
						mojoImageLayoutParams.width = 150;
						mojoImageLayoutParams.topMargin = 20;
						mojoImage.setLayoutParams(mojoImageLayoutParams);

						ImageView mojoRatingImageView = new ImageView(context);

						mojoRatingImageView.setId(allControlCount);
						allControlCount++;
						RelativeLayout.LayoutParams mojoRatingImageLayoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

						// Puts the small rating image at left 260, level with the text line.
						mojoRatingImageLayoutParams.topMargin = 118;
						mojoRatingImageLayoutParams.leftMargin = 260;
						mojoRatingImageLayoutParams.width = 30;
						mojoRatingImageLayoutParams.height = 30;
						mojoRatingImageView.setLayoutParams(mojoRatingImageLayoutParams);

						mojoRatingImageView.setImageResource(R.drawable.ranking_actual);


						r3.setLayoutParams(p3);

						r3.addView(t);
						r3.addView(subject);
						r3.addView(mojoImage);
						r3.addView(mojoRatingImageView);
						r3.addView(date);

						// The index places the row after those added by this call, counting from
						// the container's start.
						rlContainerMessages.addView(r3, rlControlCount);

						// Runs after the row is in the container, because the icon lookup goes
						// through activity.findViewById and would not find a detached view.
						LoadImageIconAsPerMesssageSender(rating, mojoImage.getId());

						rlControlCount++;
					}

					// Separator after each entry
					RelativeLayout rHolder3 = new RelativeLayout(context);
					rHolder3.setId(rlControlCount);
					rHolder3.setMinimumHeight(20);
					rHolder3.setBackgroundColor(Color.parseColor(colorSessionUserMessage));

					RelativeLayout.LayoutParams layoutParamsH = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
					rHolder3.setLayoutParams(layoutParamsH);

					rlContainerMessages.addView(rHolder3, rlControlCount);
					rlControlCount++;

					// Hidden inside the loop, so the loader disappears once the first entry is
					// added.
					llPageLoading.setVisibility(View.GONE);

					// Rewritten after each rating, so the final stored values are totals; two
					// session-user ratings give 4 and 10.
					HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "rlControlCountMojoRating", rlControlCount);
					HelperClasses.ReadWritePreferences.WritePreferenceInteger(context, "allControlCountMojoRating", allControlCount);
				}
			}





		}
		catch(Exception exception)
		{
			// Any failure while building rows leaves the rows added so far and shows a toast.
			llPageLoading.setVisibility(View.GONE);
			HelperClasses.ShowMessage.ShowToast(context, "Could not load ratings..");
		}
	}


	private int AddMessageReadImage(ImageView ivSentMsg, int AddIdSentMessage)
	{
		try {


			ImageView iv = new ImageView(context);
			AddIdSentMessage++;
			iv.setId(AddIdSentMessage - 1);
			iv.setImageResource(R.drawable.imagesucorrect);

			RelativeLayout.LayoutParams layoutParams2sentMessage = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			int height = 30;
			int width = 30;
			layoutParams2sentMessage.height = height;
			layoutParams2sentMessage.width = width;
			layoutParams2sentMessage.topMargin = 5;
			layoutParams2sentMessage.leftMargin = 440;


			iv.setLayoutParams(layoutParams2sentMessage);
			return AddIdSentMessage;

		}
		catch (Exception ex)
		{

		}
		return AddIdSentMessage;
	}


	/**
	 * Falls back to a download only on a map miss; the task is built without the caching flag, so
	 * it places the result in imageViewId.
	 */
	private void LoadImageIconAsPerMesssageSender (XmlHandlerHelper.ProfileInfoForMultiplePagesSearch rating, int imageViewId)
	{
		boolean isLoaded = LoadImageFromBitmapHashtableIfAvailable(rating.CommentByEmailId, imageViewId);
		if(!isLoaded)
		{
			DataServiceGetProfilePhotoIcon getProfilePhotoIcon = new DataServiceGetProfilePhotoIcon(activity, context, rating.CommentByEmailId, "ChatRequests", imageViewId);
			// DataServiceGetProfilePhotoIcon ignores these execute arguments.
			getProfilePhotoIcon.execute(new String [] {"", "", ""});
		}
	}

	@SuppressWarnings("deprecation")
	private boolean LoadImageFromBitmapHashtableIfAvailable(String emailId, int imageViewId)
	{
		try
		{

			// Lower-cased to match the keys DataServiceGetProfilePhotoIcon stores.
			String forLowerCase = emailId.toLowerCase();
			if(Globals.hashTableBitmaps.containsKey(forLowerCase))
			{
				ImageView mojoImage = (ImageView)  activity.findViewById(imageViewId);
			// A missing view throws, is caught, and returns false, which starts a download
			// instead.
			mojoImage.setImageBitmap(Globals.hashTableBitmaps.get(forLowerCase));
				return true;
			}
		}
		catch (Exception ex)
		{

		}
		return false;
	}

	private void SetLiveChatAfterMessageSendPress()
	{
		try
		{
			Button ButtonSend = (Button)activity.findViewById(R.id.buttonSend);
			ButtonSend.setEnabled(true);
			ButtonSend.setBackgroundColor(Color.BLUE);

			EditText edit = (EditText)activity.findViewById(R.id.editMessage);
			edit.setText("");
			ProgressBar busySend = (ProgressBar)activity.findViewById(R.id.busySend);
			busySend.setVisibility(View.INVISIBLE);
		}
		catch (Exception ex)
		{

		}
	}




}
