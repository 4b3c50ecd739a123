package com.weltevan.scary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.weltevan.scary.activity.MenuActivity;
import com.google.ads.AdView;
import com.google.ads.f;

/**
 * Creates the shared AdView with an activity instance. The instance is stored in a static
 * field when this activity is constructed, then the menu is started. Also here, the layout
 * is detected to choose the ad size.
 */
public final class AdMobActivity extends Activity
{
	public static AdMobActivity instance;
	
	/**
	 * Shared AdView, created once and never cleared
	 */
	public static AdView adView;
	
	private static int tabletLayout = 3;
	private static int tabletAdSize = 2;
	private static int defaultLayout = 1;
	
	public AdMobActivity()
	{
		super();
		// onCreate passes instance to AdView, so it must be set here, before onCreate runs.
		instance = this;
	}
	
	public static final void start(Activity startedActivity)
	{
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(startedActivity.getApplicationContext(), AdMobActivity.class));
		startedActivity.startActivity(intent);
	}
	
	/**
	 * This method detects layout using the screen size and density
	 * @return tabletLayout for an 800x1280 screen at 160 dpi, defaultLayout otherwise
	 */
	private int detectLayout() {
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Only an exact 800x1280 match counts, so the same screen rotated to 1280x800 reports
        // defaultLayout.
        if (width == 800 && height == 1280)
        {
        	Display display = getWindowManager().getDefaultDisplay(); 
        	DisplayMetrics outMetrics = new DisplayMetrics (); 
        	display.getMetrics(outMetrics);
        	
        	if (outMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
        	{
    			return tabletLayout;
        	}
    	}
        return defaultLayout;
	}
	
	public final AdView getAdView() 
	{
		// Same rule as onCreate: once either path has built the view, this returns that view.
		if (adView == null)
		{
			if (detectLayout() == tabletLayout)
			{
				adView = new AdView(instance, f.d, "YOUR_ADMOB_PUBLISHER_ID");
			}
			else
			{
				adView = new AdView(instance, f.a, "YOUR_ADMOB_PUBLISHER_ID");
			}
		}
		return adView;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Because adView is static, only the first launch builds it. Later launches keep the view
		// tied to that first instance.
		if (adView == null)
		{
			if (detectLayout() == tabletLayout)
			{
				adView = new AdView(instance, f.d, "YOUR_ADMOB_PUBLISHER_ID");
			}
			else
			{
				adView = new AdView(instance, f.a, "YOUR_ADMOB_PUBLISHER_ID");
			}
		}
		// Finishing right after starting the menu keeps this activity out of the back stack, so
		// Back from the menu does not return here.
		startActivity(new Intent(this, MenuActivity.class));
		this.finish();
	}
}
