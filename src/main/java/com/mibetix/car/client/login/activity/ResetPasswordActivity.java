/*
 * Collects a new password twice for the phone number passed in the launching intent's "tel" extra,
 * checks it locally, and sends it with the push registration id through ResetPasswordTask. On
 * success the activity returns RESULT_OK with the phone and new password as extras and finishes.
 * On failure it stays open and shows a toast.
 */
package com.mibetix.car.client.login.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.widget.ClearEditText;
import com.mibetix.car.client.R;
import com.mibetix.car.client.login.task.ResetPasswordTask;

public class ResetPasswordActivity extends BaseActivity {
    /**
     * Phone number from the launching intent; when null or empty, resetpassword() shows a toast
     * and sends nothing.
     */
    private String tel;
    private ClearEditText et_newpassword;
    private ClearEditText et_qrnewpassword;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_resetpassword);
    }

    @Override
    public void init() {
        tel = getIntent().getStringExtra("tel");
        et_newpassword = (ClearEditText) findViewById(R.id.newpassword);
        et_qrnewpassword = (ClearEditText) findViewById(R.id.qrnewpassword);

        // The activity itself is the listener, so clicks on the complete button arrive in onClick.
        findViewById(R.id.complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete:
                resetpassword();
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetpassword() {
        // Both fields are trimmed, so leading or trailing spaces count toward neither the length
        // check nor the match check.
        final String newpassword = et_newpassword.getText().toString().trim();
        String qrnewpassword = et_qrnewpassword.getText().toString().trim();
        // The registration id is read before any check runs, so it is fetched even when validation
        // then fails.
        String theappid = JPushInterface.getRegistrationID(this);
        // Checks stop at the first failure and show one toast each: empty password, then length
        // outside 4 to 16 (3 or 17 characters are rejected, 4 and 16 pass), then empty
        // confirmation, then mismatch.
        if (TextUtils.isEmpty(newpassword)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (newpassword.length() < 4 | newpassword.length() > 16) {
            Toast.makeText(this, "密码不能小于4位或大于16位！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(qrnewpassword)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!newpassword.equals(qrnewpassword)) {
            Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                // The anonymous subclass overrides onPostExecute, which AsyncTask runs on the main
                // thread, so it can set the result and finish the activity; run() picks the
                // executor.
                new ResetPasswordTask(tel, newpassword, theappid) {
                    @Override
                    protected void onPostExecute(Boolean result) {
                        // true only when the server replied with status success; the caller
                        // receives both tel and the new password.
                        if (result) {
                            Intent intent = new Intent();
                            intent.putExtra("tel", ResetPasswordActivity.this.tel);
                            intent.putExtra("password", newpassword);
                            ResetPasswordActivity.this.setResult(RESULT_OK, intent);
                            ResetPasswordActivity.this.finish();
                        } else {
                            Toast.makeText(ResetPasswordActivity.this, "服务器异常，稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.run();

            }
        }
    }
}
