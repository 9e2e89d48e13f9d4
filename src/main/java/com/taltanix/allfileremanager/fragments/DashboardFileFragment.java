/*
 * Shows a dashboard of five tappable layouts with a banner ad, and turns a tap into a list of
 * category codes that it hands to the host activity. In onAttach the activity is cast to both
 * PageChangeListener and CollectRequiredDataListener, and it receives the onPageChanged and
 * collectRequiredData calls. Views are found in onCreateView and wired in onActivityCreated, which
 * also starts the storage-permission check until isRequiredDataCollected is set. Permission
 * answers come back through onRequestPermissionsResult, which starts data collection, asks again,
 * or shows a dialog that leads to app settings. About one tap in five first tries an interstitial
 * and delays navigation until that ad closes.
 */
package com.taltanix.allfileremanager.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltanix.allfileremanager.Constant;
import com.taltanix.allfileremanager.R;
import com.taltanix.allfileremanager.listeners.CollectRequiredDataListener;
import com.taltanix.allfileremanager.listeners.PageChangeListener;
import com.taltanix.allfileremanager.share.MainApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class DashboardFileFragment extends Fragment {
    /**
     * Both storage permissions are checked and requested together, and isPermission needs every
     * entry granted.
     */
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public PageChangeListener pageChangeListener;
    public CollectRequiredDataListener collectDataListener;
    /**
     * One listener is shared by all five layouts and tells them apart by the string tag set in
     * onActivityCreated.
     */
    public View.OnClickListener clickListener = new ButtonClick();
    public LinearLayout imagesLayout;
    public LinearLayout videosLayout;
    public LinearLayout audiosLayout;
    public LinearLayout documentsLayout;
    public LinearLayout allFilesLayout;
    /**
     * Set once collectRequiredData has been triggered, so later onActivityCreated calls skip the
     * permission request.
     */
    public boolean isRequiredDataCollected = false;
    /**
     * Holds the dialog built in show_alert so PermissionSettingsClick can dismiss it.
     */
    public AlertDialog alertDialog;

    /**
     * Positive-button handler of the permission dialog: opens the system details screen for this
     * app's package with request code 1005, then dismisses the dialog.
     */
    public class PermissionSettingsClick implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            Intent myAppSettings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            myAppSettings.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivityForResult(myAppSettings, 1005);
            alertDialog.dismiss();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_main, container, false);
        // setOnClickListener makes the root view clickable even when passed null, so taps on empty
        // areas are consumed here instead of reaching views underneath.
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        findViews(view);
        initViews(view);
        return view;
    }

    private void findViews(View view) {
        documentsLayout = view.findViewById(R.id.document);
        audiosLayout = view.findViewById(R.id.audios);
        videosLayout = view.findViewById(R.id.videos);
        imagesLayout = view.findViewById(R.id.images);
        allFilesLayout = view.findViewById(R.id.allfiles);
    }

    private void initViews(View view) {
        addBanner(view);
    }

    /**
     * Adds a banner AdView to the layoutViewAdd container, which is hidden when loading fails and
     * shown when an ad arrives, so no empty strip stays on screen. The container must be a
     * LinearLayout, or the cast throws.
     */
    public void addBanner(View view) {
        final View adLayout = view.findViewById(R.id.layoutViewAdd);

        final AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Constant.bannerId);

        ((LinearLayout) adLayout).addView(adView);
        // Requests from the listed devices receive test ads rather than live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")       //N7
                .addTestDevice("EAB084D3071E8E4E9A5F3FFF0F04A95C")       //N5
                .addTestDevice("5CCFF6A0E18DB2A49C41BC56ABB0C94A")       //Moto G2
                .addTestDevice("6EBDEC7FBC42F2BEF5DA2F25DEAC65D5")       //S3
                .addTestDevice("28A99DFB298BBC5377501E1C5A90E2EE")       //N5
                .addTestDevice("3C61AA36003C407DBAE9DF4532246C29")       //S3
                .addTestDevice("79B8E876A8F384F41C9E69420F0BDC81")      // AVD
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These tags are the codes ButtonClick reads back: 0 document, 1 audios, 2 videos, 3
        // images, 4 allfiles. They are stored as strings because ButtonClick casts getTag() to
        // String before Integer.valueOf.
        documentsLayout.setTag(Integer.toString(0));
        audiosLayout.setTag(Integer.toString(1));
        videosLayout.setTag(Integer.toString(2));
        imagesLayout.setTag(Integer.toString(3));
        allFilesLayout.setTag(Integer.toString(4));

        documentsLayout.setOnClickListener(clickListener);
        audiosLayout.setOnClickListener(clickListener);
        videosLayout.setOnClickListener(clickListener);
        imagesLayout.setOnClickListener(clickListener);
        allFilesLayout.setOnClickListener(clickListener);
        // The permission check runs each time the activity is created until collection has
        // started.
        if (!isRequiredDataCollected) {
            getPermissions();
        }
    }

    /**
     * On API 23 and above, this either starts collection when both permissions are held or asks
     * for them with request code 1, whose answer arrives in onRequestPermissionsResult. Below API
     * 23 it starts collection directly. Collection is skipped while pageChangeListener is null,
     * which is the case when the cast in onAttach failed.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isPermission(getContext(), permissions)) {
                if (pageChangeListener == null) {
                    return;
                }
                isRequiredDataCollected = true;
                collectDataListener.collectRequiredData();
            } else
                requestPermissions(permissions, 1);
        } else {
            if (pageChangeListener == null) {
                return;
            }
            isRequiredDataCollected = true;
            collectDataListener.collectRequiredData();
        }
    }

    /**
     * Tap handler for the layouts. nextInt(5) yields 0 to 4, so only a roll of 0, about one tap in
     * five, tries an interstitial. Navigation turns the view's tag into category codes and calls
     * onPageChanged(1, list). On API 23 and above without storage permissions, it calls
     * getPermissions instead.
     */
    public class ButtonClick implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            int randomValue = 0, range = 5;
            Random r = new Random();
            randomValue += r.nextInt(range);
            if (randomValue == 0) {

                // When requestNewInterstitial returns true, navigation happens only in onAdClosed
                // below, so a tap whose ad is never closed does not navigate.
                if (MainApplication.getInstance().requestNewInterstitial()) {
                    MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // Clears the listener, the used interstitial and its request, and
                            // calls LoadAds to prepare a new one, then runs the delayed navigation
                            // for the tapped view.
                            MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                            MainApplication.getInstance().mInterstitialAd = null;
                            MainApplication.getInstance().ins_adRequest = null;
                            MainApplication.getInstance().LoadAds();

                            // Same navigation as the immediate paths: tag "2" becomes [2], and tag
                            // "4" becomes [0, 1, 2, 3].
                            String tag = (String) view.getTag();
                            ArrayList<Integer> selectedList;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (isPermission(getContext(), permissions)) {
                                    selectedList = getSelectedItemsToScanfiles(Integer.valueOf(tag));
                                    if (selectedList.size() == 0) {
                                        Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (pageChangeListener == null) {
                                        return;
                                    }
                                    pageChangeListener.onPageChanged(1, selectedList);
                                } else
                                    getPermissions();
                            } else {
                                selectedList = getSelectedItemsToScanfiles(Integer.valueOf(tag));
                                if (selectedList.size() == 0) {
                                    Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (pageChangeListener == null) {
                                    return;
                                }
                                pageChangeListener.onPageChanged(1, selectedList);
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLoaded() {

                            super.onAdLoaded();
                        }

                    });

                } else {
                    // requestNewInterstitial returned false, so the tap navigates at once.
                    String tag = (String) view.getTag();
                    ArrayList<Integer> selectedList;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isPermission(getContext(), permissions)) {
                            selectedList = getSelectedItemsToScanfiles(Integer.valueOf(tag));
                            if (selectedList.size() == 0) {
                                Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (pageChangeListener == null) {
                                return;
                            }
                            pageChangeListener.onPageChanged(1, selectedList);
                        } else
                            getPermissions();
                    } else {
                        selectedList = getSelectedItemsToScanfiles(Integer.valueOf(tag));
                        if (selectedList.size() == 0) {
                            Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (pageChangeListener == null) {
                            return;
                        }
                        pageChangeListener.onPageChanged(1, selectedList);
                    }

                }
            } else {
                // Rolls 1 to 4 end here and navigate without an ad.
                String tag = (String) view.getTag();
                ArrayList<Integer> selectedList;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isPermission(getContext(), permissions)) {
                        selectedList = getSelectedItemsToScanfiles(Integer.valueOf(tag));
                        if (selectedList.size() == 0) {
                            Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (pageChangeListener == null) {
                            return;
                        }
                        pageChangeListener.onPageChanged(1, selectedList);
                    } else
                        getPermissions();
                } else {
                    selectedList = getSelectedItemsToScanfiles(Integer.valueOf(tag));
                    if (selectedList.size() == 0) {
                        Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (pageChangeListener == null) {
                        return;
                    }
                    pageChangeListener.onPageChanged(1, selectedList);
                }
            }
        }
    }

    /**
     * Maps a tapped code to the categories to scan. Mode 4 expands to codes 0 to 3, and any other
     * value is returned alone, so 3 gives [3]. The list always has at least one entry.
     */
    private ArrayList<Integer> getSelectedItemsToScanfiles(int mode) {
        ArrayList<Integer> selectedList = new ArrayList<>();
        if (mode == 4) {
            selectedList.add(0);
            selectedList.add(1);
            selectedList.add(2);
            selectedList.add(3);
        } else
            selectedList.add(mode);
        return selectedList;
    }

    public void updateDashboardContent(HashMap<String, ArrayList<File>> fileHashMap) {
    }

    public static Context con;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host lacks either interface, the ClassCastException is ignored. Any listener not
        // yet assigned stays null, and con is not set.
        try {
            pageChangeListener = (PageChangeListener) context;
            collectDataListener = (CollectRequiredDataListener) context;
            // Stores the application context, not the activity, in the static field.
            con = context.getApplicationContext();
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles the answer to request code 1 by walking the permissions in order and stopping at the
     * first denial that can no longer be explained.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                boolean showRationale = false;
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        // After a denial, a false result from shouldShowRequestPermissionRationale
                        // means the system will not show the prompt again, so the settings dialog
                        // appears. Example: if read is denied with a rationale (showRationale
                        // becomes true) and write is then blocked, the user gets the dialog plus
                        // collectRequiredData. If read itself is blocked, the user gets the dialog
                        // plus a new request.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? (!shouldShowRequestPermissionRationale(permission)) : true) {
                            show_alert();
                            if (!showRationale) {
                                ActivityCompat.requestPermissions(getActivity(), this.permissions, 1);
                            } else {
                                isRequiredDataCollected = true;
                                collectDataListener.collectRequiredData();
                            }
                            return;
                        }
                        // A denial that can still be explained is remembered, and the loop moves
                        // on to the next permission.
                        showRationale = true;
                    }
                }
                // If nothing was denied, collection starts. Otherwise some denial still allows
                // prompting, so both permissions are requested again and the system prompt
                // reopens.
                if (!showRationale) {
                    // Permission Granted
                    isRequiredDataCollected = true;
                    collectDataListener.collectRequiredData();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), this.permissions, 1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK, which opens app settings via
     * PermissionSettingsClick.
     */
    public void show_alert() {
        AlertDialog.Builder a_builder = new AlertDialog.Builder(getActivity());
        a_builder.setMessage(
                "This application requires permission. Please ensure that this is enabled in settings, then press the back button to continue ");
        a_builder.setCancelable(false);
        a_builder.setPositiveButton("OK", new DashboardFileFragment.PermissionSettingsClick());
        alertDialog = a_builder.show();
    }


    /**
     * Each time this page becomes visible, the host is told hideToolbar(false); the call is
     * skipped while the listener is null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (pageChangeListener != null)
                pageChangeListener.hideToolbar(false);
        }
    }


    /**
     * Returns false at the first permission not granted. Otherwise it returns true, including
     * below API 23 or when context or permissions is null, because no check runs in those cases.
     */
    public static boolean isPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String per : permissions) {
                if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
