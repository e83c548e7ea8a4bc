/*
 * Loads the photos that the displayed user shared with the session user and shows them in five
 * fixed image slots, each with zoom and delete actions. doInBackground builds a select-procedure
 * XML naming sender and receiver, posts it to the SOAP service and keeps any SoapObject reply in
 * resultObject, which onPostExecute then reads on the UI thread. SetPhotosInUI decodes each Base64
 * property into a downsampled bitmap and wires its slot. The delete buttons start
 * DataServiceDeleteDNPhotoSharingPhoto with slot numbers 1 to 5. Errors in the UI steps are
 * swallowed, and both branches of onPostExecute end by hiding the loading panel.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * As with every AsyncTask, an instance can be executed only once, so each reload needs a new
 * instance.
 */
public class DataServiceGetDNPhotosReceivedByUser extends AsyncTask<String, String, String>{

    private static final String DATA_SERVICE_IP = "203.0.113.1";   
    private final String NAMESPACE = "https://www.photoshare.example:3003/PhotoDataService/PhotoDataService.asmx"; 
	private final String SOAP_ACTION = "https://www.photoshare.example:3003/PhotoDataService/PhotoDataService.asmx/"; 
	private final String URL = "https://www.photoshare.example:3003/PhotoDataService.asmx"; 
    private final String PROPERTY_BYTE_INPUT_XML = "byteInputXml";
    private final String TRUE_RETURN = "true";
    private final String FALSE_RETURN = "false";
	
    private final String METHOD_NAME_SELECT_PROCEDURE_FOR_GET_CHAT_IMAGES = "ExecuteSelectProcedureForGetChatImages";
    private static final String DELETING_PHOTO_MESSAGE = "Deleting photo, please wait...";
	
    
    /**
     * Written by doInBackground and read by onPostExecute. It stays null when the call fails or
     * the reply is not a SoapObject, and onPostExecute then sets no photos.
     */
    SoapObject resultObject;
    /**
     * Holds only the most recently decoded photo, because each loop pass in SetPhotosInUI
     * overwrites it.
     */
    byte[] imageBytesReceivedPhotos;
	/**
	 * Longest edge, in pixels, that a decoded bitmap aims for. SetPhotosInUI picks a power-of-two
	 * sample size from it.
	 */
	int  IMAGE_MAX_SIZE = 640;
    
	private String pageIdForImageControlName;
    private int imageControlId;
    
    /**
     * Loop index of SetPhotosInUI, kept as a field. It picks the slot, so its value is the
     * property position, not the count of photos shown.
     */
    int i; 
    String sessionUserEmailId, displayedUserEmailId;
    
    Activity activity;
    Context context;
    
    /**
     * Stores the Activity whose views are updated and both email ids. Nothing is fetched until
     * execute is called.
     */
    public DataServiceGetDNPhotosReceivedByUser(Activity act, Context context, String sessionUserEmail, 
    		                                  String displayedUserEmail, String pageIdForImgControl, int imageControlIDToSet){
 
        i = 0;
        activity = act;
    	sessionUserEmailId = sessionUserEmail;
    	displayedUserEmailId = displayedUserEmail;
        this.context = context;
        
    	 
    	pageIdForImageControlName = pageIdForImgControl;
    	imageControlId = imageControlIDToSet;
    }

