/*
 * Collects a username and password on the phone login screen and hands them to a
 * PhoneLoginPresenter. It implements HomeView so the presenter can report back through toasts, a
 * progress dialog and a success callback. The click handler reads both fields at the moment of the
 * click and passes them on without checking them here. On success the navigator is asked to switch
 * through its bottom-button path, and back navigation is left entirely to the navigator.
 */
package com.zenreren.jukandian.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.jukandian.R;
import com.zenreren.jukandian.activity.presenter.PhoneLoginPresenter;
import com.zenreren.jukandian.activity.welcome.presenter.PhoneLoginPresenterImpl;
import com.zenreren.jukandian.activity.view.HomeView;
import com.zenreren.jukandian.base.BaseActivity;
import com.zenreren.jukandian.util.AppUtils;
import com.zenreren.jukandian.util.ArticleNavigator;

public class PhoneLoginActivity extends BaseActivity implements HomeView {
    private LinearLayout loginButtonLayout;
    private AppCompatEditText usernameInput, passwordInput;
    private TextView kefuQqText;

    private String username, password;

    private PhoneLoginPresenter presenter;

    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initStatusBar(R.color.main_color);
        initViews();
    }

    private void initViews() {
        this.loginButtonLayout = (LinearLayout) findViewById(R.id.ll_phone_login_btn);
        this.usernameInput = (AppCompatEditText) findViewById(R.id.et_username_phone);
        this.passwordInput = (AppCompatEditText) findViewById(R.id.et_password_phone);
        this.kefuQqText = (TextView) findViewById(R.id.tv_phone_login_join_kefuqq);

        this.loginButtonLayout.setOnClickListener(this);
        this.kefuQqText.setOnClickListener(this);

        // The presenter receives this activity as its HomeView, which lets it call the toast,
        // progress and success methods below.
        presenter = new PhoneLoginPresenterImpl(this);
    }

    @Override
    protected void onClickView(View v) {
        if (v.getId() == R.id.ll_phone_login_btn) {
            // The text is read at click time and kept in fields, and empty input is passed on as
            // empty strings.
            username = this.usernameInput.getText().toString();
            password = this.passwordInput.getText().toString();
            presenter.login(username, password);
        } else if (v.getId() == R.id.tv_phone_login_join_kefuqq) {
            showToast("加入我们");
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity is not finished here; whatever back does is decided
        // by the navigator.
        ArticleNavigator.getInstance().onPhoneLoginBack(this);
    }


    @Override
    public void showToast(String msg) {
        AppUtils.showToast(msg);
    }

    @Override
    public void showProgress() {
        // The dialog is built once and then reused, so later calls only show it again. Because it
        // is cancelable, the user can dismiss it with back while the login is still running.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
            mProgressDialog.setMessage("正在登陆...");
            mProgressDialog.setTitle("提示");
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        } else {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden, so it can be called
        // in any state.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void onLoginSuccess() {
        // Leaves through the navigator's bottom-button path with the arguments "3" and false,
        // instead of opening a fixed screen.
        ArticleNavigator.getInstance().onBottomButtonClick(this, "3", false);
    }
}
