/*
 * Collects the filters for a new album: a name, chosen people, chosen places, and a start and end
 * date. People and places come back from picker activities through onActivityResult and are turned
 * into display labels and uuid lists. Dates come from two DateSliderDialog instances whose
 * listeners are built in the constructor. Each date dialog is bounded by the other date when it is
 * shown, so the start cannot be set past the end. checkFilters reads the name and converts the
 * dates into whole-day second bounds stored in startTime and endTime. showMessage and dismissPopup
 * post their work to the UI thread.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.Person;
import com.zalronix.persontime.Place;
import com.zalronix.persontime.R;
import com.zalronix.persontime.views.DateSlider.BaseDateSlider;
import com.zalronix.persontime.views.DateSlider.DateSetListener;
import com.zalronix.persontime.views.DateSlider.DateSliderDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddAlbumActivity extends Activity {
	Button startDateButton;
	Button endDateButton;
	Button saveButton;
	PopupWindow popupWindow;
	Date startDate;
	Date endDate;
	long startTime;
	long endTime;
	String albumName;
	/**
	 * Holds Person objects; selectedPeopleIds holds their uuids in the same order and is rebuilt
	 * by refreshPersonLabel.
	 */
	List selectedPeople;
	List selectedPeopleIds;
	/**
	 * Holds Place objects; selectedLocationIds holds their uuids and is null rather than empty
	 * when no place is chosen.
	 */
	List selectedLocations;
	List selectedLocationIds;

	
	/**
	 * Both listeners are built in the constructor and passed to the dialogs created for ids 0 and
	 * 1.
	 */
	private DateSetListener startDateListener;
	private DateSetListener endDateListener;

	public AddAlbumActivity() {
		startTime = 1L;
		
		startDateListener = new FirstDateSetListener(this); 
		endDateListener = new SecondDateSetListener(this);
	}

	/**
	 * Joins the chosen names with ", " and rebuilds the id list from scratch. With no people, the
	 * box is hidden and the id list stays empty, not null.
	 */
	private void refreshPersonLabel() {
		selectedPeopleIds = new ArrayList();
		View linearLayout = findViewById(R.id.people_box);
		TextView textView = (TextView) findViewById(R.id.people);

		if (selectedPeople != null && selectedPeople.size() > 0) {
			int len = selectedPeople.size();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < len; i++) {
				sb.append(((Person) selectedPeople.get(i)).name);
				if (i != len - 1) {
					sb.append(", ");
				}
				selectedPeopleIds.add(((Person) selectedPeople.get(i)).uuid);
			}

			linearLayout.setVisibility(View.VISIBLE);
			textView.setText(sb.toString());
		} else {
			linearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the message through runOnUiThread, so it may be called from any thread.
	 */
	static void showMessage(AddAlbumActivity activity, String message) {
		activity.runOnUiThread(new ShowMessageRunnable(activity, message));
	}

	/**
	 * Unlike refreshPersonLabel, this clears and reuses the existing id list, then sets it to null
	 * when no place is chosen.
	 */
	private void refreshLocationLabel() {
		if (selectedLocationIds == null) {
			selectedLocationIds = new ArrayList();
		} else {
			selectedLocationIds.clear();
		}

		View linearLayout = findViewById(R.id.location_box);
		TextView textView = (TextView) findViewById(R.id.location);

		if (selectedLocations != null && selectedLocations.size() > 0) {
			int len = selectedLocations.size();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < len; i++) {
				sb.append(((Place) selectedLocations.get(i)).name);
				if (i != len - 1) {
					sb.append(", ");
				}
				selectedLocationIds
						.add(((Place) selectedLocations.get(i)).uuid);
			}

			linearLayout.setVisibility(View.VISIBLE);
			textView.setText(sb.toString());
		} else {
			linearLayout.setVisibility(View.GONE);
			// Callers must null-check selectedLocationIds, since an empty selection leaves it null
			// here.
			selectedLocationIds = null;
		}
	}

	// Reads the album name and turns the chosen dates into whole-day bounds in seconds;
	// returns false when no filter has been chosen.
	static boolean checkFilters(AddAlbumActivity activity) {
		activity.albumName = ((EditText) activity.findViewById(R.id.album_name_input)).getText().toString();
		boolean valid;
		// Any one filter is enough: a non-empty people list, a non-empty place list, or either
		// date.
		if (activity.selectedPeople != null && activity.selectedPeople.size() != 0
				|| activity.selectedLocations != null && activity.selectedLocations.size() != 0
				|| activity.startDate != null || activity.endDate != null) {
			if (activity.startDate != null) {
				activity.startTime = activity.startDate.getTime() / 1000L;
				// Rounds down to the start of the UTC day in epoch seconds. For example,
				// 1,000,000,000 s is 11574 whole days, so startTime becomes 11574 × 86400 =
				// 999,993,600.
				activity.startTime = activity.startTime / 3600L / 24L * 3600L * 24L;
			}
			if (activity.endDate != null) {
				activity.endTime = activity.endDate.getTime() / 1000L;
				// Rounds up to the last second of the same UTC day. For example, 1,000,000,000 s
				// is day 11574, so endTime becomes 11575 × 86400 − 1 = 1,000,079,999.
				activity.endTime = (activity.endTime / 3600L / 24L + 1L) * 3600L * 24L - 1L;
			}
			// An unset date leaves its time field with whatever value it held before.
			valid = true;
		} else {
			MediaUtils.showToast(activity.getApplicationContext(), 2131165302);
			valid = false;
		}
		return valid;
	}
	
	final void dismissPopup() {
		// Posted through runOnUiThread like showMessage, so it may be called from any thread.
		runOnUiThread(new DismissMessageRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1003:
			// Any other result code leaves the previous selection untouched.
			if (resultCode == RESULT_OK) {
				if (selectedPeople == null) {
					// The list is refilled in place rather than merged, so the picker's result
					// replaces the whole selection.
					selectedPeople = new ArrayList();
				} else {
					selectedPeople.clear();
				}

				Person.getPeopleExtras(data, selectedPeople);
				refreshPersonLabel();
			}
			return;

		// The place picker follows the same replace-then-relabel steps as the people picker above.
		case 1004:
			if (resultCode == RESULT_OK) {
				if (selectedLocations == null) {
					selectedLocations = new ArrayList();
				} else {
					selectedLocations.clear();
				}

				Place.getPlacesExtras(data, selectedLocations);
				refreshLocationLabel();
			}
			return;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView as the platform requires. Pan mode shifts the window so
		// the focused field stays visible above the keyboard.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_album);

		((TextView) findViewById(R.id.page_title))
				.setText(R.string.add_album_and_filter);

		Button button = (Button) findViewById(R.id.left_btn);
		button.setText(R.string.cancel_btn);
		button.setOnClickListener(new AddAlbumCancelListener(AddAlbumActivity.this));

		saveButton = (Button) findViewById(R.id.right_btn);
		saveButton.setText(R.string.clear_all_btn);
		saveButton.setVisibility(View.GONE);
		saveButton.setOnClickListener(new SaveClickListener(AddAlbumActivity.this));

		findViewById(R.id.people_label).setOnClickListener(
				new AlbumPeopleClickListener(AddAlbumActivity.this));
		findViewById(R.id.location_label).setOnClickListener(
				new AlbumPlaceClickListener(AddAlbumActivity.this));

		EditText editText = (EditText) findViewById(R.id.album_name_input);
		editText.addTextChangedListener(new AlbumNameWatcher(AddAlbumActivity.this));

		startDateButton = (Button) findViewById(R.id.start_date);
		startDateButton.setOnClickListener(new ShowFirstDialogListener(AddAlbumActivity.this));
		startDateButton.setOnLongClickListener(new ClearFirstDateListener(AddAlbumActivity.this));
		
		endDateButton = (Button) findViewById(R.id.end_date);
		endDateButton.setOnClickListener(new ShowSecondDialogListener(AddAlbumActivity.this));
		endDateButton.setOnLongClickListener(new ClearSecondDateListener(AddAlbumActivity.this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Ids other than 0 and 1 return null, which tells the platform that no dialog exists for
		// that id.
		Dialog dialog = null;
		final Calendar c = Calendar.getInstance();
		switch (id) {
		case 0:
			dialog = new DateSliderDialog(this, startDateListener, c);
			break;

		case 1:
			dialog = new DateSliderDialog(this, endDateListener, c);
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissPopup();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs each time a managed dialog is shown, so the bound reflects the latest chosen dates
		// rather than those known when the dialog was created.
		final Calendar c = Calendar.getInstance();
		BaseDateSlider dateSliderView;

		switch (id) {
		case 0:
			if (endDate != null) {
				c.setTimeInMillis(endDate.getTime());
				// The cast relies on the dialog built in onCreateDialog also being a
				// BaseDateSlider.
				dateSliderView = (BaseDateSlider) dialog;
				// The start picker cannot move past the chosen end date.
				dateSliderView.setMaxTime(c);
			}
			break;
		case 1:
			if (startDate != null) {
				c.setTimeInMillis(startDate.getTime());
				dateSliderView = (BaseDateSlider) dialog;
				// The end picker cannot move before the chosen start date.
				dateSliderView.setMinTime(c);
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
