/*
 * Shows the signed-in user's avatar and name above a two-page pager of published works and local
 * drafts, switched by tapping the tab headers. Draft templates are read from the local database in
 * onCreate, before any view exists, so onCreateView can hand them to the draft page and show their
 * count at once. onResume rereads the app-wide user each time, falling back to a default picture
 * and placeholder text when nobody is signed in. setMeWorksNumber and setMeDraftNumber attach
 * listeners to the child pages so the sizes those pages report land in the tab counters.
 */
package com.norlavio.menya.bv.common.module.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.UserBean;
import com.norlavio.menya.bv.common.module.activity.LoginActivity;
import com.norlavio.menya.bv.common.module.activity.SettingActivity;
import com.norlavio.menya.bv.common.module.fragment.works.MeDraftFragment;
import com.norlavio.menya.bv.common.module.fragment.works.MeWorksFragment;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.presenter.fragment.MePresenter;
import com.pellerel.base.common.pager.TabFragmentAdapter;
import com.pellerel.base.common.widget.CustomViewPager;
import com.pellerel.base.mvp.view.fragment.BaseFragment;
import com.pellerel.base.transformer.PagerTransformer;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * 我
 */
public class MeFragment extends BaseFragment implements BVContract.IMeUserView {

    private RoundedImageView mViewMePortrait;
    private TextView mTvMeName;
    private LinearLayout mLayoutUserInfo;
    private ImageView mIvSetting;

    private LinearLayout mLayoutMeWorks;
    private LinearLayout mLayoutMeDraft;

    /**
     * Filled once in onCreate; the same list goes to the draft page, and its size sets the draft
     * counter, so it is not reloaded when only the view is recreated.
     */
    ArrayList<BVTemplate> mBVTemplates = new ArrayList<>();//草稿模版

    private TextView mTvMeWorks;
    private TextView mTvMeDraft;

    private TextView mTvMeWorksNumber;
    private TextView mTvMeDraftNumber;

    private TextView mTvMeWorksLine;
    private TextView mTvMeDraftLine;

    private MePresenter mPresenter;
    private CustomViewPager mVpWorks;

    /**
     * Kept as fields because the number callbacks reach them later; both are set in onCreateView,
     * so those callbacks need the view to have been built first.
     */
    private MeWorksFragment meWorksFragment;
    private MeDraftFragment meDraftFragment;

