/*
 * Exposes this app's settings to the GTS cell framework. attachInfo fills the shared static list
 * of item handlers, and getGtsItemGroups maps the visible ones to groups. setGtsItem looks for the
 * first handler whose filter accepts the incoming item and turns each kind of exception from that
 * search into a matching result for the callback. When a batch of sets ends, onSetGtsItemFinished
 * notifies observers of settingUri and sends a "gts_request" call to the app's provider.
 */
package com.samsung.android.app.fentavex.gts.provider;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.util.Log;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.samsung.android.gtscell.GtsCellProvider;
import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.result.GtsItemResult;

import filters.ItemFilter;

import handlers.HomeUpGtsItem;
import handlers.ItemErrorSupplier;

import app.fentavex.settings.DeviceMismatchException;
import app.fentavex.settings.IncompatibleVersionException;
import app.fentavex.settings.MasterOptionDisabledException;
import app.fentavex.settings.SettingException;
import app.fentavex.settings.SettingsCheck;
import app.fentavex.settings.VisibilityPredicate;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import mappers.ItemGroupMapper;

public class HomeUpGtsCellProvider
extends GtsCellProvider
{
  /**
   * Static, so every instance shares it; each attachInfo call refills it.
   */
  public static final ArrayList gtsItems = new ArrayList();

  @Override
  public final void attachInfo(Context context, ProviderInfo info)
  {
    super.attachInfo(context, info);
    // Cleared first so that a repeated attach does not leave duplicate handlers.
    gtsItems.clear();
    ArrayList list = new ArrayList();
    // The order of this list is both the search order in setGtsItem and the output order in
    // getGtsItemGroups.
    list.add(new HomeUpGtsItem(getContext(), 2));
    list.add(new HomeUpGtsItem(getContext(), 3));
    list.add(new HomeUpGtsItem(getContext(), 1));
    list.add(new HomeUpGtsItem(getContext(), 0));
    list.add(new HomeUpGtsItem(getContext(), 4));
    gtsItems.addAll(list);
  }

  @Override
  public final boolean isActive()
  {
    return true;
  }

  @Override
  public final List getGtsItemGroups(String category)
  {
    // The category argument is not used; every call filters the same list.
    return (List)gtsItems.stream().filter(new VisibilityPredicate(1)).map(new ItemGroupMapper(2)).collect(Collectors.toList());
  }

  @Override
  public final void onSetGtsItemFinished(String category)
  {
    // Passing null as the observer means no observer is excluded from the change notice.
    getContext().getContentResolver().notifyChange(FentavexProvider.settingUri, null);
    // The call's argument is the string "1000"; no extras bundle is sent.
    getContext().getContentResolver().call(FentavexProvider.gtsRequestUri, "gts_request", String.valueOf(1000), null);
  }

  @Override
  public final void setGtsItem(String category, GtsItem item, GtsConfiguration configuration, ResultCallback callback)
  {
    Log.d("HomeUpGtsCellProvider", "setGtsItem: " + item.getKey() + "=" + item.getTypedValue());
    try
    {
      // findFirst stops at the first handler the filter accepts. Exceptions thrown inside the
      // filter reach the catch blocks below, and when nothing matches, orElseThrow throws the
      // exception that ItemErrorSupplier supplies.
      SettingsCheck handler = (SettingsCheck)gtsItems.stream().filter(new ItemFilter(item, configuration, callback)).findFirst().orElseThrow(new ItemErrorSupplier(4));

      // On success this method only writes a log; it sends no result itself.
      Log.d("HomeUpGtsCellProvider", "handled: " + item.getKey() + " by " + handler);
    } catch (NoSuchElementException e) {
      Log.d("HomeUpGtsCellProvider", "Not matched: " + item.getKey());
      callback.onResult(new GtsItemResult.Error(item.getKey(), GtsItemResult.ErrorReason.UNSUPPORTED_ITEM, "Not matched"));
    } catch (MasterOptionDisabledException e) {
      Log.d("HomeUpGtsCellProvider", "Not able to set: " + e);
      callback.onResult(new GtsItemResult.Error(item.getKey(), GtsItemResult.ErrorReason.DEPENDENT_ITEM, "Master options is disabled"));
    } catch (IncompatibleVersionException e) {
      // Only this branch replaces a null message, and it reports Ignore instead of Error.
      String message = e.getMessage() == null ? "unknown" : e.getMessage();
      Log.d("HomeUpGtsCellProvider", message);
      callback.onResult(new GtsItemResult.Ignore(item.getKey(), message));
    } catch (DeviceMismatchException e) {
      String message = e.getMessage();
      Log.d("HomeUpGtsCellProvider", message);
      callback.onResult(new GtsItemResult.Error(item.getKey(), GtsItemResult.ErrorReason.UNSUPPORTED_FORM_FACTOR, message));
    } catch (SettingException e) {
      String message = e.getMessage();
      Log.d("HomeUpGtsCellProvider", message);
      callback.onResult(new GtsItemResult.Error(item.getKey(), GtsItemResult.ErrorReason.UNSUPPORTED_ITEM, message));
    } catch (Exception e) {
      Log.d("HomeUpGtsCellProvider", "Exception occurred: " + item.getKey() + ", " + e);
      callback.onResult(new GtsItemResult.Error(item.getKey(), GtsItemResult.ErrorReason.FATAL, e.toString()));
    }
  }
}
