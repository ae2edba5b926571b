/*
 * Runs the change-password screen as the view half of a presenter pair: it builds a
 * ChangePasswordPresenter around itself and hands the Save tap to presenter.submit(). Through the
 * ChangePasswordView methods it implements, it exposes the two password fields and offers
 * progress, toast and success callbacks. A toggle button switches only the new-password field
 * between masked and plain text.
 */
package com.obrevel.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ff.common.activity.BaseActivity;
import com.obrevel.R;
import com.obrevel.presenter.ChangePasswordPresenter;
import com.obrevel.view.ChangePasswordView;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, ChangePasswordView {

  /**
   * Created on the first showProgress call and reused after that, so it stays null until then;
   * hideProgress checks for null for that reason.
   */
  ProgressDialog progressDialog;

  EditText oldPasswordInput;
  EditText newPasswordInput;
  Button visibilityToggle;

  ChangePasswordPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_password);

    findViewById(R.id.back).setOnClickListener(this);
    findViewById(R.id.save).setOnClickListener(this);

    oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
    newPasswordInput = (EditText) findViewById(R.id.et_new_password);
    visibilityToggle = (Button) findViewById(R.id.password_visibility_toggle);
    visibilityToggle.setOnClickListener(this);

    // Built only after the input fields are assigned, so the view methods it is given can read
    // them.
    presenter = new ChangePasswordPresenter(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.save:
        presenter.submit();
        break;
      case R.id.password_visibility_toggle:
        // The full input type is compared with the visible-password variation alone, which is
        // exactly what the else branch sets. So after one tap the next tap matches and masks the
        // text again.
        if (newPasswordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
          newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
          visibilityToggle.setBackgroundResource(R.drawable.pwd_invisible);
        } else {
          newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          visibilityToggle.setBackgroundResource(R.drawable.pwd_visible);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        newPasswordInput.setSelection(newPasswordInput.getText().length());
        break;
    }
  }

  @Override
  public void showProgress() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      // Cannot be cancelled, so Back does not close it while it is shown; only hideProgress
      // dismisses it.
      progressDialog.setCancelable(false);
    }
    progressDialog.show();
  }

  @Override
  public void hideProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onChangeSuccess() {
    // Finishing right after the toast closes the screen once the change succeeds.
    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
    finish();
  }

  @Override
  public String getOldPassword() {
    return oldPasswordInput.getText().toString();
  }

  @Override
  public String getNewPassword() {
    return newPasswordInput.getText().toString();
  }
}
