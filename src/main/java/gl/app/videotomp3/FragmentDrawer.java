/*
 * A navigation drawer fragment with four rows. Three of them open the store page to rate the app,
 * open the developer listing, or share a store link through a chooser. The fourth shows
 * AppConfig.savePathInfo in a long toast.
 */
package gl.app.videotomp3;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import gl.app.videotomp3.state.AppConfig;

@SuppressLint("NewApi")
public class FragmentDrawer extends android.support.v4.app.Fragment implements View.OnClickListener {
	/**
	 * This field is static, so it is shared by all instances; each onCreate reloads it from
	 * resources.
	 */
	private static String[] navLabels = null;

	private LinearLayout rateLayout, moreLayout, shareLayout,savePathLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_navigation_drawer,container, false);

		rateLayout = (LinearLayout) layout.findViewById(R.id.llRate);
		moreLayout = (LinearLayout) layout.findViewById(R.id.llMore);
		shareLayout = (LinearLayout) layout.findViewById(R.id.llSHARE);
		savePathLayout=(LinearLayout)layout.findViewById(R.id.llSavePathInfo);


		rateLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		savePathLayout.setOnClickListener(this);


		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		navLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
	}

	@Override
	public void onClick(View v) {

		// The market: scheme is tried first. If no app can handle it, startActivity throws
		// ActivityNotFoundException and the same page is opened as a web URL.
		if (v == rateLayout) {
			// The package name of the host activity is used as the store listing id, so the link
			// always points at the running app.
			final String appName = getActivity().getPackageName();
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + appName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ appName + "&hl=en")));
			}

		} else if (v == moreLayout) {
			try {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://developer?id=Example Studio"));
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Sample Labs&hl=en")));
			}

		} else if (v == shareLayout) {
			String appname = getActivity().getPackageName();
			Intent share = new Intent(Intent.ACTION_SEND);
			 share.setType("text/plain");
			 share.putExtra(Intent.EXTRA_SUBJECT, "Share Application");
			 share.putExtra(Intent.EXTRA_TEXT,
					 "Download App from https://play.google.com/store/apps/details?id="
							 + appname + "&hl=en");

			// createChooser lets the user pick any app that accepts plain text, and the subject
			// and text extras are passed on to it.
			startActivity(Intent.createChooser(share, "Share Application"));
		}else if(v == this.savePathLayout){
			
			// The application context is used so the toast does not hold on to the activity.
			Toast.makeText(getActivity().getApplicationContext(), AppConfig.savePathInfo, Toast.LENGTH_LONG).show();
		}
	}
}
