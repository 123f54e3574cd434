/*
 * Hosts a stack of in-activity pages inside a single FrameLayout. Subclasses register page classes
 * by key in initAllPages() and supply dialog classes and a jump manager, and onCreate builds the
 * container and opens the first page. showView and showViewWithResult create a ViewFragment plus
 * the presenters named in its @ViewPresenter annotation, push its key and slide its view in.
 * backView pops the top page, destroys its presenters, slides the page below back in and can hand
 * it a result. Several maps keyed by the page key share the stack's state and are cleared
 * together. Activities started by presenters get a packed request code, so onActivityResult can
 * route the result back to the presenter that asked.
 */
package com.qihoo360.accounts.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.qihoo.socialize.Cancelable;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.ui.base.factory.QihooAccountFactory;
import com.qihoo360.accounts.ui.base.factory.ResourceReadUtils;
import com.qihoo360.accounts.ui.base.p.AbsBasePresenter;
import com.qihoo360.accounts.ui.base.tools.CountrySelectUtil;
import com.qihoo360.accounts.ui.base.tools.ErrorDialogManager;
import com.qihoo360.accounts.ui.base.tools.KeyboardUtil;
import com.qihoo360.accounts.ui.base.tools.LoadingDialogManager;
import com.qihoo360.accounts.ui.base.tools.PromptDialogManager;
import com.qihoo360.accounts.ui.base.tools.ToastManager;
import com.qihoo360.accounts.ui.base.v.IDoingDialog;
import com.qihoo360.accounts.ui.base.v.IErrorDialog;
import com.qihoo360.accounts.ui.base.v.IPromptDialog;
import com.qihoo360.accounts.ui.base.v.IToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 提供换页动画基类
 */
public abstract class AppViewActivity extends Activity {

    /**
     * Log tag used when an activity result arrives for a request index that no presenter holds.
     */
    private static final String TAG = "QihooAccount";
    
    /**
     * 创建进度框(请继承AbsDoingDialog类)
     * 
     * @return
     */
    protected abstract Class<? extends IDoingDialog> createDoingDialog();
    /**
     * 创建错误提示框(请继承AbsErrorDialog类)。
     * 
     * @return
     */
    protected abstract Class<? extends IErrorDialog> createErrorDialog();
    /**
     * 创建提示对话框(请继承AbsPromptDialog类)
     * @return
     */
    protected abstract Class<? extends IPromptDialog> createPromptDialog();
    /**
     * 在此方法中，将页面key和页面类加入到初始化变量Map中。
     */
    protected abstract void initAllPages();
    
    /**
     * 创建跳转管理器
     * 
     * @return
     */
    protected abstract IJump createJumpManager();

    /**
     * Intent extras read in onCreate; besides choosing the first page, they are merged into the
     * state bundle of every page shown and override the caller's keys.
     */
    private Bundle mInitBundle = null;

    /**
     * Key of the page opened by onCreate; initParams may replace it from the extras, and any empty
     * result falls back to this login key.
     */
    private String mFirstShowPage = "qihoo_account_login_view";

    /**
     * Registry from page key to page class, filled through addPage during initAllPages();
     * initializeFragment rejects any key not found here.
     */
    private Map<String, Class<? extends ViewFragment>> mAllPages = new HashMap<String, Class<? extends ViewFragment>>();

    /**
     * Jump manager from createJumpManager(), handed to every page and presenter this activity
     * creates.
     */
    private IJump mJump;
    /**
     * 解析第一个页面的key。
     */
    protected void initBundle(Bundle bundle){
    };
    
