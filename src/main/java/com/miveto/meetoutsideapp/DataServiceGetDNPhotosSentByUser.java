/*
 * Loads the photos the session user shared with the displayed user and shows them in five fixed
 * image slots that open a zoomed view when tapped. The constructor shows the llPageLoadingSent
 * panel at once. doInBackground queries the SOAP service with sender and receiver in an XML
 * parameter block and keeps a SoapObject reply in resultObject. onPostExecute then passes a
 * non-empty reply to SetPhotosInUI on the UI thread, which turns each Base64 property into a
 * downsampled bitmap placed by its position; these slots carry no delete action.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * As with every AsyncTask, an instance runs only once, so each reload needs a new instance.
 */
public class DataServiceGetDNPhotosSentByUser extends AsyncTask<String, String, String>{

    private static final String DATA_SERVICE_IP = "203.0.113.1";   
    private final String NAMESPACE = "https://www.photoshare.example:3003/PhotoDataService/PhotoDataService.asmx"; 
	private final String SOAP_ACTION = "https://www.photoshare.example:3003/PhotoDataService/PhotoDataService.asmx/"; 
	private final String URL = "https://www.photoshare.example:3003/PhotoDataService.asmx"; 
    private final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private final String TRUE_RETURN = "true";
    private final String FALSE_RETURN = "false";
	
    private final String METHOD_NAME_SELECT_PROCEDURE_FOR_GET_CHAT_IMAGES = "ExecuteSelectProcedureForGetChatImages";
	
    
    /**
     * Set only when the reply is a SoapObject. It is null after a failed call or an empty reply,
     * which onPostExecute treats as no photos.
     */
    SoapObject resultObject;
    byte[] imageBytesSentPhotos;
	int  IMAGE_MAX_SIZE = 640;
    
	private String pageIdForImageControlName;
    private int imageControlId;
    
    /**
     * Loop index of SetPhotosInUI, kept as a field. Its value decides which slot a photo fills.
     */
    int i; 
    String sessionUserEmailId, displayedUserEmailId;
    
    Activity activity;
    Context context;
    
    /**
     * The sender email is stored in sessionUserEmailId and the receiver in displayedUserEmailId.
     * The constructor touches a view, so it must run on the UI thread after the Activity's layout
     * is set.
     */
    public DataServiceGetDNPhotosSentByUser(Activity act, Context context, String userEmailId_Sender, 
    		                                  String userEmailId_Receiver, String pageIdForImgControl, int imageControlIDToSet){
 
        i = 0;
        activity = act;
    	sessionUserEmailId = userEmailId_Sender;
    	displayedUserEmailId = userEmailId_Receiver;
        this.context = context;
        
    	 
    	pageIdForImageControlName = pageIdForImgControl;
    	imageControlId = imageControlIDToSet;
    	// Shown before execute so the panel covers the whole network call. onPostExecute and
    	// SetPhotosInUI hide it.
    	activity.findViewById(R.id.llPageLoadingSent).setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
    	
    	XmlHandlerHelper xmlHandler;
 
    	try{
    		
    	//Calling web service.
    	
    	String[] xmlParameters = new String[2];
    	String[] xmlParametersTypeArr = new String[2];
    	String[] xmlParametersValArr = new String[2];
    	
    	// The session user is the sender, so the same stored procedure used for received photos
    	// here returns what that user sent to the displayed user.
    	xmlParameters[0] = "@PhotoSender";
    	xmlParametersTypeArr[0] = "nvarchar";
    	xmlParametersValArr[0] = sessionUserEmailId;
    	
    	xmlParameters[1] = "@PhotoReceiver";
    	xmlParametersTypeArr[1] = "nvarchar";
    	xmlParametersValArr[1] = displayedUserEmailId;    	
    	
    	xmlHandler = new XmlHandlerHelper(xmlParameters.length, 
    			xmlParameters, 
    			xmlParametersTypeArr,
    			xmlParametersValArr,
    			"GetDatingPhotosForUsersFromDatingNetworkPhotoSharingTable");
    	
    	// Must run before outputXml is read for the request below.
    	xmlHandler.GenerateXmlForSelectProcedure();
    	
    	final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE_FOR_GET_CHAT_IMAGES);
        request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandler.outputXml.toString().getBytes());
    	request.addProperty("YPM", "YOUR_SERVICE_KEY");
    	    	
