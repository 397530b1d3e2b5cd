package com.norlavio.menya.bv.presenter.fragment;

import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Receives both "WORKS" and "DRAFT" counts through one accept without knowing which channel sent
 * the value.
 */
public class MePresenter extends BVPresenter implements Consumer<Integer> {
    BVContract.IMeUserView mIView;

    public MePresenter(BVContract.IMeUserView view) {
        super(view);
        mIView = view;
        regRxBus("WORKS", Integer.class, this);
        regRxBus("DRAFT", Integer.class, this);
    }

    @Override
    public void accept(@NonNull Integer integer) throws Exception {
        mIView.setMeWorksNumber(integer);
        mIView.setMeDraftNumber(integer);
    }
}
