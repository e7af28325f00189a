/*
 * Each setting lives both in a field and in a control. Loading fills the fields from preferences
 * and then pushes them into the seek bars and checkboxes. The listeners keep the fields in step as
 * the user drags or toggles, and onPause writes the fields back. Each checkbox also owns its level
 * bar: unchecking hides the bar and sets the level to 0, and dragging a level to 0 unchecks the
 * box.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.view.CBarView;

/**
 * Settings screen backed by the "com.jalvalio.sp" preferences: font size, vibration level, prompt
 * level and the two switches. They are loaded in onCreate and written in every onPause.
 */
public class SystemSetActivity extends Activity {
	static final String TAG = "SystemSetActivity";
	private SeekBar mBar;
	/**
	 * Text size in sp; the font bar stores it as an offset from 15.
	 */
	private int mFontSize;
	private TextView mTextView;
	private CheckBox recinfo, recinfo_vibration;
	private LinearLayout vib_layout, prompt_layout;
	private int vibtime = -1;
	Boolean recinfoChecked, recinfoVibration;
	/**
	 * Static, so the last prompt level is kept at class level, not per screen instance.
	 */
	public static int promptvoice = -1;
	public SeekBar mBarVibration, mBarPrompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemset);
		new CBarView(this, null);

		SharedPreferences sp = getSharedPreferences("com.jalvalio.sp",
				Context.MODE_PRIVATE);
		// The defaults apply only on first run: font 15, vibration level 1, prompt level 7.
		mFontSize = sp.getInt("KEY_FONT_SIZE", 15);
		vibtime = sp.getInt("KEY_FONT_TIME", 1);
		promptvoice = sp.getInt("KEY_FONT_PROMPT", 7);
		System.out.println("" + vibtime);
		System.out.println("" + vibtime);

		mTextView = (TextView) findViewById(R.id.font_simple_iv);
		vib_layout = (LinearLayout) findViewById(R.id.viblayout);

		prompt_layout = (LinearLayout) findViewById(R.id.promptlayout);

		seekBarChangeListener listener = new seekBarChangeListener();
		mTextView.setTextSize(mFontSize);
		mBar = (SeekBar) findViewById(R.id.font_sb);

		mBarVibration = (SeekBar) findViewById(R.id.font_vibration);
		mBarPrompt = (SeekBar) findViewById(R.id.font_prompt);

		// Converts size to bar position, e.g. a stored 20 puts the bar at 5.
		mBar.setProgress(mFontSize - 15);
		// 添加seekBar滑动监听器
		mBar.setOnSeekBarChangeListener(listener);
		mBarVibration.setOnSeekBarChangeListener(listener);
		mBarPrompt.setOnSeekBarChangeListener(listener);

		// Skipped only if -1 was stored; the default read above is 1.
		if (vibtime != -1) {
			mBarVibration.setProgress(vibtime);
		}

		if (promptvoice != -1) {
			mBarPrompt.setProgress(promptvoice);
		}

		recinfo = (CheckBox) findViewById(R.id.recinfo_cb);
		recinfo_vibration = (CheckBox) findViewById(R.id.recinfo_vibration);

		try {
			recinfoChecked = sp.getBoolean("KEY_RECINFO_VOICE", true);
			// The boxes are set before their listeners are attached, so loading does not reset the
			// stored levels to 0 or 1.
			recinfo.setChecked(recinfoChecked);
			recinfoVibration = sp.getBoolean("KEY_RECINFO_VIBRATION", true);
			recinfo_vibration.setChecked(recinfoVibration);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Toggling resets the level to a fixed value: checking gives level 1 and shows the bar,
		// unchecking gives level 0 and hides it.
		recinfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				recinfoChecked = isChecked;
				if (isChecked) {
					prompt_layout.setVisibility(View.VISIBLE);
					mBarPrompt.setProgress(1);
					promptvoice = 1;
				} else {
					prompt_layout.setVisibility(View.GONE);
					mBarPrompt.setProgress(0);
					promptvoice = 0;
				}
			}
		});

		recinfo_vibration
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						recinfoVibration = isChecked;

						if (isChecked) {
							vib_layout.setVisibility(View.VISIBLE);
							mBarVibration.setProgress(1);
							vibtime = 1;
						} else {
							vib_layout.setVisibility(View.GONE);
							mBarVibration.setProgress(0);
							vibtime = 0;
						}
					}
				});
		// Applies the loaded switch state to visibility, since setChecked above ran with no
		// listener attached.
		if (!recinfo_vibration.isChecked()) {
			vib_layout.setVisibility(View.GONE);
		}
		if (!recinfo.isChecked()) {
			prompt_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * One listener is shared by all three bars and tells them apart by view id. Only the font bar
	 * reacts while dragging; the other two act when the drag ends.
	 */
	private class seekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (seekBar.getId() == R.id.font_sb) {
				// Moving the bar to 3 shows the sample at 18 and stores 18 for onPause.
				mTextView.setTextSize(mBar.getProgress() + 15);
				// 将进度的值暂存在mFontSize变量中
				mFontSize = mBar.getProgress() + 15;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (seekBar.getId() == R.id.font_vibration) {
				if (!recinfo_vibration.isChecked()) {
					// With vibration off, the bar snaps back to 0 whatever the drag, so the level
					// cannot be raised while the switch is off.
					seekBar.setProgress(0);
					vibtime = 0;
				} else {
					seekBar.setProgress(seekBar.getProgress());
					vibtime = seekBar.getProgress();
					System.out.println(vibtime + "");
					// The label is looked up by progress, so the seekbar_vibratio array needs an
					// entry for every position the bar allows.
					String[] seekbar_vibratio = getResources().getStringArray(
							R.array.seekbar_vibratio);

					Toast.makeText(getApplicationContext(),
							seekbar_vibratio[seekBar.getProgress()], 500).show();

					if (seekBar.getProgress() == 0) {
						// Dragging to 0 unchecks the box; its listener then hides the bar and sets
						// vibtime to 0.
						recinfo_vibration.setChecked(false);
					}

				}
			}

			// Mirrors the vibration handling, using the prompt switch, promptvoice and the
			// seekbar_prompt labels.
			if (seekBar.getId() == R.id.font_prompt) {
				if (!recinfo.isChecked()) {
					seekBar.setProgress(0);
					promptvoice = 0;
				} else {
					seekBar.setProgress(seekBar.getProgress());
					promptvoice = seekBar.getProgress();
					String[] seekbar_prompt = getResources().getStringArray(
							R.array.seekbar_prompt);
					Toast.makeText(getApplicationContext(),
							seekbar_prompt[seekBar.getProgress()], 500).show();
					if (seekBar.getProgress() == 0) {
						recinfo.setChecked(false);
					}
				}

			}

		}
	}

	@Override
	protected void onPause() {
		Log.v("TAG", "onpause");
		SharedPreferences sp = getSharedPreferences("com.jalvalio.sp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("KEY_FONT_SIZE", mFontSize);
		editor.putInt("KEY_FONT_TIME", vibtime);
		System.out.println(vibtime);
		System.out.println(promptvoice);
		editor.putInt("KEY_FONT_PROMPT", promptvoice);
		editor.putBoolean("KEY_RECINFO_VOICE", recinfoChecked);
		editor.putBoolean("KEY_RECINFO_VIBRATION", recinfoVibration);
		// commit() writes synchronously, so the values are on disk before the activity is paused.
		editor.commit();
		super.onPause();
	}
}
