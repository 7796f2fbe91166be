/*
 * Feeds a ViewPager with CommandableFragment pages, one per Controller or ControllerGroup in the
 * items list. Each page is found in the FragmentManager by a tag built from its target, then
 * attached or added. instantiateItem and destroyItem share one transaction, which finishUpdate
 * commits. setPrimaryItem keeps the options menu visible only on the current page, and setItems
 * pushes new targets into fragments that already exist.
 */
package eu.jaltador.nibe.android.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.model.CommandTarget;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerGroup;
import eu.jaltador.nibe.android.fragment.CommandableFragment;

import java.util.List;

/**
 * Pager adapter with one {@link CommandableFragment} per command target; existing
 * fragments are found again through a tag built from the target.
 */
public class ControllerPagerAdapter extends PagerAdapter {

  /**
   * Begun lazily by the first instantiateItem or destroyItem of an update, and null again after
   * finishUpdate commits it.
   */
  private FragmentTransaction currentTransaction = null;
  /**
   * The page whose menu is currently visible, as last set by setPrimaryItem.
   */
  private Fragment currentFragment = null;
  private List items;

  private ScrollsLogger logger;
  private final FragmentManager fragmentManager;

  /**
   * @param fragmentManager - fragment manager used to create page fragments
   * @param items - page items
   */
  public ControllerPagerAdapter(FragmentManager fragmentManager, List items) {
    logger = ScrollsLogger.forObject(this);
    this.fragmentManager = fragmentManager;
    setItems(items);
    logger.logInfo("constructor");
  }

  /**
   * @param target - controller or controller group
   * @return generated special tag
   */
  public static String buildFragmentTag(CommandTarget target) {
    String retVal;
    if (target instanceof Controller) {
      // A Controller with id 7 gives "android:switcher:controller:7". Any other target gets the
      // group prefix.
      retVal = "android:switcher:controller:" + target.getId();
    } else {
      retVal = "android:switcher:group:" + target.getId();
    }
    return retVal;
  }

  private CommandableFragment findFragment(CommandTarget target) {
    String tag = buildFragmentTag(target);
    final Fragment f = fragmentManager.findFragmentByTag(tag);
    if (f != null && f instanceof CommandableFragment) {
      return (CommandableFragment) f;
    }
    return null;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  /**
   * Type 0 matches only a Controller and type 1 only a ControllerGroup with that id. The first
   * match wins, and -1 means none, as for type 2.
   */
  public int findItemIndex(long id, int type) {
    int retVal = -1;
    for (int i = 0, total = items.size(); i < total; i++) {
      if (((CommandTarget) items.get(i)).getId() == id) {
        if (type == 0 && (items.get(i) instanceof Controller)
            || (type == 1 && items.get(i) instanceof ControllerGroup)) {
          retVal = i;
          break;
        }
      }
    }
    return retVal;
  }

  @Override
  public void startUpdate(View container) {
  }

  @Override
  public Object instantiateItem(View container, int position) {
    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }
    logger.logInfo("instantiateItem");
    final String tag = buildFragmentTag((CommandTarget) items.get(position));

    Fragment fragment = fragmentManager.findFragmentByTag(tag);

    // A page found by its tag was only detached earlier, so attaching it reuses that fragment and
    // no duplicate is created.
    if (fragment != null) {
      currentTransaction.attach(fragment);
    } else {
      fragment = createFragment(position);
      currentTransaction.add(container.getId(), fragment, buildFragmentTag((CommandTarget) items.get(position)));
    }

    // New or reattached pages start with their menu hidden unless they are already the primary
    // page.
    if (fragment != currentFragment) {
      fragment.setMenuVisibility(false);
    }

    return fragment;
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }
    // Detaching keeps the fragment in the manager under its tag, so instantiateItem can find and
    // reattach it later.
    currentTransaction.detach((Fragment) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return ((Fragment) o).getView() == view;
  }

  @Override
  public void finishUpdate(View container) {
    if (currentTransaction != null) {
      currentTransaction.commit();
      currentTransaction = null;
      // Running pending transactions at once makes freshly added fragments findable by tag before
      // the next lookup.
      fragmentManager.executePendingTransactions();
    }
  }

  @Override
  public Parcelable saveState() {
    return null;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
  }

  /**
   * Existing fragments get their new target before the list is replaced; targets without a
   * fragment are skipped.
   */
  public void setItems(List items) {
    for (int i = 0, total = items.size(); i < total; i++) {
      CommandTarget ct = (CommandTarget) items.get(i);

      CommandableFragment fragment = findFragment(ct);
      if (fragment != null) {
        fragment.setCommandable(ct);
      }
    }
    this.items = items;
  }

  @Override
  public void setPrimaryItem(View container, int position, Object object) {
    final Fragment fragment = (Fragment) object;
    if (fragment != currentFragment) {
      if (currentFragment != null) {
        currentFragment.setMenuVisibility(false);
      }
      if (fragment != null) {
        fragment.setMenuVisibility(true);
      }
      currentFragment = fragment;
    }
  }

  public Fragment createFragment(int position) {
    CommandTarget commandTarget = (CommandTarget)items.get(position);
    CommandableFragment result = findFragment(commandTarget);
    if(result == null) {
      result = new CommandableFragment(commandTarget);
    }
    return result;
  }

}
