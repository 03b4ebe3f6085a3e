/*
 * Hands out the login and card-display fragments. The QR login, password login and
 * login-background fragments are cached in static fields and reused for the life of the process.
 * The waiting-login, grid and card-detail fragments are built new on every call. Each grid
 * fragment is also appended to the shared static mFragmentList, and nothing in this class removes
 * entries, so every grid fragment it creates stays reachable through that list.
 */
package com.bellalia.androideda.fragment;

import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.fragment.loginFragment.LoginFragment;
import com.bellalia.androideda.fragment.loginFragment.LoginPWFragment;
import com.bellalia.androideda.fragment.loginFragment.LoginQRFragment;
import com.bellalia.androideda.fragment.loginFragment.WaitingLoginFragment;
import com.bellalia.androideda.fragment.showfragment.CardDetailFragment;
import com.bellalia.androideda.fragment.showfragment.ShowGridViewFragment;

import java.util.ArrayList;
import java.util.List;

/** 该类是工厂类 用于创建fragment，部分fragment为单例
 */
public class FragmentFactory {

	/** 保存该工厂类创建出来的ShowGridViewFragment的集合
	 */
	public static List<LoginBaseFragment> mFragmentList = new ArrayList<>();
	
	/** 二维码登陆框的单例 */
	private static LoginQRFragment sLoginQRFragment;
	/**
	 * Creates the fragment on the first call and returns that same object on later calls. The null
	 * check has no locking, so it assumes all calls come from one thread.
	 */
	public static LoginQRFragment CreatLoginQRFragemnt(){
	    if(sLoginQRFragment == null){
			sLoginQRFragment = new LoginQRFragment();
		}
		return sLoginQRFragment;
	}
	
	/** 用户名密码登陆框的单例 */
	private static LoginPWFragment sLoginPWFragment;
	public static LoginPWFragment CreatLoginPWFragemnt(){
	    if(sLoginPWFragment == null){
			sLoginPWFragment = new LoginPWFragment();
		}
		return sLoginPWFragment;
	}
	
	/** 登陆框背景设置的单例 */
	private static LoginFragment sLoginFragment;
	public static LoginFragment CreatLoginFragemnt(){
	    if(sLoginFragment == null){
	    	sLoginFragment = new LoginFragment();
		}
		return sLoginFragment;
	}
	
	/** 
	 * 每次创建新的等待登陆界面
	 */
	private static WaitingLoginFragment sWaitingLoginFragment;
	/**
	 * A new fragment is built on every call. The static field is overwritten each time, so it only
	 * ever holds the most recent instance.
	 */
	public static WaitingLoginFragment CreatWaitingLoginFragment(){
		    sWaitingLoginFragment = new WaitingLoginFragment();
		return sWaitingLoginFragment;
	}
	
	
	/** 
	 * 创建新的ShowGridViewFragment并加入集合
	 */
	private static ShowGridViewFragment sShowGridViewFragment;
	
	/**
	 * The new fragment is added to mFragmentList before it is returned, so callers can later reach
	 * every grid fragment this factory created.
	 */
	public static ShowGridViewFragment CreatShowGridViewFragment(){
		ShowGridViewFragment showGridViewFragment = new ShowGridViewFragment();
		mFragmentList.add(showGridViewFragment);
		return showGridViewFragment;
	}
	
	private static CardDetailFragment sCardDetailFragment;
	
	/**
	 * Like the waiting-login case, this returns a fresh instance each time and only remembers the
	 * latest one.
	 */
	public static CardDetailFragment CreatCardDetailFragment(){
			sCardDetailFragment = new CardDetailFragment();
		return sCardDetailFragment;
	}
}
