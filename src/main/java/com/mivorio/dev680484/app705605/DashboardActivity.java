/*
 * Base activity for dashboard screens built on MivorioRecyclerActivity. onCreate either hides the
 * action bar or finds this class's position among getIndexClassNames, then loads an ad into
 * contentAdLayout when the subclass allows it. The options menu adds an always-visible share item,
 * and other items go to AppUtils before the superclass.
 */
package com.mivorio.dev680484.app705605;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
extends MivorioRecyclerActivity
{
  private ImageView backgroundImage;
  /**
   * Position of this activity among the getIndexClassNames entries; -1 means not found or not yet
   * looked up.
   */
  int selectedIndex = -1;

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if(shouldHideActionBar())
    {
      ActionBar ab = getSupportActionBar();
      if(ab != null)
        ab.hide();
    }
    else if(this.selectedIndex == -1)
    {
      String[] items = getIndexClassNames();
      String className = getClass().getName();
      // Entries are names relative to the package, so each one gets the package name and a dot in
      // front before comparing; an entry Home matches the class named package.Home.
      String packageNamePrefix = getPackageName()+".";
      for(int clsNameI = 0, clsNameLen = items.length; clsNameI < clsNameLen; clsNameI++)
      {
        if(className.equals(packageNamePrefix+items[clsNameI]))
        {
          this.selectedIndex = clsNameI;
          break;
        }
      }
    }

    if(shouldShowAds())
      AdManager.loadAd(this, findViewById(R.id.contentAdLayout));

    // init runs on every create, after the ad load when one was asked for.
    AdManager.init();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater menuInflater = getMenuInflater();
    if(menuInflater != null)
      menuInflater.inflate(R.menu.dashboard_options_menu, menu);
    
    MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    if(shareItem != null)
    {
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareItem.setIcon(R.drawable.ic_share_black_24dp);
    }
    
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Clears both drawables so the image view no longer references them once the activity is
    // destroyed.
    if(this.backgroundImage != null)
    {
      this.backgroundImage.setImageDrawable(null);
      this.backgroundImage.setBackgroundDrawable(null);
      this.backgroundImage = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if(item.getItemId() == R.id.share)
    {
      startActivity(FeatureFlags.createShareIntent(this));
      return true;
    }
    // Share is handled above; AppUtils.handleMenuItem gets the next chance, and only when it
    // returns false does the superclass see the item.
    return AppUtils.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  protected abstract boolean shouldHideActionBar();

  protected abstract boolean shouldShowAds();
}
