/*
 * Builds one tab per template type. fetchData asks the presenter for the types, and
 * getTemplateTypesSuccess adds a TypeItemFragment page for each, titled with the type's name, then
 * sets up the pager with the filled adapter.
 */
package com.norlavio.menya.bv.common.module.fragment;

import android.os.Bundle;

import com.norlavio.menya.bv.common.bean.TemplateType;
import com.norlavio.menya.bv.common.bean.result.ListTemplateType;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.presenter.fragment.TypeFragmentPresenter;
import com.pellerel.base.common.pager.TabFragmentAdapter;
import com.pellerel.base.mvp.view.fragment.BaseFragment;

/**
 * 类型
 */

public class TypeFragment extends BaseFragment implements BVContract.ITypeFragmentView {


    private TypeFragmentPresenter mPresenter;
    private TabFragmentAdapter mPageAdapter;

    public static TypeFragment newInstance() {
        TypeFragment fragment = new TypeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The adapter exists only when arguments are present, which newInstance always
            // provides; it uses the child fragment manager because its pages are nested in this
            // fragment.
            mPageAdapter = new TabFragmentAdapter(getChildFragmentManager());
        }

        mPresenter = new TypeFragmentPresenter(this);
    }

    @Override
    public void fetchData() {
        mPresenter.getTemplateType();
    }

    @Override
    public void getTemplateTypesSuccess(ListTemplateType list) {
        // Tab order follows the result order, and each call appends to the same adapter, so a
        // second successful response adds every type again.
        for (TemplateType type : list.getBvTemplateTypeResults()) {
            mPageAdapter.addFragment(TypeItemFragment.newInstance(type), type.getTypeName());
        }

        // The adapter is handed to the base class together with the value 12, as given.
        setUpViewPage(mPageAdapter, 12);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