    @Override
    protected String doInBackground(String... params) {
    	
    	XmlHandlerHelper xmlHandler;
 
    	try{
    		
    	//Calling web service.
    	
    	String[] xmlParameters = new String[2];
    	String[] xmlParametersTypeArr = new String[2];
    	String[] xmlParametersValArr = new String[2];
    	
    	// The displayed user is the sender and the session user the receiver, so the query returns
    	// photos the session user has received.
    	xmlParameters[0] = "@PhotoSender";
    	xmlParametersTypeArr[0] = "nvarchar";
    	xmlParametersValArr[0] = displayedUserEmailId;
    	
    	xmlParameters[1] = "@PhotoReceiver";
    	xmlParametersTypeArr[1] = "nvarchar";
    	xmlParametersValArr[1] = sessionUserEmailId;    	
    	
    	xmlHandler = new XmlHandlerHelper(xmlParameters.length, 
    			xmlParameters, 
    			xmlParametersTypeArr,
    			xmlParametersValArr,
    			"GetDatingPhotosForUsersFromDatingNetworkPhotoSharingTable");
    	
    	// Must run before outputXml is read below, since the request sends that text as bytes.
    	xmlHandler.GenerateXmlForSelectProcedure();
    	
    	final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SELECT_PROCEDURE_FOR_GET_CHAT_IMAGES);
        request.addProperty(PROPERTY_BYTE_INPUT_XML, xmlHandler.outputXml.toString().getBytes());
    	request.addProperty("YPM", "YOUR_SERVICE_KEY");
    	    	
    	final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	// Registering the Base64 marshaller lets the byte[] property be serialized into the
    	// envelope.
    	MarshalBase64 md = new MarshalBase64();
    	md.register(envelope);
    	envelope.implicitTypes = true;
    	// dotNet switches ksoap2 to .NET-style serialization for the ASMX endpoint.
    	envelope.dotNet = true;
    	envelope.setOutputSoapObject(request);
    	// The second argument is a 55000 ms timeout, so a stalled call ends in the catch below and
    	// returns "false".
    	final HttpTransportSE transportSE = new HttpTransportSE(URL, 55000);
        transportSE.call(SOAP_ACTION+METHOD_NAME_SELECT_PROCEDURE_FOR_GET_CHAT_IMAGES, envelope); // Web Method Call
        // With no photos yet the result is empty, not a SoapObject, and not a failure:
        // resultObject then stays null.
        if (envelope.getResponse() instanceof SoapObject)
            resultObject = (SoapObject) envelope.getResponse();   	
    	
    	}catch(Exception ex){
    		// A failed call leaves resultObject unset.
    		return FALSE_RETURN;
    	}