    /**
     * The order matters: extras are read before initBundle and initParams use them, the inflater
     * factory is wrapped before any layout is inflated, pages are registered before the first page
     * is created, and the local maps and container exist before showView runs. The first page is
     * shown with isFirstPage true, so the stack starts empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableAutoFillImport();
        mInitBundle = getIntent().getExtras();
        initBundle(mInitBundle);
        setLanguage();
        // The inflater's current factory is passed into the wrapper so it is kept, and the wrapper
        // is installed on the inflater obtained from this activity.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        LayoutInflater.Factory factory = layoutInflater.getFactory();
        QihooAccountFactory factoryWrapper = createFactory(factory);
        layoutInflater.setFactory(factoryWrapper);
        initAllPages();
        initLocalParams();
        mContainer = createContainer();
        onSetContentView();
        initParams();
        showView(mFirstShowPage, mInitBundle, true);
    }
    
    /**
     * Override to install a different factory wrapper; the argument is whatever factory the
     * inflater already had, possibly null.
     */
    protected QihooAccountFactory createFactory(LayoutInflater.Factory factory){
        return new QihooAccountFactory(factory);
    }

    /**
     * 禁止android8.0以上新特性, 自动填充密码。
     */
    private void disableAutoFillImport(){
        // Runs only on API 26 and later; the method is looked up by reflection, and any failure is
        // just printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                View decorView = getWindow().getDecorView();
                Method setImportantForAutofill = View.class.getDeclaredMethod("setImportantForAutofill", int.class);
                setImportantForAutofill.setAccessible(true);
                // 8是不要自动填充到这个View
                setImportantForAutofill.invoke(decorView, 8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only the default state is saved; the page stack is not written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 设置语言，该方法会告知服务端当前语言。
     */
    private void setLanguage(){
        // Fallback language kept when reading the quc_lang resource throws.
        String lang = "zh_CN";
        try {
            lang = ResourceReadUtils.getString(this, R.string.quc_lang);
        } catch (Exception e) {}

        ClientAuthKey.setQucLanguage(lang);
    }

    /**
     * 设置contentView，该方法会加载Container并将其加入当前窗口。
     */
    protected void onSetContentView(){
        // The container fills the window in both directions.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(mContainer, params);
    }
    
    /**
     * Inflater passed to every page's onCreateView, both when pushing a page and when returning to
     * one.
     */
    private LayoutInflater mInflater;

    /** 容器 **/
    private FrameLayout mContainer;
    /**
     * Returns the FrameLayout that holds the page views; it is null until onCreate has created it.
     */
    public FrameLayout getContainer(){
        return mContainer;
    }

    /**
     * 该方法会创建一个容器，绘制在Android系统中。
     * 
     * @return
     */
    protected FrameLayout createContainer(){
        // 初始化容器
        FrameLayout container = new FrameLayout(this);
        return container;
    }

    /** 页面堆栈 **/
    private Stack<String> mPageStacks = null;

    /** 每个页面都是一个单例，不会被重复创建。 **/
    private Map<String, ViewFragment> mInitViews = null;

    /** 记录每个presenter对应的view **/
    private Map<String, ArrayList<AbsBasePresenter>> mViewPresenters = null;

    /** 记录每个view对应的requestCode **/
    private Map<String, Integer> mViewRequestCode = null;

    /**
     * Bundle each page was opened with, keyed by the page key; backView passes it to onCreateView
     * again when the page returns to the top.
     */
    private Map<String, Bundle> mParams;


    /**
     * Creates the per-activity page state and registers this activity's dialog, prompt and toast
     * classes with the shared managers; it must run before the first showView.
     */
    private void initLocalParams(){
        this.mPageStacks = new Stack<String>();
        this.mInitViews = new HashMap<String, ViewFragment>();
        this.mViewPresenters = new HashMap<String, ArrayList<AbsBasePresenter>>();
        mViewRequestCode = new HashMap<String, Integer>();
        mParams = new HashMap<String, Bundle>();
        mInflater = LayoutInflater.from(this);
        LoadingDialogManager.getInstance().setDoingDialogClazz(createDoingDialog());

        ErrorDialogManager.getInstance().setErrorDialog(createErrorDialog());
        PromptDialogManager.getInstance().setPromptDialog(createPromptDialog());
        ToastManager.getInstance().setToast(createToast());
        mJump = createJumpManager();

        /**
         * 初始化
         * mPendingViewActivityResults mNextCandidateRequestIndex
         * 为后面的 allocateRequestIndex()方法服务
         */
        if (mPendingViewActivityResults == null) {
            // Presenter indexes start at 0 and are handed out by allocateRequestIndex.
            mPendingViewActivityResults = new HashMap<Integer, AbsBasePresenter>();
            mNextCandidateRequestIndex = 0;
        }
    }

    /**
     * Default hook supplying no toast; ToastManager receives null unless a subclass overrides
     * this.
     */
    protected IToast createToast(){
        return null;
    }
    
    /**
     * Registers a page class under a key; a repeated key replaces the earlier class.
     */
    protected void addPage(String key,Class<? extends ViewFragment> pageClass) {
        mAllPages.put(key, pageClass);
    }
    
    /**
     * 初始化参数，需要在initAllPages()后执行。
     */
    private void initParams(){
        // A null extras bundle throws here and is swallowed, leaving the default; a bundle without
        // the key yields null, which the empty check below resets.
        try {
            mFirstShowPage = mInitBundle.getString("qihoo_account_first_page");
        } catch (Exception e) {}

        if (TextUtils.isEmpty(mFirstShowPage)) {
            mFirstShowPage = "qihoo_account_login_view";
        }
    }
    
    /**
     * 显示指定页面。
     * 
     * @param currentPage
     * @param bundle
     */
    public void showView(String currentPage,Bundle bundle) {
        // Pushes the page without clearing the stack and without a request code.
        showView(currentPage, bundle, false);
    }
    
    /**
     * With isFirstPage, every page on the stack is popped, its presenters are stopped and
     * destroyed, and all per-page maps are cleared, so the new page becomes the only one on the
     * stack.
     */
    public void showView(String currentPage,Bundle bundle,boolean isFirstPage) {
        // 如果是第一页进入，需要清除堆栈内数据。
        if(isFirstPage){
            while (!mPageStacks.isEmpty()) {
                String pageKey = mPageStacks.pop();
                // 获取指定页面的Presenter集
                ArrayList<AbsBasePresenter> presenters = mViewPresenters.get(pageKey);
                if (presenters != null) {
                    for (AbsBasePresenter presenter : presenters) {
                        presenter.onStop();
                        presenter.onDestroy();
                    }
                }
            }
            mInitViews.clear();
            mViewPresenters.clear();
            mParams.clear();
            mViewRequestCode.clear();
        }
        // Integer.MIN_VALUE marks the absence of a request code; saveCurrentPage stores nothing
        // for it, and backView then delivers no result.
        showViewWithResult(currentPage, bundle, Integer.MIN_VALUE);
    }
    
    /**
     * The stack depth is passed as the page index, so the same key pushed twice gives two separate
     * instances, for example login at depth 0 and again at depth 2. The page is pushed only when
     * onCreateView returns a view. The previous top is stopped first, then the new view is added
     * and animated, its presenters created and resumed, and finally its key pushed;
     * execTopFragmentOnStop peeks the stack and must still see the old top.
     */
    public void showViewWithResult(String currentPage,Bundle bundle,int requestCode) {
        KeyboardUtil.hideSoftInput(this);
        ViewFragment viewFragment = initializeFragment(currentPage, mPageStacks.size());
        if(mPageStacks.isEmpty()){
            viewFragment.setFirstPage(true);
        }else{
            viewFragment.setFirstPage(false);
        }
        
        // The view gets a merged copy of the caller's bundle and the intent extras, but mParams
        // keeps only the caller's bundle.
        Bundle savedInstanceState = getSavedInstanceState(bundle);

        // 初始化需要展示的View
        View showView = viewFragment.onCreateView(mInflater, mContainer, savedInstanceState);
        mParams.put(viewFragment.generateCurrentKey(), bundle);
        if (showView != null) {
            execTopFragmentOnStop();
            // 显示下一个页面的代码
            mContainer.addView(showView);
            viewInAnimation(showView);

            execCurrentFragmentOnCreateAndOnResume(viewFragment, savedInstanceState);
            // 存储当前状态
            saveCurrentPage(viewFragment, requestCode);
        }
    }
    
    /**
     * 执行顶部Fragment的OnStop事件
     */
    private void execTopFragmentOnStop() {
        // Only stops the presenters; the page stays on the stack and keeps its instance for a
        // later backView.
        if (!mPageStacks.isEmpty()) {
            String pageKey = mPageStacks.peek();
            ArrayList<AbsBasePresenter> presenters = mViewPresenters.get(pageKey);
            if (presenters != null) {
                for (AbsBasePresenter presenter : presenters) {
                    presenter.onStop();
                }
            }
        }
    }

    /**
     * 执行Stack顶部Fragment的OnStop()方法和OnDestroy(),返回该Fragment对应的requestCode
     * @return Integer
     */
    private Integer execTopFragmentOnStopAndOnDestroy() {
        // Pops the top key, so the stack must not be empty; backView calls this only when the
        // stack holds at least two pages. All presenters are stopped before any is destroyed, then
        // every map entry for the key is dropped. The returned request code is null when the page
        // was shown without one.
        String pageKey = mPageStacks.pop();
        // 执行当前Fragment的onStop()方法。
        ArrayList<AbsBasePresenter> presenters = mViewPresenters.get(pageKey);
        if (presenters != null) {
            for (AbsBasePresenter presenter : presenters) {
                presenter.onStop();
            }
        }

        if (presenters != null) {
            for (AbsBasePresenter presenter : presenters) {
                presenter.onDestroy();
            }
        }

        mInitViews.remove(pageKey);
        mParams.remove(pageKey);
        mViewPresenters.remove(pageKey);
        Integer requestCode = mViewRequestCode.get(pageKey);
        mViewRequestCode.remove(pageKey);
        return requestCode;
    }
    
    /**
     * 执行Current的onCreate()和onResume()方法
     */
    private void execCurrentFragmentOnCreateAndOnResume(ViewFragment viewFragment, Bundle savedInstanceState) {
        // 执行onCreate方法
        ArrayList<AbsBasePresenter> presenters =
                mViewPresenters.get(viewFragment.generateCurrentKey());
        // Each presenter is created and then resumed before the next presenter in annotation order
        // starts.
        if (presenters != null) {
            for (AbsBasePresenter presenter : presenters) {
                presenter.onCreate(savedInstanceState);
                presenter.onResume();
            }

        }
    }
    
    /**
     * 保存当前Current的页面信息
     * VIEW 堆栈信息/VIEW 实例/VIEW 的requestCode
     */
    private void saveCurrentPage(ViewFragment viewFragment, int requestCode) {
        // The key is pushed last, so from now on the stack's top is this page; a request code is
        // kept only if one was given.
        String pageKey = viewFragment.generateCurrentKey();
        mInitViews.put(pageKey, viewFragment);
        mPageStacks.add(pageKey);
        if (requestCode != Integer.MIN_VALUE) {
            mViewRequestCode.put(pageKey, requestCode);
        }
    }
    
    /**
     * 初始化AppFragment(包括ViewFragment以及Presenter)
     * 
     * @param pageKey
     * @return
     */
    private ViewFragment initializeFragment(String pageKey, int pageIndex) {
        // A cached instance for the key at this depth is reused. Otherwise the registered class is
        // created with its no-argument constructor and wired to the jump manager, this activity,
        // its key, its index and its presenters. Any failure in creating it or its presenters
        // becomes an IllegalArgumentException naming the class.
        ViewFragment viewFragment = mInitViews.get(pageKey + pageIndex);
        if (viewFragment != null) {
            return viewFragment;
        }
        Class<? extends ViewFragment> klass = mAllPages.get(pageKey);
        if (klass == null) {
            throw new IllegalArgumentException("Not exist page with key:" + pageKey
                    + ", you must add it in method initAllPages().");
        }
        try {
            viewFragment = klass.newInstance();
            viewFragment.setJump(mJump);
            viewFragment.setActivity(this);
            viewFragment.mKey = pageKey;
            viewFragment.mIndex = pageIndex;
            initPresenters(viewFragment);
            return viewFragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("can not instance of " + klass.getName());
        }
    }
    
    /**
     * 初始化Presenter
     */
    private void initPresenters(ViewFragment viewFragment) throws IllegalAccessException,
            InstantiationException {

        // Presenters come from the page class's @ViewPresenter annotation, one new instance per
        // listed class in array order; a class without the annotation gets an empty list. An
        // existing list under the same key is cleared and reused.
        String pageKey = viewFragment.generateCurrentKey();
        ArrayList<AbsBasePresenter> presentsters =
                mViewPresenters.get(viewFragment.generateCurrentKey());
        if (presentsters == null) {
            presentsters = new ArrayList<AbsBasePresenter>();
        }
        presentsters.clear();
        mViewPresenters.put(pageKey, presentsters);
        Class<? extends ViewFragment> klass = viewFragment.getClass();
        ViewPresenter viewPresenter = klass.getAnnotation(ViewPresenter.class);
        if (viewPresenter != null) {
            Class<? extends AbsBasePresenter>[] classes = viewPresenter.value();
            if (classes != null) {
                for (Class<? extends AbsBasePresenter> presenter : classes) {
                    AbsBasePresenter tmpPresenter = presenter.newInstance();
                    tmpPresenter.setActivity(this);
                    tmpPresenter.setView(viewFragment);
                    tmpPresenter.setJumpManager(mJump);
                    presentsters.add(tmpPresenter);
                }
            }
        }
    }
    

    /**
     * 当显示完页面以后的动作方法。
     */
    protected void endShowView() {
    }
    
    /**
     * 当前正在显示的View
     */
    private View mCurrentShowView = null;

    /**
     * 将新的View移入屏幕内
     * 
     * @param showView
     */
    private void viewInAnimation(final View showView) {
        // The first view shown appears without animation. After that, the new view slides in from
        // the right while the current one slides out to the left. When the incoming animation
        // ends, the old view is removed from the container, the new one becomes current, and
        // endShowView and onAnimationEnd run.
        if (mCurrentShowView == null) {
            mCurrentShowView = showView;
            endShowView();
        } else {
            onAnimationStart();
            Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
            Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_to_left);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    mCurrentShowView.clearAnimation();
                    mContainer.removeView(mCurrentShowView);
                    mCurrentShowView = showView;
                    endShowView();
                    AppViewActivity.this.onAnimationEnd();
                }
            });
            showView.startAnimation(inAnimation);
            mCurrentShowView.startAnimation(outAnimation);
        }
    }

    /**
     * Hook run before a transition animation starts; it is not called for the first view.
     */
    protected void onAnimationStart() {
    }

    /**
     * Hook run at the end of a transition, after the outgoing view has been removed.
     */
    protected void onAnimationEnd() {
    }
    
    /**
     * 将新的View移出屏幕内
     * 
     * @param showView
     */
    private void viewOutAnimation(final View showView) {
        // Mirror of viewInAnimation used when going back: the returning view slides in from the
        // left and the current one leaves to the right.
        if (mCurrentShowView == null) {
            mCurrentShowView = showView;
            endShowView();
        } else {
            onAnimationStart();
            Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
            Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_to_right);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    mCurrentShowView.clearAnimation();
                    mContainer.removeView(mCurrentShowView);
                    mCurrentShowView = showView;
                    endShowView();
                    AppViewActivity.this.onAnimationEnd();
                }
            });
            showView.startAnimation(inAnimation);
            mCurrentShowView.startAnimation(outAnimation);
        }
    }
    
    /**
     * Copies the caller's bundle first and the intent extras second, so an extras key overrides
     * the same key from the caller; the result is never null, even when both inputs are.
     */
    private Bundle getSavedInstanceState(Bundle savedInstanceState){
        Bundle newBundle = new Bundle();
        if(savedInstanceState != null){
            newBundle.putAll(savedInstanceState);
        }
        if(mInitBundle != null){
            newBundle.putAll(mInitBundle);
        }
        savedInstanceState = newBundle;
        return savedInstanceState;
    }

    // 实现控制页面堆栈的功能服务
    /**
     * 执行back任务，该方法会弹出当前页面，并移除堆栈顶端。
     */
    public void backView() {
        // Going back without a result reports RESULT_CANCELED with no data.
        backView(RESULT_CANCELED, null);
    }
    
    /**
     * With two or more pages, the top page is torn down and the page below is rebuilt from its
     * cached instance and saved bundle, slid back in, and its presenters resumed without onCreate.
     * If the popped page was opened with a request code, each presenter of the returning page, and
     * then this activity's onActivityResult, receives that code with the given result. With one
     * page or fewer, the activity itself finishes with the result.
     */
    public void backView(int resultCode, Intent data) {

        KeyboardUtil.hideSoftInput(this);
        if (mPageStacks != null && mPageStacks.size() > 1) {
            Integer requestCode = execTopFragmentOnStopAndOnDestroy();

            String pageKey = mPageStacks.peek();

            // 初始化需要展示的View
            ViewFragment fragment = mInitViews.get(pageKey);
            Bundle savedInstanceState = mParams.get(pageKey);
            View showView = fragment.onCreateView(mInflater, mContainer, savedInstanceState);
            mContainer.addView(showView);
            viewOutAnimation(showView);

            ArrayList<AbsBasePresenter> presenters = mViewPresenters.get(pageKey);
            if (presenters != null) {
                for (AbsBasePresenter presenter : presenters) {
                    // 执行onResume方法
                    presenter.onResume();
                    if (requestCode != null) {
                        presenter.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }

            if (requestCode != null) {
                // 执行自身的onActivityResult方法
                onActivityResult(requestCode, resultCode, data);
            }

        } else {
            existForBack(resultCode, data);
        }
    }

    /**
     * 退出程序的方法。
     */
    public void existForBack(){
        existForBack(RESULT_CANCELED, null);
    }
    
    /**
     * Sets the result and finishes, which also releases Cancelable, then calls
     * setPendingTransition, where a subclass can choose the exit animation right after finish.
     */
    public void existForBack(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
        // 另一个系统页面离开的动画形式
        setPendingTransition();
    }

    /**
     * 设置结束动画。
     */
    protected void setPendingTransition(){
    }
    
    /**
     * 吧系统的startActivityForResult()修改支持fragment关系
     * 
     * @param presentser
     *            要跳转的presenter
     * @param intent
     * @param requestCode
     */
    public void startActivityForView(AbsBasePresenter presentser,Intent intent,int requestCode){
        // A requestCode of -1 is passed through unchanged and no presenter is recorded. Otherwise
        // the presenter gets an index, which is stored plus one in the upper 16 bits, with the low
        // 16 bits of the caller's code below it. For example, index 0 and code 5 give (1 << 16) +
        // 5 = 65541, which onActivityResult unpacks back to index 0 and code 5. The plus one keeps
        // the upper bits nonzero, which is how onActivityResult tells these codes apart from plain
        // ones.
        if (requestCode == -1) {
            // 不需要返回值
            startActivityForResult(intent, requestCode);
            return;
        }
        int requestIndex = allocateRequestIndex(presentser) + 1;
        startActivityForResult(intent, (requestIndex << 16) + (requestCode & 0xffff));
    }
    
    // 通过系统的startActivityForResult()逻辑设置,保证系统返回情况下,正常工作
    private final int MAX_NUM_PENDING_VIEW_ACTIVITY_RESULTS = 65534;
    // mPendingViewActivityResults 和 mNextCandidateRequestIndex 是自定义的,用来保证系统的跳转可以回调原先的Presenter
    private Map<Integer, AbsBasePresenter> mPendingViewActivityResults;
    /**
     * Next index to try; it wraps modulo 65534, so indexes stay in 0..65533 and packed values in
     * 1..65534.
     */
    private int mNextCandidateRequestIndex;
    
    /**
     * Refuses once 65534 requests are pending, which also guarantees that the probe loop finds a
     * free slot. It scans forward from the candidate, wrapping around, takes the first unused
     * index and moves the candidate past it. For example, with 0 and 1 pending and candidate 0, it
     * returns 2 and leaves the candidate at 3.
     */
    private  int allocateRequestIndex(AbsBasePresenter presenter) {
        // Sanity check that we havne't exhausted the request index space.
        if (mPendingViewActivityResults.size() >= MAX_NUM_PENDING_VIEW_ACTIVITY_RESULTS) {
            throw new IllegalStateException("Too many pending Fragment activity results.");
        }

        // Find an unallocated request index in the mPendingViewActivityResults map.
        while (mPendingViewActivityResults.containsKey(mNextCandidateRequestIndex)) {
            mNextCandidateRequestIndex =
                    (mNextCandidateRequestIndex + 1) % MAX_NUM_PENDING_VIEW_ACTIVITY_RESULTS;

        }

        int requestIndex = mNextCandidateRequestIndex;
        mPendingViewActivityResults.put(requestIndex, presenter);
        mNextCandidateRequestIndex =
                (mNextCandidateRequestIndex + 1) % MAX_NUM_PENDING_VIEW_ACTIVITY_RESULTS;
        return requestIndex;
    }

    /**
     * ！捕捉back键的方法，请勿重写！
     */
    @Override
    public void onBackPressed() {

        // peek on an empty stack throws; the exception is caught, pageKey stays null, and back
        // falls through to backView.
        String pageKey = null;
        try {
            pageKey = mPageStacks.peek();
        } catch (Exception e) {}

        if (!TextUtils.isEmpty(pageKey)) {

            // Presenters of the top page are asked in order; the first to return true consumes the
            // key, and later presenters are not asked.
            ArrayList<AbsBasePresenter> presenters = mViewPresenters.get(pageKey);
            if (presenters != null) {
                boolean intercept = false;
                for (AbsBasePresenter presenter : presenters) {
                    if (presenter.onBackPress()) {
                        intercept = true;
                        break;
                    }
                }
                if (intercept) {
                    return;
                }
            }
        }

        backView();
    }
    
    // 以下代码是根据系统页面的不同，重写onActivityResult()方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes built by startActivityForView have a nonzero upper half: for 65541 the index is 1,
        // decremented to 0. The entry is removed before dispatch so the index can be reused, and
        // the presenter receives only the lower 16 bits. Codes with a zero upper half go to
        // Cancelable and the default handling.
        int requestIndex = requestCode>>16;
        if(requestIndex != 0){
            requestIndex--;

            AbsBasePresenter presentser = mPendingViewActivityResults.get(requestIndex);
            mPendingViewActivityResults.remove(requestIndex);
            if (presentser == null) {
                Log.w(TAG, "Activity result delivered for unknown Fragment.");
                return;
            }
            presentser.onActivityResult(requestCode & 0xffff, resultCode, data);
        } else {

            Cancelable.getInstance(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Cancelable is released on every finish, including the result paths in existForBack and
        // the success handlers.
        Cancelable.getInstance(getApplicationContext()).release();
        super.finish();
    }

    @Override
    protected void onDestroy() {

        // Same teardown as opening a first page: the presenters of every stacked page are stopped
        // and destroyed before the maps are cleared.
        while (!mPageStacks.isEmpty()) {
            String pageKey = mPageStacks.pop();
            // 获取指定页面的Presenter集
            ArrayList<AbsBasePresenter> presenters = mViewPresenters.get(pageKey);
            if (presenters != null) {
                for (AbsBasePresenter presenter : presenters) {
                    presenter.onStop();
                    presenter.onDestroy();
                }
            }
        }
        mInitViews.clear();
        mViewPresenters.clear();
        mParams.clear();
        mViewRequestCode.clear();
        // 清楚缓存的国家选择。
        CountrySelectUtil.clearSharedprefrencesCountry(this);
        super.onDestroy();
    }
    
    /**
     * 统一处理登录成功时的业务请继承该方法
     */
    public void handleLoginSuccess(UserTokenInfo token){
        // Returns the account built from the token as the data extra with RESULT_OK and closes the
        // activity.
        Intent intent = new Intent();
        intent.putExtra("data", token.toQihooAccount());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 统一处理注册成功时的业务请继承该方法
     */
    public void handleRegisterSuccess(UserTokenInfo token) {
        // Same result shape as login success: the account goes under data with RESULT_OK, then the
        // activity finishes.
        Intent intent = new Intent();
        intent.putExtra("data", token.toQihooAccount());
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * Key the activity opened with, after initParams has applied any override from the extras.
     */
    public String getFirstShowPage(){
        return mFirstShowPage;
    }
}
