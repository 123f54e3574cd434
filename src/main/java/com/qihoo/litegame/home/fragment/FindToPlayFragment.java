/*
 * Shows a radar screen with a horizontal list of nearby users fetched from the nearby-users URL.
 * The DataLoader built in onCreate parses the response into QHUserInfo objects and reports network
 * results to onUsersLoaded. It reports cached results to onCacheLoaded, which uses them only while
 * no list has arrived yet. While the page is entered, the radar animates and location updates come
 * in; each update reloads the data once views exist. The views hidden at creation are shown by
 * showUserList when a non-empty list arrives, and hidden again for an empty or null list.
 */
package com.qihoo.litegame.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramebex.litegame.R;
import com.qihoo.litegame.base.BaseFragment;
import com.qihoo.litegame.helper.LocationProvider;
import com.qihoo.litegame.home.adapter.NearbyPersonAdapter;
import com.qihoo.litegame.home.view.FindToPlayView;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.lbs.LbsLocationListener;
import com.qihoo.litegame.lbs.bean.LbsLocationBean;
import com.qihoo.litegame.loader.DataLoader;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindToPlayFragment extends BaseFragment implements LbsLocationListener {
    private FindToPlayView radarView;
    private View emptyLabel;
    private RecyclerView personList;
    private NearbyPersonAdapter personAdapter;
    /**
     * Stays null until the first load result arrives. The cache path checks this field to avoid
     * replacing data that has already come back.
     */
    private List<QHUserInfo> userList;
    private DataLoader dataLoader;

    @Override
    protected boolean usesInnerViewPager() {
        return true;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataLoader = new DataLoader<List<QHUserInfo>>(DataFactory.nearbyUrl(), true, true) {
            @Override
            public List<QHUserInfo> parseResponse(JSONObject response) {
                return parseUsers(response);
            }

            @Override
            public void onDataReady(boolean fromNetwork, List<QHUserInfo> data) {
                onUsersLoaded(fromNetwork, data);
            }

            @Override
            public void onDataLoaded(List<QHUserInfo> data) {
                onCacheLoaded(data);
            }

            @Override
            protected void appendParams(Map<String, String> params) {
                super.appendParams(params);
                // Coordinates are sent only when a last location exists and its city is filled in;
                // otherwise the request goes without latitude and longitude.
                LbsLocationBean location = LocationProvider.getLocationService().getLastLocation();
                if (location != null && !location.isCityEmpty()) {
                    params.put("latitude", String.valueOf(location.latitude));
                    params.put("longitude", String.valueOf(location.longitude));
                }
            }

            public List<QHUserInfo> parseUsers(JSONObject response) {
                List<QHUserInfo> list = new ArrayList<>();
                // A response without a "data" array gives an empty list, which later hides the
                // list views.
                JSONArray array = response.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        list.add(new QHUserInfo().updateFromJson(object));
                    }
                }

                return list;
            }

            // The fromNetwork flag is not read here; both the network and cache paths go through
            // the same assignment and refresh.
            public void onUsersLoaded(boolean fromNetwork, List<QHUserInfo> data) {
                userList = data;
                showUserList();
            }

            public void onCacheLoaded(final List<QHUserInfo> data) {
                super.onDataLoaded(data);
                // Cached data is applied only when it is non-null, the fragment is still attached
                // and no list has been set yet.
                if (null != data && null != getActivity() && null == userList) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, because a network result may have
                            // set userList between posting and running. That later result must not
                            // be overwritten by cached data.
                            if (userList == null) {
                                if (Logger.isDebugEnabled()) {
                                    Logger.debug("FindToPlayFragment", " onCacheLoaded ");
                                }
                                onUsersLoaded(true, data);
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                // On failure the views are refreshed from whatever userList already holds: a
                // previous list stays shown, and null or empty hides both views.
                super.onLoadFailed(e);
                showUserList();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list starts hidden, so nothing shows until the loader delivers at least one user.
        View root = inflater.inflate(R.layout.main_find2play_frag, null);
        this.radarView = (FindToPlayView) root.findViewById(R.id.find2play_radar_view);
        this.emptyLabel = root.findViewById(R.id.nearby_person_lable);
        this.personList = (RecyclerView) root.findViewById(R.id.nearby_person_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.personList.setLayoutManager(layoutManager);

        root.findViewById(R.id.goto_last_match).setOnClickListener(this);

        hideUserList();

        return root;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        StatHelper.onEventAction("findpeoplepage", "pageshown");
        if (this.radarView != null) {
            this.radarView.startScan();
        }
        // This fragment is the location listener, so each fix reaches onLocationChanged while the
        // page is entered.
        LocationProvider.getLocationService().start(getActivity(), this);
    }

    @Override
    public void onLeave() {
        // The listener is cleared before the radar stops, so no reload is triggered after leaving
        // the page.
        LocationProvider.getLocationService().setLocationListener(null);
        if (this.radarView != null) {
            this.radarView.stopScan();
        }
        super.onLeave();
    }

    @Override
    public void onDestroy() {
        if (dataLoader != null) {
            // The pending load is cancelled and the location listener cleared, so neither calls
            // back into a destroyed fragment.
            dataLoader.cancel();
        }
        LocationProvider.getLocationService().setLocationListener(null);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(LbsLocationBean location) {
        // A fix that arrives before the views are created is ignored, because showUserList needs
        // them.
        if (this.personList != null) {
            this.dataLoader.reload();
        }
    }

    private void showUserList() {
        if (this.userList != null && !this.userList.isEmpty()) {
            this.emptyLabel.setVisibility(View.VISIBLE);
            this.personList.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty result and only fed new data
            // afterwards.
            if (this.personAdapter == null) {
                this.personAdapter = new NearbyPersonAdapter(getActivity(), userList);
                this.personList.setAdapter(personAdapter);
            } else {
                this.personAdapter.setData(userList);
            }
        } else {
            hideUserList();
        }
    }

    private void hideUserList() {
        // The null check lets this run safely before onCreateView has set the views.
        if (this.personList != null) {
            this.emptyLabel.setVisibility(View.GONE);
            this.personList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.goto_last_match) {
            StatHelper.onEventLabel("findpeoplepage", "click", "recentmatch");
            ActivityLauncher.openMatchedPersonList(getContext());
        }
    }
}
