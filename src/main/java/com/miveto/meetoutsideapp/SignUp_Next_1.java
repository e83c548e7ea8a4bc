/*
 * Sign-up step screen that collects the user's country, US state, city, own category and preferred
 * category. On creation it fills the spinners from string sets cached in preferences, starts
 * background fetch tasks for any set that is missing, restores earlier choices from Globals, and
 * starts a city-list load for the chosen country or state. The country and state listeners rerun
 * the city load on later selections, but only after IS_ACTIVITY_INITIALIZED turns true at the end
 * of the state listener's first callback. The Next button checks each field, marks it with a tick
 * or cross image, copies the values into Globals, and opens SignUp_Next_2 only when every check
 * passes. onResume requests any missing lists again and sends an analytics screen view.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * onClick passes only the id btnSUDetails2 on to onClickNext and ignores every other view id.
 */
public class SignUp_Next_1 extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Starts false and becomes true at the end of the first SpinnerStatesActivity callback. Until
	 * then both listeners skip their reload work, so the first selection callback does not clear
	 * the restored city text or start a second city load.
	 */
	boolean IS_ACTIVITY_INITIALIZED = false;
	Spinner ddListCountry = null;
	Spinner ddListState = null;
	Spinner ddListCategories = null;
	Spinner ddListPCategories = null;
	AutoCompleteTextView city = null;
    Button btnSignUpNext2 = null;
    ProgressBar imageBusyCountryState = null;

	Context context  = null;
	/**
	 * Compared with equals, so the match is case-sensitive. This label decides whether the state
	 * spinner is shown and which city task runs.
	 */
	private final String UNITED_STATES_OF_AMERICA = "United States of America (USA)";
    /**
     * Sorted copy of the cached country set, filled by SetCountriesList.
     */
    List<String> countries = null;
    /**
     * Index of the geolocated country within countries, or -1 when it is absent. DisableSpinner
     * locks the country spinner only when this is not -1.
     */
    int position = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_next_1);
		// The connectivity checks, toasts and data tasks below use this context. onResume assigns
		// it again.
		this.context  = getApplicationContext();
		// Must run after setContentView, because setup looks up views by id.
		this.TakeActionsForActivityLaunch();
		// A missing connection only produces a toast. Setup has already run with whatever lists
		// were cached.
		if (!HelperClasses.CheckConnectivity.checkConnection(context)) {
			HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
		}
	}

	/**
	 * This method contains all actions needed for Activity Launch
	 */

	private void TakeActionsForActivityLaunch() {
		// The list setters fill the spinner adapters before the spinners are read. When
		// SetCountriesList completes, it has also written the spinner's current item into
		// Globals.USER_COUNTRY, so the check on USER_COUNTRY below normally takes the Globals
		// branch.
		try {
            this.SetCountriesList();
            this.SetCategoriesList();
            this.SetStatesList();

			this.ddListCountry = (Spinner) findViewById(R.id.ddListSUCountry);
		    this.ddListState = (Spinner) findViewById(R.id.ddListSUState);
			this.ddListCategories = (Spinner) findViewById(R.id.ddListSUCategory);
			this.ddListPCategories = (Spinner) findViewById(R.id.ddListSUPCategory);
			this.city = (AutoCompleteTextView) findViewById(R.id.ddListSUCity);
            this.btnSignUpNext2 = (Button) findViewById(R.id.btnSUDetails2);
            this.imageBusyCountryState = (ProgressBar) findViewById(R.id.busyImageSUCity);

			// The listener is attached before SetSelectedValuesForControls changes the selections,
			// but it does nothing while IS_ACTIVITY_INITIALIZED is false.
			this.ddListCountry.setOnItemSelectedListener(new SpinnerCountriesActivity());
			// An empty saved country falls back to whatever the spinner currently shows.
			if (Globals.USER_COUNTRY.equals("")) {
				this.SetCityListAsPerCountry(this.ddListCountry.getSelectedItem().toString());
            }else {
				this.SetCityListAsPerCountry(Globals.USER_COUNTRY);
            }

			this.ddListState.setOnItemSelectedListener(new SpinnerStatesActivity());
			if (!Globals.USER_STATE.equals("") && Globals.USER_COUNTRY.equals(UNITED_STATES_OF_AMERICA)) {
                // Loads cities for the saved state and selects that state in the spinner, only
                // when the country chosen above is the USA.
                this.SetCityListForState(Globals.USER_STATE);
            }
			// Runs last, once every adapter exists. getIndex returns 0 when nothing matches, so a
			// saved value that is not in a list selects that list's first item.
			this.SetSelectedValuesForControls();
		} catch (Exception e) {
		}

	}

    /**
     * Disable Spinner
     */
    private void DisableSpinner() {

        if (this.position != -1) {
            this.ddListCountry.setEnabled(false);
            this.ddListCountry.setClickable(false);
        }
    }

	/**
	 * Set Selected Values for Country, State, City and Categories
	 */
	private void SetSelectedValuesForControls() {

		// Set Country
		if (!Globals.USER_COUNTRY.equals("")) {
	        this.ddListCountry.setSelection(this.getIndex(this.ddListCountry, Globals.USER_COUNTRY));
        }

        // Set State
		if (!Globals.USER_STATE.equals("")) {
	        this.ddListState.setSelection(this.getIndex(this.ddListState, Globals.USER_STATE));
        }

        // Set City
		if (!Globals.USER_CITY.equals("")) {
            this.city.setText(Globals.USER_CITY);
        }

        // Set Category
		if (!Globals.USER_CATEGORY.equals("")) {
	        this.ddListCategories.setSelection(this.getIndex(this.ddListCategories, Globals.USER_CATEGORY));
        }

        // Set Preference Category
		if (!Globals.USER_PREF_CATEGORY.equals("")) {
	        this.ddListPCategories.setSelection(this.getIndex(this.ddListPCategories, Globals.USER_PREF_CATEGORY));
		}
		// INVISIBLE hides the state spinner but keeps its space in the layout. The spinner is
		// visible only for the exact USA label.
		if (!Globals.USER_COUNTRY.equals(UNITED_STATES_OF_AMERICA)) {
            this.ddListState.setVisibility(View.INVISIBLE);
        }else {
            this.ddListState.setVisibility(View.VISIBLE);
        }
	}
	 
	/**
	 * Get the specific Index from the Dropdown List
	 * @param spinner
     * @param myString
     * @return index of the matching item, or 0 if none matches
     */
	private int getIndex(Spinner spinner, String myString) {
        int index = 0;

		for (int i=0; i<spinner.getCount(); i++) {
		    // Compares the text of each adapter item, ignoring case, so a saved "texas" selects
		    // "Texas". An empty spinner leaves the index at 0.
		    if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
		        index = i;
		        break;
		    }
		}
		return index;
	}

	/**
	 * Set Cities List
	 * @param country
     */
    private void SetCityListAsPerCountry(String country) {
        // Starts at most one city task per call, chosen by an exact match on the country label.
        // With no connection, only a toast appears and no load starts.
        try {
            Context appContext = getApplicationContext();
            final boolean hasInternet = HelperClasses.CheckConnectivity.checkConnection(appContext);
            if (hasInternet) {
                if (!country.equals(UNITED_STATES_OF_AMERICA)) {
                    DataServiceGetCitiesListForCountry task = new DataServiceGetCitiesListForCountry(this, getApplicationContext(), country);
                    // The task receives this activity, the application context and the name to
                    // load, followed by three empty parameter strings.
                    String[] params = new String[] {"","",""};
                    task.execute(params);
                    this.ddListState.setVisibility(View.INVISIBLE);
                }else {
                    this.ddListState.setVisibility(View.VISIBLE);
                    // For the USA, the state spinner's current item is passed as the task argument
                    // instead of the country, so SetStatesList must have given that spinner an
                    // adapter first.
                    DataServiceGetCitiesListForUSA taskForUSA = new DataServiceGetCitiesListForUSA(this, getApplicationContext(), this.ddListState.getSelectedItem().toString());
                    String[] params = new String[] {"","",""};
                    taskForUSA.execute(params);
                }
            }else {
                HelperClasses.ShowMessage.ShowToast(appContext, "Internet issue, relaunch app to proceed");
            }
        } catch (Exception ex) {
        }
    }

	/**
	 * Click handler for the buttons of this screen
	 */

	@Override
	public void onClick(View v) {

		try {
			// Only the Next button's id takes any action.
			int clickedViewId = v.getId();
			
			switch (clickedViewId) {
			case R.id.btnSUDetails2:
				this.onClickNext(v);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Next Button click handler
	 * @param v
	 */
	protected void onClickNext(View v) {
		
		// Starts true. Each failed check sets it false, and so does any exception, which then
		// blocks navigation in finally.
		boolean status = true;
		Button btnNext = null;
		ProgressBar imageBusy = null;

		try {
			btnNext = (Button) findViewById(R.id.btnSUDetails2);
			imageBusy = (ProgressBar) findViewById(R.id.busyImageSUDetails2);
			
			// Show Busy Image
			this.ShowBusyImage(btnNext, imageBusy);
			
			ImageView imageCCountry = (ImageView) findViewById(R.id.imageSUCCountry);
			ImageView imageCCity = (ImageView) findViewById(R.id.imageSUCCity);
			ImageView imageCCategory = (ImageView) findViewById(R.id.imageSUCCategory);
			ImageView imageCPCategory = (ImageView) findViewById(R.id.imageSUPCCategory);

	        // Presets ticks on the three spinner marks. Each check below then overwrites its own
	        // mark.
	        imageCCountry.setImageResource(R.drawable.imagesucorrect);
			imageCCountry.setVisibility(View.VISIBLE);
			imageCCategory.setImageResource(R.drawable.imagesucorrect);
			imageCCategory.setVisibility(View.VISIBLE);
			imageCPCategory.setImageResource(R.drawable.imagesucorrect);
			imageCPCategory.setVisibility(View.VISIBLE);

			// Check City
            if (this.IsCityValid(this.city.getText().toString())) {
                imageCCity.setImageResource(R.drawable.imagesucorrect);
                imageCCity.setVisibility(View.VISIBLE);
            }else {
                imageCCity.setImageResource(R.drawable.imagesuincorrect);
                imageCCity.setVisibility(View.VISIBLE);
				status = false;
			}

			// Check Country
			Globals.USER_COUNTRY = this.ddListCountry.getSelectedItem().toString();
			if (Globals.USER_COUNTRY == null || Globals.USER_COUNTRY.equals("")) {
				imageCCountry.setImageResource(R.drawable.imagesuincorrect);
				imageCCountry.setVisibility(View.VISIBLE);
				status = false;
            }else {
                imageCCountry.setImageResource(R.drawable.imagesucorrect);
                imageCCountry.setVisibility(View.VISIBLE);
			}

			// Check Category
			Globals.USER_CATEGORY = this.ddListCategories.getSelectedItem().toString();
            // The own category rejects both "All" and the "--Select--" placeholder. The preference
            // category below rejects only the placeholder, so "All" is accepted as a preference.
            if (Globals.USER_CATEGORY == null || Globals.USER_CATEGORY.equalsIgnoreCase("All") || Globals.USER_CATEGORY.equalsIgnoreCase("--Select--")) {
				imageCCategory.setImageResource(R.drawable.imagesuincorrect);
				imageCCategory.setVisibility(View.VISIBLE);
				status = false;
            }else {
                imageCCategory.setImageResource(R.drawable.imagesucorrect);
                imageCCategory.setVisibility(View.VISIBLE);
			}

			// Check Preference Category
			Globals.USER_PREF_CATEGORY = this.ddListPCategories.getSelectedItem().toString();
            if (Globals.USER_PREF_CATEGORY == null || Globals.USER_PREF_CATEGORY.equalsIgnoreCase("--Select--")) {
				imageCPCategory.setImageResource(R.drawable.imagesuincorrect);
				imageCPCategory.setVisibility(View.VISIBLE);
				status = false;
            }else {
                imageCPCategory.setImageResource(R.drawable.imagesucorrect);
                imageCPCategory.setVisibility(View.VISIBLE);
			}

			// The state spinner can have no selected item, for example when its list is empty.
			// That case is stored as "".
			Globals.USER_STATE = this.ddListState.getSelectedItem() == null ? "" : this.ddListState.getSelectedItem().toString();
			Globals.USER_CITY = this.city.getText().toString();
			Globals.USER_CATEGORY = this.ddListCategories.getSelectedItem().toString();
			Globals.USER_PREF_CATEGORY = this.ddListPCategories.getSelectedItem().toString();
		} catch (Exception ex) {
			status = false;
		} finally {

			// Hide Busy Image
			this.HideBusyImage(btnNext, imageBusy);

            if (status) {
				Context applicationContext = getApplicationContext();
				Intent intent = new Intent(applicationContext, SignUp_Next_2.class);
				// This flag is needed because the activity is started from the application context
				// rather than from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				applicationContext.startActivity(intent);
            }
        }

	}

	/**
	 * Check if the user entered City is valid by validating the same against cities list.
	 * @param city
     * @return true if the city is in the stored cities list
     */
	private boolean IsCityValid(String city) {
		boolean status = false;

		try {
			// If the CitiesList set is missing, a DataServiceGetCountries task is started and this
			// method returns false.
			Set<String> entries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "CitiesList");
            if (entries == null) {
                DataServiceGetCountries getCountriesLists = new DataServiceGetCountries(context);
                String[] params = new String[]{"","",""};
                getCountriesLists.execute(params);
            }
            final boolean hasInternet = HelperClasses.CheckConnectivity.checkConnection(context);
            if (!hasInternet) {
                HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
            }
			List<String> collectedValues = new ArrayList<String>(entries);
			Collections.sort(collectedValues);
			for (int i = 0; i < collectedValues.size(); i++) {
				// Uses a case-sensitive equals, unlike the ignore-case match in getIndex.
				if (city.equals(collectedValues.get(i))) {
					status = true;
					break;
				}
			}
		} catch (Exception ex) {
		}

		return status;
	}
	 
	/**
	 * Set Countries List for dropdown
	 */
    private void SetCountriesList() {
        try {
            Set<String> entries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "CountriesList");
            if (entries == null) {
                DataServiceGetCountries getCountriesLists = new DataServiceGetCountries(context);
                String[] params = new String[]{"","",""};
                getCountriesLists.execute(params);
                HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
            }
            final boolean hasInternet = HelperClasses.CheckConnectivity.checkConnection(context);
            if (!hasInternet) {
                HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
            }
            countries = new ArrayList<String>(entries);
            Collections.sort(countries);
            // Must run after the sort, because the returned index points into the sorted list.
            position = this.FindPositionOfRequiredCountry(countries);

            Spinner spinner = (Spinner) findViewById(R.id.ddListSUCountry);
            // -1 is the "not found" value from FindPositionOfRequiredCountry. Only then does the
            // spinner get the full sorted list. Otherwise it gets a one-item list holding just the
            // geolocated country, so that country is the only choice.
            if (position == -1) {
                ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, android.R.id.text1, countries);
                spinner.setAdapter(adp);
                spinner.setSelection(0);
            }else {
                String location = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "geolocationcountry");
                String[] countries = new String[] {location};
                ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, android.R.id.text1, countries);
                spinner.setAdapter(adp);
                spinner.setSelection(0);
            }
            // Records the shown country, which is either the geolocated country or the first
            // country in alphabetical order, as the starting Globals.USER_COUNTRY.
            Globals.USER_COUNTRY = spinner.getSelectedItem().toString();

        } catch (Exception ex) {
        }
    }

	/**
	 * Find User's Country
	 * @param countries
     * @return position of the geolocated country in the list, or -1 if not found
     */
    private int FindPositionOfRequiredCountry(List<String> countries) {

        String location = HelperClasses.ReadWritePreferences.GetPreferenceString(context, "geolocationcountry");
        // A null or empty stored location returns -1 without scanning the list. Otherwise the
        // match ignores case, so "india" finds "India" at its sorted index.
        if (location != null && !location.isEmpty()) {
            for (int i = 0; i < countries.size(); i++) {
                String country = countries.get(i);
                if (country.equalsIgnoreCase(location)) {
                    return i;
                }
            }
        }

        return -1;
    }

	/**
	 * Set States List for dropdown
	 */
	private void SetStatesList() {

		try {
			Set<String> entries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "StatesList");
            if (entries == null) {
                DataServiceGetCountries getCountriesLists = new DataServiceGetCountries(context);
                String[] params = new String[]{"","",""};
                getCountriesLists.execute(params);
                HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
            }
            final boolean hasInternet = HelperClasses.CheckConnectivity.checkConnection(context);
            if (!hasInternet) {
                HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
            }
            List<String> collectedValues = new ArrayList<String>(entries);
			Collections.sort(collectedValues);
			
			// Assigns the field here because this runs before TakeActionsForActivityLaunch looks
			// up the views. The USA branch of SetCityListAsPerCountry reads this spinner's
			// selection. Unlike the category lists, this list has no placeholder.
			this.ddListState = (Spinner) findViewById(R.id.ddListSUState);
			ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, android.R.id.text1, collectedValues);
			this.ddListState.setAdapter(adp);
		} catch (Exception ex) {
		}

	}

	/**
	 * Set Cities List for Specific State
	 */
	private void SetCityListForState(String state) {
		
		try {
			// Starts the USA city task for the given state, then selects that state in the spinner
			// using a match that ignores case.
			DataServiceGetCitiesListForUSA setCities = new DataServiceGetCitiesListForUSA(this, getApplicationContext(), state);
			String[] params = new String[] {"","",""};
			setCities.execute(params);
			this.ddListState.setSelection(this.getIndex(this.ddListState, state));
		} catch (Exception ex) {
		}
		
	}

	/**
	 * Set Categories List for Dropdown
	 */
	private void SetCategoriesList() {

		try {
			Set<String> entries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "CategoriesList");
			if (entries == null) {
				DataServiceGetCategories getCategoriesLists = new DataServiceGetCategories(context);
				String[] params = new String[]{"","",""};
				getCategoriesLists.execute(params);
				HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
			}
            final boolean hasInternet = HelperClasses.CheckConnectivity.checkConnection(context);
            if (!hasInternet) {
                HelperClasses.ShowMessage.ShowToast(context, "Internet issue, relaunch app to proceed");
            }
			List<String> collectedValues = new ArrayList<String>(entries);
			// The placeholder is inserted first and then sorted along with the rest. '-' (code 45)
			// sorts before letters and digits, so "--Select--" usually ends up first. The
			// selection below still finds it with getIndex rather than assuming index 0.
			collectedValues.add(0, "--Select--");
			Collections.sort(collectedValues);
			
			Spinner spinner = (Spinner) findViewById(R.id.ddListSUCategory);
			ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, android.R.id.text1, collectedValues);
			spinner.setAdapter(adp);

			// The preference spinner gets its own adapter over the same list, so both spinners
			// offer identical choices.
			Spinner spinnerPC = (Spinner) findViewById(R.id.ddListSUPCategory);
			ArrayAdapter<String> adpPC = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, android.R.id.text1, collectedValues);
			spinnerPC.setAdapter(adpPC);
			
			spinner.setSelection(this.getIndex(spinner, "--Select--"));
			spinnerPC.setSelection(this.getIndex(spinnerPC, "--Select--"));
		} catch (Exception ex) {
		}
    }

	/**
	 * Show busy Image
	 * @param btnNext
	 * @param imageBusy
     */
	private void ShowBusyImage(Button btnNext, ProgressBar imageBusy) {
		try {
			// Errors are ignored, so a view that cannot be found only skips the rest of this
			// method and does not interrupt onClickNext.
			btnNext.setEnabled(false);
			imageBusy.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
		}
	}

	/**
	 * Hide busy Image
	 * @param btnNext
	 * @param imageBusy
     */
	private void HideBusyImage(Button btnNext, ProgressBar imageBusy) {
		try {
			btnNext.setEnabled(true);
			imageBusy.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {
		}
	}

	/**
	 * Listener for Country Spinner
	 */
	public class SpinnerCountriesActivity implements AdapterView.OnItemSelectedListener {
		
		/**
		 * Item Selected Action
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			
			if (IS_ACTIVITY_INITIALIZED) {
                // A country change locks the Next button and the country spinner, and shows the
                // busy indicator while the new city list loads. The typed city is then cleared,
                // since it belonged to the previous country.
                btnSignUpNext2.setEnabled(false);
                ddListCountry.setEnabled(false);
                imageBusyCountryState.setVisibility(View.VISIBLE);
				String selectedCountry = ddListCountry.getSelectedItem().toString();
                SetCityListAsPerCountry(selectedCountry);
				city.setText("");
            }
		}

		/**
		 * No Item selected actions
		 */
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}

	/**
	 * Spinner Activity for States Selection
	 */
	public class SpinnerStatesActivity implements AdapterView.OnItemSelectedListener {

		/**
		 * Item selected Action
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			if (IS_ACTIVITY_INITIALIZED) {
                ddListState.setEnabled(false);
                btnSignUpNext2.setEnabled(false);
                imageBusyCountryState.setVisibility(View.VISIBLE);
                // Saves the new state before the reload. SetCityListAsPerCountry then reads the
                // state spinner itself when the country is the USA.
                Globals.USER_STATE = ddListState.getSelectedItem().toString();
                SetCityListAsPerCountry(ddListCountry.getSelectedItem().toString());
				city.setText("");
            }
			// Set after the check, so the first callback from the initial setup is skipped.
			IS_ACTIVITY_INITIALIZED = true;
		}

		/**
		 * No Item Selected Action
		 */
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

    @Override
    public void onResume() {
        // Refreshed before CheckIfAllListsAreUpdated, which hands this context to the fetch tasks.
        context  = getApplicationContext();
        // Check if all lists are set
        this.CheckIfAllListsAreUpdated();
        // Analytics failures are ignored so the resume continues. The screen is reported as
        // "SignUp1".
        try {
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("SignUp1");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
        super.onResume();
    }


    /**
     * Checks only the CountriesList, CategoriesList and OrganizationsList preference sets. It
     * starts one background fetch task for each set that is missing and does not rebuild the
     * spinners.
     */
    private void CheckIfAllListsAreUpdated() {

        try {
            Set<String> entries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "CountriesList");
            if (entries == null) {
                DataServiceGetCountries getCountriesLists = new DataServiceGetCountries(context);
                String[] params = new String[]{"","",""};
                getCountriesLists.execute(params);
            }

            entries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "CategoriesList");
            if (entries == null) {
                DataServiceGetCategories getCategoriesLists = new DataServiceGetCategories(context);
                String[] params = new String[]{"","",""};
                getCategoriesLists.execute(params);
            }

            entries = HelperClasses.ReadWritePreferences.GetPreferenceStringSet(getApplicationContext(), "OrganizationsList");
            if (entries == null) {
                DataServiceGetOrganizations getOrganizationLists = new DataServiceGetOrganizations(context);
                String[] params = new String[] {"","",""};
                getOrganizationLists.execute(params);
            }
        } catch (Exception ex) {
        }
    }

}
