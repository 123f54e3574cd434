package com.qihoo.litegame.rank.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.misarex.BaseResposeBean;
import com.misarex.callback.StringCallback;
import com.qihoo.litegame.base.BaseFragmentActivity;
import com.qihoo.litegame.helper.EventBusProvider;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.login.guest.GuestLogin;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.ibean.ILikeBean;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.NumberFormatUtils;
import com.qihoo.utils.ToastUtils;
import com.qihoo.utils.net.NetworkHelper;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Like button showing a count, where the selected state means liked. A click can only like.
 * toggleUnlike is reached only as the rollback of a failed like request.
 */
public class LikesView extends TextView implements View.OnClickListener {
    private ILikeBean likeData;
    private boolean isRequesting;

    public LikesView(Context context) {
        this(context, null);
    }

    public LikesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLikeClickListener(LikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    private LikeClickListener likeClickListener;

    public void setData(ILikeBean data) {
        // The click listener is registered again on every call. Null data keeps the previous text
        // and selection.
        setOnClickListener(this);
        this.likeData = data;
        if (likeData != null) {
            setSelected(likeData.isLiked());
            setText(NumberFormatUtils.format(likeData.getLikeCount()));
        }
    }

    public void playAnimation() {
        // The animation is loaded once and reused for later plays.
        if (getAnimation() == null) {
            setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale_select));
        }
        startAnimation(getAnimation());
    }

    public static interface LikeClickListener {
        public boolean onLikeClick(View v, ILikeBean data);
    }

    @Override
    public void onClick(final View v) {
        if (likeData != null) {
            if (checkLoginBeforeLike()) {
                return;
            }
            if (likeClickListener != null && likeClickListener.onLikeClick(v, likeData)) {
                return;
            }
            if (!UserLoginManager.getInstance().isLoggedIn()) {
                ActivityLauncher.openLogin(getContext(), (Bundle) null);
            } else {
                if (!NetworkHelper.isConnected(true)) {
                    ToastUtils.showToast(AppContextHolder.getContext(), org.cocos2dx.lib.R.string.Net_Error);
                    return;
                }
                if (!v.isSelected()) toggleLike(v, true);
            }

        }

    }

    /**
     * Returns true when it has started guest login, which ends the click there.
     */
    private boolean checkLoginBeforeLike() {

        if (UserLoginManager.getInstance().isFullyLoggedIn()) {
            GuestLogin.startGuestLogin(getContext(), "praiserankinglist");
            return true;
        }
        return false;
    }

    /**
     * Optimistic update: the count, selection and broadcast change at once, before the server
     * answers. A failed response rolls this back through toggleUnlike(v, false), which touches
     * only local state. isRequesting blocks a second call until the response arrives.
     */
    private void toggleLike(final View v, boolean request) {
        if (isRequesting) return;
        isRequesting = true;
        if (request) {


            HashMap<String, String> params = new HashMap<>();
            likeData.fillParams(params);
            HttpClientProvider.getHttpClient().post(getContext(), DataFactory.withParams(DataFactory.rankLikeUrl()), params, new StringCallback<String>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    BaseResposeBean responeBean = new BaseResposeBean();
                    // Network errors become errno -1 so they take the same rollback path as server
                    // errors.
                    responeBean.errno = -1;
                    responeBean.errmsg = AppContextHolder.getContext().getString(org.cocos2dx.lib.R.string.Net_Error);
                    onResponse(responeBean, id);
                }

                @Override
                public void onResponse(BaseResposeBean<String> response, int id) {
                    // This is cleared before the rollback call, otherwise the rollback's own
                    // isRequesting guard would return at once.
                    isRequesting = false;
                    if (response.errno != 0) {
                        if (!((BaseFragmentActivity) LikesView.this.getContext()).isFinishing()) {
                            String error = response.errmsg;
                            ((BaseFragmentActivity) LikesView.this.getContext()).dismissWaitDialog();
                            ToastUtils.showToast(AppContextHolder.getContext(), error);
                            toggleUnlike(v, false);
                        }
                    }

                }
            });
        } else {
            isRequesting = false;
        }
        if (!((BaseFragmentActivity) getContext()).isFinishing()) {
            ((BaseFragmentActivity) getContext()).dismissWaitDialog();
            // For example, a count of 5 becomes 6. Liked is taken from the view's selection before
            // setData updates it, so an unselected view becomes liked.
            likeData.setLikeCount(likeData.getLikeCount() + 1);
            likeData.setLiked(!v.isSelected());
            setData(likeData);
            playAnimation();
            Intent intent = new Intent("LIKE_UP");
            intent.putExtra("id", likeData.getId());
            intent.putExtra("count", likeData.getLikeCount());
            intent.putExtra("is", likeData.isLiked());
            EventBusProvider.getEventBus().post(intent);
        }
    }


    private void toggleUnlike(final View v, boolean b) {
        if (isRequesting) return;
        isRequesting = true;
        if (b) {


            HashMap<String, String> params = new HashMap<>();
            likeData.fillParams(params);
            HttpClientProvider.getHttpClient().post(getContext(), DataFactory.withParams(DataFactory.rankUnlikeUrl()), params, new StringCallback<String>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    BaseResposeBean responeBean = new BaseResposeBean();
                    responeBean.errno = -1;
                    responeBean.errmsg = AppContextHolder.getContext().getString(org.cocos2dx.lib.R.string.Net_Error);
                    onResponse(responeBean, id);
                }

                @Override
                public void onResponse(BaseResposeBean<String> response, int id) {
                    isRequesting = false;
                    if (response.errno != 0) {
                        if (!((BaseFragmentActivity) LikesView.this.getContext()).isFinishing()) {
                            String error = response.errmsg;
                            ((BaseFragmentActivity) LikesView.this.getContext()).dismissWaitDialog();
                            ToastUtils.showToast(AppContextHolder.getContext(), error);
                            toggleLike(v, false);
                        }
                    }

                }
            });
        } else {
            isRequesting = false;
        }
        if (!((BaseFragmentActivity) getContext()).isFinishing()) {
            ((BaseFragmentActivity) getContext()).dismissWaitDialog();
            // Rollback of a like: a count of 6 goes back to 5, and liked flips from the current
            // selection.
            likeData.setLikeCount(likeData.getLikeCount() - 1);
            likeData.setLiked(!v.isSelected());
            setData(likeData);
            Intent intent = new Intent("LIKE_DOWN");
            intent.putExtra("id", likeData.getId());
            intent.putExtra("count", likeData.getLikeCount());
            intent.putExtra("is", likeData.isLiked());
            EventBusProvider.getEventBus().post(intent);
        }
    }


    /**
     * Applies a LIKE_UP or LIKE_DOWN broadcast to one bean and its view. The count is replaced by
     * the broadcast value, not incremented. Nothing changes when the liked state already matches,
     * as on the view that posted it. Returns true only when something changed.
     */
    public static boolean applyLikeBroadcast(Intent intent, ILikeBean data, LikesView likesView) {
        if (intent == null || intent.getAction() == null) return false;
        if (data == null || likesView == null) return false;

        if ("LIKE_UP".equals(intent.getAction()) || "LIKE_DOWN".equals(intent.getAction())) {
            String id = intent.getStringExtra("id");
            if (data.getId().equals(id)) {
                boolean liked = intent.getBooleanExtra("is", false);
                if (liked != data.isLiked()) {
                    data.setLikeCount(intent.getIntExtra("count", 0));
                    data.setLiked(liked);
                    likesView.setData(data);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * List version of the above. Only the first matching item whose liked state differs is
     * updated, and only that row is redrawn. An intent without an id is ignored. List elements
     * must implement ILikeBean, or the cast throws ClassCastException.
     */
    public static boolean applyLikeBroadcastToList(Intent intent, List data, RecyclerView.Adapter adapter) {
        if (intent == null || intent.getAction() == null) return false;
        if (data == null || adapter == null) return false;

        if ("LIKE_UP".equals(intent.getAction()) || "LIKE_DOWN".equals(intent.getAction())) {
            String id = intent.getStringExtra("id");
            if (id == null) {
                return false;
            }
            for (int i = 0; i < data.size(); i++) {
                ILikeBean buleCell = (ILikeBean) data.get(i);
                if (buleCell != null && id.equals(buleCell.getId())) {
                    boolean liked = intent.getBooleanExtra("is", false);
                    if (liked != buleCell.isLiked()) {
                        buleCell.setLikeCount(intent.getIntExtra("count", 0));
                        buleCell.setLiked(liked);
                        adapter.notifyItemChanged(i);
                        return true;
                    }

                }
            }
        }
        return false;
    }

}
