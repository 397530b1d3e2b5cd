/*
 * Loads the list of template types through the model and hands the reply to the ITypeFragmentView.
 */
package com.norlavio.menya.bv.presenter.fragment;

import com.norlavio.menya.bv.common.bean.result.ListTemplateType;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;

import java.util.HashMap;

public class TypeFragmentPresenter extends BVPresenter {
    BVContract.ITypeFragmentView mIView;

    public TypeFragmentPresenter(BVContract.ITypeFragmentView view) {
        super(view);
        mIView = view;
    }

    public void getTemplateType() {
        mModel.getTemplateType();
    }

    @Override
    public void onServerSuccess(int requestCode, HashMap<String, Object> result, Object response) {
        super.onServerSuccess(requestCode, result, response);
        // The cast ignores requestCode, so any success reaching this presenter is taken as a
        // ListTemplateType.
        mIView.getTemplateTypesSuccess((ListTemplateType) response);
    }

}