    	// "true" only when the call completed. A failed call returns "false" from the catch above,
    	// so onPostExecute shows the error.
    	return TRUE_RETURN;
    	
    }
    
 
    @Override
    protected void onPostExecute(String result) {

    	try {

    	// Any result other than "true" is treated as a failed call. The photo slots are left
    	// untouched, the button is disabled and the helper reports the service error.
    	if (!result.equals(TRUE_RETURN)){
    		
    		//Show error.    		
    		
    		activity.findViewById(R.id.btnSUDetailsUP).setEnabled(false);
    		HelperClasses.CheckConnectivity.CheckDataServiceExceptionStatus(context, null, null);
    		
    	}else{
    		
    		//Set latest state in UI.
				  
    		if(resultObject != null && resultObject.getPropertyCount() > 0){
    				// Reached only with a non-empty reply, so SetPhotosInUI never runs on a null
    				// or empty result.
    				SetPhotosInUI(resultObject);   				
    		}
    		
    	}
    		
	   // Runs after both branches, so the loading panel is removed whether photos loaded or the
	   // call failed. An exception thrown earlier in the try skips it.
	   activity.findViewById(R.id.llPageLoading).setVisibility(android.view.View.GONE);

    	}  
    	catch (Exception ex){
    	}
    	
    }
    
    private void SetPhotosInUI(SoapObject result){
    	
    	
    	try{


    		BitmapFactory.Options options;
			// Positions 0 to 3 map to slots 1 to 4, and every index from 4 up goes to slot 5. With
			// six photos, the sixth therefore replaces the fifth there.
			for(i = 0; i < result.getPropertyCount(); i++)
			{
  			  
				// A null property is skipped but i still advances, so its slot stays empty rather
				// than later photos shifting down.
				if(result.getProperty(i) == null )
				{
					continue;
				}				
				// Base64.decode throws on malformed text. The catch at the end then abandons the
				// remaining photos and leaves earlier slots set.
				imageBytesReceivedPhotos = Base64.decode(result.getProperty(i).toString(), Base64.DEFAULT); 
								
				if (imageBytesReceivedPhotos != null)
				{
					// decode with inJustDecodeBounds=true to check dimensions
					final BitmapFactory.Options optionsp = new BitmapFactory.Options();
			    	optionsp.inJustDecodeBounds = true;
			    	// With inJustDecodeBounds only outWidth and outHeight are filled and no pixels
			    	// are allocated. Bytes that are not an image leave them at -1, so scale stays
			    	// 1.
			    	BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytesReceivedPhotos), null, optionsp);			
					
			    	
					// Calculate inSampleSize
			        int scale=1;
			        // Example: a 2000x1500 photo gives 640/2000 = 0.32 and log(0.32)/log(0.5) ≈
			        // 1.64, which rounds up to 2, so scale is 4 and the bitmap is 500x375. A
			        // 700-pixel edge gives ceil(0.13) = 1 and scale 2. Images at or below 640 keep
			        // scale 1.
			        if (optionsp.outHeight > IMAGE_MAX_SIZE || optionsp.outWidth > IMAGE_MAX_SIZE) {
			            scale = (int)Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / 
			               (double) Math.max(optionsp.outHeight, optionsp.outWidth)) / Math.log(0.5)));
			        }
					
					// Decode bitmap with inSampleSize set
			        options = new BitmapFactory.Options();
			        options.inSampleSize = scale;

					// The second decode reads the bytes from a new stream, since the bounds pass
					// consumed the first. The result may be null for undecodable data.
					Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytesReceivedPhotos), null, options);
					
					// Each slot's listeners look up views by fixed id, so they do not depend on i
					// when clicked later.
					if(i == 0){
						
						((ImageView)activity.findViewById(R.id.photoReceived1)).setImageBitmap(bitmap);
						
						((ImageView)activity.findViewById(R.id.photoReceived1)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								MakePhotoZoom((ImageView)activity.findViewById(R.id.photoReceived1));
								
							}
						});  

			          	// The delete button is shown only for slots that received a photo.
			          	activity.findViewById(R.id.deleteReceivedPhoto1).setVisibility(android.view.View.VISIBLE);

						// Passes slot number 1. Slots 2 to 5 below pass their own number the same
						// way.
						activity.findViewById(R.id.deleteReceivedPhoto1).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								//Code for deleting shared photo.
								
								DeleteSharedPhoto((Button)activity.findViewById(R.id.deleteReceivedPhoto1), (ImageView)activity.findViewById(R.id.photoReceived1), 1);
	
							}
						}); 					
						
					}else if(i == 1){
					
						((ImageView)activity.findViewById(R.id.photoReceived2)).setImageBitmap(bitmap);
						
						((ImageView)activity.findViewById(R.id.photoReceived2)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								MakePhotoZoom((ImageView)activity.findViewById(R.id.photoReceived2));
								
							}
						});  						

			          	activity.findViewById(R.id.deleteReceivedPhoto2).setVisibility(android.view.View.VISIBLE);

						activity.findViewById(R.id.deleteReceivedPhoto2).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
	
								//Code for deleting shared photo.
								
								DeleteSharedPhoto((Button)activity.findViewById(R.id.deleteReceivedPhoto2), (ImageView)activity.findViewById(R.id.photoReceived2), 2);								
	
							}
						});  						
						
					}else if(i == 2){
					
						((ImageView)activity.findViewById(R.id.photoReceived3)).setImageBitmap(bitmap);
						
						((ImageView)activity.findViewById(R.id.photoReceived3)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								MakePhotoZoom((ImageView)activity.findViewById(R.id.photoReceived3));
								
							}
						});  						
						
			          	activity.findViewById(R.id.deleteReceivedPhoto3).setVisibility(android.view.View.VISIBLE);

						activity.findViewById(R.id.deleteReceivedPhoto3).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								//Code for deleting shared photo.
								
								DeleteSharedPhoto((Button)activity.findViewById(R.id.deleteReceivedPhoto3), (ImageView)activity.findViewById(R.id.photoReceived3), 3);								
	
							}
						});   						
						
					}else if(i == 3){					
						
						((ImageView)activity.findViewById(R.id.photoReceived4)).setImageBitmap(bitmap);
						
						((ImageView)activity.findViewById(R.id.photoReceived4)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								MakePhotoZoom((ImageView)activity.findViewById(R.id.photoReceived4));
								
							}
						});  							
						
						activity.findViewById(R.id.deleteReceivedPhoto4).setVisibility(android.view.View.VISIBLE);

						activity.findViewById(R.id.deleteReceivedPhoto4).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								//Code for deleting shared photo.
								
								DeleteSharedPhoto((Button)activity.findViewById(R.id.deleteReceivedPhoto4), (ImageView)activity.findViewById(R.id.photoReceived4), 4);																
	
							}
						}); 						
						
					}else{					
						
						((ImageView)activity.findViewById(R.id.photoReceived5)).setImageBitmap(bitmap);
						
						((ImageView)activity.findViewById(R.id.photoReceived5)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								MakePhotoZoom((ImageView)activity.findViewById(R.id.photoReceived5));
								
							}
						});  							
						
						activity.findViewById(R.id.deleteReceivedPhoto5).setVisibility(android.view.View.VISIBLE);

						activity.findViewById(R.id.deleteReceivedPhoto5).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								//Code for deleting shared photo.
								
								DeleteSharedPhoto((Button)activity.findViewById(R.id.deleteReceivedPhoto5), (ImageView)activity.findViewById(R.id.photoReceived5), 5);																
	
							}
						}); 
						
					}
					
				}
			
			}
			
			// Set INVISIBLE here, then GONE by onPostExecute, which runs after this method
			// returns.
			activity.findViewById(R.id.llPageLoading).setVisibility(android.view.View.INVISIBLE);			

		}catch(Exception ex){
		}
    	
    	
    }
    
    /**
     * Copies the tapped slot's drawable into the shared photoZoom view and shows layoutPhotoZoom.
     * FIT_XY stretches the drawable to the view bounds without keeping its aspect ratio. Nothing
     * here hides the zoom layout again.
     */
    private void MakePhotoZoom(ImageView iv){
    	
    	
		ImageView ivPoster = (ImageView) activity.findViewById(R.id.photoZoom);
		ivPoster.setImageDrawable(iv.getDrawable());

		activity.findViewById(R.id.layoutPhotoZoom).setVisibility(ImageView.VISIBLE);
		
        ivPoster.setScaleType(ImageView.ScaleType.FIT_XY);
    	
    	
    }
    

    /**
     * Reuses the loading panel with a deletion message and disables the tapped button before
     * starting the delete task, which is handed that button and image view. The emails come from
     * the stored preferences DisplayedUserEmailId and emailid rather than from this task's fields.
     */
    private void DeleteSharedPhoto(Button btnDeleteReceivedPhoto, ImageView imgPhotoReceived, int photoNumber){
    
	    ((TextView)activity.findViewById(R.id.labelLoadingPhotosMessage)).setText(DELETING_PHOTO_MESSAGE);
		
    	activity.findViewById(R.id.llPageLoading).setVisibility(android.view.View.VISIBLE);
			
		btnDeleteReceivedPhoto.setEnabled(false);

		DataServiceDeleteDNPhotoSharingPhoto deletePhotoTask = new DataServiceDeleteDNPhotoSharingPhoto( 
				activity, 
				context,
				HelperClasses.ReadWritePreferences.GetPreferenceString(context, "DisplayedUserEmailId"), 
				HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid"), 
				photoNumber,
				imgPhotoReceived, 
				btnDeleteReceivedPhoto);
				// Runs on a new task instance, so this already finished task does not block it.
				// The empty strings are its params.
				deletePhotoTask.execute("", "", "");    	
    	
    }
    
    @Override
    protected void onProgressUpdate(String... values) {
    }
    
}
