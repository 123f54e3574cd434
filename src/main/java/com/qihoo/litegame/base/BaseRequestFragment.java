/*
 * Loads one resource through a DataLoader and switches between a stub view for loading, retry and
 * empty states and the subclass's content view. onCreate builds the loader; onCreateView stacks
 * content and stub in a FrameLayout and prepares the loader; the first load starts from onResume
 * or setUserVisibleHint once a view exists and the fragment is visible. Loader callbacks go
 * through setData and refreshView(true), which inflates the stubs, calls loadFromNetwork and
 * reapplies visibility from the loader state, where 3 means running and 2 failed. A network
 * observer retries after a failure when connectivity returns.
 */
package com.qihoo.litegame.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.litegame.loader.DataLoader;
import com.qihoo.litegame.loader.TaskState;
import com.qihoo.utils.Logger;
import com.qihoo.utils.UrlUtils;
import com.qihoo.utils.net.NetworkHelper;
import com.qihoo.utils.net.NetworkMonitor;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequestFragment<T> extends BaseFragment implements NetworkMonitor.Observer {

    /**
     * The subclass's view; hidden while the stub covers an empty state.
     */
    protected View contentView;
    /**
     * Holds the ViewStubs for the loading, retry and empty states.
     */
    protected View stubView;
    /**
     * Created in onCreate before any view exists and released in onDestroyView.
     */
    protected TaskState dataLoader;
    /**
     * Last result stored by setData; while null, cached results from the loader may still be
     * applied.
     */
    protected T      data;
    /**
     * Reset for each new view so its ViewStubs get inflated again.
     */
    protected boolean stubInflated = false;
    /**
     * Lets loadFirstTime start a load once per fragment instance; it is not reset when the view is
     * recreated.
     */
    protected boolean firstLoad    = true;

    /**
     * Passed to the loader; BaseListFragment also uses it to turn load-more off.
     */
    protected boolean isCacheable() {
        return true;
    }

    protected String getApiPath() {
        // getRequestUrl builds the request URL from this path.
        return "";
    }

    protected T parseResponse(JSONObject response) {
        // The loader's parse delegates here, so subclasses turn the response JSON into T.
        return null;
    }

    protected boolean checkResponse(JSONObject response) {
        // Combined with the loader's own check; both must pass for a response to be accepted.
        return true;
    }

    protected boolean checkCacheResponse(JSONObject response) {
        return true;
    }

    protected void setData(boolean reset, T data){
        // Replaces the data whole, so the reset flag does not matter here.
        this.data = data;
    }

    protected void onLoadError(Exception error) {

    }

    public void addRequestParams(Map<String, String> params) {

    }

    public String getRequestUrl() {
        // The loader's getUrl delegates here, so overriding this changes the requested URL.
        return UrlUtils.buildUrl(getApiPath());
    }

    public View createStubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater and no parent; the frame built in onCreateView
        // adds it.
        return LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_refreshroot_stub, null);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected TaskState createLoader() {
        // Each loader hook forwards to a fragment method, so subclasses override the fragment
        // rather than the loader.
        DataLoader<T> loader = new DataLoader<T>(getApiPath(), getCachePolicy(), isCacheable(), shouldSkipCache()) {

            @Override
            public void buildParams(Map<String, String> params) {
                super.buildParams(params);
                addRequestParams(params);
            }

            @Override
            public String getUrl() {
                return getRequestUrl();
            }

            @Override
            public T parse(JSONObject data) {
                return BaseRequestFragment.this.parseResponse(data);
            }

            @Override
            public void onCacheLoaded(final T data) {
                // Cached data is posted to the UI thread and applied only while data is still
                // null; the second check inside the Runnable keeps network data that arrived in
                // between from being overwritten by the cache.
                if (data != null && getActivity() != null && BaseRequestFragment.this.data == null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (BaseRequestFragment.this.data == null) {
                                if (Logger.isDebug()) Logger.log("BaseRequestFragment", " onCacheLoaded " + BaseRequestFragment.this);
                                onSuccess(true, data);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(boolean reset, T data) {
                // Stores the result, then redraws with inflated stubs and loadFromNetwork.
                setData(reset, data);
                refreshView(true);
            }

            @Override
            public void onError(Exception error) {
                onLoadError(error);
                refreshView(true);
            }

            @Override
            public boolean isValidResponse(JSONObject response) {
                // The subclass check runs first and short-circuits the loader's own check.
                return checkResponse(response) && super.isValidResponse(response);
            }

            @Override
            public boolean isValidCache(JSONObject response) {
                boolean check = checkCacheResponse(response)
                        && super.isValidCache(response);
                return check;
            }

        };
        return loader;
    }

    private boolean shouldSkipCache() {
        // The loader takes this as cacheEnabled (the game list's cache is read at start by
        // GameCache): type 1 only while offline, type 2 always, the default type 3 never.
        return (getLoadType() == 1 && !NetworkHelper.isConnected(true))
                || getLoadType() == 2;
    }

    protected int getLoadType() {
        return 3;
    }

    protected int getCachePolicy() {
        // Passed to the loader as its cache policy.
        return 1;
    }

    protected void loadData() {
        if (dataLoader != null) {
            dataLoader.load();
        }
        // Redraws without calling loadFromNetwork, also when there is no loader.
        refreshView(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dataLoader == null) {
            dataLoader = createLoader();
        }
    }

    @Override
    @Deprecated
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Added for each created view and removed in onDestroyView.
        NetworkMonitor.getInstance().addObserver(this);
        contentView = createContentView(inflater, container, savedInstanceState);
        stubView = createStubView(inflater, container, savedInstanceState);
        // A new stub view has uninflated ViewStubs, so inflateStubs must run again.
        stubInflated = false;
        FrameLayout fl = new FrameLayout(getActivity());
        if (contentView != null) {
            fl.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (stubView != null) {
            // Content starts hidden beneath the stub until refreshView decides which to show.
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            fl.addView(stubView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // The loader is prepared before any load can be started.
        if (dataLoader != null && dataLoader instanceof DataLoader) {
            ((DataLoader) dataLoader).prepare();
        }
        return fl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible page loads on resume; pages hidden in a ViewPager wait for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            loadFirstTime();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Without a view the hint is ignored, and the later onResume starts the load instead.
            if (dataLoader != null && getView() != null) {
                loadFirstTime();
            }
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
    }

    @Override
    public void onDestroyView() {
        if (dataLoader != null) {
            // Released together with the view, along with the network observer.
            dataLoader.release();
        }
        NetworkMonitor.getInstance().removeObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onConnectivityChanged(boolean network) {
        // Only gaining a connection triggers anything.
        if (network) {
            requestIfNoCache();
        }
    }

    private void requestIfNoCache() {
        if (dataLoader == null)
            return;
        int status = dataLoader.getState();
        // Retries only after a failure (state 2); a running or finished load is left alone.
        if (status == 2) {
            loadData();
        }
    }

    protected void loadFirstTime() {
        if (dataLoader == null)
            return;
        int status = dataLoader.getState();
        // Skips when a load is running (state 3) or one already started. Example: onResume and
        // setUserVisibleHint(true) both call this, but the second finds firstLoad false.
        if (status != 3 && firstLoad) {
            firstLoad = false;
            dataLoader.setState(1);
            loadData();
        }
    }

    protected void reload() {
        if (dataLoader != null) {
            // Resets the loader and redraws the stubs without starting a request itself.
            dataLoader.reset();
            refreshView(false);
        }
    }

    public void refreshView(boolean animation) {
        if (Logger.isDebug()) Logger.log("BaseRequestFragment", animation + " speedUp refresh() " + this + " " + Logger.getCallStack());
        if (getActivity() == null)
            return;
        // Only loader callbacks pass true, so loadFromNetwork runs after each result or error.
        if (animation) {
            inflateStubs();
            loadFromNetwork();
        }
        if (dataLoader != null) {
            int status = dataLoader.getState();
            boolean empty = isDataEmpty();
            boolean running = status == 3;
            boolean failed = status == 2;
            // With empty data, running shows the loading stub, failed shows retry and any other
            // state shows the empty message; with data, only the content shows. Example: state 2
            // and null data shows retry.
            updateStubVisibility(empty, running, failed);
            setViewVisible(stubView, empty);
            setViewVisible(contentView ,!empty);
        }
    }

    protected void inflateStubs() {
        // Runs at most once per stub view.
        if (stubView != null && !stubInflated) {
            stubInflated = true;
            View refreshView = stubView.findViewById(R.id.RefreshLinear);
            // The retry, empty and goto views exist only after these stubs inflate, so listeners
            // and texts are bound inside this branch.
            if (refreshView != null) {
                ((ViewStub) refreshView).inflate();
                View retryView = stubView.findViewById(R.id.common_retry_layout);
                if (retryView != null) {
                    ((ViewStub) retryView).inflate();
                }
                View noContentView = stubView.findViewById(R.id.common_not_content);
                if (noContentView != null) {
                    ((ViewStub) noContentView).inflate();
                }
                stubView.findViewById(R.id.common_not_content_inflator).setOnClickListener(this);
                stubView.findViewById(R.id.common_refresh_retry).setOnClickListener(this);
                stubView.findViewById(R.id.common_goto).setOnClickListener(this);
                bindStubText();
            }
        }
    }

    protected final void updateStubVisibility(boolean dataEmpty, boolean dataLoading, boolean dataFailed) {
        // Inflates first so the state views can be found.
        inflateStubs();
        if (stubView != null) {
            setViewVisible(stubView.findViewById(R.id.RefreshLinear_layout), dataEmpty && dataLoading);
            setViewVisible(stubView.findViewById(R.id.common_retry_layout_inflator), dataEmpty && dataFailed);
            setViewVisible(stubView.findViewById(R.id.common_not_content_inflator),
                    dataEmpty && !dataLoading && !dataFailed);
        }
    }

    protected void setViewVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Retry starts the next load, while tapping the empty view resets the loader first.
        if (v.getId() == R.id.common_refresh_retry) {
            loadData();
        } else if (v.getId() == R.id.common_not_content_inflator) {
            reload();
        }
    }

    /**
     * Called on each refreshView(true), meaning after every loader result or error.
     */
    abstract protected void loadFromNetwork();

    /**
     * Runs once, right after inflation, so later changes to the getters do not reach a stub
     * already shown.
     */
    private void bindStubText() {
        ((TextView) stubView.findViewById(R.id.common_not_content_msg)).setText(getEmptyMessage());
        ((ImageView) stubView.findViewById(R.id.common_not_content_img)).setImageResource(getEmptyIcon());
        ((TextView) stubView.findViewById(R.id.common_goto)).setText(getEmptyButtonText());
    }

    protected int getEmptyIcon() {
        return R.drawable.common_empty_icon;
    }

    protected String getEmptyMessage() {
        return getString(R.string.NotContentMessge);
    }

    protected String getEmptyButtonText() {
        return getString(R.string.NotContentGoBtn);
    }

    protected boolean isDataEmpty() {
        // BaseListFragment overrides this to treat an empty list as empty as well.
        return data == null;
    }
}
