package com.norlavio.menya.bv.presenter.fragment;

import com.norlavio.menya.bv.ExtraKeys;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Receives the "WORKS" count through accept and the "DRAFT" count through its own consumer, so
 * each reaches its own setter.
 */
public class MePresenter extends BVPresenter implements Consumer<Integer> {
    BVContract.IMeUserView mIView;

    public MePresenter(BVContract.IMeUserView view) {
        super(view);
        mIView = view;
        regRxBus(ExtraKeys.tabWorks, Integer.class, this);
        regRxBus(ExtraKeys.tabDraft, Integer.class, number -> mIView.setMeDraftNumber(number));
    }

    @Override
    public void accept(@NonNull Integer integer) throws Exception {
        mIView.setMeWorksNumber(integer);
    }
}
