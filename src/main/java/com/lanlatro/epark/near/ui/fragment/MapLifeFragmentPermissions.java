/*
 * Routes the map fragment's coarse-location permission flow. checkLocationPermission calls
 * requestLocation directly when the permission is held, shows a rationale when the platform asks
 * for one, and otherwise asks the system. handlePermissionResult turns the system's reply for
 * request code 10 into one of three fragment callbacks. The rationale hands the fragment a request
 * object that either re-asks or reports denial.
 */
package com.lanlatro.epark.near.ui.fragment;

import android.os.Build;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MapLifeFragmentPermissions {
  /**
   * The single coarse-location permission that every check and request in this class uses.
   */
  private static final String[] LOCATION_PERMISSIONS = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

  /**
   * Both request paths send this code, and handlePermissionResult acts on no other code.
   */
  private static final int REQUEST_LOCATION = 10;

  private MapLifeFragmentPermissions() {
  }

  static void checkLocationPermission(MapLifeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSIONS)) {
      target.requestLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), LOCATION_PERMISSIONS)) {
        target.showLocationRationale(new MapLifeFragmentLocationPermissionRequest(target));
      } else {
        target.requestPermissions(LOCATION_PERMISSIONS, REQUEST_LOCATION);
      }
    }
  }

  static void handlePermissionResult(MapLifeFragment target,
      int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOCATION:
        // For apps whose target SDK is below M, permissions are granted at install time, so
        // grantResults tell nothing. The real current state is read instead, and a missing
        // permission counts as a denial.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSIONS)) {
          target.onLocationPermissionDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestLocation();
        } else {
          // A denial with no rationale to show is taken as "never ask again"; a denial that still
          // allows a rationale is an ordinary denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), LOCATION_PERMISSIONS)) {
            target.onLocationNeverAskAgain();
          } else {
            target.onLocationPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class MapLifeFragmentLocationPermissionRequest implements PermissionRequest {
    /**
     * Holds the fragment weakly so that a pending rationale does not keep it alive. If the
     * fragment has been collected, proceed and cancel do nothing.
     */
    private final WeakReference<MapLifeFragment> weakTarget;

    private MapLifeFragmentLocationPermissionRequest(MapLifeFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MapLifeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(MapLifeFragmentPermissions.LOCATION_PERMISSIONS, MapLifeFragmentPermissions.REQUEST_LOCATION);
    }

    @Override
    public void cancel() {
      MapLifeFragment target = weakTarget.get();
      if (target == null) return;
      target.onLocationPermissionDenied();
    }
  }
}