    /**
     * The bundle is empty and only makes getArguments() non-null.
     */
    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        mPresenter = new MePresenter(this);
        // Loaded here rather than in onCreateView so the drafts exist before the draft page is
        // created from them.
        mBVTemplates.addAll(DaoUtils.getBVTemplateInstance().getTemplateDraft());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_user_info, null);

        mVpWorks = view.findViewById(R.id.vp_me_works);
        mIvSetting = view.findViewById(R.id.iv_btn_setting);
        mLayoutMeWorks = view.findViewById(R.id.layout_me_worksx);
        mLayoutMeDraft = view.findViewById(R.id.layout_me_draft);

        mTvMeWorks = view.findViewById(R.id.tv_me_works);
        mTvMeDraft = view.findViewById(R.id.tv_me_draft);

        mTvMeWorksNumber = view.findViewById(R.id.tv_me_works_number);
        mTvMeDraftNumber = view.findViewById(R.id.tv_me_draft_number);

        mTvMeWorksLine = view.findViewById(R.id.tv_me_works_line);
        mTvMeDraftLine = view.findViewById(R.id.tv_me_draft_line);

        mViewMePortrait = view.findViewById(R.id.view_me_portrait);
        mTvMeName = view.findViewById(R.id.tv_me_name);
        mLayoutUserInfo = view.findViewById(R.id.layout_user_info);

        // Clicks are dispatched by view id in onClick; the user-info layout has no case of its own
        // there and reaches the default branch.
        mIvSetting.setOnClickListener(this);
        mLayoutMeWorks.setOnClickListener(this);
        mLayoutMeDraft.setOnClickListener(this);
        mViewMePortrait.setOnClickListener(this);
        mLayoutUserInfo.setOnClickListener(this);


        // Starts in the works-tab state, matching pager page 0 and the state a tap on the works
        // header restores.
        mTvMeWorks.setSelected(true);
        mTvMeWorksNumber.setSelected(true);


        meWorksFragment = MeWorksFragment.newInstance();

        meDraftFragment = MeDraftFragment.newInstance(mBVTemplates);


        TabFragmentAdapter tabAdapter = new TabFragmentAdapter(getChildFragmentManager());

        //往Adapter中添加Tab页面
        tabAdapter.addFragment(meWorksFragment, "works");
        // Insertion order fixes the page indices: works is 0 and drafts is 1, the values onClick
        // passes to setCurrentItem.
        tabAdapter.addFragment(meDraftFragment, "draft");

        //ViewPager和Adapter进行绑定
        PagerTransformer transformer = new PagerTransformer();

        // The true argument asks ViewPager to draw pages in reverse order while the transformer
        // runs.
        mVpWorks.setPageTransformer(true, transformer);
        mVpWorks.setAdapter(tabAdapter);
        mVpWorks.setPagingEnabled(false);

        // Concatenating with an empty string turns the size into text, so three stored drafts show
        // "3".
        mTvMeDraftNumber.setText(mBVTemplates.size() + "");

        return view;
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Tints the status bar with the primary color and dark icons, and tags this setup under
        // "PicAndColor".
        mImmersionBar
                .titleBar(R.id.top_view)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .addTag("PicAndColor")
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the user on every resume makes a return from login or settings show the current
        // profile; the signed-out branch also resets the works counter to "0" but leaves the draft
        // counter unchanged.
        if (BVApp.getInstance().getUserBean() != null) {
            UserBean bean = BVApp.getInstance().getUserBean();
            mImageLoader.loadImage(bean.getIconPath(), mViewMePortrait);
            mTvMeName.setText(bean.getNickName());
        } else {
            mViewMePortrait.setImageResource(R.drawable.moren_tx3x);
            mTvMeName.setText("昵称~");
            mTvMeWorksNumber.setText("0");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_btn_setting:
                go2Activity(SettingActivity.class, null, false);
                break;
            case R.id.view_me_portrait:
                // A portrait tap opens login only while nobody is signed in; when signed in it
                // does nothing.
                if (BVApp.getInstance().getUserBean() == null) {
                    go2Activity(LoginActivity.class, null, false);
                }

                break;
            case R.id.layout_me_worksx:
                // Label and number are both selected, and only the active tab's underline is
                // visible before page 0 is shown; the draft case mirrors this for page 1.
                mTvMeWorks.setSelected(true);
                mTvMeWorksNumber.setSelected(true);

                mTvMeDraft.setSelected(false);
                mTvMeDraftNumber.setSelected(false);

                mTvMeWorksLine.setVisibility(View.VISIBLE);
                mTvMeDraftLine.setVisibility(View.INVISIBLE);

                mVpWorks.setCurrentItem(0);

                break;
            case R.id.layout_me_draft:
                mTvMeWorks.setSelected(false);
                mTvMeWorksNumber.setSelected(false);

                mTvMeDraft.setSelected(true);
                mTvMeDraftNumber.setSelected(true);

                mTvMeWorksLine.setVisibility(View.INVISIBLE);
                mTvMeDraftLine.setVisibility(View.VISIBLE);

                mVpWorks.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void fetchData() {

    }

    /**
     * The counter text comes from the size the works page passes to its listener, so a report of 5
     * shows "5".
     */
    @Override
    public void setMeWorksNumber(Integer number) {
        meWorksFragment.setmMeWorksListener(new MeWorksFragment.OnMeWorksNumberListener() {
            @Override
            public void setMeWorksNumber(int size) {
                mTvMeWorksNumber.setText(size + "");
            }
        });

    }

    @Override
    public void setMeDraftNumber(Integer number) {
        // Same pattern as the works counter: the draft page's reported size becomes the draft
        // counter text.
        meDraftFragment.setmMeDraftListener(new MeDraftFragment.OnMeDraftNumberListener() {
            @Override
            public void setMeDraftNumber(int size) {
                mTvMeDraftNumber.setText(size + "");
            }
        });

    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }


}