    	final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	MarshalBase64 md = new MarshalBase64();
    	md.register(envelope);
    	envelope.implicitTypes = true;
    	envelope.dotNet = true;
    	envelope.setOutputSoapObject(request);
    	// 55000 ms timeout. Timeouts and other failures land in the catch and return "false".
    	final HttpTransportSE transportSE = new HttpTransportSE(URL, 55000);
        transportSE.call(SOAP_ACTION+METHOD_NAME_SELECT_PROCEDURE_FOR_GET_CHAT_IMAGES, envelope); // Web Method Call
        // With no photos yet the result is empty, not a SoapObject, and not a failure
        if (envelope.getResponse() instanceof SoapObject)
            resultObject = (SoapObject) envelope.getResponse();   	
    	
    	}catch(Exception ex){
    		// A failed call leaves resultObject unset.
    		return FALSE_RETURN;
    	}

    	// "true" once the call has completed; a failed call returns "false" above.
    	return TRUE_RETURN;
    	
    }
    
 
    @Override
    protected void onPostExecute(String result) {

    	try {

    	// A result other than "true" disables the button and hands the error to
    	// CheckDataServiceExceptionStatus. The slots stay as they were.
    	if (!result.equals(TRUE_RETURN)){
    		
    		//Show error.    		
    		
    		activity.findViewById(R.id.btnSUDetailsUP).setEnabled(false);
    		HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
    		
    	}else{
    		
    		//Set latest state in UI.
				  
    		if(resultObject != null && resultObject.getPropertyCount() > 0){
    				SetPhotosInUI(resultObject);   				
    		}
    		
    	}
    		
	    // Runs after either branch, unless an earlier line in the try throws.
	    activity.findViewById(R.id.llPageLoadingSent).setVisibility(android.view.View.GONE);

    	}  
    	catch (Exception ex){
    	}
    	
    }
    
    private void SetPhotosInUI(SoapObject result){
    	
    	
    	try{


    		BitmapFactory.Options options;
			// Indexes 0 to 3 fill slots 1 to 4 and every later index goes to slot 5, so only the
			// last of those photos stays visible there.
			for(i = 0; i < result.getPropertyCount(); i++)
			{
  			  
				// Skipping still advances i, so a null entry leaves its slot empty instead of
				// shifting the rest.
				if(result.getProperty(i) == null )
				{
					continue;
				}				
				imageBytesSentPhotos = Base64.decode(result.getProperty(i).toString(), Base64.DEFAULT); 
								
				if (imageBytesSentPhotos != null)
				{
					// decode with inJustDecodeBounds=true to check dimensions
					final BitmapFactory.Options optionsp = new BitmapFactory.Options();
			    	optionsp.inJustDecodeBounds = true;
			    	// Bounds-only decode that allocates no pixels. Non-image bytes leave -1
			    	// dimensions and scale 1.
			    	BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytesSentPhotos), null, optionsp);			
					
			    	
					// Calculate inSampleSize
			        int scale=1;
			        // Example: a 1280x960 image gives 640/1280 = 0.5, so the exponent is 1, scale
			        // is 2 and the bitmap is decoded at 640x480.
			        if (optionsp.outHeight > IMAGE_MAX_SIZE || optionsp.outWidth > IMAGE_MAX_SIZE) {
			            scale = (int)Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / 
			               (double) Math.max(optionsp.outHeight, optionsp.outWidth)) / Math.log(0.5)));
			        }
					
					// Decode bitmap with inSampleSize set
			        options = new BitmapFactory.Options();
			        options.inSampleSize = scale;
			         
					// A fresh stream is needed because the bounds pass consumed the first. The
					// result may be null for undecodable data.
					Bitmap bposter = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytesSentPhotos), null, options);
					
					if(i == 0){
						
						((ImageView)activity.findViewById(R.id.photoSent1)).setImageBitmap(bposter);
						
						((ImageView)activity.findViewById(R.id.photoSent1)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								MakePhotoZoom((ImageView)activity.findViewById(R.id.photoSent1));
								
							}
						});  							

					}else if(i == 1){
					
						((ImageView)activity.findViewById(R.id.photoSent2)).setImageBitmap(bposter);
						
						((ImageView)activity.findViewById(R.id.photoSent2)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								MakePhotoZoom((ImageView)activity.findViewById(R.id.photoSent2));
								
							}
						});  							

					}else if(i == 2){
					
						((ImageView)activity.findViewById(R.id.photoSent3)).setImageBitmap(bposter);
						
						((ImageView)activity.findViewById(R.id.photoSent3)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								MakePhotoZoom((ImageView)activity.findViewById(R.id.photoSent3));
								
							}
						});  						
						
					}else if(i == 3){					
						
						((ImageView)activity.findViewById(R.id.photoSent4)).setImageBitmap(bposter);
						
						((ImageView)activity.findViewById(R.id.photoSent4)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								MakePhotoZoom((ImageView)activity.findViewById(R.id.photoSent4));
								
							}
						});  							
						
					}else{					
						
						((ImageView)activity.findViewById(R.id.photoSent5)).setImageBitmap(bposter);
						
						((ImageView)activity.findViewById(R.id.photoSent5)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								MakePhotoZoom((ImageView)activity.findViewById(R.id.photoSent5));
								
							}
						});  							
						
					}
					
				}
			
			}
			
			// Both panels are hidden here, and onPostExecute hides llPageLoadingSent again after
			// this returns. A thrown exception skips these two lines.
			activity.findViewById(R.id.llPageLoadingSent).setVisibility(android.view.View.GONE);

			activity.findViewById(R.id.llPageLoading).setVisibility(android.view.View.GONE);
			

		}catch(Exception ex){
		}
    	
    	
    }
    
    /**
     * Shares the photoZoom view with the received-photo task. FIT_XY stretches the drawable to the
     * view bounds, ignoring its aspect ratio.
     */
    private void MakePhotoZoom(ImageView iv){
    	
    	
		ImageView ivPoster = (ImageView) activity.findViewById(R.id.photoZoom);
		ivPoster.setImageDrawable(iv.getDrawable());

		activity.findViewById(R.id.layoutPhotoZoom).setVisibility(ImageView.VISIBLE);
		
        ivPoster.setScaleType(ImageView.ScaleType.FIT_XY);
    	
    	
    }
		
    @Override
    protected void onProgressUpdate(String... values) {
    }
    
}
