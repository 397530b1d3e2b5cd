/*
 * Sends third-party login details to the model and hands the server's reply back to the login view
 * as a UserBean.
 */
package com.norlavio.menya.bv.presenter.activity;

import com.norlavio.menya.bv.common.bean.UserBean;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;

import java.util.HashMap;

public class LoginPresenter extends BVPresenter {
	private  BVContract.ILoginAuthView  iLoginAuthView;

	public LoginPresenter(BVContract.ILoginAuthView  view) {
		super(view);
		iLoginAuthView= view;
	}

	public void putLoginAuth(String loginType,
	                         String openId,
	                         String accessToken,
	                         String nickName,
	                         String avatarUrl,
	                         String gender,String city,String province){
		// All eight values pass to the model in the order received; the reply arrives later
		// through onServerSuccess.
		mModel.putLoginAuth(loginType,openId,accessToken,nickName,avatarUrl,gender,city,province);
	}
	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
	}

	@Override
	public void onServerSuccess(int v, HashMap<String, Object> input, Object result) {
		super.onServerSuccess(v, input, result);
		// The cast does not check the request code, so every success seen here must carry a
		// UserBean.
		iLoginAuthView.putLoginAuthSuccess((UserBean)result);
	}



}
